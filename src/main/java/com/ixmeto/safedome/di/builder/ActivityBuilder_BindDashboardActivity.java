/*
 * Registers an injector factory for DashboardActivity by binding its subcomponent builder into the
 * map of injector factories keyed by activity class. The subcomponent combines
 * DashboardActivityModule with four fragment provider modules, for the contact-us, alerts,
 * linked-monitors and account fragments. ContactusFragmentProvider is also installed by the
 * settings activity's subcomponent, so each of the two activities resolves those fragment bindings
 * within its own subcomponent.
 */
package com.ixmeto.safedome.di.builder;

import android.app.Activity;

import com.ixmeto.safedome.features.dashboard.DashboardActivityModule;
import com.ixmeto.safedome.features.dashboard.account.AccountFragmentProvider;
import com.ixmeto.safedome.features.dashboard.alerts.AlertsFragmentProvider;
import com.ixmeto.safedome.features.dashboard.linkedmonitors.LinkedMonitorsFragmentProvider;
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity;
import com.ixmeto.safedome.features.settings.contactus.ContactusFragmentProvider;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_BindDashboardActivity.DashboardActivitySubcomponent.class)
public abstract class ActivityBuilder_BindDashboardActivity {

    private ActivityBuilder_BindDashboardActivity() {}

    @Binds
    @IntoMap
    @ActivityKey(DashboardActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(DashboardActivitySubcomponent.Builder builder);

    @Subcomponent(modules = {
            DashboardActivityModule.class,
            ContactusFragmentProvider.class,
            AlertsFragmentProvider.class,
            LinkedMonitorsFragmentProvider.class,
            AccountFragmentProvider.class
    })
    public interface DashboardActivitySubcomponent extends AndroidInjector<DashboardActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DashboardActivity> {}
    }
}
