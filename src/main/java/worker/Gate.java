/*
 * Plain holder for a Semaphore supplied by the caller.
 */
package worker;

import java.util.concurrent.Semaphore;

public final class Gate {
    public final Semaphore semaphore;

    public Gate(Semaphore semaphore) {
        this.semaphore = semaphore;
    }
}
