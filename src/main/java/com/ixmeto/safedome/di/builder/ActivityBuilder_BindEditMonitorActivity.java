/*
 * Registers an injector factory for EditMonitorActivity by binding its subcomponent builder into
 * the factory map keyed by activity class. The subcomponent installs EditMonitorActivityModule
 * alone, and because it extends AndroidInjector, its inject method fills the activity's injected
 * members.
 */
package com.ixmeto.safedome.di.builder;

import android.app.Activity;

import com.ixmeto.safedome.features.enrollment.editmonitor.EditMonitorActivityModule;
import com.ixmeto.safedome.features.enrollment.editmonitor.view.EditMonitorActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_BindEditMonitorActivity.EditMonitorActivitySubcomponent.class)
public abstract class ActivityBuilder_BindEditMonitorActivity {

    private ActivityBuilder_BindEditMonitorActivity() {}

    /**
     * The map key is the activity class; a second binding with the same key in the parent graph
     * would make Dagger reject the graph.
     */
    @Binds
    @IntoMap
    @ActivityKey(EditMonitorActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(EditMonitorActivitySubcomponent.Builder builder);

    @Subcomponent(modules = {
            EditMonitorActivityModule.class
    })
    public interface EditMonitorActivitySubcomponent extends AndroidInjector<EditMonitorActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<EditMonitorActivity> {}
    }
}
