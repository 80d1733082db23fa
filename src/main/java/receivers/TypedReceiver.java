/*
 * Broadcast receiver that acts only for type 2, running a DispatchTask with itself and the context
 * synchronously inside onReceive.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dispatch.DispatchTask;

public final class TypedReceiver extends BroadcastReceiver {
    public final Object target;
    private final int type;

    public TypedReceiver(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Type 2: the target is a NetworkTypeWatcher.
        if (type == 2) {
            // The intent is not passed on, and receivers of any other type ignore every broadcast.
            new DispatchTask(22, this, context).run();
        }
    }
}
