/*
 * Permit backed by the Semaphore it is given; it only keeps the reference.
 */
package worker;

import java.util.concurrent.Semaphore;

public final class SemaphorePermit implements Permit {
    public final Semaphore semaphore;

    public SemaphorePermit(Semaphore semaphore) {
        this.semaphore = semaphore;
    }
}
