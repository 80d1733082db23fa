/*
 * Immutable record of one RTSP request waiting for its reply: the numeric method, the target URI,
 * the parsed headers and the extra-header map it was built from.
 */
package rtsp;

import android.net.Uri;

import collect.FrozenMap;

public final class PendingRequest {
    public final int method;
    public final Uri uri;
    public final HeaderSet headers;
    /** The extra headers it was built with, for sending it again. */
    public final FrozenMap extra;

    public PendingRequest(int method, Uri uri, HeaderSet headers, FrozenMap extra) {
        this.method = method;
        this.uri = uri;
        this.headers = headers;
        this.extra = extra;
    }
}
