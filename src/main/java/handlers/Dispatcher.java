/*
 * Handles RTSP responses for the streaming client held in payload. A DESCRIBE response adds
 * resolved track URIs and starts track setup, and a PAUSE response changes the client's state.
 */
package handlers;

import android.net.Uri;

import java.util.List;

import rtsp.HeaderSet;
import rtsp.MessageSyntax;
import rtsp.StreamingClient;

public final class Dispatcher {
    public final Object payload;
    public final Object detail;

    public Dispatcher(int unused, Object payload, Object detail) {
        this.payload = payload;
        this.detail = detail;
    }

    /** response: payload the DESCRIBE headers, detail the track controls from its SDP. */
    public void handleDescribe(Dispatcher response) {
        StreamingClient client = (StreamingClient) payload;
        String contentBase = ((HeaderSet) response.payload).value("Content-Base");
        // Without Content-Base the client URI is the base; a base ending in /s/ and the control
        // trackID=1 resolve to .../s/trackID=1.
        Uri base = contentBase == null ? client.uri : Uri.parse(contentBase);
        for (Object control : (List) response.detail) {
            client.tracks.add(MessageSyntax.resolve(base, (String) control));
        }
        client.setupNextTrack();
    }

    public void handlePause() {
        StreamingClient client = (StreamingClient) payload;
        // Only a client in state 2 may pause, and pausing moves it to state 1.
        verify.Require.state(client.state == 2);
        client.state = 1;
    }
}
