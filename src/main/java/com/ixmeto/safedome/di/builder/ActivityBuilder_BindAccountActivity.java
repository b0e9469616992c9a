/*
 * Registers an injector factory for AccountActivity with dagger.android. The builder of the nested
 * subcomponent is bound into the map of injector factories keyed by activity class. That
 * subcomponent installs the sign-up and sign-in fragment provider modules, so fragments hosted by
 * the activity are injected from it.
 */
package com.ixmeto.safedome.di.builder;

import android.app.Activity;

import com.ixmeto.safedome.features.enrollUser.signin.SignInFragmentProvider;
import com.ixmeto.safedome.features.enrollUser.signup.SignUpFragmentProvider;
import com.ixmeto.safedome.features.enrollUser.view.AccountActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_BindAccountActivity.AccountActivitySubcomponent.class)
public abstract class ActivityBuilder_BindAccountActivity {

    /**
     * The private constructor prevents subclassing, and the class is abstract, so the module is
     * never instantiated; only its annotations are read.
     */
    private ActivityBuilder_BindAccountActivity() {}

    @Binds
    @IntoMap
    @ActivityKey(AccountActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AccountActivitySubcomponent.Builder builder);

    @Subcomponent(modules = {
            SignUpFragmentProvider.class,
            SignInFragmentProvider.class
    })
    public interface AccountActivitySubcomponent extends AndroidInjector<AccountActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AccountActivity> {}
    }
}
