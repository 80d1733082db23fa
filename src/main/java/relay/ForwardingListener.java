/*
 * Pairs a sink with an executor; ForwardTask calls the sink directly, not through the executor.
 */
package relay;

import java.util.concurrent.Executor;

public final class ForwardingListener {
    public final Executor executor;
    public final util.Sink target;

    public ForwardingListener(Executor executor, util.Sink target) {
        this.executor = executor;
        this.target = target;
    }
}
