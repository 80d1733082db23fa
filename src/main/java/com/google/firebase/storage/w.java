package com.google.firebase.storage;

public class w {
    /** The lock that guards this owner's listener registries. */
    public final Object a = new Object();
}
