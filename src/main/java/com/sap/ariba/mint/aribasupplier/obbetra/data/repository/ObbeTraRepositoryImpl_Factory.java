/*
 * Creates ObbeTraRepositoryImpl instances for Dagger from a provider of ObbeTraShipApi; get reads
 * one API object from that provider and forwards it to newInstance, which calls the repository
 * constructor.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.repository;

import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.ObbeTraShipApi;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ObbeTraRepositoryImpl_Factory implements Provider<ObbeTraRepositoryImpl> {
  private final Provider<ObbeTraShipApi> obbeTraShipApiProvider;

  public ObbeTraRepositoryImpl_Factory(
      Provider<ObbeTraShipApi> obbeTraShipApiProvider) {
    this.obbeTraShipApiProvider = obbeTraShipApiProvider;
  }

  @Override
  public ObbeTraRepositoryImpl get() {
    return newInstance(obbeTraShipApiProvider.get());
  }

  // Only wraps the provider; no API object is requested until get runs.
  public static ObbeTraRepositoryImpl_Factory create(
      Provider<ObbeTraShipApi> obbeTraShipApiProvider) {
    return new ObbeTraRepositoryImpl_Factory(obbeTraShipApiProvider);
  }

  public static ObbeTraRepositoryImpl newInstance(
      ObbeTraShipApi obbeTraShipApi) {
    return new ObbeTraRepositoryImpl(obbeTraShipApi);
  }
}
