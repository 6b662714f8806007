package app.di;

import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState;

/**
 * HiltApplication casts the application component to this type to inject the application.
 */
public interface ApplicationStateInjector {
  void injectApplicationState(ApplicationState state);
}
