/*
 * Builds the dependency graph as nested components: SingletonImpl at the root, then RetainedImpl,
 * ActivityImpl and FragmentImpl, plus one ViewModelImpl built from a SavedStateHandle. Each child
 * keeps references to its parents, so a view model's use cases can reach the root's login and
 * dashboard repositories. Switching providers map an integer id to one factory call. Their get
 * reads sibling provider fields only when it runs, so every field must be assigned in initialize
 * before any get. The builders check their required inputs before they construct a component.
 */
package app.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import activationagreementkey.AlteBexViewModelKey;
import app.dashboard.usecases.DashboardUseCase;
import app.di2.BusinessRoleApiFactory;
import app.di2.BusinessRoleRepositoryFactory;
import app.di2.DataSourceFactory;
import app.di2.DataSourceRepositoryFactory;
import app.di2.InvoiceApiFactory;
import app.di2.InvoiceRepositoryFactory;
import app.di2.LoginApiFactory;
import app.di2.LoginRepositoryFactory;
import app.di2.OrderApiFactory;
import app.di2.OrderRepositoryFactory;
import app.di2.ObbeTraShipApiFactory;
import app.di2.ObbeTraShipRepositoryFactory;
import app.di2.RegistrationApiFactory;
import app.di2.RegistrationRepositoryFactory;
import app.di2.ResendEmailApiFactory;
import app.di2.ResendEmailRepositoryFactory;
import app.invoices.usecases.InvoiceUseCases;
import app.login.LoginFragment;
import app.orders.domain.OrderUseCases;
import app.obbetra.ui.ObbeTraShipViewModelKey;
import app.obbetra.ui.PendingRelationshipRequestFragment;
import app.switchaccount.SwitchAccountFragment;
import app.ui.hilt.NewOrderDetailFragment;
import builders.ActivityBuilder;
import builders.FragmentBuilder;
import builders.RetainedBuilder;
import builders.ViewModelBuilder;
import businessrolekey.BusinessRoleViewModelKey;
import dagger.internal.MapBuilder;
import collect.FixedSet;
import commoditieskey.CommoditiesViewModelKey;
import dashboardkey.DashboardViewModelKey;
import app.network.HttpApi;
import repository.DashboardRepository;
import factories.FactorySources;
import factories.ViewModelFactories;
import inject.InstanceProvider;
import internal.CachedProvider;
import dagger.internal.Preconditions;
import invoicedetail.NewInvoiceDetailFragment;
import invoiceskey.InvoicesViewModelKey;
import invoice.remote.InvoiceRemoteApi;
import loginkey.LoginViewModelKey;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import orderskey.OrdersViewModelKey;
import repository.OrdersRepository;
import repository.PendingRelationRepository;
import resendemailkey.ResendEmailViewModelKey;
import dagger.hilt.android.lifecycle.RetainedLifecycle;
import usecase.ObbeTraShipUseCase;

import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState;
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity;
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardFragment;
import com.sap.ariba.mint.aribasupplier.Dashboard.presentation.DashboardViewModel;
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity;
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.InvoiceApi;
import com.sap.ariba.mint.aribasupplier.invoices.presentation.viewmodel.InvoicesViewModel;
import com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.BusinessRoleApi;
import com.sap.ariba.mint.aribasupplier.login.data.remote.login.LoginApi;
import com.sap.ariba.mint.aribasupplier.login.data.remote.resendEmail.ResendEmailApi;
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.repository.BusinessRoleRepository;
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.usecases.businessRole_calls.GetBusinessRoleUseCase;
import com.sap.ariba.mint.aribasupplier.login.domain.login.usecases.alteBex_calls.AlteBexUseCase;
import com.sap.ariba.mint.aribasupplier.login.domain.repository.LoginRepository;
import com.sap.ariba.mint.aribasupplier.login.domain.resendEmail.repository.ResendEmailRepository;
import com.sap.ariba.mint.aribasupplier.login.domain.resendEmail.usecases.triggerEmail.ResendEmailUseCase;
import com.sap.ariba.mint.aribasupplier.login.domain.usecases.authentication_calls.LoginAuthenticationUseCase;
import com.sap.ariba.mint.aribasupplier.login.domain.usecases.postAuthentication_calls.PostAuthenticationUseCase;
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.activationBusinessRole.BusinessRoleViewModel;
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.altebex.AlteBexViewModel;
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.commoditiesFlow.CommoditiesViewModel;
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.loginFlow.LoginViewModel;
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.resendEmail.ResendEmailViewModel;
import com.sap.ariba.mint.aribasupplier.orders.data.remote.OrderApi;
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel;
import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.ObbeTraShipApi;
import com.sap.ariba.mint.aribasupplier.obbetra.presentation.ObbeTraShipViewModel;
import com.sap.ariba.mint.aribasupplier.registration.data.remote.RegistrationApi;
import com.sap.ariba.mint.aribasupplier.registration.domain.repository.RegistrationRepository;
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetAccountInformationUseCase;
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetAgreementUseCase;
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetCountryDataUseCase;
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetRegistrationUseCase;
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationViewModel;
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationViewModel_HiltModules_KeyModule_ProvideFactory;
import com.sap.ariba.mint.aribasupplier.registration.presentation.SignUpFragment;

