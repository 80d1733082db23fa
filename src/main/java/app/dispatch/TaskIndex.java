package app.dispatch;

import android.util.SparseArray;

public final class TaskIndex {
    public static final SparseArray entries = new SparseArray<>();
}
