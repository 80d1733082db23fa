// The project's own helper, written from DispatchTask's call: not a class of the library whose package it is in.
package com.google.protobuf;

public final class h0_2 {
    public static void o(String message) {
        throw new NullPointerException(message);
    }
}
