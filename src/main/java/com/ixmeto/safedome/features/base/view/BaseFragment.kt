/*
 * Base class for fragments that inject themselves through Dagger's support injection, act as the
 * injector source for their own child fragments, and keep the hosting BaseActivity captured in
 * onAttach. Subclasses read that host through getBaseActivity or baseActivity, which give null
 * until it is attached.
 */
package com.ixmeto.safedome.features.base.view

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment

import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector

import javax.inject.Inject

abstract class BaseFragment : Fragment(), MVPView, HasSupportFragmentInjector {

    @Inject
    internal lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    private var parentActivity: BaseActivity? = null

    /**
     * Child fragments are injected from this dispatcher, which performDI fills before
     * super.onCreate restores them.
     */
    override fun supportFragmentInjector() = fragmentDispatchingAndroidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        performDI()
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a BaseActivity host is stored; with any other host the field keeps its earlier
        // value.
        if (context is BaseActivity) {
            val activity = context as BaseActivity?
            parentActivity = activity
        }
    }

    fun performDI() = AndroidSupportInjection.inject(this)

    open fun onBackPressed() : Boolean{
        return false
    }


    fun getBaseActivity(): BaseActivity? {
        return parentActivity
    }

    /**
     * Without this JvmName the property getter would compile to getBaseActivity(), clashing with
     * the function above.
     */
    @get:JvmName("baseActivity")
    val baseActivity: BaseActivity? get() = parentActivity

}
