/*
 * Forwards to the Hilt runtime's unsafeCast; T is inferred at the call site.
 */
package internal;

public final class UnsafeCasts {
  private UnsafeCasts() {
  }

  public static <T> T unsafeCast(Object obj) {
    return dagger.hilt.internal.UnsafeCasts.unsafeCast(obj);
  }
}
