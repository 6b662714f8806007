package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.ObbeTraShipApi;

import repository.PendingRelationRepository;

import dagger.internal.Preconditions;

public final class ObbeTraShipRepositoryFactory implements BindingFactory {
  public static PendingRelationRepository provideObbeTraShipRepository(
      ObbeTraShipApi api
  ) {
    // Builds the repository from the given API through the ObbeTraModule instance, then
    // passes the result through requireProvided before returning it.
    return Preconditions.checkNotNullFromProvides(ObbeTraModule.INSTANCE.provideObbeTraRepository(api));
  }
}
