/*
 * Supplies a LinkedMonitorsMVPPresenter<LinkedMonitorsMVPView>. It takes the concrete
 * LinkedMonitorsPresenter from its provider, passes it to the module's
 * provideLinkedMonitorsPresenter$app_prodRelease method and returns the result. get() and the
 * static proxy both reject a null result with Preconditions.checkNotNull, which throws a
 * NullPointerException carrying the message given.
 */
package com.ixmeto.safedome.features.dashboard.linkedmonitors;

import com.ixmeto.safedome.features.dashboard.linkedmonitors.presenter.LinkedMonitorsMVPPresenter;
import com.ixmeto.safedome.features.dashboard.linkedmonitors.presenter.LinkedMonitorsPresenter;
import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.LinkedMonitorsMVPView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LinkedMonitorsModule_ProvideLinkedMonitorsPresenter$app_prodReleaseFactory implements Factory<LinkedMonitorsMVPPresenter<LinkedMonitorsMVPView>> {
  /**
   * The module is kept because the provides method is an instance method and must be called on
   * this module object.
   */
  private final LinkedMonitorsModule module;

  private final Provider<LinkedMonitorsPresenter<LinkedMonitorsMVPView>> linkedMonitorPresenterProvider;

  public LinkedMonitorsModule_ProvideLinkedMonitorsPresenter$app_prodReleaseFactory(
      LinkedMonitorsModule module,
      Provider<LinkedMonitorsPresenter<LinkedMonitorsMVPView>> linkedMonitorPresenterProvider) {
    this.module = module;
    this.linkedMonitorPresenterProvider = linkedMonitorPresenterProvider;
  }

  @Override
  public LinkedMonitorsMVPPresenter<LinkedMonitorsMVPView> get() {
    // The concrete presenter is taken from its provider on each request, and the module decides
    // what is returned as the interface type. A null result from the module ends in the
    // NullPointerException here, not in a null value passed on to consumers.
    return Preconditions.checkNotNull(
        module.provideLinkedMonitorsPresenter$app_prodRelease(linkedMonitorPresenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LinkedMonitorsModule_ProvideLinkedMonitorsPresenter$app_prodReleaseFactory create(
      LinkedMonitorsModule module,
      Provider<LinkedMonitorsPresenter<LinkedMonitorsMVPView>> linkedMonitorPresenterProvider) {
    return new LinkedMonitorsModule_ProvideLinkedMonitorsPresenter$app_prodReleaseFactory(module, linkedMonitorPresenterProvider);
  }

  /**
   * Proxies {@link LinkedMonitorsModule#provideLinkedMonitorsPresenter$app_prodRelease(LinkedMonitorsPresenter)}.
   */
  public static LinkedMonitorsMVPPresenter<LinkedMonitorsMVPView> proxyProvideLinkedMonitorsPresenter$app_prodRelease(
      LinkedMonitorsModule instance,
      LinkedMonitorsPresenter<LinkedMonitorsMVPView> linkedMonitorsPresenter) {
    return Preconditions.checkNotNull(
        instance.provideLinkedMonitorsPresenter$app_prodRelease(linkedMonitorsPresenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
