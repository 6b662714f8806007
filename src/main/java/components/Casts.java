package components;

import dagger.hilt.internal.UnsafeCasts;

public final class Casts {
  private Casts() {
  }

  public static <T> T unsafeCast(Object obj) {
    return UnsafeCasts.unsafeCast(obj);
  }
}
