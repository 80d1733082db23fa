/*
 * Checked IO exception built from either a text message or a wrapped cause; subclasses narrow the
 * kind of failure.
 */
package rtsp;

import java.io.IOException;

/** The error an RTSP session reports to its listener. */
public class SessionException extends IOException {
    public SessionException(String message) {
        super(message);
    }

    public SessionException(Throwable cause) {
        super(cause);
    }
}
