package inject;

/**
 * The provider type the hand-written factories implement and take.
 */
public interface Provider<T> extends javax.inject.Provider<T> {
  @Override
  T get();
}
