/*
 * Server stream used for watching, with base behavior only.
 */
package remote;

public final class WatchChannel extends ServerStream {
}
