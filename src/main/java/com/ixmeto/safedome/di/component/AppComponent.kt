package com.ixmeto.safedome.di.component

import android.app.Application

import com.ixmeto.safedome.SafedomeApp
import com.ixmeto.safedome.di.builder.ActivityBuilder
import com.ixmeto.safedome.di.module.AppModule

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule

import javax.inject.Singleton

/**
 * Component interface of the module which is used to provide it to the external usage.
 */
@Singleton
@Component(modules = arrayOf(AndroidInjectionModule::class, AppModule::class, ActivityBuilder::class))
interface AppComponent {

    /**
     * Builder method to provide the application context to the modules
     * which is used in when providing dependency objects
     */
    @Component.Builder
    interface Builder {
        /**
         * This puts the Application into the graph, where AppModule.provideContext consumes it.
         * Dagger's build() throws if application() was never called.
         */
        @BindsInstance
        fun application(application: Application): Builder
        fun build(): AppComponent
    }

    /**Method to notify the component provider the instance where this component need to be used**/
    fun inject(app: SafedomeApp)
}
