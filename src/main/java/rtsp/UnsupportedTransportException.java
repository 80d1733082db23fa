package rtsp;

import androidx.datastore.preferences.protobuf.k_2;

public final class UnsupportedTransportException extends k_2 {
    public UnsupportedTransportException(String message) {
        super(message);
    }
}
