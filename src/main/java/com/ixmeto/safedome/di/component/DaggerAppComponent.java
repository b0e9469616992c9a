/*
 * Builds the app's object graph. A root component holds cached providers for app-wide services.
 * Nested subcomponents inject each activity, the peripheral service and each fragment, and each
 * subcomponent is reached through a builder that must be seeded with the instance it will fill.
 * The root Builder requires an Application, and initialize then wires the providers in dependency
 * order. inject(SafedomeApp) gives the app two dispatching injectors, one keyed by Activity class
 * and one by Service class. When an activity or fragment asks its dispatcher, the matching builder
 * provider returns a new builder, which is seeded, built and used to set that object's fields. The
 * subcomponents are inner classes, so they read the root's provider fields directly and every
 * screen shares the same cached singletons.
 */
package com.ixmeto.safedome.di.component;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.SafedomeApp;
import com.ixmeto.safedome.SafedomeApp_MembersInjector;
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractor;
import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.data.DataManagerModule;
import com.ixmeto.safedome.data.DataManagerModule_ProvideAppDataManager$app_prodReleaseFactory;
import com.ixmeto.safedome.data.DataManagerModule_ProvideDBHelper$app_prodReleaseFactory;
import com.ixmeto.safedome.data.DataManagerModule_ProvideMonitorDaoManager$app_prodReleaseFactory;
import com.ixmeto.safedome.data.DataManagerModule_ProvideSafedomeDatabase$app_prodReleaseFactory;
import com.ixmeto.safedome.data.DataManagerModule_ProvideSharedPrefrences$app_prodReleaseFactory;
import com.ixmeto.safedome.data.DataManagerModule_ProvideZonesDaoManager$app_prodReleaseFactory;
import com.ixmeto.safedome.data.database.DBHelper;
import com.ixmeto.safedome.data.database.MonitorDaoManager;
import com.ixmeto.safedome.data.database.ZonesDaoManager;
import com.ixmeto.safedome.data.preferences.PreferencesHelper;
import com.ixmeto.safedome.datastore.SafedomeDatabase;
import com.ixmeto.safedome.di.builder.ActivityBuilder_BindAccountActivity;
import com.ixmeto.safedome.di.builder.ActivityBuilder_BindDashboardActivity;
import com.ixmeto.safedome.di.builder.ActivityBuilder_BindDetailViewActivity;
import com.ixmeto.safedome.di.builder.ActivityBuilder_BindEditMonitorActivity;
import com.ixmeto.safedome.di.builder.ActivityBuilder_BindEnrollmentActivity;
import com.ixmeto.safedome.di.builder.ActivityBuilder_BindIntroActivity;
import com.ixmeto.safedome.di.builder.ActivityBuilder_BindSettingsActivty;
import com.ixmeto.safedome.di.builder.ActivityBuilder_BindZonesActivity;
import com.ixmeto.safedome.di.module.AppModule;
import com.ixmeto.safedome.di.module.AppModule_ProvideAlarmManagerFactory;
import com.ixmeto.safedome.di.module.AppModule_ProvideAppLifeCycleTrackerFactory;
import com.ixmeto.safedome.di.module.AppModule_ProvideBLEInteractor$app_prodReleaseFactory;
import com.ixmeto.safedome.di.module.AppModule_ProvideBaiduLocationManagerFactory;
import com.ixmeto.safedome.di.module.AppModule_ProvideContext$app_prodReleaseFactory;
import com.ixmeto.safedome.di.module.AppModule_ProvideCopilotImplInstanceFactory;
import com.ixmeto.safedome.di.module.AppModule_ProvideFusedLocationManagerFactory;
import com.ixmeto.safedome.di.module.AppModule_ProvideFusedLocationProviderManagerFactory;
import com.ixmeto.safedome.di.module.AppModule_ProvideMediaManager$app_prodReleaseFactory;
import com.ixmeto.safedome.di.module.AppModule_ProvideStateChangeReceiverFactory;
import com.ixmeto.safedome.di.module.AppModule_ProvidesFirebaseAnalyticsFactory;
import com.ixmeto.safedome.di.module.AppModule_ProvidesUIRouterFactory;
import com.ixmeto.safedome.features.base.view.BaseActivity_MembersInjector;
import com.ixmeto.safedome.features.base.view.BaseFragment_MembersInjector;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.dashboard.DashboardActivityModule;
import com.ixmeto.safedome.features.dashboard.DashboardActivityModule_ProvideDashboardPresenter$app_prodReleaseFactory;
import com.ixmeto.safedome.features.dashboard.account.AccountFragmentProvider_ProvideAccountSignUpFragment$app_prodRelease;
import com.ixmeto.safedome.features.dashboard.account.AccountFragmentProvider_ProvideAccountSignedInFragment$app_prodRelease;
import com.ixmeto.safedome.features.dashboard.account.signUp.presenter.AccountSignUpPresenter;
import com.ixmeto.safedome.features.dashboard.account.signUp.presenter.AccountSignUpPresenter_Factory;
import com.ixmeto.safedome.features.dashboard.account.signUp.presenter.AccountSignUpPresenter_MembersInjector;
import com.ixmeto.safedome.features.dashboard.account.signUp.view.AccountFragmentMVPView;
import com.ixmeto.safedome.features.dashboard.account.signUp.view.AccountSignUpFragment;
import com.ixmeto.safedome.features.dashboard.account.signUp.view.AccountSignUpFragment_MembersInjector;
import com.ixmeto.safedome.features.dashboard.account.signedIn.presenter.SignedInPresenter;
import com.ixmeto.safedome.features.dashboard.account.signedIn.presenter.SignedInPresenter_Factory;
import com.ixmeto.safedome.features.dashboard.account.signedIn.presenter.SignedInPresenter_MembersInjector;
import com.ixmeto.safedome.features.dashboard.account.signedIn.view.SignedInFragment;
import com.ixmeto.safedome.features.dashboard.account.signedIn.view.SignedInFragment_MembersInjector;
import com.ixmeto.safedome.features.dashboard.account.signedIn.view.SignedInMVPView;
import com.ixmeto.safedome.features.dashboard.alerts.AlertsFragmentProvider_ProvideAlertsFragment$app_prodRelease;
import com.ixmeto.safedome.features.dashboard.alerts.presenter.AlertsPresenter;
import com.ixmeto.safedome.features.dashboard.alerts.presenter.AlertsPresenter_Factory;
import com.ixmeto.safedome.features.dashboard.alerts.presenter.AlertsPresenter_MembersInjector;
import com.ixmeto.safedome.features.dashboard.alerts.view.AlertsFragment;
import com.ixmeto.safedome.features.dashboard.alerts.view.AlertsFragmentMVPView;
import com.ixmeto.safedome.features.dashboard.alerts.view.AlertsFragment_MembersInjector;
import com.ixmeto.safedome.features.dashboard.linkedmonitors.LinkedMonitorsFragmentProvider_ProvideLinkedMonitorsFragment$app_prodRelease;
import com.ixmeto.safedome.features.dashboard.linkedmonitors.presenter.LinkedMonitorsPresenter;
import com.ixmeto.safedome.features.dashboard.linkedmonitors.presenter.LinkedMonitorsPresenter_Factory;
import com.ixmeto.safedome.features.dashboard.linkedmonitors.presenter.LinkedMonitorsPresenter_MembersInjector;
import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.LinkedMonitorsFragment;
import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.LinkedMonitorsFragment_MembersInjector;
import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.LinkedMonitorsMVPView;
import com.ixmeto.safedome.features.dashboard.presenter.DashboardMVPPresenter;
import com.ixmeto.safedome.features.dashboard.presenter.DashboardPresenter;
import com.ixmeto.safedome.features.dashboard.presenter.DashboardPresenter_Factory;
import com.ixmeto.safedome.features.dashboard.presenter.DashboardPresenter_MembersInjector;
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity;
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity_MembersInjector;
import com.ixmeto.safedome.features.dashboard.view.DashboardMVPView;
import com.ixmeto.safedome.features.detailView.di.DetailViewActivityModule;
import com.ixmeto.safedome.features.detailView.di.DetailViewActivityModule_ProvideDetailViewPresenter$app_prodReleaseFactory;
import com.ixmeto.safedome.features.detailView.presenter.DetailViewMVPPresenter;
import com.ixmeto.safedome.features.detailView.presenter.DetailViewPresenter;
import com.ixmeto.safedome.features.detailView.presenter.DetailViewPresenter_Factory;
import com.ixmeto.safedome.features.detailView.presenter.DetailViewPresenter_MembersInjector;
import com.ixmeto.safedome.features.detailView.view.DetailMVPView;
import com.ixmeto.safedome.features.detailView.view.DetailViewActivity;
import com.ixmeto.safedome.features.detailView.view.DetailViewActivity_MembersInjector;
import com.ixmeto.safedome.features.enrollUser.signin.SignInFragmentProvider_ProvideSignInFragment$app_prodRelease;
import com.ixmeto.safedome.features.enrollUser.signin.presenter.SignInPresenter;
import com.ixmeto.safedome.features.enrollUser.signin.presenter.SignInPresenter_Factory;
import com.ixmeto.safedome.features.enrollUser.signin.presenter.SignInPresenter_MembersInjector;
import com.ixmeto.safedome.features.enrollUser.signin.view.SignInFragment;
import com.ixmeto.safedome.features.enrollUser.signin.view.SignInFragment_MembersInjector;
import com.ixmeto.safedome.features.enrollUser.signin.view.SignInMVPView;
import com.ixmeto.safedome.features.enrollUser.signup.SignUpFragmentProvider_ProvideSignUpFragment$app_prodRelease;
import com.ixmeto.safedome.features.enrollUser.signup.presenter.SignUpPresenter;
import com.ixmeto.safedome.features.enrollUser.signup.presenter.SignUpPresenter_Factory;
import com.ixmeto.safedome.features.enrollUser.signup.presenter.SignUpPresenter_MembersInjector;
import com.ixmeto.safedome.features.enrollUser.signup.view.SignUpFragment;
import com.ixmeto.safedome.features.enrollUser.signup.view.SignUpFragment_MembersInjector;
import com.ixmeto.safedome.features.enrollUser.signup.view.SignUpMVPView;
import com.ixmeto.safedome.features.enrollUser.view.AccountActivity;
import com.ixmeto.safedome.features.enrollUser.view.AccountActivity_MembersInjector;
import com.ixmeto.safedome.features.enrollment.bindfailed.BindFailedFragment;
import com.ixmeto.safedome.features.enrollment.bindfailed.BindFailedFragmentProvider_ProvideBindFailedFragment$app_prodRelease;
import com.ixmeto.safedome.features.enrollment.bindfailed.BindFailedFragment_MembersInjector;
import com.ixmeto.safedome.features.enrollment.binding.BindFragmentModule;
import com.ixmeto.safedome.features.enrollment.binding.BindFragmentModule_ProvideBindPresenter$app_prodReleaseFactory;
import com.ixmeto.safedome.features.enrollment.binding.BindFragmentsProvider_ProvideBindFragment$app_prodRelease;
import com.ixmeto.safedome.features.enrollment.binding.presenter.BindMVPPresenter;
import com.ixmeto.safedome.features.enrollment.binding.presenter.BindPresenter;
import com.ixmeto.safedome.features.enrollment.binding.presenter.BindPresenter_Factory;
import com.ixmeto.safedome.features.enrollment.binding.presenter.BindPresenter_MembersInjector;
import com.ixmeto.safedome.features.enrollment.binding.view.BindFragment;
import com.ixmeto.safedome.features.enrollment.binding.view.BindFragment_MembersInjector;
import com.ixmeto.safedome.features.enrollment.binding.view.BindMVPView;
import com.ixmeto.safedome.features.enrollment.editmonitor.EditMonitorActivityModule;
import com.ixmeto.safedome.features.enrollment.editmonitor.EditMonitorActivityModule_ProvideEditMonitorPresenter$app_prodReleaseFactory;
import com.ixmeto.safedome.features.enrollment.editmonitor.presenter.EditMonitorMVPPresenter;
import com.ixmeto.safedome.features.enrollment.editmonitor.presenter.EditMonitorPresenter;
import com.ixmeto.safedome.features.enrollment.editmonitor.presenter.EditMonitorPresenter_Factory;
import com.ixmeto.safedome.features.enrollment.editmonitor.presenter.EditMonitorPresenter_MembersInjector;
import com.ixmeto.safedome.features.enrollment.editmonitor.view.EditMonitorActivity;
import com.ixmeto.safedome.features.enrollment.editmonitor.view.EditMonitorActivity_MembersInjector;
import com.ixmeto.safedome.features.enrollment.editmonitor.view.EditMonitorMVPView;
import com.ixmeto.safedome.features.enrollment.permissions.PermissionFragmentProvider_ProvidePermissionFragment$app_prodRelease;
import com.ixmeto.safedome.features.enrollment.permissions.view.PermissionsFragment;
import com.ixmeto.safedome.features.enrollment.permissions.view.PermissionsFragment_MembersInjector;
import com.ixmeto.safedome.features.enrollment.view.EnrollmentActivity;
import com.ixmeto.safedome.features.enrollment.view.EnrollmentActivity_MembersInjector;
import com.ixmeto.safedome.features.intro.IntroActivityModule;
import com.ixmeto.safedome.features.intro.IntroActivityModule_ProvideIntroPresenter$app_prodReleaseFactory;
import com.ixmeto.safedome.features.intro.presenter.IntroMVPPresenter;
import com.ixmeto.safedome.features.intro.presenter.IntroPresenter;
import com.ixmeto.safedome.features.intro.presenter.IntroPresenter_Factory;
import com.ixmeto.safedome.features.intro.presenter.IntroPresenter_MembersInjector;
import com.ixmeto.safedome.features.intro.view.IntroActivity;
import com.ixmeto.safedome.features.intro.view.IntroActivity_MembersInjector;
import com.ixmeto.safedome.features.intro.view.IntroMVPView;
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager;
import com.ixmeto.safedome.features.notifications.NotificationModule;
import com.ixmeto.safedome.features.notifications.NotificationModule_ProvideAbstractNotificationManagerFactory;
import com.ixmeto.safedome.features.settings.alerts.AlertSoundFragmentProvider_ProvideAlertSoundFragment$app_prodRelease;
import com.ixmeto.safedome.features.settings.alerts.presenter.AlertSoundPresenter;
import com.ixmeto.safedome.features.settings.alerts.presenter.AlertSoundPresenter_Factory;
import com.ixmeto.safedome.features.settings.alerts.presenter.AlertSoundPresenter_MembersInjector;
import com.ixmeto.safedome.features.settings.alerts.view.AlertSoundFragment;
import com.ixmeto.safedome.features.settings.alerts.view.AlertSoundFragment_MembersInjector;
import com.ixmeto.safedome.features.settings.alerts.view.AlertSoundMVPView;
import com.ixmeto.safedome.features.settings.contactus.ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease;
import com.ixmeto.safedome.features.settings.contactus.view.ContactusFragment;
import com.ixmeto.safedome.features.settings.contactus.view.ContactusFragment_MembersInjector;
import com.ixmeto.safedome.features.settings.introVideo.IntroVideoFragmentProvider_ProvideIntorVideoFragment$app_prodRelease;
import com.ixmeto.safedome.features.settings.introVideo.view.IntroVideoFragment;
import com.ixmeto.safedome.features.settings.introVideo.view.IntroVideoFragment_MembersInjector;
import com.ixmeto.safedome.features.settings.maps.MapsFragmentProvider_ProvideMapsFragment$app_prodRelease;
import com.ixmeto.safedome.features.settings.maps.view.MapsFragment;
import com.ixmeto.safedome.features.settings.maps.view.MapsFragment_MembersInjector;
import com.ixmeto.safedome.features.settings.view.SettingsActivity;
import com.ixmeto.safedome.features.settings.view.SettingsActivity_MembersInjector;
import com.ixmeto.safedome.features.zones.ZonesActivityModule;
import com.ixmeto.safedome.features.zones.ZonesActivityModule_ProvideZonesPresenter$app_prodReleaseFactory;
import com.ixmeto.safedome.features.zones.presenter.ZonesMVPPresenter;
import com.ixmeto.safedome.features.zones.presenter.ZonesPresenter;
import com.ixmeto.safedome.features.zones.presenter.ZonesPresenter_Factory;
import com.ixmeto.safedome.features.zones.presenter.ZonesPresenter_MembersInjector;
import com.ixmeto.safedome.features.zones.view.ZonesActivity;
import com.ixmeto.safedome.features.zones.view.ZonesActivity_MembersInjector;
import com.ixmeto.safedome.features.zones.view.ZonesMVPView;
import com.ixmeto.safedome.service.SafedomePeripheralService;
import com.ixmeto.safedome.service.SafedomePeripheralService_MembersInjector;
import com.ixmeto.safedome.service.SafedomeServiceProvider_ProvideSafedomeService$app_prodRelease;
import com.ixmeto.safedome.utils.helper.UIRouter;
import com.ixmeto.safedome.utils.location.AbstractLocationManager;
import com.ixmeto.safedome.utils.location.BaiduLocationManager;
import com.ixmeto.safedome.utils.location.FusedLocationProviderManager;
import com.ixmeto.safedome.utils.manager.MediaManager;
import com.ixmeto.safedome.utils.network.firebase.FirebaseModule;
import com.ixmeto.safedome.utils.network.firebase.FirebaseModule_ProvideFirebaseRemoteconfigFactory;
import com.ixmeto.safedome.utils.network.firebase.FirebaseRemoteConfig;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Root implementation of AppComponent. The constructor is private, so an instance can only come
 * from builder() followed by a successful build(), which guarantees that an Application was
 * supplied before any provider is wired.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Nine builder-provider fields start here: eight for activities and one for the peripheral
   * service. Each returns a new, unseeded subcomponent builder on every get(), so no two activity
   * instances ever share an injector object. The dispatch maps key these providers by class.
   */
  private Provider<ActivityBuilder_BindIntroActivity.IntroActivitySubcomponent.Builder>
      introActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindDashboardActivity.DashboardActivitySubcomponent.Builder>
      dashboardActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindEnrollmentActivity.EnrollmentActivitySubcomponent.Builder>
      enrollmentActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindDetailViewActivity.DetailViewActivitySubcomponent.Builder>
      detailViewActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindSettingsActivty.SettingsActivitySubcomponent.Builder>
      settingsActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindZonesActivity.ZonesActivitySubcomponent.Builder>
      zonesActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindEditMonitorActivity.EditMonitorActivitySubcomponent.Builder>
      editMonitorActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindAccountActivity.AccountActivitySubcomponent.Builder>
      accountActivitySubcomponentBuilderProvider;

  /**
   * Only service binding in the component. It is placed alone in the singleton map built by
   * getServiceMapOfClassOfAndProviderOfFactoryOf, so SafedomePeripheralService is the one service
   * class the service dispatcher can inject.
   */
  private Provider<
          SafedomeServiceProvider_ProvideSafedomeService$app_prodRelease
              .SafedomePeripheralServiceSubcomponent
              .Builder>
      safedomePeripheralServiceSubcomponentBuilderProvider;

  /**
   * Kept after construction because several bindings are not cached in provider fields. The
   * location managers, Copilot API, alarm manager, state-change receiver and lifecycle tracker are
   * produced by calling this module's methods at injection time. It is the same object as
   * builder.appModule used during initialize.
   */
  private AppModule appModule;

  /**
   * Wraps the Application handed to the Builder. get() returns that same instance each time. It is
   * the root input from which the context provider, and through it most other providers, are
   * derived.
   */
  private Provider<Application> applicationProvider;

  /**
   * Cached context shared by analytics, the database, remote config, the notification manager, the
   * unscoped location and alarm getters, and the context-taking presenters. It must therefore be
   * assigned in initialize before any of those providers are created.
   */
  private Provider<Context> provideContext$app_prodReleaseProvider;

  private Provider<FirebaseAnalytics> providesFirebaseAnalyticsProvider;

  /**
   * Built from the data-manager module alone, without the context, unlike the database provider
   * below.
   */
  private Provider<DBHelper> provideDBHelper$app_prodReleaseProvider;

  /**
   * Feeds both DAO manager providers. Because this provider caches, the monitor and zones DAO
   * managers are built over one and the same database instance.
   */
  private Provider<SafedomeDatabase> provideSafedomeDatabase$app_prodReleaseProvider;

  private Provider<MonitorDaoManager> provideMonitorDaoManager$app_prodReleaseProvider;

  private Provider<ZonesDaoManager> provideZonesDaoManager$app_prodReleaseProvider;

  private Provider<PreferencesHelper> provideSharedPrefrences$app_prodReleaseProvider;

  /**
   * App-wide data manager assembled from the DB helper, both DAO managers and the preferences
   * helper. Most presenters, several fragments, the enrollment and intro activities and the
   * service receive this one cached instance.
   */
  private Provider<DataManager> provideAppDataManager$app_prodReleaseProvider;

  /**
   * Remote config built from the cached context by the Firebase module. The intro, dashboard,
   * linked-monitors and bind presenters share it.
   */
  private Provider<FirebaseRemoteConfig> provideFirebaseRemoteconfigProvider;

  private Provider<UIRouter> providesUIRouterProvider;

  private Provider<MediaManager> provideMediaManager$app_prodReleaseProvider;

  /**
   * Notification manager built from the context, the zones DAO manager, the media manager and the
   * data manager. The dashboard, detail-view and alert-sound presenters and the peripheral service
   * all receive this single cached instance.
   */
  private Provider<AbstractNotificationManager> provideAbstractNotificationManagerProvider;

  /**
   * Created from the module alone. In this component only the peripheral service receives it, and
   * it is built on that service's first injection.
   */
  private Provider<BLEInteractor> provideBLEInteractor$app_prodReleaseProvider;

  /**
   * All wiring is delegated to initialize. The Builder has already checked that an Application was
   * set, so applicationProvider never wraps null.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Sole way to obtain a component. Callers must pass the Application through application(...)
   * before build(), or build() throws IllegalStateException.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new map on every call. The raw (Provider) casts are needed because each field is
   * typed with its own subcomponent builder, while the map's value type is a provider of the
   * general AndroidInjector.Factory. The casts therefore rely on those builders being such
   * factories, and the unchecked warning is suppressed for that reason.
   */
  @SuppressWarnings("unchecked")
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    // The size hint 8 equals the eight entries put below. Each activity class is mapped to the
    // provider of its own subcomponent builder, so an activity whose class is absent here cannot
    // be injected through the resulting dispatcher.
    return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(
            8)
        .put(IntroActivity.class, (Provider) introActivitySubcomponentBuilderProvider)
        .put(DashboardActivity.class, (Provider) dashboardActivitySubcomponentBuilderProvider)
        .put(EnrollmentActivity.class, (Provider) enrollmentActivitySubcomponentBuilderProvider)
        .put(DetailViewActivity.class, (Provider) detailViewActivitySubcomponentBuilderProvider)
        .put(SettingsActivity.class, (Provider) settingsActivitySubcomponentBuilderProvider)
        .put(ZonesActivity.class, (Provider) zonesActivitySubcomponentBuilderProvider)
        .put(EditMonitorActivity.class, (Provider) editMonitorActivitySubcomponentBuilderProvider)
        .put(AccountActivity.class, (Provider) accountActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * Wraps a freshly built activity map in a new dispatching injector. injectSafedomeApp calls this
   * once and hands the result to the application, which then routes every activity injection
   * through it.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * A single-entry map is enough because SafedomePeripheralService is the only service bound. The
   * raw (Map) cast bridges the builder-typed provider field to the factory-typed value the
   * dispatcher expects.
   */
  @SuppressWarnings("unchecked")
  private Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
      getServiceMapOfClassOfAndProviderOfFactoryOf() {
    return (Map)
        Collections.singletonMap(
            SafedomePeripheralService.class, safedomePeripheralServiceSubcomponentBuilderProvider);
  }

  /**
   * Same pattern as the activity dispatcher, but over the one-entry service map. It is likewise
   * called once, from injectSafedomeApp.
   */
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getServiceMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * Not cached. Every caller gets the result of a new call to the module's fused-location method
   * with the cached context, and whether that yields a new object is decided by AppModule.
   * Activities, several fragments and presenters receive this value, while the peripheral service
   * instead receives getFusedLocationProviderManager.
   */
  private AbstractLocationManager getAbstractLocationManager() {
    return AppModule_ProvideFusedLocationManagerFactory.proxyProvideFusedLocationManager(
        appModule, provideContext$app_prodReleaseProvider.get());
  }

  /**
   * Also uncached: each injection that needs a Copilot API triggers a fresh module call. The call
   * passes the shared data manager, so the first such call forces the data manager and its DB
   * helper, DAO managers, database and preferences into existence.
   */
  private CopilotAPI getCopilotAPI() {
    return AppModule_ProvideCopilotImplInstanceFactory.proxyProvideCopilotImplInstance(
        appModule, provideAppDataManager$app_prodReleaseProvider.get());
  }

  /**
   * Uncached Baidu location manager built from the cached context. It is used by the detail-view
   * and zones presenters and by the peripheral service.
   */
  private BaiduLocationManager getBaiduLocationManager() {
    return AppModule_ProvideBaiduLocationManagerFactory.proxyProvideBaiduLocationManager(
        appModule, provideContext$app_prodReleaseProvider.get());
  }

  /**
   * Uncached. Only the peripheral service receives it, as its location manager, in place of the
   * AbstractLocationManager given to activities.
   */
  private FusedLocationProviderManager getFusedLocationProviderManager() {
    return AppModule_ProvideFusedLocationProviderManagerFactory
        .proxyProvideFusedLocationProviderManager(
            appModule, provideContext$app_prodReleaseProvider.get());
  }

  /**
   * Uncached alarm manager obtained through the module from the cached context. The peripheral
   * service is its only consumer here.
   */
  private AlarmManager getAlarmManager() {
    return AppModule_ProvideAlarmManagerFactory.proxyProvideAlarmManager(
        appModule, provideContext$app_prodReleaseProvider.get());
  }

  /**
   * Order matters here. Each DoubleCheck.provider(...create(...)) call captures the provider
   * fields passed to it at that moment, so a field must be assigned before any later factory that
   * takes it. For example, moving the database line below the two DAO manager lines would pass
   * those factories null. The anonymous builder providers at the top depend on nothing, so they
   * can come first.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The anonymous providers return a new builder per get() and cache nothing. Because the
    // builders are inner classes, the subcomponents they build can reach this component's provider
    // fields and unscoped getters.
    this.introActivitySubcomponentBuilderProvider =
        new Provider<ActivityBuilder_BindIntroActivity.IntroActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindIntroActivity.IntroActivitySubcomponent.Builder get() {
            return new IntroActivitySubcomponentBuilder();
          }
        };
    this.dashboardActivitySubcomponentBuilderProvider =
        new Provider<ActivityBuilder_BindDashboardActivity.DashboardActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindDashboardActivity.DashboardActivitySubcomponent.Builder get() {
            return new DashboardActivitySubcomponentBuilder();
          }
        };
    this.enrollmentActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBuilder_BindEnrollmentActivity.EnrollmentActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindEnrollmentActivity.EnrollmentActivitySubcomponent.Builder get() {
            return new EnrollmentActivitySubcomponentBuilder();
          }
        };
    this.detailViewActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBuilder_BindDetailViewActivity.DetailViewActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindDetailViewActivity.DetailViewActivitySubcomponent.Builder get() {
            return new DetailViewActivitySubcomponentBuilder();
          }
        };
    this.settingsActivitySubcomponentBuilderProvider =
        new Provider<ActivityBuilder_BindSettingsActivty.SettingsActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindSettingsActivty.SettingsActivitySubcomponent.Builder get() {
            return new SettingsActivitySubcomponentBuilder();
          }
        };
    this.zonesActivitySubcomponentBuilderProvider =
        new Provider<ActivityBuilder_BindZonesActivity.ZonesActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindZonesActivity.ZonesActivitySubcomponent.Builder get() {
            return new ZonesActivitySubcomponentBuilder();
          }
        };
    this.editMonitorActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBuilder_BindEditMonitorActivity.EditMonitorActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindEditMonitorActivity.EditMonitorActivitySubcomponent.Builder
              get() {
            return new EditMonitorActivitySubcomponentBuilder();
          }
        };
    this.accountActivitySubcomponentBuilderProvider =
        new Provider<ActivityBuilder_BindAccountActivity.AccountActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindAccountActivity.AccountActivitySubcomponent.Builder get() {
            return new AccountActivitySubcomponentBuilder();
          }
        };
    this.safedomePeripheralServiceSubcomponentBuilderProvider =
        new Provider<
            SafedomeServiceProvider_ProvideSafedomeService$app_prodRelease
                .SafedomePeripheralServiceSubcomponent.Builder>() {
          @Override
          public SafedomeServiceProvider_ProvideSafedomeService$app_prodRelease
              .SafedomePeripheralServiceSubcomponent.Builder
              get() {
            return new SafedomePeripheralServiceSubcomponentBuilder();
          }
        };
    // Stored for the unscoped getters used after construction. builder.appModule is never null
    // here, because build() default-constructs it when unset.
    this.appModule = builder.appModule;
    // The application is non-null at this point, which Builder.build enforces before calling the
    // constructor.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // DoubleCheck.provider caches the first result using double-checked locking. provideContext
    // therefore runs at most once, and every later get() from any thread returns the same context.
    this.provideContext$app_prodReleaseProvider =
        DoubleCheck.provider(
            AppModule_ProvideContext$app_prodReleaseFactory.create(
                builder.appModule, applicationProvider));
    // Analytics is created from the cached context on first use and then kept for the component's
    // lifetime.
    this.providesFirebaseAnalyticsProvider =
        DoubleCheck.provider(
            AppModule_ProvidesFirebaseAnalyticsFactory.create(
                builder.appModule, provideContext$app_prodReleaseProvider));
    // Takes only the module, so creating the DB helper does not require the context to have been
    // resolved.
    this.provideDBHelper$app_prodReleaseProvider =
        DoubleCheck.provider(
            DataManagerModule_ProvideDBHelper$app_prodReleaseFactory.create(
                builder.dataManagerModule));
    // The database is built from the cached context and then cached itself. Both DAO manager
    // providers below capture this provider, which is why it has to be assigned first.
    this.provideSafedomeDatabase$app_prodReleaseProvider =
        DoubleCheck.provider(
            DataManagerModule_ProvideSafedomeDatabase$app_prodReleaseFactory.create(
                builder.dataManagerModule, provideContext$app_prodReleaseProvider));
    // The monitor DAO manager wraps the shared database. Because of caching, it is created once
    // even though the data manager and other consumers may ask for it repeatedly.
    this.provideMonitorDaoManager$app_prodReleaseProvider =
        DoubleCheck.provider(
            DataManagerModule_ProvideMonitorDaoManager$app_prodReleaseFactory.create(
                builder.dataManagerModule, provideSafedomeDatabase$app_prodReleaseProvider));
    // The zones DAO manager is captured twice: by the data manager provider and by the
    // notification manager provider. Caching makes both hold the same instance.
    this.provideZonesDaoManager$app_prodReleaseProvider =
        DoubleCheck.provider(
            DataManagerModule_ProvideZonesDaoManager$app_prodReleaseFactory.create(
                builder.dataManagerModule, provideSafedomeDatabase$app_prodReleaseProvider));
    // The preferences helper takes only the module and no context.
    this.provideSharedPrefrences$app_prodReleaseProvider =
        DoubleCheck.provider(
            DataManagerModule_ProvideSharedPrefrences$app_prodReleaseFactory.create(
                builder.dataManagerModule));
    // Requires the DB helper, both DAO managers and preferences, all assigned above. Its first
    // get() transitively creates whichever of those do not exist yet, and later calls reuse the
    // cached data manager.
    this.provideAppDataManager$app_prodReleaseProvider =
        DoubleCheck.provider(
            DataManagerModule_ProvideAppDataManager$app_prodReleaseFactory.create(
                builder.dataManagerModule,
                provideDBHelper$app_prodReleaseProvider,
                provideMonitorDaoManager$app_prodReleaseProvider,
                provideZonesDaoManager$app_prodReleaseProvider,
                provideSharedPrefrences$app_prodReleaseProvider));
    // Remote config comes from the Firebase module rather than AppModule, but it is still built
    // from the shared cached context.
    this.provideFirebaseRemoteconfigProvider =
        DoubleCheck.provider(
            FirebaseModule_ProvideFirebaseRemoteconfigFactory.create(
                builder.firebaseModule, provideContext$app_prodReleaseProvider));
    // The router takes only the module. Being cached, one UIRouter is shared by every activity and
    // fragment that receives one.
    this.providesUIRouterProvider =
        DoubleCheck.provider(AppModule_ProvidesUIRouterFactory.create(builder.appModule));
    // Assigned before the notification manager line because that provider captures it. The
    // alert-sound fragment later receives the same cached MediaManager.
    this.provideMediaManager$app_prodReleaseProvider =
        DoubleCheck.provider(AppModule_ProvideMediaManager$app_prodReleaseFactory.create(builder.appModule));
    // Placed after the context, zones DAO, media manager and data manager providers, since it
    // captures all four. Reordering it above any of them would pass null for that argument.
    this.provideAbstractNotificationManagerProvider =
        DoubleCheck.provider(
            NotificationModule_ProvideAbstractNotificationManagerFactory.create(
                builder.notificationModule,
                provideContext$app_prodReleaseProvider,
                provideZonesDaoManager$app_prodReleaseProvider,
                provideMediaManager$app_prodReleaseProvider,
                provideAppDataManager$app_prodReleaseProvider));
    // Created lazily on the peripheral service's first injection and then kept for the life of the
    // component. It needs no other provider, so its position is free.
    this.provideBLEInteractor$app_prodReleaseProvider =
        DoubleCheck.provider(AppModule_ProvideBLEInteractor$app_prodReleaseFactory.create(builder.appModule));
  }

  /**
   * Called with the application instance. It sets only the application's activity and service
   * dispatchers and returns nothing.
   */
  @Override
  public void inject(SafedomeApp app) {
    injectSafedomeApp(app);
  }

  /**
   * Each dispatcher is built here once. Later lookups go through the maps captured at this moment,
   * whose providers still create a new subcomponent builder per lookup.
   */
  private SafedomeApp injectSafedomeApp(SafedomeApp safedomeApp) {
    SafedomeApp_MembersInjector.injectActivityDispatchingAndroidInjector(
        safedomeApp, getDispatchingAndroidInjectorOfActivity());
    SafedomeApp_MembersInjector.injectServiceDispatchingAndroidInjector(
        safedomeApp, getDispatchingAndroidInjectorOfService());
    return safedomeApp;
  }

  /**
   * Collects the Application and the four module instances. Only application(...) has a setter, so
   * in build() the modules are always default-constructed.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Always filled by build() before the component is created, and then shared by the root and
     * all unscoped getters.
     */
    private AppModule appModule;

    private Application application;

    private FirebaseModule firebaseModule;

    private DataManagerModule dataManagerModule;

    private NotificationModule notificationModule;

    /**
     * The modules are filled before the Application check. A missing Application still aborts with
     * an IllegalStateException whose message starts with the canonical name
     * android.app.Application, and no component is created.
     */
    @Override
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (dataManagerModule == null) {
        this.dataManagerModule = new DataManagerModule();
      }
      if (firebaseModule == null) {
        this.firebaseModule = new FirebaseModule();
      }
      if (notificationModule == null) {
        this.notificationModule = new NotificationModule();
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }

  /**
   * Builder for one IntroActivity's injector. When the dispatcher creates an injector for an
   * activity, it seeds this builder with the activity and then builds it. build() throws
   * IllegalStateException if seedInstance was never called.
   */
  private final class IntroActivitySubcomponentBuilder
      extends ActivityBuilder_BindIntroActivity.IntroActivitySubcomponent.Builder {
    /**
     * Used only for the null check in build(). The built subcomponent does not keep it, because
     * the activity is passed again to inject.
     */
    private IntroActivity seedInstance;

    /**
     * Default-constructed in build() when unset, then copied into the subcomponent. There it turns
     * the concrete presenter into the IntroMVPPresenter the activity expects.
     */
    private IntroActivityModule introActivityModule;

    /**
     * The module is defaulted before the seed check, but a missing seed still throws, so a
     * subcomponent is never built without an activity.
     */
    @Override
    public ActivityBuilder_BindIntroActivity.IntroActivitySubcomponent build() {
      if (introActivityModule == null) {
        this.introActivityModule = new IntroActivityModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(IntroActivity.class.getCanonicalName() + " must be set");
      }
      return new IntroActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(IntroActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builder for one DashboardActivity's injector. It follows the same seed-then-build contract,
   * and it supplies the dashboard module the subcomponent needs to wrap its presenter.
   */
  private final class DashboardActivitySubcomponentBuilder
      extends ActivityBuilder_BindDashboardActivity.DashboardActivitySubcomponent.Builder {
    private DashboardActivity seedInstance;

    private DashboardActivityModule dashboardActivityModule;

    /**
     * Defaults the dashboard module, then refuses to build without a seeded activity, throwing
     * IllegalStateException that names DashboardActivity.
     */
    @Override
    public ActivityBuilder_BindDashboardActivity.DashboardActivitySubcomponent build() {
      if (dashboardActivityModule == null) {
        this.dashboardActivityModule = new DashboardActivityModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(DashboardActivity.class.getCanonicalName() + " must be set");
      }
      return new DashboardActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DashboardActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * The enrollment builder carries no module, because the enrollment subcomponent only uses root
   * bindings and its own fragment builder providers.
   */
  private final class EnrollmentActivitySubcomponentBuilder
      extends ActivityBuilder_BindEnrollmentActivity.EnrollmentActivitySubcomponent.Builder {
    private EnrollmentActivity seedInstance;

    /**
     * The only check is for the seed. A missing activity throws IllegalStateException, and
     * otherwise the new subcomponent immediately wires its three fragment builder providers.
     */
    @Override
    public ActivityBuilder_BindEnrollmentActivity.EnrollmentActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            EnrollmentActivity.class.getCanonicalName() + " must be set");
      }
      return new EnrollmentActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(EnrollmentActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builder for DetailViewActivity's injector. It supplies the detail-view module used to adapt
   * the presenter.
   */
  private final class DetailViewActivitySubcomponentBuilder
      extends ActivityBuilder_BindDetailViewActivity.DetailViewActivitySubcomponent.Builder {
    private DetailViewActivity seedInstance;

    private DetailViewActivityModule detailViewActivityModule;

    /**
     * Defaults the module, then requires the seeded activity, throwing IllegalStateException
     * without it.
     */
    @Override
    public ActivityBuilder_BindDetailViewActivity.DetailViewActivitySubcomponent build() {
      if (detailViewActivityModule == null) {
        this.detailViewActivityModule = new DetailViewActivityModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(
            DetailViewActivity.class.getCanonicalName() + " must be set");
      }
      return new DetailViewActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DetailViewActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * The settings builder carries no module. The settings subcomponent needs only root bindings and
   * four fragment builder providers.
   */
  private final class SettingsActivitySubcomponentBuilder
      extends ActivityBuilder_BindSettingsActivty.SettingsActivitySubcomponent.Builder {
    private SettingsActivity seedInstance;

    @Override
    public ActivityBuilder_BindSettingsActivty.SettingsActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            SettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new SettingsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SettingsActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builder for ZonesActivity's injector. It supplies the zones module, which the subcomponent
   * uses to expose the presenter as ZonesMVPPresenter.
   */
  private final class ZonesActivitySubcomponentBuilder
      extends ActivityBuilder_BindZonesActivity.ZonesActivitySubcomponent.Builder {
    private ZonesActivity seedInstance;

    private ZonesActivityModule zonesActivityModule;

    /**
     * As with the other builders, the module is defaulted before the seed check, so the only way
     * this fails is a missing activity.
     */
    @Override
    public ActivityBuilder_BindZonesActivity.ZonesActivitySubcomponent build() {
      if (zonesActivityModule == null) {
        this.zonesActivityModule = new ZonesActivityModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(ZonesActivity.class.getCanonicalName() + " must be set");
      }
      return new ZonesActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ZonesActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builder for EditMonitorActivity's injector. It defaults the edit-monitor module that wraps the
   * context-built presenter.
   */
  private final class EditMonitorActivitySubcomponentBuilder
      extends ActivityBuilder_BindEditMonitorActivity.EditMonitorActivitySubcomponent.Builder {
    private EditMonitorActivity seedInstance;

    private EditMonitorActivityModule editMonitorActivityModule;

    @Override
    public ActivityBuilder_BindEditMonitorActivity.EditMonitorActivitySubcomponent build() {
      if (editMonitorActivityModule == null) {
        this.editMonitorActivityModule = new EditMonitorActivityModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(
            EditMonitorActivity.class.getCanonicalName() + " must be set");
      }
      return new EditMonitorActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(EditMonitorActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * The account builder has no module. The account subcomponent only holds its sign-up and sign-in
   * fragment builder providers.
   */
  private final class AccountActivitySubcomponentBuilder
      extends ActivityBuilder_BindAccountActivity.AccountActivitySubcomponent.Builder {
    private AccountActivity seedInstance;

    @Override
    public ActivityBuilder_BindAccountActivity.AccountActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(AccountActivity.class.getCanonicalName() + " must be set");
      }
      return new AccountActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AccountActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builder for the peripheral service's injector. The service dispatcher reaches it through the
   * single-entry service map, seeds it with the service and builds it.
   */
  private final class SafedomePeripheralServiceSubcomponentBuilder
      extends SafedomeServiceProvider_ProvideSafedomeService$app_prodRelease
          .SafedomePeripheralServiceSubcomponent.Builder {
    private SafedomePeripheralService seedInstance;

    /**
     * A missing service throws IllegalStateException. Otherwise a stateless subcomponent is
     * returned that draws everything from the root.
     */
    @Override
    public SafedomeServiceProvider_ProvideSafedomeService$app_prodRelease
            .SafedomePeripheralServiceSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            SafedomePeripheralService.class.getCanonicalName() + " must be set");
      }
      return new SafedomePeripheralServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SafedomePeripheralService service) {
      this.seedInstance = Preconditions.checkNotNull(service);
    }
  }

  /**
   * Injector for a single IntroActivity. Each inject builds a new presenter and fills both the
   * base-activity fields and the intro-specific fields.
   */
  private final class IntroActivitySubcomponentImpl
      implements ActivityBuilder_BindIntroActivity.IntroActivitySubcomponent {
    private IntroActivityModule introActivityModule;

    private IntroActivitySubcomponentImpl(IntroActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Copies the builder's module, which is non-null because the builder's build() defaulted it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final IntroActivitySubcomponentBuilder builder) {
      this.introActivityModule = builder.introActivityModule;
    }

    /**
     * Constructs a presenter with no constructor arguments, then sets its data manager and remote
     * config through field injection before returning it.
     */
    private IntroPresenter<IntroMVPView> getIntroPresenterOfIntroMVPView() {
      return injectIntroPresenter(IntroPresenter_Factory.newIntroPresenter());
    }

    /**
     * The module method receives the already-injected concrete presenter and returns the
     * IntroMVPPresenter handed to the activity. The presenter is therefore fully injected before
     * the module sees it.
     */
    private IntroMVPPresenter<IntroMVPView> getIntroMVPPresenterOfIntroMVPView() {
      return IntroActivityModule_ProvideIntroPresenter$app_prodReleaseFactory
          .proxyProvideIntroPresenter$app_prodRelease(
              introActivityModule, getIntroPresenterOfIntroMVPView());
    }

    @Override
    public void inject(IntroActivity activity) {
      injectIntroActivity(activity);
    }

    /**
     * Both values are cached root singletons, so every intro presenter shares one data manager and
     * one remote config.
     */
    private IntroPresenter<IntroMVPView> injectIntroPresenter(
        IntroPresenter<IntroMVPView> instance) {
      IntroPresenter_MembersInjector.injectDataManager(
          instance, provideAppDataManager$app_prodReleaseProvider.get());
      IntroPresenter_MembersInjector.injectFirebaseRemoteConfig(
          instance, provideFirebaseRemoteconfigProvider.get());
      return instance;
    }

    /**
     * Base-class fields are set first, then the subclass fields. The location manager comes from
     * an uncached module call, while analytics, the router and the data manager are shared cached
     * instances.
     */
    private IntroActivity injectIntroActivity(IntroActivity instance) {
      BaseActivity_MembersInjector.injectLocationManager(
          instance, DaggerAppComponent.this.getAbstractLocationManager());
      BaseActivity_MembersInjector.injectFirebaseAnalytics(
          instance, providesFirebaseAnalyticsProvider.get());
      IntroActivity_MembersInjector.injectPresenter(
          instance, getIntroMVPPresenterOfIntroMVPView());
      IntroActivity_MembersInjector.injectUiRouter(instance, providesUIRouterProvider.get());
      IntroActivity_MembersInjector.injectAppDataManager(
          instance, provideAppDataManager$app_prodReleaseProvider.get());
      return instance;
    }
  }

  /**
   * Injects DashboardActivity and also owns five fragment builder providers. Dashboard fragments
   * are injected by nested subcomponents that can reach both this object and the root.
   */
  private final class DashboardActivitySubcomponentImpl
      implements ActivityBuilder_BindDashboardActivity.DashboardActivitySubcomponent {
    /**
     * Copied from the builder. getDashboardMVPPresenterOfDashboardMVPView passes it to the module
     * method that wraps the presenter.
     */
    private DashboardActivityModule dashboardActivityModule;

    /**
     * Five fragment builder-provider fields start here, one for each fragment class in this
     * activity's map. Like the root's, each returns a new builder on every get().
     */
    private Provider<
            ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease
                .ContactusFragmentSubcomponent.Builder>
        contactusFragmentSubcomponentBuilderProvider;

    private Provider<
            AlertsFragmentProvider_ProvideAlertsFragment$app_prodRelease.AlertsFragmentSubcomponent
                .Builder>
        alertsFragmentSubcomponentBuilderProvider;

    private Provider<
            LinkedMonitorsFragmentProvider_ProvideLinkedMonitorsFragment$app_prodRelease
                .LinkedMonitorsFragmentSubcomponent.Builder>
        linkedMonitorsFragmentSubcomponentBuilderProvider;

    private Provider<
            AccountFragmentProvider_ProvideAccountSignUpFragment$app_prodRelease
                .AccountSignUpFragmentSubcomponent.Builder>
        accountSignUpFragmentSubcomponentBuilderProvider;

    private Provider<
            AccountFragmentProvider_ProvideAccountSignedInFragment$app_prodRelease
                .SignedInFragmentSubcomponent.Builder>
        signedInFragmentSubcomponentBuilderProvider;

    private DashboardActivitySubcomponentImpl(DashboardActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Copies the module, then creates the five anonymous builder providers. None of them depends
     * on another, so their order does not matter.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final DashboardActivitySubcomponentBuilder builder) {
      this.dashboardActivityModule = builder.dashboardActivityModule;
      // The builder returned here is this subcomponent's own ContactusFragmentSubcomponentBuilder,
      // not the settings one, so contact-us fragments hosted by the dashboard use the dashboard's
      // nested classes.
      this.contactusFragmentSubcomponentBuilderProvider =
          new Provider<
              ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease
                  .ContactusFragmentSubcomponent.Builder>() {
            @Override
            public ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease
                    .ContactusFragmentSubcomponent
                    .Builder
                get() {
              return new ContactusFragmentSubcomponentBuilder();
            }
          };
      this.alertsFragmentSubcomponentBuilderProvider =
          new Provider<
              AlertsFragmentProvider_ProvideAlertsFragment$app_prodRelease
                  .AlertsFragmentSubcomponent.Builder>() {
            @Override
            public AlertsFragmentProvider_ProvideAlertsFragment$app_prodRelease
                    .AlertsFragmentSubcomponent
                    .Builder
                get() {
              return new AlertsFragmentSubcomponentBuilder();
            }
          };
      this.linkedMonitorsFragmentSubcomponentBuilderProvider =
          new Provider<
              LinkedMonitorsFragmentProvider_ProvideLinkedMonitorsFragment$app_prodRelease
                  .LinkedMonitorsFragmentSubcomponent.Builder>() {
            @Override
            public LinkedMonitorsFragmentProvider_ProvideLinkedMonitorsFragment$app_prodRelease
                    .LinkedMonitorsFragmentSubcomponent
                    .Builder
                get() {
              return new LinkedMonitorsFragmentSubcomponentBuilder();
            }
          };
      this.accountSignUpFragmentSubcomponentBuilderProvider =
          new Provider<
              AccountFragmentProvider_ProvideAccountSignUpFragment$app_prodRelease
                  .AccountSignUpFragmentSubcomponent.Builder>() {
            @Override
            public AccountFragmentProvider_ProvideAccountSignUpFragment$app_prodRelease
                    .AccountSignUpFragmentSubcomponent
                    .Builder
                get() {
              return new AccountSignUpFragmentSubcomponentBuilder();
            }
          };
      this.signedInFragmentSubcomponentBuilderProvider =
          new Provider<
              AccountFragmentProvider_ProvideAccountSignedInFragment$app_prodRelease
                  .SignedInFragmentSubcomponent.Builder>() {
            @Override
            public AccountFragmentProvider_ProvideAccountSignedInFragment$app_prodRelease
                    .SignedInFragmentSubcomponent
                    .Builder
                get() {
              return new SignedInFragmentSubcomponentBuilder();
            }
          };
    }

    /**
     * Creates a no-argument presenter and field-injects it, so each dashboard activity injection
     * yields a distinct presenter.
     */
    private DashboardPresenter<DashboardMVPView> getDashboardPresenterOfDashboardMVPView() {
      return injectDashboardPresenter(DashboardPresenter_Factory.newDashboardPresenter());
    }

    /**
     * Hands the injected concrete presenter to the dashboard module, which returns the
     * DashboardMVPPresenter the activity stores.
     */
    private DashboardMVPPresenter<DashboardMVPView> getDashboardMVPPresenterOfDashboardMVPView() {
      return DashboardActivityModule_ProvideDashboardPresenter$app_prodReleaseFactory
          .proxyProvideDashboardPresenter$app_prodRelease(
              dashboardActivityModule, getDashboardPresenterOfDashboardMVPView());
    }

    /**
     * Builds a new fragment map on every call. The raw casts play the same role as in the root's
     * activity map.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // The size hint 5 matches the five fragment classes put below. A fragment class not listed
      // here cannot be injected through a dispatcher built from this map.
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(5)
          .put(
              ContactusFragment.class,
              (Provider) contactusFragmentSubcomponentBuilderProvider)
          .put(AlertsFragment.class, (Provider) alertsFragmentSubcomponentBuilderProvider)
          .put(
              LinkedMonitorsFragment.class,
              (Provider) linkedMonitorsFragmentSubcomponentBuilderProvider)
          .put(
              AccountSignUpFragment.class,
              (Provider) accountSignUpFragmentSubcomponentBuilderProvider)
          .put(SignedInFragment.class, (Provider) signedInFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * Returns a new dispatcher on each call. The activity receives one, and each dashboard
     * fragment receives its own, each over a newly built copy of the same five entries.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(DashboardActivity activity) {
      injectDashboardActivity(activity);
    }

    /**
     * Sets five fields. The data manager, notification manager and remote config are cached
     * singletons, while the state-change receiver and Copilot API come from direct module calls on
     * each injection.
     */
    private DashboardPresenter<DashboardMVPView> injectDashboardPresenter(
        DashboardPresenter<DashboardMVPView> instance) {
      DashboardPresenter_MembersInjector.injectDataManager(
          instance, provideAppDataManager$app_prodReleaseProvider.get());
      DashboardPresenter_MembersInjector.injectNotificationManager(
          instance, provideAbstractNotificationManagerProvider.get());
      DashboardPresenter_MembersInjector.injectFirebaseRemoteConfig(
          instance, provideFirebaseRemoteconfigProvider.get());
      // No provider field exists for the state-change receiver, so each presenter, fragment or
      // service that needs one triggers a new module call.
      DashboardPresenter_MembersInjector.injectStateChangeReciever(
          instance,
          AppModule_ProvideStateChangeReceiverFactory.proxyProvideStateChangeReceiver(appModule));
      DashboardPresenter_MembersInjector.injectCopilotAPI(
          instance, DaggerAppComponent.this.getCopilotAPI());
      return instance;
    }

    /**
     * The activity receives a dispatcher so that its fragments are resolved against this
     * subcomponent's five-entry map rather than the root's activity map.
     */
    private DashboardActivity injectDashboardActivity(DashboardActivity instance) {
      BaseActivity_MembersInjector.injectLocationManager(
          instance, DaggerAppComponent.this.getAbstractLocationManager());
      BaseActivity_MembersInjector.injectFirebaseAnalytics(
          instance, providesFirebaseAnalyticsProvider.get());
      DashboardActivity_MembersInjector.injectPresenter(
          instance, getDashboardMVPPresenterOfDashboardMVPView());
      DashboardActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      DashboardActivity_MembersInjector.injectUiRouter(instance, providesUIRouterProvider.get());
      return instance;
    }

    /**
     * Builder for an AlertsFragment injector nested in the dashboard. It throws
     * IllegalStateException from build() if no fragment was seeded.
     */
    private final class AlertsFragmentSubcomponentBuilder
        extends AlertsFragmentProvider_ProvideAlertsFragment$app_prodRelease
            .AlertsFragmentSubcomponent.Builder {
      private AlertsFragment seedInstance;

      @Override
      public AlertsFragmentProvider_ProvideAlertsFragment$app_prodRelease.AlertsFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(AlertsFragment.class.getCanonicalName() + " must be set");
        }
        return new AlertsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(AlertsFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Builder for LinkedMonitorsFragment within the dashboard. It has no module and the same seed
     * requirement as the others.
     */
    private final class LinkedMonitorsFragmentSubcomponentBuilder
        extends LinkedMonitorsFragmentProvider_ProvideLinkedMonitorsFragment$app_prodRelease
            .LinkedMonitorsFragmentSubcomponent.Builder {
      private LinkedMonitorsFragment seedInstance;

      @Override
      public LinkedMonitorsFragmentProvider_ProvideLinkedMonitorsFragment$app_prodRelease
              .LinkedMonitorsFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              LinkedMonitorsFragment.class.getCanonicalName() + " must be set");
        }
        return new LinkedMonitorsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(LinkedMonitorsFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Builder for SignedInFragment within the dashboard. A null fragment fails in seedInstance,
     * and an unseeded build fails in build().
     */
    private final class SignedInFragmentSubcomponentBuilder
        extends AccountFragmentProvider_ProvideAccountSignedInFragment$app_prodRelease
            .SignedInFragmentSubcomponent.Builder {
      private SignedInFragment seedInstance;

      @Override
      public AccountFragmentProvider_ProvideAccountSignedInFragment$app_prodRelease
              .SignedInFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              SignedInFragment.class.getCanonicalName() + " must be set");
        }
        return new SignedInFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SignedInFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Builder for AccountSignUpFragment within the dashboard. It follows the same seed-then-build
     * contract.
     */
    private final class AccountSignUpFragmentSubcomponentBuilder
        extends AccountFragmentProvider_ProvideAccountSignUpFragment$app_prodRelease
            .AccountSignUpFragmentSubcomponent.Builder {
      private AccountSignUpFragment seedInstance;

      @Override
      public AccountFragmentProvider_ProvideAccountSignUpFragment$app_prodRelease
              .AccountSignUpFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              AccountSignUpFragment.class.getCanonicalName() + " must be set");
        }
        return new AccountSignUpFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(AccountSignUpFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Stateless fragment injector. The constructor ignores its builder, because no fragment-level
     * module exists and the seeded fragment is passed again to inject.
     */
    private final class LinkedMonitorsFragmentSubcomponentImpl
        implements LinkedMonitorsFragmentProvider_ProvideLinkedMonitorsFragment$app_prodRelease
            .LinkedMonitorsFragmentSubcomponent {
      private LinkedMonitorsFragmentSubcomponentImpl(
          LinkedMonitorsFragmentSubcomponentBuilder builder) {}

      /**
       * Creates a fresh presenter for each injected fragment, so two linked-monitor fragments
       * never share presenter state.
       */
      private LinkedMonitorsPresenter<LinkedMonitorsMVPView>
          getLinkedMonitorsPresenterOfLinkedMonitorsMVPView() {
        return injectLinkedMonitorsPresenter(
            LinkedMonitorsPresenter_Factory.newLinkedMonitorsPresenter());
      }

      @Override
      public void inject(LinkedMonitorsFragment fragment) {
        injectLinkedMonitorsFragment(fragment);
      }

      /**
       * Four fields. The data manager and remote config are cached, while the state-change
       * receiver and Copilot API come from new module calls.
       */
      private LinkedMonitorsPresenter<LinkedMonitorsMVPView> injectLinkedMonitorsPresenter(
          LinkedMonitorsPresenter<LinkedMonitorsMVPView> instance) {
        LinkedMonitorsPresenter_MembersInjector.injectDataManager(
            instance, provideAppDataManager$app_prodReleaseProvider.get());
        LinkedMonitorsPresenter_MembersInjector.injectStateChangeReciever(
            instance,
            AppModule_ProvideStateChangeReceiverFactory.proxyProvideStateChangeReceiver(appModule));
        LinkedMonitorsPresenter_MembersInjector.injectCopilotAPI(
            instance, DaggerAppComponent.this.getCopilotAPI());
        LinkedMonitorsPresenter_MembersInjector.injectFirebaseRemoteConfig(
            instance, provideFirebaseRemoteconfigProvider.get());
        return instance;
      }

      /**
       * The fragment's own child dispatcher is the enclosing dashboard's, reached with
       * DashboardActivitySubcomponentImpl.this. Fragments nested inside it must therefore also be
       * among the dashboard's five classes.
       */
      private LinkedMonitorsFragment injectLinkedMonitorsFragment(
          LinkedMonitorsFragment instance) {
        BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
            instance, DashboardActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfFragment());
        LinkedMonitorsFragment_MembersInjector.injectPresenter(
            instance, getLinkedMonitorsPresenterOfLinkedMonitorsMVPView());
        // This fragment gets its own uncached location manager in addition to its presenter,
        // unlike the other dashboard fragments.
        LinkedMonitorsFragment_MembersInjector.injectLocationManager(
            instance, DaggerAppComponent.this.getAbstractLocationManager());
        LinkedMonitorsFragment_MembersInjector.injectUiRouter(instance, providesUIRouterProvider.get());
        return instance;
      }
    }

    /**
     * Injector for AccountSignUpFragment under the dashboard. It is stateless, like the other
     * fragment injectors without a module.
     */
    private final class AccountSignUpFragmentSubcomponentImpl
        implements AccountFragmentProvider_ProvideAccountSignUpFragment$app_prodRelease
            .AccountSignUpFragmentSubcomponent {
      private AccountSignUpFragmentSubcomponentImpl(
          AccountSignUpFragmentSubcomponentBuilder builder) {}

      private AccountSignUpPresenter<AccountFragmentMVPView>
          getAccountSignUpPresenterOfAccountFragmentMVPView() {
        return injectAccountSignUpPresenter(
            AccountSignUpPresenter_Factory.newAccountSignUpPresenter());
      }

      @Override
      public void inject(AccountSignUpFragment fragment) {
        injectAccountSignUpFragment(fragment);
      }

      /**
       * Only the Copilot API is injected. This presenter receives no data manager, unlike the
       * signed-in presenter beside it.
       */
      private AccountSignUpPresenter<AccountFragmentMVPView> injectAccountSignUpPresenter(
          AccountSignUpPresenter<AccountFragmentMVPView> instance) {
        AccountSignUpPresenter_MembersInjector.injectCopilotAPI(
            instance, DaggerAppComponent.this.getCopilotAPI());
        return instance;
      }

      /**
       * Dispatcher first, then a new presenter, then the cached router.
       */
      private AccountSignUpFragment injectAccountSignUpFragment(AccountSignUpFragment instance) {
        BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
            instance, DashboardActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfFragment());
        AccountSignUpFragment_MembersInjector.injectPresenter(
            instance, getAccountSignUpPresenterOfAccountFragmentMVPView());
        AccountSignUpFragment_MembersInjector.injectUiRouter(instance, providesUIRouterProvider.get());
        return instance;
      }
    }

    /**
     * Injector for AlertsFragment. It builds a new alerts presenter on each injection.
     */
    private final class AlertsFragmentSubcomponentImpl
        implements AlertsFragmentProvider_ProvideAlertsFragment$app_prodRelease
            .AlertsFragmentSubcomponent {
      private AlertsFragmentSubcomponentImpl(AlertsFragmentSubcomponentBuilder builder) {}

      private AlertsPresenter<AlertsFragmentMVPView> getAlertsPresenterOfAlertsFragmentMVPView() {
        return injectAlertsPresenter(AlertsPresenter_Factory.newAlertsPresenter());
      }

      @Override
      public void inject(AlertsFragment fragment) {
        injectAlertsFragment(fragment);
      }

      /**
       * Five fields. The location manager, state-change receiver and Copilot API come from module
       * calls at this moment, while the data manager and analytics are the shared cached ones.
       */
      private AlertsPresenter<AlertsFragmentMVPView> injectAlertsPresenter(
          AlertsPresenter<AlertsFragmentMVPView> instance) {
        AlertsPresenter_MembersInjector.injectDataManager(
            instance, provideAppDataManager$app_prodReleaseProvider.get());
        AlertsPresenter_MembersInjector.injectStateChangeReciever(
            instance,
            AppModule_ProvideStateChangeReceiverFactory.proxyProvideStateChangeReceiver(appModule));
        AlertsPresenter_MembersInjector.injectLocationManager(
            instance, DaggerAppComponent.this.getAbstractLocationManager());
        AlertsPresenter_MembersInjector.injectFirebaseAnalytics(
            instance, providesFirebaseAnalyticsProvider.get());
        AlertsPresenter_MembersInjector.injectCopilotAPI(
            instance, DaggerAppComponent.this.getCopilotAPI());
        return instance;
      }

      /**
       * The fragment's child dispatcher is the dashboard's, and its router is the single cached
       * UIRouter.
       */
      private AlertsFragment injectAlertsFragment(AlertsFragment instance) {
        BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
            instance, DashboardActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfFragment());
        AlertsFragment_MembersInjector.injectPresenter(
            instance, getAlertsPresenterOfAlertsFragmentMVPView());
        AlertsFragment_MembersInjector.injectUiRouter(instance, providesUIRouterProvider.get());
        return instance;
      }
    }

    /**
     * Dashboard-hosted contact-us injector. It builds no presenter and only sets the dispatcher,
     * router and Copilot API.
     */
    private final class ContactusFragmentSubcomponentImpl
        implements ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease
            .ContactusFragmentSubcomponent {
      private ContactusFragmentSubcomponentImpl(ContactusFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ContactusFragment fragment) {
        injectContactusFragment(fragment);
      }

      /**
       * The child dispatcher comes from the dashboard here. The identically named settings version
       * uses the settings map instead.
       */
      private ContactusFragment injectContactusFragment(ContactusFragment instance) {
        BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
            instance, DashboardActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfFragment());
        ContactusFragment_MembersInjector.injectUiRouter(instance, providesUIRouterProvider.get());
        ContactusFragment_MembersInjector.injectCopilotAPI(
            instance, DaggerAppComponent.this.getCopilotAPI());
        return instance;
      }
    }

    /**
     * Injector for SignedInFragment. Its presenter receives the data manager and the Copilot API.
     */
    private final class SignedInFragmentSubcomponentImpl
        implements AccountFragmentProvider_ProvideAccountSignedInFragment$app_prodRelease
            .SignedInFragmentSubcomponent {
      private SignedInFragmentSubcomponentImpl(SignedInFragmentSubcomponentBuilder builder) {}

      private SignedInPresenter<SignedInMVPView> getSignedInPresenterOfSignedInMVPView() {
        return injectSignedInPresenter(SignedInPresenter_Factory.newSignedInPresenter());
      }

      @Override
      public void inject(SignedInFragment fragment) {
        injectSignedInFragment(fragment);
      }

      private SignedInPresenter<SignedInMVPView> injectSignedInPresenter(
          SignedInPresenter<SignedInMVPView> instance) {
        SignedInPresenter_MembersInjector.injectDataManager(
            instance, provideAppDataManager$app_prodReleaseProvider.get());
        SignedInPresenter_MembersInjector.injectCopilotAPI(
            instance, DaggerAppComponent.this.getCopilotAPI());
        return instance;
      }

      /**
       * No router is set for this fragment, unlike the sign-up fragment. Only the dispatcher and a
       * fresh presenter are set.
       */
      private SignedInFragment injectSignedInFragment(SignedInFragment instance) {
        BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
            instance, DashboardActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfFragment());
        SignedInFragment_MembersInjector.injectPresenter(
            instance, getSignedInPresenterOfSignedInMVPView());
        return instance;
      }
    }

    /**
     * Distinct from the same-named builder inside the settings subcomponent. Each activity's map
     * points to its own nested class, so a ContactusFragment is resolved by whichever activity
     * hosts it.
     */
    private final class ContactusFragmentSubcomponentBuilder
        extends ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease
            .ContactusFragmentSubcomponent.Builder {
      private ContactusFragment seedInstance;

      @Override
      public ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease
              .ContactusFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ContactusFragment.class.getCanonicalName() + " must be set");
        }
        return new ContactusFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ContactusFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }
  }

  /**
   * Injects EnrollmentActivity and holds three fragment builder providers but no module, so its
   * own bindings all come from the root.
   */
  private final class EnrollmentActivitySubcomponentImpl
      implements ActivityBuilder_BindEnrollmentActivity.EnrollmentActivitySubcomponent {
    private Provider<
            BindFragmentsProvider_ProvideBindFragment$app_prodRelease.BindFragmentSubcomponent
                .Builder>
        bindFragmentSubcomponentBuilderProvider;

    private Provider<
            PermissionFragmentProvider_ProvidePermissionFragment$app_prodRelease
                .PermissionsFragmentSubcomponent.Builder>
        permissionsFragmentSubcomponentBuilderProvider;

    private Provider<
            BindFailedFragmentProvider_ProvideBindFailedFragment$app_prodRelease
                .BindFailedFragmentSubcomponent.Builder>
        bindFailedFragmentSubcomponentBuilderProvider;

    private EnrollmentActivitySubcomponentImpl(EnrollmentActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Creates the bind, permissions and bind-failure builder providers. Each is independent and
     * returns a new builder per get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final EnrollmentActivitySubcomponentBuilder builder) {
      this.bindFragmentSubcomponentBuilderProvider =
          new Provider<
              BindFragmentsProvider_ProvideBindFragment$app_prodRelease.BindFragmentSubcomponent
                  .Builder>() {
            @Override
            public BindFragmentsProvider_ProvideBindFragment$app_prodRelease.BindFragmentSubcomponent
                    .Builder
                get() {
              return new BindFragmentSubcomponentBuilder();
            }
          };
      this.permissionsFragmentSubcomponentBuilderProvider =
          new Provider<
              PermissionFragmentProvider_ProvidePermissionFragment$app_prodRelease
                  .PermissionsFragmentSubcomponent.Builder>() {
            @Override
            public PermissionFragmentProvider_ProvidePermissionFragment$app_prodRelease
                    .PermissionsFragmentSubcomponent
                    .Builder
                get() {
              return new PermissionsFragmentSubcomponentBuilder();
            }
          };
      this.bindFailedFragmentSubcomponentBuilderProvider =
          new Provider<
              BindFailedFragmentProvider_ProvideBindFailedFragment$app_prodRelease
                  .BindFailedFragmentSubcomponent.Builder>() {
            @Override
            public BindFailedFragmentProvider_ProvideBindFailedFragment$app_prodRelease
                    .BindFailedFragmentSubcomponent
                    .Builder
                get() {
              return new BindFailedFragmentSubcomponentBuilder();
            }
          };
    }

    /**
     * The size hint 3 equals the three entries below. Only these fragment classes can be injected
     * through enrollment's dispatcher.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(3)
          .put(BindFragment.class, (Provider) bindFragmentSubcomponentBuilderProvider)
          .put(PermissionsFragment.class, (Provider) permissionsFragmentSubcomponentBuilderProvider)
          .put(
              BindFailedFragment.class,
              (Provider) bindFailedFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * A new dispatcher is created on each call, including once per enrollment fragment injection.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(EnrollmentActivity activity) {
      injectEnrollmentActivity(activity);
    }

    /**
     * Base fields first, then the fragment dispatcher and the cached data manager. The enrollment
     * activity itself gets no presenter or router.
     */
    private EnrollmentActivity injectEnrollmentActivity(EnrollmentActivity instance) {
      BaseActivity_MembersInjector.injectLocationManager(
          instance, DaggerAppComponent.this.getAbstractLocationManager());
      BaseActivity_MembersInjector.injectFirebaseAnalytics(
          instance, providesFirebaseAnalyticsProvider.get());
      EnrollmentActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      EnrollmentActivity_MembersInjector.injectDataManager(
          instance, provideAppDataManager$app_prodReleaseProvider.get());
      return instance;
    }

    /**
     * The only fragment builder in this component that defaults a module.
     * BindFragmentSubcomponentImpl needs the module to wrap its presenter.
     */
    private final class BindFragmentSubcomponentBuilder
        extends BindFragmentsProvider_ProvideBindFragment$app_prodRelease.BindFragmentSubcomponent
            .Builder {
      private BindFragment seedInstance;

      private BindFragmentModule bindFragmentModule;

      /**
       * Defaults the bind module, then requires the seeded fragment, throwing
       * IllegalStateException without it.
       */
      @Override
      public BindFragmentsProvider_ProvideBindFragment$app_prodRelease.BindFragmentSubcomponent
          build() {
        if (bindFragmentModule == null) {
          this.bindFragmentModule = new BindFragmentModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(BindFragment.class.getCanonicalName() + " must be set");
        }
        return new BindFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(BindFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Builder for PermissionsFragment under enrollment. It carries no module.
     */
    private final class PermissionsFragmentSubcomponentBuilder
        extends PermissionFragmentProvider_ProvidePermissionFragment$app_prodRelease
            .PermissionsFragmentSubcomponent.Builder {
      private PermissionsFragment seedInstance;

      @Override
      public PermissionFragmentProvider_ProvidePermissionFragment$app_prodRelease
              .PermissionsFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              PermissionsFragment.class.getCanonicalName() + " must be set");
        }
        return new PermissionsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(PermissionsFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Builder for BindFailedFragment under enrollment. It has the same seed-then-build contract.
     */
    private final class BindFailedFragmentSubcomponentBuilder
        extends BindFailedFragmentProvider_ProvideBindFailedFragment$app_prodRelease
            .BindFailedFragmentSubcomponent.Builder {
      private BindFailedFragment seedInstance;

      @Override
      public BindFailedFragmentProvider_ProvideBindFailedFragment$app_prodRelease
              .BindFailedFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              BindFailedFragment.class.getCanonicalName() + " must be set");
        }
        return new BindFailedFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(BindFailedFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Stateless injector for PermissionsFragment. It sets no presenter.
     */
    private final class PermissionsFragmentSubcomponentImpl
        implements PermissionFragmentProvider_ProvidePermissionFragment$app_prodRelease
            .PermissionsFragmentSubcomponent {
      private PermissionsFragmentSubcomponentImpl(PermissionsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(PermissionsFragment fragment) {
        injectPermissionsFragment(fragment);
      }

      /**
       * The unqualified getDispatchingAndroidInjectorOfFragment resolves to the enclosing
       * enrollment subcomponent's method, because this inner class defines none. Child fragments
       * therefore use the three-entry enrollment map.
       */
      private PermissionsFragment injectPermissionsFragment(PermissionsFragment instance) {
        BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        PermissionsFragment_MembersInjector.injectLocationManager(
            instance, DaggerAppComponent.this.getAbstractLocationManager());
        // A new state-change receiver is produced by the module on each permissions-fragment
        // injection.
        PermissionsFragment_MembersInjector.injectStateChangeReciever(
            instance,
            AppModule_ProvideStateChangeReceiverFactory.proxyProvideStateChangeReceiver(appModule));
        return instance;
      }
    }

    /**
     * Stateless injector for BindFailedFragment. It sets only the dispatcher and the cached data
     * manager.
     */
    private final class BindFailedFragmentSubcomponentImpl
        implements BindFailedFragmentProvider_ProvideBindFailedFragment$app_prodRelease
            .BindFailedFragmentSubcomponent {
      private BindFailedFragmentSubcomponentImpl(BindFailedFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(BindFailedFragment fragment) {
        injectBindFailedFragment(fragment);
      }

      private BindFailedFragment injectBindFailedFragment(BindFailedFragment instance) {
        BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        BindFailedFragment_MembersInjector.injectAppDataManager(
            instance, provideAppDataManager$app_prodReleaseProvider.get());
        return instance;
      }
    }

    /**
     * Injector for BindFragment. Unlike the other fragment injectors it keeps a module, copied
     * from its builder.
     */
    private final class BindFragmentSubcomponentImpl
        implements BindFragmentsProvider_ProvideBindFragment$app_prodRelease.BindFragmentSubcomponent {
      private BindFragmentModule bindFragmentModule;

      private BindFragmentSubcomponentImpl(BindFragmentSubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final BindFragmentSubcomponentBuilder builder) {
        this.bindFragmentModule = builder.bindFragmentModule;
      }

      /**
       * The presenter takes the cached context through its constructor, then receives the data
       * manager, Copilot API and remote config through fields.
       */
      private BindPresenter<BindMVPView> getBindPresenterOfBindMVPView() {
        return injectBindPresenter(
            BindPresenter_Factory.newBindPresenter(provideContext$app_prodReleaseProvider.get()));
      }

      /**
       * The bind module receives the injected concrete presenter and returns the BindMVPPresenter
       * the fragment stores.
       */
      private BindMVPPresenter<BindMVPView> getBindMVPPresenterOfBindMVPView() {
        return BindFragmentModule_ProvideBindPresenter$app_prodReleaseFactory
            .proxyProvideBindPresenter$app_prodRelease(
                bindFragmentModule, getBindPresenterOfBindMVPView());
      }

      @Override
      public void inject(BindFragment fragment) {
        injectBindFragment(fragment);
      }

      private BindPresenter<BindMVPView> injectBindPresenter(
          BindPresenter<BindMVPView> instance) {
        BindPresenter_MembersInjector.injectDataManager(
            instance, provideAppDataManager$app_prodReleaseProvider.get());
        BindPresenter_MembersInjector.injectCopilotAPI(
            instance, DaggerAppComponent.this.getCopilotAPI());
        BindPresenter_MembersInjector.injectFirebaseRemoteConfig(
            instance, provideFirebaseRemoteconfigProvider.get());
        return instance;
      }

      /**
       * The child dispatcher again resolves to the enrollment subcomponent's map. The presenter is
       * new for each fragment.
       */
      private BindFragment injectBindFragment(BindFragment instance) {
        BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        BindFragment_MembersInjector.injectPresenter(instance, getBindMVPPresenterOfBindMVPView());
        return instance;
      }
    }
  }

  /**
   * Injects AccountActivity and holds sign-up and sign-in fragment builder providers. It has no
   * module.
   */
  private final class AccountActivitySubcomponentImpl
      implements ActivityBuilder_BindAccountActivity.AccountActivitySubcomponent {
    private Provider<
            SignUpFragmentProvider_ProvideSignUpFragment$app_prodRelease.SignUpFragmentSubcomponent
                .Builder>
        signUpFragmentSubcomponentBuilderProvider;

    private Provider<
            SignInFragmentProvider_ProvideSignInFragment$app_prodRelease.SignInFragmentSubcomponent
                .Builder>
        signInFragmentSubcomponentBuilderProvider;

    private AccountActivitySubcomponentImpl(AccountActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Creates the two fragment builder providers. Neither depends on the other.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AccountActivitySubcomponentBuilder builder) {
      this.signUpFragmentSubcomponentBuilderProvider =
          new Provider<
              SignUpFragmentProvider_ProvideSignUpFragment$app_prodRelease.SignUpFragmentSubcomponent
                  .Builder>() {
            @Override
            public SignUpFragmentProvider_ProvideSignUpFragment$app_prodRelease
                    .SignUpFragmentSubcomponent
                    .Builder
                get() {
              return new SignUpFragmentSubcomponentBuilder();
            }
          };
      this.signInFragmentSubcomponentBuilderProvider =
          new Provider<
              SignInFragmentProvider_ProvideSignInFragment$app_prodRelease
                  .SignInFragmentSubcomponent.Builder>() {
            @Override
            public SignInFragmentProvider_ProvideSignInFragment$app_prodRelease
                    .SignInFragmentSubcomponent
                    .Builder
                get() {
              return new SignInFragmentSubcomponentBuilder();
            }
          };
    }

    /**
     * The size hint 2 matches the two sign-up and sign-in entries. Other fragment classes are not
     * injectable through this activity's dispatcher.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(2)
          .put(SignUpFragment.class, (Provider) signUpFragmentSubcomponentBuilderProvider)
          .put(SignInFragment.class, (Provider) signInFragmentSubcomponentBuilderProvider)
          .build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(AccountActivity activity) {
      injectAccountActivity(activity);
    }

    /**
     * No presenter and no router are set for the account activity itself. Its fragments carry
     * those, and analytics is the root's cached instance.
     */
    private AccountActivity injectAccountActivity(AccountActivity instance) {
      BaseActivity_MembersInjector.injectLocationManager(
          instance, DaggerAppComponent.this.getAbstractLocationManager());
      BaseActivity_MembersInjector.injectFirebaseAnalytics(
          instance, DaggerAppComponent.this.providesFirebaseAnalyticsProvider.get());
      AccountActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * Injector for SignUpFragment under the account activity. It is stateless and builds a new
     * presenter per injection.
     */
    private final class SignUpFragmentSubcomponentImpl
        implements SignUpFragmentProvider_ProvideSignUpFragment$app_prodRelease
            .SignUpFragmentSubcomponent {
      private SignUpFragmentSubcomponentImpl(SignUpFragmentSubcomponentBuilder builder) {}

      private SignUpPresenter<SignUpMVPView> getSignUpPresenterOfSignUpMVPView() {
        return injectSignUpPresenter(SignUpPresenter_Factory.newSignUpPresenter());
      }

      @Override
      public void inject(SignUpFragment fragment) {
        injectSignUpFragment(fragment);
      }

      /**
       * The data manager is the root's cached instance, reached explicitly through
       * DaggerAppComponent.this. The Copilot API is a fresh module call.
       */
      private SignUpPresenter<SignUpMVPView> injectSignUpPresenter(
          SignUpPresenter<SignUpMVPView> instance) {
        SignUpPresenter_MembersInjector.injectDataManager(
            instance, DaggerAppComponent.this.provideAppDataManager$app_prodReleaseProvider.get());
        SignUpPresenter_MembersInjector.injectCopilotAPI(
            instance, DaggerAppComponent.this.getCopilotAPI());
        return instance;
      }

      /**
       * Dispatcher from the account subcomponent, then the presenter, then the shared router.
       */
      private SignUpFragment injectSignUpFragment(SignUpFragment instance) {
        BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
            instance, AccountActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfFragment());
        SignUpFragment_MembersInjector.injectPresenter(instance, getSignUpPresenterOfSignUpMVPView());
        SignUpFragment_MembersInjector.injectUiRouter(
            instance, DaggerAppComponent.this.providesUIRouterProvider.get());
        return instance;
      }
    }

    /**
     * Builder for SignInFragment under the account activity. A missing seed throws
     * IllegalStateException.
     */
    private final class SignInFragmentSubcomponentBuilder
        extends SignInFragmentProvider_ProvideSignInFragment$app_prodRelease
            .SignInFragmentSubcomponent.Builder {
      private SignInFragment seedInstance;

      @Override
      public SignInFragmentProvider_ProvideSignInFragment$app_prodRelease.SignInFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              SignInFragment.class.getCanonicalName() + " must be set");
        }
        return new SignInFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SignInFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Builder for SignUpFragment under the account activity. It follows the same seed-then-build
     * contract.
     */
    private final class SignUpFragmentSubcomponentBuilder
        extends SignUpFragmentProvider_ProvideSignUpFragment$app_prodRelease
            .SignUpFragmentSubcomponent.Builder {
      private SignUpFragment seedInstance;

      @Override
      public SignUpFragmentProvider_ProvideSignUpFragment$app_prodRelease.SignUpFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              SignUpFragment.class.getCanonicalName() + " must be set");
        }
        return new SignUpFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SignUpFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injector for SignInFragment. It is stateless, with a new presenter per injection.
     */
    private final class SignInFragmentSubcomponentImpl
        implements SignInFragmentProvider_ProvideSignInFragment$app_prodRelease
            .SignInFragmentSubcomponent {
      private SignInFragmentSubcomponentImpl(SignInFragmentSubcomponentBuilder builder) {}

      private SignInPresenter<SignInMVPView> getSignInPresenterOfSignInMVPView() {
        return injectSignInPresenter(SignInPresenter_Factory.newSignInPresenter());
      }

      @Override
      public void inject(SignInFragment fragment) {
        injectSignInFragment(fragment);
      }

      private SignInPresenter<SignInMVPView> injectSignInPresenter(
          SignInPresenter<SignInMVPView> instance) {
        SignInPresenter_MembersInjector.injectDataManager(
            instance, DaggerAppComponent.this.provideAppDataManager$app_prodReleaseProvider.get());
        SignInPresenter_MembersInjector.injectCopilotAPI(
            instance, DaggerAppComponent.this.getCopilotAPI());
        return instance;
      }

      /**
       * Sign-in receives only the dispatcher and a presenter, no router.
       */
      private SignInFragment injectSignInFragment(SignInFragment instance) {
        BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
            instance, AccountActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfFragment());
        SignInFragment_MembersInjector.injectPresenter(instance, getSignInPresenterOfSignInMVPView());
        return instance;
      }
    }
  }

  /**
   * Injects DetailViewActivity using the detail-view module copied from its builder.
   */
  private final class DetailViewActivitySubcomponentImpl
      implements ActivityBuilder_BindDetailViewActivity.DetailViewActivitySubcomponent {
    private DetailViewActivityModule detailViewActivityModule;

    private DetailViewActivitySubcomponentImpl(DetailViewActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DetailViewActivitySubcomponentBuilder builder) {
      this.detailViewActivityModule = builder.detailViewActivityModule;
    }

    /**
     * Builds a no-argument presenter and field-injects it.
     */
    private DetailViewPresenter<DetailMVPView> getDetailViewPresenterOfDetailMVPView() {
      return injectDetailViewPresenter(DetailViewPresenter_Factory.newDetailViewPresenter());
    }

    /**
     * The module receives the injected presenter and returns the DetailViewMVPPresenter stored in
     * the activity.
     */
    private DetailViewMVPPresenter<DetailMVPView> getDetailViewMVPPresenterOfDetailMVPView() {
      return DetailViewActivityModule_ProvideDetailViewPresenter$app_prodReleaseFactory
          .proxyProvideDetailViewPresenter$app_prodRelease(
              detailViewActivityModule, getDetailViewPresenterOfDetailMVPView());
    }

    @Override
    public void inject(DetailViewActivity activity) {
      injectDetailViewActivity(activity);
    }

    /**
     * Seven fields, the most of any presenter here. It receives both the generic and the Baidu
     * location managers, each from a fresh module call, plus the cached context, data manager,
     * analytics and notification manager, and a Copilot API from a module call.
     */
    private DetailViewPresenter<DetailMVPView> injectDetailViewPresenter(
        DetailViewPresenter<DetailMVPView> instance) {
      DetailViewPresenter_MembersInjector.injectContext(
          instance, provideContext$app_prodReleaseProvider.get());
      DetailViewPresenter_MembersInjector.injectDataManager(
          instance, provideAppDataManager$app_prodReleaseProvider.get());
      DetailViewPresenter_MembersInjector.injectLocationManager(
          instance, DaggerAppComponent.this.getAbstractLocationManager());
      DetailViewPresenter_MembersInjector.injectBaiduLocationMgr(
          instance, DaggerAppComponent.this.getBaiduLocationManager());
      DetailViewPresenter_MembersInjector.injectFirebaseAnalytics(
          instance, providesFirebaseAnalyticsProvider.get());
      DetailViewPresenter_MembersInjector.injectNotificationManager(
          instance, provideAbstractNotificationManagerProvider.get());
      DetailViewPresenter_MembersInjector.injectCopilotAPI(
          instance, DaggerAppComponent.this.getCopilotAPI());
      return instance;
    }

    /**
     * Base fields, then the presenter and the cached router. This activity gets no fragment
     * dispatcher, because it has no fragment map.
     */
    private DetailViewActivity injectDetailViewActivity(DetailViewActivity instance) {
      BaseActivity_MembersInjector.injectLocationManager(
          instance, DaggerAppComponent.this.getAbstractLocationManager());
      BaseActivity_MembersInjector.injectFirebaseAnalytics(
          instance, providesFirebaseAnalyticsProvider.get());
      DetailViewActivity_MembersInjector.injectPresenter(
          instance, getDetailViewMVPPresenterOfDetailMVPView());
      DetailViewActivity_MembersInjector.injectUiRouter(instance, providesUIRouterProvider.get());
      return instance;
    }
  }

  /**
   * Injects SettingsActivity and holds four fragment builder providers. It has no module.
   */
  private final class SettingsActivitySubcomponentImpl
      implements ActivityBuilder_BindSettingsActivty.SettingsActivitySubcomponent {
    private Provider<
            AlertSoundFragmentProvider_ProvideAlertSoundFragment$app_prodRelease
                .AlertSoundFragmentSubcomponent.Builder>
        alertSoundFragmentSubcomponentBuilderProvider;

    private Provider<
            MapsFragmentProvider_ProvideMapsFragment$app_prodRelease.MapsFragmentSubcomponent
                .Builder>
        mapsFragmentSubcomponentBuilderProvider;

    private Provider<
            ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease
                .ContactusFragmentSubcomponent.Builder>
        contactusFragmentSubcomponentBuilderProvider;

    private Provider<
            IntroVideoFragmentProvider_ProvideIntorVideoFragment$app_prodRelease
                .IntroVideoFragmentSubcomponent.Builder>
        introVideoFragmentSubcomponentBuilderProvider;

    private SettingsActivitySubcomponentImpl(SettingsActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Creates the alert-sound, maps, contact-us and intro-video builder providers. Each is
     * independent.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SettingsActivitySubcomponentBuilder builder) {
      this.alertSoundFragmentSubcomponentBuilderProvider =
          new Provider<
              AlertSoundFragmentProvider_ProvideAlertSoundFragment$app_prodRelease
                  .AlertSoundFragmentSubcomponent.Builder>() {
            @Override
            public AlertSoundFragmentProvider_ProvideAlertSoundFragment$app_prodRelease
                    .AlertSoundFragmentSubcomponent
                    .Builder
                get() {
              return new AlertSoundFragmentSubcomponentBuilder();
            }
          };
      this.mapsFragmentSubcomponentBuilderProvider =
          new Provider<
              MapsFragmentProvider_ProvideMapsFragment$app_prodRelease.MapsFragmentSubcomponent
                  .Builder>() {
            @Override
            public MapsFragmentProvider_ProvideMapsFragment$app_prodRelease.MapsFragmentSubcomponent
                    .Builder
                get() {
              return new MapsFragmentSubcomponentBuilder();
            }
          };
      // Points to the settings subcomponent's own ContactusFragmentSubcomponentBuilder, separate
      // from the dashboard's.
      this.contactusFragmentSubcomponentBuilderProvider =
          new Provider<
              ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease
                  .ContactusFragmentSubcomponent.Builder>() {
            @Override
            public ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease
                    .ContactusFragmentSubcomponent
                    .Builder
                get() {
              return new ContactusFragmentSubcomponentBuilder();
            }
          };
      this.introVideoFragmentSubcomponentBuilderProvider =
          new Provider<
              IntroVideoFragmentProvider_ProvideIntorVideoFragment$app_prodRelease
                  .IntroVideoFragmentSubcomponent.Builder>() {
            @Override
            public IntroVideoFragmentProvider_ProvideIntorVideoFragment$app_prodRelease
                    .IntroVideoFragmentSubcomponent
                    .Builder
                get() {
              return new IntroVideoFragmentSubcomponentBuilder();
            }
          };
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // The size hint 4 matches the four entries. ContactusFragment appears here and in the
      // dashboard map, each bound to that activity's own nested classes.
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(4)
          .put(
              AlertSoundFragment.class,
              (Provider) alertSoundFragmentSubcomponentBuilderProvider)
          .put(MapsFragment.class, (Provider) mapsFragmentSubcomponentBuilderProvider)
          .put(ContactusFragment.class, (Provider) contactusFragmentSubcomponentBuilderProvider)
          .put(
              IntroVideoFragment.class,
              (Provider) introVideoFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * A new dispatcher over a newly built four-entry map, returned on every call.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectSettingsActivity(activity);
    }

    /**
     * Settings gets base fields and a fragment dispatcher, but no presenter or router.
     */
    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      BaseActivity_MembersInjector.injectLocationManager(
          instance, DaggerAppComponent.this.getAbstractLocationManager());
      BaseActivity_MembersInjector.injectFirebaseAnalytics(
          instance, providesFirebaseAnalyticsProvider.get());
      SettingsActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * Builder for MapsFragment under settings. It throws IllegalStateException if no fragment was
     * seeded.
     */
    private final class MapsFragmentSubcomponentBuilder
        extends MapsFragmentProvider_ProvideMapsFragment$app_prodRelease.MapsFragmentSubcomponent
            .Builder {
      private MapsFragment seedInstance;

      @Override
      public MapsFragmentProvider_ProvideMapsFragment$app_prodRelease.MapsFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(MapsFragment.class.getCanonicalName() + " must be set");
        }
        return new MapsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MapsFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Builder for AlertSoundFragment under settings. It has no module.
     */
    private final class AlertSoundFragmentSubcomponentBuilder
        extends AlertSoundFragmentProvider_ProvideAlertSoundFragment$app_prodRelease
            .AlertSoundFragmentSubcomponent.Builder {
      private AlertSoundFragment seedInstance;

      @Override
      public AlertSoundFragmentProvider_ProvideAlertSoundFragment$app_prodRelease
              .AlertSoundFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              AlertSoundFragment.class.getCanonicalName() + " must be set");
        }
        return new AlertSoundFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(AlertSoundFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Builder for IntroVideoFragment under settings. It has the same seed-then-build contract.
     */
    private final class IntroVideoFragmentSubcomponentBuilder
        extends IntroVideoFragmentProvider_ProvideIntorVideoFragment$app_prodRelease
            .IntroVideoFragmentSubcomponent.Builder {
      private IntroVideoFragment seedInstance;

      @Override
      public IntroVideoFragmentProvider_ProvideIntorVideoFragment$app_prodRelease
              .IntroVideoFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              IntroVideoFragment.class.getCanonicalName() + " must be set");
        }
        return new IntroVideoFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(IntroVideoFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Stateless injector for IntroVideoFragment. It builds no presenter.
     */
    private final class IntroVideoFragmentSubcomponentImpl
        implements IntroVideoFragmentProvider_ProvideIntorVideoFragment$app_prodRelease
            .IntroVideoFragmentSubcomponent {
      private IntroVideoFragmentSubcomponentImpl(IntroVideoFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(IntroVideoFragment fragment) {
        injectIntroVideoFragment(fragment);
      }

      /**
       * Child fragments resolve against the settings map, and the Copilot API is a fresh module
       * call.
       */
      private IntroVideoFragment injectIntroVideoFragment(IntroVideoFragment instance) {
        BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
            instance, SettingsActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfFragment());
        IntroVideoFragment_MembersInjector.injectCopilotAPI(
            instance, DaggerAppComponent.this.getCopilotAPI());
        return instance;
      }
    }

    /**
     * The settings-specific contact-us builder, built by the settings map's provider.
     */
    private final class ContactusFragmentSubcomponentBuilder
        extends ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease
            .ContactusFragmentSubcomponent.Builder {
      private ContactusFragment seedInstance;

      @Override
      public ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease
              .ContactusFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ContactusFragment.class.getCanonicalName() + " must be set");
        }
        return new ContactusFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ContactusFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Stateless injector for MapsFragment. It sets the dispatcher, the cached data manager and a
     * Copilot API.
     */
    private final class MapsFragmentSubcomponentImpl
        implements MapsFragmentProvider_ProvideMapsFragment$app_prodRelease.MapsFragmentSubcomponent {
      private MapsFragmentSubcomponentImpl(MapsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(MapsFragment fragment) {
        injectMapsFragment(fragment);
      }

      private MapsFragment injectMapsFragment(MapsFragment instance) {
        BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
            instance, SettingsActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfFragment());
        MapsFragment_MembersInjector.injectDataManager(
            instance, provideAppDataManager$app_prodReleaseProvider.get());
        MapsFragment_MembersInjector.injectCopilotAPI(
            instance, DaggerAppComponent.this.getCopilotAPI());
        return instance;
      }
    }

    /**
     * Same fields as the dashboard's contact-us injector, but its child dispatcher comes from the
     * settings map.
     */
    private final class ContactusFragmentSubcomponentImpl
        implements ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease
            .ContactusFragmentSubcomponent {
      private ContactusFragmentSubcomponentImpl(ContactusFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ContactusFragment fragment) {
        injectContactusFragment(fragment);
      }

      private ContactusFragment injectContactusFragment(ContactusFragment instance) {
        BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
            instance, SettingsActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfFragment());
        ContactusFragment_MembersInjector.injectUiRouter(instance, providesUIRouterProvider.get());
        ContactusFragment_MembersInjector.injectCopilotAPI(
            instance, DaggerAppComponent.this.getCopilotAPI());
        return instance;
      }
    }

    /**
     * Injector for AlertSoundFragment. It builds a new alert-sound presenter on each injection.
     */
    private final class AlertSoundFragmentSubcomponentImpl
        implements AlertSoundFragmentProvider_ProvideAlertSoundFragment$app_prodRelease
            .AlertSoundFragmentSubcomponent {
      private AlertSoundFragmentSubcomponentImpl(AlertSoundFragmentSubcomponentBuilder builder) {}

      private AlertSoundPresenter<AlertSoundMVPView> getAlertSoundPresenterOfAlertSoundMVPView() {
        return injectAlertSoundPresenter(AlertSoundPresenter_Factory.newAlertSoundPresenter());
      }

      @Override
      public void inject(AlertSoundFragment fragment) {
        injectAlertSoundFragment(fragment);
      }

      /**
       * The data manager and notification manager are cached, and the Copilot API comes from a
       * module call.
       */
      private AlertSoundPresenter<AlertSoundMVPView> injectAlertSoundPresenter(
          AlertSoundPresenter<AlertSoundMVPView> instance) {
        AlertSoundPresenter_MembersInjector.injectAppDataManager(
            instance, provideAppDataManager$app_prodReleaseProvider.get());
        AlertSoundPresenter_MembersInjector.injectNotificationManager(
            instance, provideAbstractNotificationManagerProvider.get());
        AlertSoundPresenter_MembersInjector.injectCopilotAPI(
            instance, DaggerAppComponent.this.getCopilotAPI());
        return instance;
      }

      /**
       * The media manager is the same cached instance captured by the notification manager
       * provider, so the fragment and the notification manager act on one MediaManager.
       */
      private AlertSoundFragment injectAlertSoundFragment(AlertSoundFragment instance) {
        BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
            instance, SettingsActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfFragment());
        AlertSoundFragment_MembersInjector.injectMediaManager(
            instance, provideMediaManager$app_prodReleaseProvider.get());
        AlertSoundFragment_MembersInjector.injectPresenter(
            instance, getAlertSoundPresenterOfAlertSoundMVPView());
        return instance;
      }
    }
  }

  /**
   * Injects ZonesActivity using the zones module copied from its builder.
   */
  private final class ZonesActivitySubcomponentImpl
      implements ActivityBuilder_BindZonesActivity.ZonesActivitySubcomponent {
    private ZonesActivityModule zonesActivityModule;

    private ZonesActivitySubcomponentImpl(ZonesActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ZonesActivitySubcomponentBuilder builder) {
      this.zonesActivityModule = builder.zonesActivityModule;
    }

    /**
     * Builds a no-argument presenter and field-injects it, once per activity injection.
     */
    private ZonesPresenter<ZonesMVPView> getZonesPresenterOfZonesMVPView() {
      return injectZonesPresenter(ZonesPresenter_Factory.newZonesPresenter());
    }

    /**
     * The zones module receives the injected presenter and returns the ZonesMVPPresenter stored in
     * the activity.
     */
    private ZonesMVPPresenter<ZonesMVPView> getZonesMVPPresenterOfZonesMVPView() {
      return ZonesActivityModule_ProvideZonesPresenter$app_prodReleaseFactory
          .proxyProvideZonesPresenter$app_prodRelease(
              zonesActivityModule, getZonesPresenterOfZonesMVPView());
    }

    @Override
    public void inject(ZonesActivity activity) {
      injectZonesActivity(activity);
    }

    /**
     * Five fields. The data manager, context and analytics are cached, while the Baidu location
     * manager and Copilot API come from fresh module calls.
     */
    private ZonesPresenter<ZonesMVPView> injectZonesPresenter(ZonesPresenter<ZonesMVPView> instance) {
      ZonesPresenter_MembersInjector.injectDataManager(
          instance, provideAppDataManager$app_prodReleaseProvider.get());
      ZonesPresenter_MembersInjector.injectContext(
          instance, DaggerAppComponent.this.provideContext$app_prodReleaseProvider.get());
      ZonesPresenter_MembersInjector.injectFirebaseAnalytics(
          instance, providesFirebaseAnalyticsProvider.get());
      ZonesPresenter_MembersInjector.injectBaiduLocationMgr(
          instance, DaggerAppComponent.this.getBaiduLocationManager());
      ZonesPresenter_MembersInjector.injectCopilotAPI(
          instance, DaggerAppComponent.this.getCopilotAPI());
      return instance;
    }

    /**
     * The zones activity gets only base fields and its presenter: no router and no fragment
     * dispatcher.
     */
    private ZonesActivity injectZonesActivity(ZonesActivity instance) {
      BaseActivity_MembersInjector.injectLocationManager(
          instance, DaggerAppComponent.this.getAbstractLocationManager());
      BaseActivity_MembersInjector.injectFirebaseAnalytics(
          instance, providesFirebaseAnalyticsProvider.get());
      ZonesActivity_MembersInjector.injectPresenter(
          instance, getZonesMVPPresenterOfZonesMVPView());
      return instance;
    }
  }

  /**
   * Injects EditMonitorActivity using the edit-monitor module copied from its builder.
   */
  private final class EditMonitorActivitySubcomponentImpl
      implements ActivityBuilder_BindEditMonitorActivity.EditMonitorActivitySubcomponent {
    private EditMonitorActivityModule editMonitorActivityModule;

    private EditMonitorActivitySubcomponentImpl(EditMonitorActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final EditMonitorActivitySubcomponentBuilder builder) {
      this.editMonitorActivityModule = builder.editMonitorActivityModule;
    }

    /**
     * The presenter takes the cached context through its constructor, then receives its fields in
     * injectEditMonitorPresenter.
     */
    private EditMonitorPresenter<EditMonitorMVPView> getEditMonitorPresenterOfEditMonitorMVPView() {
      return injectEditMonitorPresenter(
          EditMonitorPresenter_Factory.newEditMonitorPresenter(
              DaggerAppComponent.this.provideContext$app_prodReleaseProvider.get()));
    }

    /**
     * The module wraps the injected presenter into the EditMonitorMVPPresenter the activity
     * stores.
     */
    private EditMonitorMVPPresenter<EditMonitorMVPView>
        getEditMonitorMVPPresenterOfEditMonitorMVPView() {
      return EditMonitorActivityModule_ProvideEditMonitorPresenter$app_prodReleaseFactory
          .proxyProvideEditMonitorPresenter$app_prodRelease(
              editMonitorActivityModule, getEditMonitorPresenterOfEditMonitorMVPView());
    }

    @Override
    public void inject(EditMonitorActivity activity) {
      injectEditMonitorActivity(activity);
    }

    /**
     * Only two fields, the cached data manager and analytics. This presenter gets no Copilot API.
     */
    private EditMonitorPresenter<EditMonitorMVPView> injectEditMonitorPresenter(
        EditMonitorPresenter<EditMonitorMVPView> instance) {
      EditMonitorPresenter_MembersInjector.injectDataManager(
          instance, DaggerAppComponent.this.provideAppDataManager$app_prodReleaseProvider.get());
      EditMonitorPresenter_MembersInjector.injectFirebaseAnalytics(
          instance, DaggerAppComponent.this.providesFirebaseAnalyticsProvider.get());
      return instance;
    }

    /**
     * Base fields, then the presenter. This activity has no router or fragment dispatcher.
     */
    private EditMonitorActivity injectEditMonitorActivity(EditMonitorActivity instance) {
      BaseActivity_MembersInjector.injectLocationManager(
          instance, DaggerAppComponent.this.getAbstractLocationManager());
      BaseActivity_MembersInjector.injectFirebaseAnalytics(
          instance, DaggerAppComponent.this.providesFirebaseAnalyticsProvider.get());
      EditMonitorActivity_MembersInjector.injectPresenter(
          instance, getEditMonitorMVPPresenterOfEditMonitorMVPView());
      return instance;
    }
  }

  /**
   * Stateless injector for the peripheral service. Everything it sets comes from the root's cached
   * providers or from uncached module calls.
   */
  private final class SafedomePeripheralServiceSubcomponentImpl
      implements SafedomeServiceProvider_ProvideSafedomeService$app_prodRelease
          .SafedomePeripheralServiceSubcomponent {
    private SafedomePeripheralServiceSubcomponentImpl(
        SafedomePeripheralServiceSubcomponentBuilder builder) {}

    @Override
    public void inject(SafedomePeripheralService service) {
      injectSafedomePeripheralService(service);
    }

    /**
     * Ten fields, more than any other target here. The BLE interactor, data manager, notification
     * manager and analytics are cached singletons shared with the rest of the app, while the
     * receiver, the location managers, the lifecycle tracker, the alarm manager and the Copilot
     * API come from module calls made at this point.
     */
    private SafedomePeripheralService injectSafedomePeripheralService(
        SafedomePeripheralService instance) {
      SafedomePeripheralService_MembersInjector.injectBleInteractor(
          instance, provideBLEInteractor$app_prodReleaseProvider.get());
      SafedomePeripheralService_MembersInjector.injectDataManager(
          instance, provideAppDataManager$app_prodReleaseProvider.get());
      SafedomePeripheralService_MembersInjector.injectStateChangeReciever(
          instance,
          AppModule_ProvideStateChangeReceiverFactory.proxyProvideStateChangeReceiver(appModule));
      SafedomePeripheralService_MembersInjector.injectNotificationManager(
          instance, provideAbstractNotificationManagerProvider.get());
      // Unlike activities, which receive getAbstractLocationManager, the service's location
      // manager is the fused-location-provider manager built from the cached context.
      SafedomePeripheralService_MembersInjector.injectLocationManager(
          instance, DaggerAppComponent.this.getFusedLocationProviderManager());
      SafedomePeripheralService_MembersInjector.injectBaiduLocationManager(
          instance, DaggerAppComponent.this.getBaiduLocationManager());
      SafedomePeripheralService_MembersInjector.injectFirebaseAnalytics(
          instance, providesFirebaseAnalyticsProvider.get());
      // No provider field caches the lifecycle tracker, so each service injection calls the module
      // method again.
      SafedomePeripheralService_MembersInjector.injectLifecycleTracker(
          instance, AppModule_ProvideAppLifeCycleTrackerFactory.proxyProvideAppLifeCycleTracker(appModule));
      // The alarm manager is obtained through the module from the cached context on each service
      // injection.
      SafedomePeripheralService_MembersInjector.injectAlarmManager(
          instance, DaggerAppComponent.this.getAlarmManager());
      SafedomePeripheralService_MembersInjector.injectCopilotAPI(
          instance, DaggerAppComponent.this.getCopilotAPI());
      return instance;
    }
  }
}
