package com.google.firebase.storage;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A listener registry: the listeners in b, the executor of each in c, and the owner in d. Written from DispatchTask's
 * calls: not a class of the library whose package it is in.
 */
public class e0_2 {
    public final ConcurrentLinkedQueue b = new ConcurrentLinkedQueue<>();
    public final HashMap c = new HashMap<>();
    public final w d;

    public e0_2(w owner) {
        this.d = owner;
    }
}
