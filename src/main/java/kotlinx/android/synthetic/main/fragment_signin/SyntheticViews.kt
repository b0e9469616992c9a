// Synthetic view properties of layout fragment_signin on a support Fragment (its view's findViewById; null while it has no view),
// written out as the kotlin-android-extensions plugin would generate them: platform-typed, one per id the code uses.
package kotlinx.android.synthetic.main.fragment_signin

import android.support.design.widget.TextInputLayout
import android.support.v4.app.Fragment
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.ixmeto.safedome.R

val Fragment.et_email get() = EditText::class.java.cast(view?.findViewById<View>(R.id.et_email))
val Fragment.emailWarapper get() = TextInputLayout::class.java.cast(view?.findViewById<View>(R.id.emailWarapper))
val Fragment.et_password get() = EditText::class.java.cast(view?.findViewById<View>(R.id.et_password))
val Fragment.passwordWrapper get() = TextInputLayout::class.java.cast(view?.findViewById<View>(R.id.passwordWrapper))
val Fragment.btn_signin get() = Button::class.java.cast(view?.findViewById<View>(R.id.btn_signin))
