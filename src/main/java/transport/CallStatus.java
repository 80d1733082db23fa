/*
 * Result of a remote call: a numeric code, where only 0 counts as OK, plus a description.
 */
package transport;

public final class CallStatus {
    public final int code;
    public final String description;

    public CallStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public boolean isOk() {
        return code == 0;
    }

    // job 4 logs a non-OK status with %s
    @Override
    public String toString() {
        // Produces text such as "14 unavailable", the form that appears in the close log.
        return code + " " + description;
    }
}
