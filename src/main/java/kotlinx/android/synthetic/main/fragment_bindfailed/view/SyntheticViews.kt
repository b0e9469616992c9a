// Synthetic view properties of layout fragment_bindfailed on a View (findViewById),
// written out as the kotlin-android-extensions plugin would generate them: platform-typed, one per id the code uses.
package kotlinx.android.synthetic.main.fragment_bindfailed.view

import android.view.View
import android.widget.Button
import com.ixmeto.safedome.R

val View.btn_try_later get() = findViewById<Button>(R.id.btn_try_later)
val View.btn_try_again get() = findViewById<Button>(R.id.btn_try_again)
val View.btn_help get() = findViewById<Button>(R.id.btn_help)
