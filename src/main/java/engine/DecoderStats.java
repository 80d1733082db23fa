/*
 * Empty type with no state or behavior of its own.
 */
package engine;

public final class DecoderStats {
}
