/*
 * One RTP-Info entry: the resolved track URI with its starting sequence number and RTP timestamp.
 */
package rtsp;

import android.net.Uri;

/** sequence and rtpTime are -1 when the server left them out. */
public final class TrackTiming {
    public final Uri uri;
    public final long sequence;
    public final long rtpTime;

    public TrackTiming(Uri uri, long sequence, long rtpTime) {
        this.uri = uri;
        this.sequence = sequence;
        this.rtpTime = rtpTime;
    }
}
