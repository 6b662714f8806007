/*
 * Produces the OrdersRepositoryImpl of this repository package, not the one in the parent data
 * package, by drawing an OrderApi from the stored provider on each get and passing it to
 * newInstance.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.repository;

import com.sap.ariba.mint.aribasupplier.orders.data.remote.OrderApi;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OrdersRepositoryImpl_Factory implements Provider<OrdersRepositoryImpl> {
  private final Provider<OrderApi> orderApiProvider;

  public OrdersRepositoryImpl_Factory(Provider<OrderApi> orderApiProvider) {
    this.orderApiProvider = orderApiProvider;
  }

  @Override
  public OrdersRepositoryImpl get() {
    // Each call builds a new repository.
    return newInstance(orderApiProvider.get());
  }

  public static OrdersRepositoryImpl_Factory create(Provider<OrderApi> orderApiProvider) {
    return new OrdersRepositoryImpl_Factory(orderApiProvider);
  }

  public static OrdersRepositoryImpl newInstance(OrderApi orderApi) {
    return new OrdersRepositoryImpl(orderApi);
  }
}
