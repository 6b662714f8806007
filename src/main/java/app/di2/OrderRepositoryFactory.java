/*
 * Builds the OrdersRepository from the given OrderApi through OrderModule.INSTANCE, and
 * checkNotNullFromProvides throws on a null result.
 */
package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.orders.data.remote.OrderApi;

import repository.OrdersRepository;

import dagger.internal.Preconditions;

public final class OrderRepositoryFactory implements BindingFactory {
  public static OrdersRepository provideOrderRepository(OrderApi api) {
    return Preconditions.checkNotNullFromProvides(OrderModule.INSTANCE.provideOrderRepository(api));
  }
}
