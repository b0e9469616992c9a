package com.ixmeto.safedome.features.base.presenter

import com.ixmeto.safedome.features.base.view.MVPView

/**
 * Holds the attached view for every presenter: set by onAttach, cleared by onDetach. Subclasses
 * read it as getView() or as the property view; both are null while no view is attached.
 */
abstract class BasePresenter<V : MVPView> : MVPPresenter<V> {

    @get:JvmName("attachedView")
    var view: V? = null
        private set

    override fun onAttach(view: V) {
        this.view = view
    }

    override fun onDetach() {
        view = null
    }

    override fun getView(): V? = view
}
