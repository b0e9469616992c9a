/*
 * Registers a Dagger subcomponent that injects AccountSignUpFragment using bindings from
 * AccountModule. The @Binds @IntoMap method puts that subcomponent's Builder into the map of
 * AndroidInjector factories under the AccountSignUpFragment key. A dispatching injector can then
 * find it there when the fragment asks to be injected.
 */
package com.ixmeto.safedome.features.dashboard.account;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.dashboard.account.signUp.view.AccountSignUpFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents =
        AccountFragmentProvider_ProvideAccountSignUpFragment$app_prodRelease
            .AccountSignUpFragmentSubcomponent.class
)
public abstract class AccountFragmentProvider_ProvideAccountSignUpFragment$app_prodRelease {

  /**
   * The constructor is private because the class only carries module declarations and is never
   * instantiated.
   */
  private AccountFragmentProvider_ProvideAccountSignUpFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @FragmentKey(AccountSignUpFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(AccountSignUpFragmentSubcomponent.Builder builder);

  @Subcomponent(modules = AccountModule.class)
  public interface AccountSignUpFragmentSubcomponent extends AndroidInjector<AccountSignUpFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AccountSignUpFragment> {}
  }
}
