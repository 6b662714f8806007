package app.di;

import java.util.Set;

import builders.RetainedBuilder;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application component. The Hilt runtime asks it for the retained component builder and
 * the fragment getContext() flags through the entry points below.
 */
public abstract class AppComponent
    implements SingletonComponent, GeneratedComponent, ApplicationStateInjector,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
  public abstract Set<Boolean> flags();

  public abstract RetainedBuilder retainedBuilder();

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return flags();
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return retainedBuilder();
  }
}
