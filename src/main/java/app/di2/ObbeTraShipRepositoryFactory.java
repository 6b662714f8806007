package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.ObbeTraShipApi;

import obbetra.ObbeTraRepository;

import provision.ProvisionChecks;

public final class ObbeTraShipRepositoryFactory implements BindingFactory {
  public static ObbeTraRepository provideObbeTraShipRepository(
      ObbeTraShipApi api
  ) {
    // Builds the repository from the given API through the ObbeTraModule instance, then
    // passes the result through requireProvided before returning it.
    return ProvisionChecks.requireProvided(ObbeTraModule.instance.provideObbeTraRepository(api));
  }
}
