/*
 * Function that maps one untyped state object to another.
 */
package engine;

public interface StateMutation {
    Object apply(Object state);
}
