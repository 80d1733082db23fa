/*
 * Accepts a component provider handed to it.
 */
package inject;

public interface ProviderHandler {
    void handle(ComponentProvider provider);
}
