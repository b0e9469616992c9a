/*
 * Supplies a BindFragment with its two dependencies. The fragment-level DispatchingAndroidInjector
 * belongs to the base fragment and is set through BaseFragment_MembersInjector. The presenter is
 * set through this class's own static setter. injectMembers() sets the base field first, then the
 * presenter.
 */
package com.ixmeto.safedome.features.enrollment.binding.view;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.base.view.BaseFragment_MembersInjector;
import com.ixmeto.safedome.features.enrollment.binding.presenter.BindMVPPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BindFragment_MembersInjector implements MembersInjector<BindFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  /**
   * The presenter is typed by its interface with BindMVPView as the view type, so the binding
   * behind this provider decides the concrete class.
   */
  private final Provider<BindMVPPresenter<BindMVPView>> presenterProvider;

  public BindFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<BindMVPPresenter<BindMVPView>> presenterProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BindFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<BindMVPPresenter<BindMVPView>> presenterProvider) {
    return new BindFragment_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(BindFragment instance) {
    BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the fragment's presenter field directly, so that field must not be private; there is no
   * null check here.
   */
  public static void injectPresenter(
      BindFragment instance, BindMVPPresenter<BindMVPView> presenter) {
    instance.presenter = presenter;
  }
}
