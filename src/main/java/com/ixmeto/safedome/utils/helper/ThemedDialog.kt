/*
 * Shows a dialog styled by the custom_dialog layout while giving callers the familiar
 * AlertDialog.Builder interface. build creates a new AppCompatDialog, stores it in the shared
 * dialog property, and returns a builder whose overrides write into that layout. show displays the
 * dialog and returns an AlertDialog whose overrides forward to the same dialog.
 * IncrementalProgressDialog reads that property too, so build must run before any of its methods.
 * Each build call replaces the dialog, so every earlier builder or wrapper then acts on the newest
 * one.
 */
package com.ixmeto.safedome.utils.helper

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import com.ixmeto.safedome.R

object ThemedDialog {

    /**
     * Reading this before the first build call throws UninitializedPropertyAccessException.
     */
    lateinit  var dialog : Dialog
        internal set

    fun build(context: Activity, showProgress: Boolean) : AlertDialog.Builder {
        dialog = AppCompatDialog(context)
        // The layout must be set before any findViewById call below, since every view looked up
        // here comes from it.
        dialog.setContentView(R.layout.custom_dialog)

        if(showProgress) {
            // When showProgress is false, the progress view keeps whatever visibility the layout
            // gives it.
            dialog.findViewById<View>(R.id.progress).visibility = View.VISIBLE
        }

        // Only the overridden methods reach the custom dialog. Other setters, such as
        // setTitle(CharSequence) or setView, change only the builder's own state, which show never
        // uses because it doesn't call super.
        return object: AlertDialog.Builder(context) {
            override fun setTitle(titleId: Int) : AlertDialog.Builder {
                val view = dialog.findViewById<View>(R.id.title) as TextView
                view.setText(titleId)
                return this
            }

            override fun setMessage(messageId: Int) : AlertDialog.Builder {
                val view = dialog.findViewById<View>(R.id.message) as TextView
                view.setText(messageId)
                return this
            }

            override fun setMessage(message: CharSequence)  : AlertDialog.Builder {
                val view = dialog.findViewById<View>(R.id.message) as TextView
                view.text = message
                return this
            }

            override fun setCancelable(cancelable: Boolean) : AlertDialog.Builder {
                dialog.setCancelable(cancelable)
                return this
            }

            /**
             * A button becomes visible only when its setter is called, so any button the caller
             * never sets stays as the layout defines it.
             */
            override fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?) : AlertDialog.Builder {
                val button = dialog.findViewById<View>(R.id.positive) as Button
                button.setText(textId)
                button.visibility = View.VISIBLE
                button.setOnClickListener {
                    dismissAndNotify(listener, DialogInterface.BUTTON_POSITIVE)
                }
                return this
            }

            override fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?) : AlertDialog.Builder {
                val button = dialog.findViewById<View>(R.id.negative) as Button
                button.setText(textId)
                button.visibility = View.VISIBLE
                button.setOnClickListener {
                    dismissAndNotify(listener, DialogInterface.BUTTON_NEGATIVE)
                }
                return this
            }

            override fun setNeutralButton(textId: Int, listener: DialogInterface.OnClickListener?) : AlertDialog.Builder {
                val button = dialog.findViewById<View>(R.id.negative) as Button
                button.setText(textId)
                button.visibility = View.VISIBLE
                button.setOnClickListener {
                    dismissAndNotify(listener, DialogInterface.BUTTON_NEUTRAL)
                }
                return this
            }

            /**
             * The dialog is dismissed before the listener runs, and the listener gets null as its
             * DialogInterface, so it must rely only on which. With a null listener, the click just
             * dismisses.
             */
            internal fun dismissAndNotify(listener : DialogInterface.OnClickListener?, which : Int) {
                dialog.dismiss()
                listener?.onClick(null, which)
            }

            /**
             * The returned AlertDialog is never shown itself. It lets the caller change the title
             * or message, or dismiss, on the visible custom dialog after show.
             */
            override fun show(): AlertDialog {
                dialog.show()

                return object: AlertDialog(context) {
                    override fun getButton(whichButton: Int): Button {
                       // Any value other than BUTTON_POSITIVE returns the negative button. For
                       // example, BUTTON_NEGATIVE (-2) and BUTTON_NEUTRAL (-3) both resolve to
                       // R.id.negative.
                       val view = dialog.findViewById<View>((if(whichButton == DialogInterface.BUTTON_POSITIVE) R.id.positive else R.id.negative)) as Button
                        return view
                    }

                    override fun setMessage(message: CharSequence) {
                        val view = dialog.findViewById<View>(R.id.message) as TextView
                        view.text = message
                    }

                    override fun setTitle(title: CharSequence) {
                        val view = dialog.findViewById<View>(R.id.title) as TextView
                        view.text = title
                    }

                    override fun setTitle(titleId: Int) {
                        val view = dialog.findViewById<View>(R.id.title) as TextView
                        view.setText(titleId)
                    }

                    override fun dismiss() {
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Acts on whichever dialog the latest build call created, and throws if build has never run.
     */
    object IncrementalProgressDialog {
        /**
         * Sets the progress of the horizontal progress bar of
         * the dialog, out of a maximum of 100.
         */
        fun incrementProgressBy(progress: Int) {
            val progressBar = dialog.findViewById<View>(R.id.progress_bar) as ProgressBar
            // The value replaces the current progress rather than adding to it, so calling
            // incrementProgressBy(40) twice leaves the bar at 40, not 80.
            progressBar.max = 100
            progressBar.progress = progress
        }

        fun showHorizontalProgress() {
            val progressBar = dialog.findViewById<View>(R.id.progress_bar) as ProgressBar
            progressBar.visibility = View.VISIBLE
        }

        fun hideHorizontalProgress() {
            // No cast is needed here, since only View.visibility is touched.
            val progressBar = dialog.findViewById<View>(R.id.progress_bar)
            progressBar.visibility = View.GONE
        }

        fun isHorizontalProgressShown() : Boolean {
            val progressBar = dialog.findViewById<View>(R.id.progress_bar)
            // Returns false for both INVISIBLE and GONE.
            return progressBar.visibility == View.VISIBLE
        }
    }
}
