/*
 * Turns the module's provideEditMonitorPresenter$app_prodRelease method into a Factory. get()
 * fetches a concrete EditMonitorPresenter from its provider, passes it to the module, and returns
 * the result typed as the EditMonitorMVPPresenter interface. The module instance is held for the
 * factory's life and is called again on each get(). A null from the module is rejected rather than
 * returned.
 */
package com.ixmeto.safedome.features.enrollment.editmonitor;

import com.ixmeto.safedome.features.enrollment.editmonitor.presenter.EditMonitorMVPPresenter;
import com.ixmeto.safedome.features.enrollment.editmonitor.presenter.EditMonitorPresenter;
import com.ixmeto.safedome.features.enrollment.editmonitor.view.EditMonitorMVPView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditMonitorActivityModule_ProvideEditMonitorPresenter$app_prodReleaseFactory
    implements Factory<EditMonitorMVPPresenter<EditMonitorMVPView>> {
  private final EditMonitorActivityModule module;

  private final Provider<EditMonitorPresenter<EditMonitorMVPView>> editMonitorPresenterProvider;

  public EditMonitorActivityModule_ProvideEditMonitorPresenter$app_prodReleaseFactory(
      EditMonitorActivityModule module,
      Provider<EditMonitorPresenter<EditMonitorMVPView>> editMonitorPresenterProvider) {
    this.module = module;
    this.editMonitorPresenterProvider = editMonitorPresenterProvider;
  }

  @Override
  public EditMonitorMVPPresenter<EditMonitorMVPView> get() {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message when the
    // module returns null, so callers of get() never receive null.
    return Preconditions.checkNotNull(
        module.provideEditMonitorPresenter$app_prodRelease(editMonitorPresenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EditMonitorActivityModule_ProvideEditMonitorPresenter$app_prodReleaseFactory create(
      EditMonitorActivityModule module,
      Provider<EditMonitorPresenter<EditMonitorMVPView>> editMonitorPresenterProvider) {
    return new EditMonitorActivityModule_ProvideEditMonitorPresenter$app_prodReleaseFactory(
        module, editMonitorPresenterProvider);
  }

  /**
   * Applies the same null check as get(), but takes the presenter from the caller instead of from
   * the provider.
   */
  public static EditMonitorMVPPresenter<EditMonitorMVPView>
      proxyProvideEditMonitorPresenter$app_prodRelease(
          EditMonitorActivityModule instance, EditMonitorPresenter<EditMonitorMVPView> presenter) {
    return Preconditions.checkNotNull(
        instance.provideEditMonitorPresenter$app_prodRelease(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