import java.util.Map;
import java.util.Set;

public final class HiltComponents {
  /**
   * Entry point; build on the returned Builder creates the root component.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Root component whose four providers back the login and dashboard repositories. Every retained
   * and view model component created beneath it shares these providers.
   */
  private static final class SingletonImpl extends AppComponent {
    /**
     * ViewModelImpl reads the two repository providers through its root reference.
     * SingletonSwitchingProvider.get reads the login API and data source providers at call time.
     */
    private InstanceProvider<LoginApi> loginApiProvider;
    private InstanceProvider<LoginRepository> loginRepositoryProvider;
    private InstanceProvider<HttpApi> dashboardDataSourceProvider;
    private InstanceProvider<DashboardRepository> dashboardRepositoryProvider;
    /**
     * This self-reference is initialized before the constructor body runs, so initialize can
     * already pass it to the switching providers.
     */
    private final SingletonImpl singletonImpl = this;

    private SingletonImpl() {
      initialize();
    }

    private void initialize() {
      // Ids pair with the branches of SingletonSwitchingProvider.get: 1 is the login API, 0 the
      // login repository, 3 the dashboard data source and 2 the dashboard repository. Assignment
      // order does not matter, because the providers read each other only when get runs.
      loginApiProvider = CachedProvider.wrap(new SingletonSwitchingProvider<>(singletonImpl, 1));
      loginRepositoryProvider = CachedProvider.wrap(new SingletonSwitchingProvider<>(singletonImpl, 0));
      dashboardDataSourceProvider = CachedProvider.wrap(new SingletonSwitchingProvider<>(singletonImpl, 3));
      dashboardRepositoryProvider = CachedProvider.wrap(new SingletonSwitchingProvider<>(singletonImpl, 2));
    }

    @Override
    public void injectApplicationState(ApplicationState state) {
    }

    @Override
    public Set<Boolean> flags() {
      return FixedSet.empty();
    }

    @Override
    public RetainedBuilder retainedBuilder() {
      // Each call returns a new builder, and every RetainedImpl that builder creates shares this
      // root.
      return new RetainedBuilderImpl(singletonImpl);
    }

    // Creates the application-wide binding selected by the id.
    private static final class SingletonSwitchingProvider<T> implements InstanceProvider<T> {
      private final SingletonImpl singletonImpl;
      private final int id;

      SingletonSwitchingProvider(SingletonImpl singletonImpl, int id) {
        this.singletonImpl = singletonImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // Trace for id 2: get first fetches the data source through dashboardDataSourceProvider
        // (id 3, DataSourceFactory.provideDataSource), then passes it to
        // DataSourceRepositoryFactory. Id 0 likewise pulls the login API (id 1) before building
        // the repository. Ids outside 0 to 3 throw AssertionError.
        int currentId = id;
        if (currentId != 0) {
          if (currentId != 1) {
            if (currentId != 2) {
              if (currentId != 3) {
                throw new AssertionError(id);
              }
              return (T) DataSourceFactory.provideDataSource();
            }
            // The data source comes from its provider field rather than a direct factory call, so
            // the wrapped id 3 provider supplies it.
            return (T) DataSourceRepositoryFactory.provideDataSourceRepository(
                (HttpApi) singletonImpl.dashboardDataSourceProvider.get());
          }
          return (T) LoginApiFactory.provideLoginApi();
        }
        return (T) LoginRepositoryFactory.provideLoginRepository((LoginApi) singletonImpl.loginApiProvider.get());
      }
    }
  }

