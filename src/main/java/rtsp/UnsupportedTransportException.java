/*
 * SessionException subtype built from a message only, so callers can catch this case on its own.
 */
package rtsp;

public final class UnsupportedTransportException extends SessionException {
    public UnsupportedTransportException(String message) {
        super(message);
    }
}
