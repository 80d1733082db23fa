/*
 * Server stream used for writing, with base behavior only.
 */
package remote;

public final class WriteChannel extends ServerStream {
}