  /**
   * Retained-level component that builds activity components and exposes the retained lifecycle.
   */
  private static final class RetainedImpl extends RetainedComponent {
    private InstanceProvider lifecycleProvider;
    private final RetainedImpl retainedImpl = this;
    /**
     * Parent reference, passed on to activity and view model components so they can reach the root
     * providers.
     */
    private final SingletonImpl singletonImpl;

    private RetainedImpl(SingletonImpl singletonImpl) {
      this.singletonImpl = singletonImpl;
      initialize();
    }

    private void initialize() {
      // Only one binding exists at this level: id 0, the retained lifecycle.
      lifecycleProvider = CachedProvider.wrap(new RetainedSwitchingProvider<>(singletonImpl, retainedImpl, 0));
    }

    @Override
    public ActivityBuilder activityBuilder() {
      // Each activity component receives this retained component and the root.
      return new ActivityBuilderImpl(singletonImpl, retainedImpl);
    }

    @Override
    public RetainedLifecycle retainedLifecycle() {
      // Goes through the wrapped provider, whose id 0 branch obtains the lifecycle from Hilt's
      // lifecycle module factory.
      return (RetainedLifecycle) lifecycleProvider.get();
    }

    private static final class RetainedSwitchingProvider<T> implements InstanceProvider<T> {
      private final SingletonImpl singletonImpl;
      private final RetainedImpl retainedImpl;
      private final int id;

      RetainedSwitchingProvider(SingletonImpl singletonImpl, RetainedImpl retainedImpl, int id) {
        this.singletonImpl = singletonImpl;
        this.retainedImpl = retainedImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // Any id other than 0 is rejected with AssertionError.
        if (id != 0) {
          throw new AssertionError(id);
        }
        return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
      }
    }
  }

  /**
   * Component created for a view model. Its providers come in chains of view model, repository and
   * API. Only the repository and API providers are passed through CachedProvider.wrap. View model
   * providers are bare switching providers, so each of their get calls constructs a new view
   * model.
   */
  private static final class ViewModelImpl extends ViewModelComponent {
    private InstanceProvider<AlteBexViewModel> alteBexViewModelProvider;
    private InstanceProvider<BusinessRoleApi> businessRoleApiProvider;
    private InstanceProvider<BusinessRoleRepository> businessRoleRepositoryProvider;
    private InstanceProvider<BusinessRoleViewModel> businessRoleViewModelProvider;
    private InstanceProvider<CommoditiesViewModel> commoditiesViewModelProvider;
    private InstanceProvider<DashboardViewModel> dashboardViewModelProvider;
    private InstanceProvider<InvoiceApi> invoiceApiProvider;
    private InstanceProvider<InvoiceRemoteApi> invoicesRepositoryProvider;
    private InstanceProvider<InvoicesViewModel> invoicesViewModelProvider;
    private InstanceProvider<LoginViewModel> loginViewModelProvider;
    private InstanceProvider<OrderApi> orderApiProvider;
    private InstanceProvider<OrdersRepository> ordersRepositoryProvider;
    private InstanceProvider<OrdersViewModel> ordersViewModelProvider;
    private InstanceProvider<ObbeTraShipApi> obbeTraShipApiProvider;
    private InstanceProvider<PendingRelationRepository> obbeTraRepositoryProvider;
    private InstanceProvider<ObbeTraShipViewModel> obbeTraShipViewModelProvider;
    private InstanceProvider<RegistrationApi> registrationApiProvider;
    private InstanceProvider<RegistrationRepository> registrationRepositoryProvider;
    private InstanceProvider<RegistrationViewModel> registrationViewModelProvider;
    private InstanceProvider<ResendEmailApi> resendEmailApiProvider;
    private InstanceProvider<ResendEmailRepository> resendEmailRepositoryProvider;
    private InstanceProvider<ResendEmailViewModel> resendEmailViewModelProvider;
    /**
     * Self-reference handed to every switching provider, so their get can read this component's
     * provider fields and use case helpers.
     */
    private final ViewModelImpl viewModelImpl = this;
    private final SingletonImpl singletonImpl;
    private final RetainedImpl retainedImpl;

