package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.orders.data.remote.OrderApi;

import repository.OrdersRepository;

import provision.ProvisionChecks;

public final class OrderRepositoryFactory implements BindingFactory {
  /**
   * Builds OrdersRepository from the given API through the OrderModule instance, then passes it
   * through requireProvided.
   */
  public static OrdersRepository provideOrderRepository(OrderApi api) {
    return ProvisionChecks.requireProvided(OrderModule.INSTANCE.provideOrderRepository(api));
  }
}
