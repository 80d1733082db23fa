/*
 * Empty marker interface for the values passed to Feed.consume.
 */
package support;

public interface Payload {
}
