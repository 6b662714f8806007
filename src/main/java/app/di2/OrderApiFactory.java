/*
 * Supplies the OrderApi from OrderModule.INSTANCE, throwing through checkNotNullFromProvides on a
 * null result.
 */
package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.orders.data.remote.OrderApi;

import dagger.internal.Preconditions;

public final class OrderApiFactory implements BindingFactory {
  public static OrderApi provideOrderApi() {
    return Preconditions.checkNotNullFromProvides(OrderModule.INSTANCE.provideOrderApi());
  }
}
