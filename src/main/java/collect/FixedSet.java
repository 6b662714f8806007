/*
 * Static helpers: the shared empty set, or six elements plus an array gathered by Dagger's
 * SetBuilder.
 */
package collect;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import dagger.internal.SetBuilder;

/**
 * Sets of a size known up front, unmodifiable once built.
 */
public final class FixedSet {
  private FixedSet() {
  }

  public static <T> Set<T> empty() {
    return Collections.emptySet();
  }

  public static <T> Set<T> of(T e1, T e2, T e3, T e4, T e5, T e6, T[] others) {
    // Sized to 6 plus the array length; a null array throws before anything is built.
    return SetBuilder.<T>newSetBuilder(6 + others.length)
        .add(e1).add(e2).add(e3).add(e4).add(e5).add(e6)
        .addAll(Arrays.asList(others))
        .build();
  }
}
