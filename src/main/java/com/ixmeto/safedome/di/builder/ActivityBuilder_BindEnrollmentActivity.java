/*
 * Registers an injector factory for EnrollmentActivity by binding the nested subcomponent's
 * builder into the map of injector factories keyed by activity class. The subcomponent installs
 * three fragment provider modules, for the binding, permission and bind-failed fragments, so those
 * fragments hosted by the activity find their injectors inside this subcomponent.
 */
package com.ixmeto.safedome.di.builder;

import android.app.Activity;

import com.ixmeto.safedome.features.enrollment.bindfailed.BindFailedFragmentProvider;
import com.ixmeto.safedome.features.enrollment.binding.BindFragmentsProvider;
import com.ixmeto.safedome.features.enrollment.permissions.PermissionFragmentProvider;
import com.ixmeto.safedome.features.enrollment.view.EnrollmentActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_BindEnrollmentActivity.EnrollmentActivitySubcomponent.class)
public abstract class ActivityBuilder_BindEnrollmentActivity {

    private ActivityBuilder_BindEnrollmentActivity() {}

    @Binds
    @IntoMap
    @ActivityKey(EnrollmentActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(EnrollmentActivitySubcomponent.Builder builder);

    /**
     * Modules listed here are visible only inside this subcomponent, not to other activities'
     * subcomponents.
     */
    @Subcomponent(modules = {
            BindFragmentsProvider.class,
            PermissionFragmentProvider.class,
            BindFailedFragmentProvider.class
    })
    public interface EnrollmentActivitySubcomponent extends AndroidInjector<EnrollmentActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<EnrollmentActivity> {}
    }
}
