/*
 * Memoizing holder around a provider.
 */
package components;

import inject.ComponentProvider;

/** Computes its value on the first get() and keeps it. */
public final class LazyValue {
    private ComponentProvider provider;
    private Object value;

    public LazyValue(ComponentProvider provider) {
        this.provider = provider;
    }

    public synchronized Object get() {
        // A null provider marks the value as computed, so a null result is kept and the provider
        // is not called again.
        if (provider != null) {
            value = provider.get();
            provider = null;
        }
        return value;
    }
}
