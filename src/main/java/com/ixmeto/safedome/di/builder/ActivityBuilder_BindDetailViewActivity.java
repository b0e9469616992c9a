/*
 * Registers an injector factory for DetailViewActivity by binding the nested subcomponent's
 * builder into the activity-keyed factory map. The subcomponent installs only
 * DetailViewActivityModule, so each dependency injected into the activity comes from that module
 * or from the parent component.
 */
package com.ixmeto.safedome.di.builder;

import android.app.Activity;

import com.ixmeto.safedome.features.detailView.di.DetailViewActivityModule;
import com.ixmeto.safedome.features.detailView.view.DetailViewActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_BindDetailViewActivity.DetailViewActivitySubcomponent.class)
public abstract class ActivityBuilder_BindDetailViewActivity {

    private ActivityBuilder_BindDetailViewActivity() {}

    @Binds
    @IntoMap
    @ActivityKey(DetailViewActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(DetailViewActivitySubcomponent.Builder builder);

    @Subcomponent(modules = {
            DetailViewActivityModule.class
    })
    public interface DetailViewActivitySubcomponent extends AndroidInjector<DetailViewActivity> {
        // The builder extends AndroidInjector.Builder, which receives the activity instance as its
        // seed before building the subcomponent.
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DetailViewActivity> {}
    }
}
