/*
 * Empty marker interface that views implement so presenters can bound their generic view type.
 */
package com.ixmeto.safedome.features.base.view

interface MVPView
