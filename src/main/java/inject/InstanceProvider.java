package inject;

/**
 * Hands out an instance of T on each get(); whether it is new or shared depends on the
 * implementation. Being a javax.inject.Provider, it can be passed to the Hilt runtime as is.
 */
public interface InstanceProvider<T> extends javax.inject.Provider<T> {
  @Override
  T get();
}
