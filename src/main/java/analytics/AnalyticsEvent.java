/*
 * Event value built from an integer kind, which it does not keep.
 */
package analytics;

public final class AnalyticsEvent {
    public AnalyticsEvent(int kind) {
    }
}
