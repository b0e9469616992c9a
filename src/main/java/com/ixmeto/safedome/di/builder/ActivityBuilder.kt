/*
 * Declares, for each injectable activity, a Dagger Android injector subcomponent and the modules
 * installed in it. AppComponent includes this module next to AndroidInjectionModule, which gathers
 * the generated injector factories so an activity can be injected by its class. Each subcomponent
 * sees the app-wide bindings from AppModule plus only the modules listed on its own method.
 */
package com.ixmeto.safedome.di.builder

import com.ixmeto.safedome.features.dashboard.DashboardActivityModule
import com.ixmeto.safedome.features.dashboard.account.AccountFragmentProvider
import com.ixmeto.safedome.features.dashboard.alerts.AlertsFragmentProvider
import com.ixmeto.safedome.features.dashboard.linkedmonitors.LinkedMonitorsFragmentProvider
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import com.ixmeto.safedome.features.detailView.di.DetailViewActivityModule
import com.ixmeto.safedome.features.detailView.view.DetailViewActivity
import com.ixmeto.safedome.features.enrollUser.signin.SignInFragmentProvider
import com.ixmeto.safedome.features.enrollUser.signup.SignUpFragmentProvider
import com.ixmeto.safedome.features.enrollUser.view.AccountActivity
import com.ixmeto.safedome.features.enrollment.bindfailed.BindFailedFragmentProvider
import com.ixmeto.safedome.features.enrollment.binding.BindFragmentsProvider
import com.ixmeto.safedome.features.enrollment.editmonitor.EditMonitorActivityModule
import com.ixmeto.safedome.features.enrollment.editmonitor.view.EditMonitorActivity
import com.ixmeto.safedome.features.enrollment.permissions.PermissionFragmentProvider
import com.ixmeto.safedome.features.enrollment.view.EnrollmentActivity
import com.ixmeto.safedome.features.intro.IntroActivityModule
import com.ixmeto.safedome.features.intro.view.IntroActivity
import com.ixmeto.safedome.features.settings.alerts.AlertSoundFragmentProvider
import com.ixmeto.safedome.features.settings.contactus.ContactusFragmentProvider
import com.ixmeto.safedome.features.settings.introVideo.IntroVideoFragmentProvider
import com.ixmeto.safedome.features.settings.maps.MapsFragmentProvider
import com.ixmeto.safedome.features.settings.view.SettingsActivity
import com.ixmeto.safedome.features.zones.ZonesActivityModule
import com.ixmeto.safedome.features.zones.view.ZonesActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * ActivityBuilder class is for binding view specific injectors
 * Each activity is mapped here against their respective with a method
 */
@Module
abstract class ActivityBuilder {

    /**
     * The dashboard subcomponent installs its own module plus four fragment providers, so
     * fragments from those providers get their injectors through this activity's subcomponent.
     */
    @ContributesAndroidInjector(
        modules = arrayOf(DashboardActivityModule::class,
            ContactusFragmentProvider::class,
            AlertsFragmentProvider::class,
            LinkedMonitorsFragmentProvider::class,
            AccountFragmentProvider::class)
    )
    /**
     * Dagger keys the generated injector factory on this return type; the abstract method has no
     * body and exists only for its signature.
     */
    abstract fun bindDashboardActivity(): DashboardActivity

    /**
     * Detail view installs a single activity module and no fragment providers.
     */
    @ContributesAndroidInjector(modules = arrayOf(DetailViewActivityModule::class))
    abstract fun bindDetailViewActivity(): DetailViewActivity

    @ContributesAndroidInjector(modules = arrayOf(EditMonitorActivityModule::class))
    abstract fun bindEditMonitorActivity(): EditMonitorActivity

    /**
     * Enrollment installs no activity-level module, only the binding, permission and bind-failed
     * fragment providers.
     */
    @ContributesAndroidInjector(modules = arrayOf(BindFragmentsProvider::class,
        PermissionFragmentProvider::class,
        BindFailedFragmentProvider::class))
    abstract fun bindEnrollmentActivity(): EnrollmentActivity

    @ContributesAndroidInjector(modules = arrayOf(IntroActivityModule::class))
    abstract fun bindIntroActivity(): IntroActivity

    /**
     * Installs both sign-up and sign-in fragment providers in one subcomponent and no
     * activity-level module.
     */
    @ContributesAndroidInjector(
        modules = arrayOf(SignUpFragmentProvider::class,
            SignInFragmentProvider::class)
    )
    abstract fun bindAccountActivity(): AccountActivity

    /**
     * ContactusFragmentProvider is also installed under the dashboard; each subcomponent gets its
     * own copy of those bindings, so the fragment can be injected under either host.
     */
    @ContributesAndroidInjector(
        modules = arrayOf(AlertSoundFragmentProvider::class,
            MapsFragmentProvider::class,
            ContactusFragmentProvider::class,
            IntroVideoFragmentProvider::class)
    )
    abstract fun bindSettingsActivty(): SettingsActivity

    /**
     * Zones, like detail view and intro, installs only its own activity module.
     */
    @ContributesAndroidInjector(modules = arrayOf(ZonesActivityModule::class))
    abstract fun bindZonesActivity(): ZonesActivity
}
