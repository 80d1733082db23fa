/*
 * Empty marker interface for permit types such as SemaphorePermit.
 */
package worker;

public interface Permit {
}
