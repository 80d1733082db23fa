// A listener registry's owner, written from DispatchTask's calls: not a class of the library whose package it is in.
package com.google.firebase.storage;

public class w {
    /** The lock that guards this owner's listener registries. */
    public final Object a = new Object();
}
