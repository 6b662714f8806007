/*
 * Injection entry point the generated component is cast to for NewOrderDetailFragment.
 */
package app.ui.hilt;

public interface FragmentInjector {
  void injectFragment(NewOrderDetailFragment newOrderDetailFragment);
}
