/*
 * Two-valued result reported by the network watcher and the receiver.
 */
package remote;

public enum Reachability {
    REACHABLE, UNREACHABLE
}
