/*
 * Set-valued provider that is filled once, under a lock, from a pool of providers.
 */
package components;

import inject.ComponentProvider;
import java.util.HashSet;
import java.util.Set;

/** Gets the value of each pending provider on the first get(); values is null until then. */
public final class LazySet implements ComponentProvider {
    public final Set<ComponentProvider> pending = new HashSet<>();
    public Set<Object> values;

    @Override
    public synchronized Object get() {
        if (values == null) {
            // Providers added to pending after this point are never read; the HashSet merges equal
            // values, so two providers returning equal objects give one entry.
            values = new HashSet<>();
            for (ComponentProvider provider : pending) {
                values.add(provider.get());
            }
            pending.clear();
        }
        return values;
    }
}
