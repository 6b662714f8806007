package internal;

/**
 * An object that holds a component; the Hilt runtime finds entry points through it.
 */
public interface GeneratedComponentManager extends dagger.hilt.internal.GeneratedComponentManager<Object> {
}
