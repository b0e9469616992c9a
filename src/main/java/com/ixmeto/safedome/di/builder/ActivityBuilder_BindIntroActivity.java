/*
 * Registers an injector factory for IntroActivity by binding its subcomponent builder into the
 * activity-keyed factory map; the subcomponent installs IntroActivityModule only.
 */
package com.ixmeto.safedome.di.builder;

import android.app.Activity;

import com.ixmeto.safedome.features.intro.IntroActivityModule;
import com.ixmeto.safedome.features.intro.view.IntroActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_BindIntroActivity.IntroActivitySubcomponent.class)
public abstract class ActivityBuilder_BindIntroActivity {

    private ActivityBuilder_BindIntroActivity() {}

    /**
     * The parameter type is the subcomponent builder, which Dagger accepts as an
     * AndroidInjector.Factory because AndroidInjector.Builder implements that interface.
     */
    @Binds
    @IntoMap
    @ActivityKey(IntroActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(IntroActivitySubcomponent.Builder builder);

    /**
     * The trailing comma is legal in a Java annotation array and adds no module.
     */
    @Subcomponent(modules = {
            IntroActivityModule.class,
    })
    public interface IntroActivitySubcomponent extends AndroidInjector<IntroActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<IntroActivity> {}
    }
}