    private ViewModelImpl(SingletonImpl singletonImpl, RetainedImpl retainedImpl, SavedStateHandle savedStateHandle) {
      this.singletonImpl = singletonImpl;
      this.retainedImpl = retainedImpl;
      initialize(savedStateHandle);
    }

    private GetRegistrationUseCase getRegistrationUseCase() {
      // Each call builds a new use case. The repository comes from registrationRepositoryProvider
      // (id 17), which in turn asks registrationApiProvider (id 18) for its API.
      return new GetRegistrationUseCase(registrationRepositoryProvider.get());
    }

    private void initialize(SavedStateHandle savedStateHandle) {
      // Ids map to cases in ViewModelSwitchingProvider.get, with a view model id followed by its
      // repository and API ids; for orders these are 10, 11 and 12. Because get reads these fields
      // lazily, all of them must be assigned here before viewModelProviders is used.
      alteBexViewModelProvider = new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 0);
      businessRoleApiProvider = CachedProvider.wrap(new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 3));
      businessRoleRepositoryProvider = CachedProvider.wrap(new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 2));
      businessRoleViewModelProvider = new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 1);
      commoditiesViewModelProvider = new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 4);
      dashboardViewModelProvider = new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 5);
      invoiceApiProvider = CachedProvider.wrap(new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 8));
      invoicesRepositoryProvider = CachedProvider.wrap(new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 7));
      invoicesViewModelProvider = new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 6);
      loginViewModelProvider = new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 9);
      orderApiProvider = CachedProvider.wrap(new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 12));
      ordersRepositoryProvider = CachedProvider.wrap(new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 11));
      ordersViewModelProvider = new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 10);
      obbeTraShipApiProvider = CachedProvider.wrap(new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 15));
      obbeTraRepositoryProvider = CachedProvider.wrap(new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 14));
      obbeTraShipViewModelProvider = new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 13);
      registrationApiProvider = CachedProvider.wrap(new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 18));
      registrationRepositoryProvider = CachedProvider.wrap(new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 17));
      registrationViewModelProvider = new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 16);
      resendEmailApiProvider = CachedProvider.wrap(new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 21));
      resendEmailRepositoryProvider = CachedProvider.wrap(new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 20));
      resendEmailViewModelProvider = new ViewModelSwitchingProvider<>(singletonImpl, retainedImpl, viewModelImpl, 19);
    }

    /**
     * Each use case helper builds a new instance per call. It draws its repository from a provider
     * of this component, or from the root for login and dashboard.
     */
    private InvoiceUseCases invoiceUseCases() {
      return new InvoiceUseCases(invoicesRepositoryProvider.get());
    }

    private LoginAuthenticationUseCase loginAuthenticationUseCase() {
      // The login-related use cases all wrap the same root login repository provider, whose id 0
      // branch pulls the login API first.
      return new LoginAuthenticationUseCase((LoginRepository) singletonImpl.loginRepositoryProvider.get());
    }

    private OrderUseCases orderUseCases() {
      return new OrderUseCases(ordersRepositoryProvider.get());
    }

    private ObbeTraShipUseCase obbeTraShipUseCase() {
      return new ObbeTraShipUseCase(obbeTraRepositoryProvider.get());
    }

    private PostAuthenticationUseCase postAuthenticationUseCase() {
      return new PostAuthenticationUseCase((LoginRepository) singletonImpl.loginRepositoryProvider.get());
    }

    private ResendEmailUseCase resendEmailUseCase() {
      return new ResendEmailUseCase(resendEmailRepositoryProvider.get());
    }

    private AlteBexUseCase alteBexUseCase() {
      return new AlteBexUseCase((LoginRepository) singletonImpl.loginRepositoryProvider.get());
    }

    private DashboardUseCase dashboardUseCase() {
      // Dashboard data uses the root's repository provider rather than one of this component's,
      // unlike orders and invoices.
      return new DashboardUseCase((DashboardRepository) singletonImpl.dashboardRepositoryProvider.get());
    }

    private GetAccountInformationUseCase getAccountInformationUseCase() {
      return new GetAccountInformationUseCase(registrationRepositoryProvider.get());
    }

    private GetAgreementUseCase getAgreementUseCase() {
      return new GetAgreementUseCase(registrationRepositoryProvider.get());
    }

    private GetBusinessRoleUseCase getBusinessRoleUseCase() {
      // Used by both BusinessRoleViewModel (case 1) and RegistrationViewModel (case 16). Both read
      // this component's businessRoleRepositoryProvider.
      return new GetBusinessRoleUseCase(businessRoleRepositoryProvider.get());
    }

    private GetCountryDataUseCase getCountryDataUseCase() {
      return new GetCountryDataUseCase(registrationRepositoryProvider.get());
    }

    @Override
    public Map<String, InstanceProvider<ViewModel>> viewModelProviders() {
      return MapBuilder.<String, InstanceProvider<ViewModel>>newMapBuilder(10)
          .put("com.sap.ariba.mint.aribasupplier.login.presentation.ui.altebex.AlteBexViewModel",
              (InstanceProvider) alteBexViewModelProvider)
          .put("com.sap.ariba.mint.aribasupplier.login.presentation.ui.activationBusinessRole.BusinessRoleViewModel",
              (InstanceProvider) businessRoleViewModelProvider)
          .put("com.sap.ariba.mint.aribasupplier.login.presentation.ui.commoditiesFlow.CommoditiesViewModel",
              (InstanceProvider) commoditiesViewModelProvider)
          .put("com.sap.ariba.mint.aribasupplier.Dashboard.presentation.DashboardViewModel",
              (InstanceProvider) dashboardViewModelProvider)
          .put("com.sap.ariba.mint.aribasupplier.invoices.presentation.viewmodel.InvoicesViewModel",
              (InstanceProvider) invoicesViewModelProvider)
          .put("com.sap.ariba.mint.aribasupplier.login.presentation.ui.loginFlow.LoginViewModel",
              (InstanceProvider) loginViewModelProvider)
          .put("com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel",
              (InstanceProvider) ordersViewModelProvider)
          .put("com.sap.ariba.mint.aribasupplier.obbetra.presentation.ObbeTraShipViewModel",
              (InstanceProvider) obbeTraShipViewModelProvider)
          .put("com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationViewModel",
              (InstanceProvider) registrationViewModelProvider)
          .put("com.sap.ariba.mint.aribasupplier.login.presentation.ui.resendEmail.ResendEmailViewModel",
              (InstanceProvider) resendEmailViewModelProvider)
          .build();
    }

    // Creates the view model or its dependency selected by the id.
    private static final class ViewModelSwitchingProvider<T> implements InstanceProvider<T> {
      private final SingletonImpl singletonImpl;
      private final RetainedImpl retainedImpl;
      private final ViewModelImpl viewModelImpl;
      private final int id;

      ViewModelSwitchingProvider(SingletonImpl singletonImpl, RetainedImpl retainedImpl, ViewModelImpl viewModelImpl, int id) {
        this.singletonImpl = singletonImpl;
        this.retainedImpl = retainedImpl;
        this.viewModelImpl = viewModelImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // Worked example, id 9: LoginViewModel gets two new use cases that both wrap the root's
        // login repository, whose id 0 provider fetches the login API (id 1). Ids 0 to 21 are all
        // covered; any other id throws AssertionError.
        switch (id) {
          case 0:
            // View model cases build their use cases through viewModelImpl's helper methods, so
            // each view model gets its own use case instances.
            return (T) new AlteBexViewModel(viewModelImpl.alteBexUseCase());
          case 1:
            return (T) new BusinessRoleViewModel(viewModelImpl.getBusinessRoleUseCase());
          case 2:
            // Repository cases pull their API through the matching provider field rather than
            // calling the API factory directly, so the wrapped API provider is the one used.
            return (T) BusinessRoleRepositoryFactory.provideBusinessRoleRepository((BusinessRoleApi) viewModelImpl.businessRoleApiProvider.get());
          case 3:
            return (T) BusinessRoleApiFactory.provideBusinessRoleApi();
          case 4:
            // This view model takes no dependencies.
            return (T) new CommoditiesViewModel();
          case 5:
            return (T) new DashboardViewModel(viewModelImpl.dashboardUseCase());
          case 6:
            // Invoices chain: id 6 is the view model, id 7 the repository and id 8 the API.
            return (T) new InvoicesViewModel(viewModelImpl.invoiceUseCases());
          case 7:
            return (T) InvoiceRepositoryFactory.provideInvoiceRepository((InvoiceApi) viewModelImpl.invoiceApiProvider.get());
          case 8:
            return (T) InvoiceApiFactory.provideInvoiceApi();
          case 9:
            return (T) new LoginViewModel(viewModelImpl.loginAuthenticationUseCase(), viewModelImpl.postAuthenticationUseCase());
          case 10:
            return (T) new OrdersViewModel(viewModelImpl.orderUseCases());
          case 11:
            return (T) OrderRepositoryFactory.provideOrderRepository((OrderApi) viewModelImpl.orderApiProvider.get());
          case 12:
            return (T) OrderApiFactory.provideOrderApi();
          case 13:
            // ObbeTraShip follows the same chain shape with ids 13, 14 and 15.
            return (T) new ObbeTraShipViewModel(viewModelImpl.obbeTraShipUseCase());
          case 14:
            return (T) ObbeTraShipRepositoryFactory.provideObbeTraShipRepository(
                (ObbeTraShipApi) viewModelImpl.obbeTraShipApiProvider.get());
          case 15:
            return (T) ObbeTraShipApiFactory.provideObbeTraShipApi();
          case 16:
            // Needs five use cases: four share registrationRepositoryProvider, and the fifth uses
            // the business-role repository.
            return (T) new RegistrationViewModel(viewModelImpl.getRegistrationUseCase(), viewModelImpl.getAgreementUseCase(),
                viewModelImpl.getCountryDataUseCase(), viewModelImpl.getAccountInformationUseCase(),
                viewModelImpl.getBusinessRoleUseCase());
          case 17:
            return (T) RegistrationRepositoryFactory.provideRegistrationRepository((RegistrationApi) viewModelImpl.registrationApiProvider.get());
          case 18:
            return (T) RegistrationApiFactory.provideRegistrationApi();
          case 19:
            // ResendEmail chain: ids 19, 20 and 21.
            return (T) new ResendEmailViewModel(viewModelImpl.resendEmailUseCase());
          case 20:
            return (T) ResendEmailRepositoryFactory.provideResendEmailRepository((ResendEmailApi) viewModelImpl.resendEmailApiProvider.get());
          case 21:
            return (T) ResendEmailApiFactory.provideResendEmailApi();
          default:
            throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity-level component that hands out the view model factory source and builds fragment
   * components.
   */
  private static final class ActivityImpl extends ActivityComponent {
    private final ActivityImpl activityImpl = this;
    private final SingletonImpl singletonImpl;
    private final RetainedImpl retainedImpl;

    private ActivityImpl(SingletonImpl singletonImpl, RetainedImpl retainedImpl, Activity activity) {
      this.singletonImpl = singletonImpl;
      this.retainedImpl = retainedImpl;
    }

    @Override
    public ViewModelFactories.FactorySource getFactorySource() {
      return FactorySources.create(viewModelKeys(), new ViewModelBuilderImpl(singletonImpl, retainedImpl));
    }

    @Override
    public void injectSupplierMobileActivity(SupplierMobileActivity activity) {
    }

    @Override
    public void injectDashboardActivity(DashboardActivity activity) {
    }

    @Override
    public FragmentBuilder fragmentBuilder() {
      // Fragment components built from here share this activity component.
      return new FragmentBuilderImpl(singletonImpl, retainedImpl, activityImpl);
    }

    /**
     * Ten keys in total: six are passed as separate arguments and four in the trailing array.
     */
    public Set<String> viewModelKeys() {
      return FixedSet.of(AlteBexViewModelKey.provide(), BusinessRoleViewModelKey.provide(),
          CommoditiesViewModelKey.provide(), DashboardViewModelKey.provide(), InvoicesViewModelKey.provide(),
          LoginViewModelKey.provide(),
          new String[]{OrdersViewModelKey.provide(), ObbeTraShipViewModelKey.provide(),
              RegistrationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ResendEmailViewModelKey.provide()});
    }
  }

  /**
   * Fragment-level component that keeps its activity component so the factory source can come from
   * there.
   */
  private static final class FragmentImpl extends FragmentComponent {
    private final FragmentImpl fragmentImpl = this;
    private final SingletonImpl singletonImpl;
    private final RetainedImpl retainedImpl;
    private final ActivityImpl activityImpl;

    private FragmentImpl(SingletonImpl singletonImpl, RetainedImpl retainedImpl, ActivityImpl activityImpl, Fragment fragment) {
      this.singletonImpl = singletonImpl;
      this.retainedImpl = retainedImpl;
      this.activityImpl = activityImpl;
    }

    @Override
    public ViewModelFactories.FactorySource getFactorySource() {
      return activityImpl.getFactorySource();
    }

    @Override
    public void injectLoginFragment(LoginFragment fragment) {
    }

    @Override
    public void injectDashboardFragment(DashboardFragment fragment) {
    }

    @Override
    public void injectPendingRelationshipRequestFragment(PendingRelationshipRequestFragment fragment) {
    }

    @Override
    public void injectSwitchAccountFragment(SwitchAccountFragment fragment) {
    }

    @Override
    public void injectNewOrderDetailFragment(NewOrderDetailFragment fragment) {
    }

    @Override
    public void injectNewInvoiceDetailFragment(NewInvoiceDetailFragment fragment) {
    }

    @Override
    public void injectSignUpFragment(SignUpFragment fragment) {
    }
  }

  /**
   * Builder for ViewModelImpl; savedStateHandle must be called before build.
   */
  private static final class ViewModelBuilderImpl implements ViewModelBuilder {
    /**
     * Stays null until savedStateHandle is called.
     */
    private SavedStateHandle savedStateHandle;
    private final SingletonImpl singletonImpl;
    private final RetainedImpl retainedImpl;

    private ViewModelBuilderImpl(SingletonImpl singletonImpl, RetainedImpl retainedImpl) {
      this.singletonImpl = singletonImpl;
      this.retainedImpl = retainedImpl;
    }

    @Override
    public ViewModelComponent build() {
      // checkBuilderRequirement throws IllegalStateException when the handle was never set, before
      // any component is created.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelImpl(singletonImpl, retainedImpl, savedStateHandle);
    }

    @Override
    public ViewModelBuilderImpl savedStateHandle(SavedStateHandle handle) {
      // A null handle is rejected here with NullPointerException, so build never receives a null
      // through this path.
      savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }
  }

  /**
   * Same pattern as ViewModelBuilderImpl: fragment must be set before build, or build throws
   * IllegalStateException.
   */
  private static final class FragmentBuilderImpl implements FragmentBuilder {
    private Fragment fragment;
    private final SingletonImpl singletonImpl;
    private final RetainedImpl retainedImpl;
    private final ActivityImpl activityImpl;

    private FragmentBuilderImpl(SingletonImpl singletonImpl, RetainedImpl retainedImpl, ActivityImpl activityImpl) {
      this.singletonImpl = singletonImpl;
      this.retainedImpl = retainedImpl;
      this.activityImpl = activityImpl;
    }

    @Override
    public FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentImpl(singletonImpl, retainedImpl, activityImpl, fragment);
    }

    @Override
    public FragmentBuilderImpl fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }
  }

  /**
   * activity must be set first. A null argument throws NullPointerException, and a missing one
   * makes build throw IllegalStateException.
   */
  private static final class ActivityBuilderImpl implements ActivityBuilder {
    private Activity activity;
    private final SingletonImpl singletonImpl;
    private final RetainedImpl retainedImpl;

    private ActivityBuilderImpl(SingletonImpl singletonImpl, RetainedImpl retainedImpl) {
      this.singletonImpl = singletonImpl;
      this.retainedImpl = retainedImpl;
    }

    @Override
    public ActivityBuilderImpl activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityImpl(singletonImpl, retainedImpl, activity);
    }
  }

  /**
   * Needs no input; each build returns a new RetainedImpl bound to the same root.
   */
  private static final class RetainedBuilderImpl implements RetainedBuilder {
    private final SingletonImpl singletonImpl;

    private RetainedBuilderImpl(SingletonImpl singletonImpl) {
      this.singletonImpl = singletonImpl;
    }

    @Override
    public RetainedComponent build() {
      return new RetainedImpl(singletonImpl);
    }
  }

  public static final class Builder {
    private Builder() {
    }

    @Deprecated
    public Builder applicationContextModule(ApplicationContextModule contextModule) {
      Preconditions.checkNotNull(contextModule);
      return this;
    }

    public AppComponent build() {
      // Every call creates a separate root with its own providers, unconnected to any earlier
      // root.
      return new SingletonImpl();
    }
  }
}
