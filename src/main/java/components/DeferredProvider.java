/*
 * Delegating provider whose target can be replaced at any time.
 */
package components;

import inject.ComponentProvider;
import inject.ProviderHandler;

/** Asks EMPTY until a provider is handed in, then asks that provider. */
public final class DeferredProvider implements ComponentProvider {
    public static final ComponentProvider EMPTY = () -> null;

    /**
     * Volatile, so a delegate set on one thread is seen by get on another; until one is set, get
     * returns null.
     */
    public volatile ComponentProvider delegate = EMPTY;
    public ProviderHandler handler;

    public DeferredProvider(ProviderHandler handler) {
        this.handler = handler;
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
