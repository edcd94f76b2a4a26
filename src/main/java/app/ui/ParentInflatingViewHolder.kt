/*
 * Builds a view holder by inflating a layout against the parent without attaching it.
 */
package app.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class ParentInflatingViewHolder : RecyclerView.ViewHolder {

    constructor(parentView: ViewGroup, layoutRes: Int)
            : super(parentView.inflateView(layoutRes))
}
