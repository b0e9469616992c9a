/*
 * Empty view contract for the sign-up screen, extending MVPView without adding members.
 */
package com.ixmeto.safedome.features.dashboard.account.signUp.view

import com.ixmeto.safedome.features.base.view.MVPView

interface AccountFragmentMVPView : MVPView
