package componentsupport;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * A fragment that holds its fragment component; the Hilt runtime reaches it through here.
 */
public interface ComponentHolder extends GeneratedComponentManager<Object> {
}
