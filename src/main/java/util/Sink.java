/*
 * Single-method consumer of any object, used for listener callbacks.
 */
package util;

public interface Sink {
    void accept(Object item);
}
