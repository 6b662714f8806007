package businessrolekey;

/**
 * The key of BusinessRoleViewModel in the view model map: its fully qualified class name.
 */
public final class BusinessRoleViewModelKey {
  private BusinessRoleViewModelKey() {
  }

  public static String provide() {
    return "com.sap.ariba.mint.aribasupplier.login.presentation.ui.activationBusinessRole.BusinessRoleViewModel";
  }
}
