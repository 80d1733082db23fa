/*
 * Maps names to lists of values; a missing name gives the shared empty list, never null.
 */
package collect;

public final class FrozenMultimap {
    public final FrozenMap map;

    public FrozenMultimap(FrozenMap map) {
        this.map = map;
    }

    public FrozenList get(String name) {
        FrozenList values = (FrozenList) map.get(name);
        return values == null ? ArrayFrozenList.EMPTY : values;
    }
}
