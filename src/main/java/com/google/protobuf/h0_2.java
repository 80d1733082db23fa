package com.google.protobuf;

public final class h0_2 {
    public static void o(String message) {
        throw new NullPointerException(message);
    }
}
