package app.obbetra.ui;

/**
 * The key of ObbeTraShipViewModel in the view model map: its fully qualified class name.
 */
public final class ObbeTraShipViewModelKey {
  private ObbeTraShipViewModelKey() {
  }

  public static String provide() {
    return "com.sap.ariba.mint.aribasupplier.obbetra.presentation.ObbeTraShipViewModel";
  }
}
