// The RTSP session error, written from DispatchTask's calls: not a class of the library whose package it is in.
package androidx.datastore.preferences.protobuf;

import java.io.IOException;

public class k_2 extends IOException {
    public k_2(String message) {
        super(message);
    }

    public k_2(Throwable cause) {
        super(cause);
    }
}
