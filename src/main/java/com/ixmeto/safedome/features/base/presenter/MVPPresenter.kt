/*
 * Contract for a presenter bound to an MVPView, which attaches it, detaches it and returns it.
 */
package com.ixmeto.safedome.features.base.presenter

import com.ixmeto.safedome.features.base.view.MVPView

interface MVPPresenter<V : MVPView> {
    public fun onAttach(view: V)
    public fun onDetach()
    public fun getView(): V?
}
