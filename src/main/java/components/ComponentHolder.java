package components;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The application holds the application component; the Hilt runtime reaches it through here.
 */
public interface ComponentHolder extends GeneratedComponentManager<Object> {
}
