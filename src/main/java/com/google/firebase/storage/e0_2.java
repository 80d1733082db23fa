package com.google.firebase.storage;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/** A listener registry: the listeners in b, the executor of each in c, and the owner in d. */
public class e0_2 {
    public final ConcurrentLinkedQueue b = new ConcurrentLinkedQueue<>();
    public final HashMap c = new HashMap<>();
    public final w d;

    public e0_2(w owner) {
        this.d = owner;
    }
}
