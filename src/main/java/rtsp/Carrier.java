/*
 * Builds and sends RTSP requests for one streaming client, numbering each with a rising CSeq.
 * newRequest prepares the headers and authorization. sendRequest records the request by CSeq,
 * writes it and remembers it as the last one, and resendLast repeats that last request.
 */
package rtsp;

import android.net.Uri;

import collect.FrozenList;
import collect.FrozenListBuilder;
import collect.FrozenMap;
import protocol.HeaderListBuilder;

/** As a client's request sender: value the next CSeq, primary the last request, secondary the client. */
public final class Carrier {
    public int value;
    public Object primary;
    public Object secondary;

    public Carrier(int value, Object primary, Object secondary) {
        this.value = value;
        this.primary = primary;
        this.secondary = secondary;
    }

    public PendingRequest newRequest(int method, String sessionId, FrozenMap extra, Uri uri) {
        StreamingClient client = (StreamingClient) secondary;
        String userInfo = uri.getEncodedUserInfo();
        Uri target = userInfo == null ? uri : Uri.parse(uri.toString().replace(userInfo + "@", ""));
        // Post-increment: with value 5, this request gets CSeq 5 and the next one gets 6.
        HeaderListBuilder headers = new HeaderListBuilder(value++, client.userAgent, sessionId);
        for (Object name : extra.keySet()) {
            headers.add((String) name, (String) extra.get(name));
        }
        // Authorization is added only once both credentials and a parsed challenge exist, and it
        // is computed over the stripped URI.
        if (client.credentials != null && client.authInfo != null) {
            headers.add("Authorization", client.authInfo.authorization(client.credentials, method, target));
        }
        return new PendingRequest(method, target, new HeaderSet(headers), extra);
    }

    public void sendRequest(PendingRequest request) {
        StreamingClient client = (StreamingClient) secondary;
        // Stored before writing and keyed by its CSeq, which newRequest always sets.
        client.pendingRequests.put(Integer.parseInt(request.headers.value("CSeq")), request);
        FrozenListBuilder lines = new FrozenListBuilder(8);
        lines.add(MessageSyntax.methodName(request.method) + " " + request.uri + " RTSP/1.0");
        for (Object name : request.headers.entries.map.keySet()) {
            FrozenList values = request.headers.entries.get((String) name);
            for (Object headerValue : values) {
                lines.add(name + ": " + headerValue);
            }
        }
        lines.add("");
        lines.add("");
        client.writer.send(lines.build());
        // Set only after the write returns, so resendLast repeats the last request actually handed
        // to the writer.
        primary = request;
    }

    /** Sends the last request again under a new CSeq and the current session. */
    public void resendLast() {
        PendingRequest last = (PendingRequest) primary;
        sendRequest(newRequest(last.method, ((StreamingClient) secondary).sessionId, last.extra, last.uri));
    }
}
