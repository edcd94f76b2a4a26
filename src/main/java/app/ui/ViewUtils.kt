/*
 * inflateView inflates a layout with the group as its parent and attaches it only on request.
 * setLeftDrawableResource sets a left drawable at its intrinsic size and clears the other three
 * sides.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes

fun ViewGroup.inflateView(resId: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(this.context).inflate(resId, this, attachToRoot)
}

fun TextView.setLeftDrawableResource(@DrawableRes inputDrawableLeftId: Int) {
    this.setCompoundDrawablesWithIntrinsicBounds(inputDrawableLeftId, 0, 0, 0)
}
