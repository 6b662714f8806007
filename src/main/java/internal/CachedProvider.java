package internal;

import dagger.internal.DoubleCheck;

import inject.InstanceProvider;

/**
 * Makes a provider scoped: the first get() asks the delegate, and every later get() returns that
 * same instance (Dagger's double-checked provider does the work).
 */
public final class CachedProvider {
  private CachedProvider() {
  }

  public static <T> InstanceProvider<T> wrap(InstanceProvider<T> delegate) {
    javax.inject.Provider<T> cached = DoubleCheck.provider(delegate);
    return cached::get;
  }
}
