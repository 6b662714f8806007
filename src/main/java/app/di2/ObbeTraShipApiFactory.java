package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.ObbeTraShipApi;

import dagger.internal.Preconditions;

public final class ObbeTraShipApiFactory implements BindingFactory {
  /**
   * Delegates to ObbeTraModule's provideObbeTraApi and passes the result through
   * requireProvided.
   */
  public static ObbeTraShipApi provideObbeTraShipApi() {
    return Preconditions.checkNotNullFromProvides(ObbeTraModule.INSTANCE.provideObbeTraApi());
  }
}
