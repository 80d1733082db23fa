/*
 * Supplies one untyped object on each get call.
 */
package inject;

public interface ComponentProvider {
    Object get();
}
