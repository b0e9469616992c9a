/*
 * Supplies the detail-view presenter under its interface type. It asks a DetailViewPresenter
 * provider for the concrete object and passes it through the module's provide method. The get path
 * and the static proxy both wrap the result in the same null check, so a null from the module
 * fails fast instead of reaching callers.
 */
package com.ixmeto.safedome.features.detailView.di;

import com.ixmeto.safedome.features.detailView.presenter.DetailViewMVPPresenter;
import com.ixmeto.safedome.features.detailView.presenter.DetailViewPresenter;
import com.ixmeto.safedome.features.detailView.view.DetailMVPView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DetailViewActivityModule_ProvideDetailViewPresenter$app_prodReleaseFactory implements Factory<DetailViewMVPPresenter<DetailMVPView>> {
  private final DetailViewActivityModule module;

  private final Provider<DetailViewPresenter<DetailMVPView>> detailViewPresenterProvider;

  public DetailViewActivityModule_ProvideDetailViewPresenter$app_prodReleaseFactory(
      DetailViewActivityModule module,
      Provider<DetailViewPresenter<DetailMVPView>> detailViewPresenterProvider) {
    this.module = module;
    this.detailViewPresenterProvider = detailViewPresenterProvider;
  }

  /**
   * Takes a value from the provider on each call and hands it to the module.
   * Preconditions.checkNotNull throws a NullPointerException with the quoted message if the module
   * returns null.
   */
  @Override
  public DetailViewMVPPresenter<DetailMVPView> get() {
    return Preconditions.checkNotNull(module.provideDetailViewPresenter$app_prodRelease(detailViewPresenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DetailViewActivityModule_ProvideDetailViewPresenter$app_prodReleaseFactory create(
      DetailViewActivityModule module,
      Provider<DetailViewPresenter<DetailMVPView>> detailViewPresenterProvider) {
    return new DetailViewActivityModule_ProvideDetailViewPresenter$app_prodReleaseFactory(module, detailViewPresenterProvider);
  }

  /**
   * Does the same conversion for a caller that already holds both the module and the concrete
   * presenter, skipping the providers entirely.
   */
  public static DetailViewMVPPresenter<DetailMVPView> proxyProvideDetailViewPresenter$app_prodRelease(
      DetailViewActivityModule instance, DetailViewPresenter<DetailMVPView> detailViewPresenter) {
    return Preconditions.checkNotNull(instance.provideDetailViewPresenter$app_prodRelease(detailViewPresenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
