/*
 * Receives session errors as a message together with the throwable behind it.
 */
package rtsp;

public interface SessionListener {
    void onError(String message, Throwable error);
}
