package collect;

import dagger.internal.MapBuilder;

/**
 * Maps of a size known up front, unmodifiable once built.
 */
public final class FixedMap {
  private FixedMap() {
  }

  public static <K, V> MapBuilder<K, V> builderWithSize(int size) {
    return MapBuilder.newMapBuilder(size);
  }
}
