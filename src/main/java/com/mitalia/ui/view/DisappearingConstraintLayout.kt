/*
 * ConstraintLayout subclass that carries a decelerate interpolator and a public buttonsVisible
 * flag, which starts as true.
 */
package com.mitalia.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout

class DisappearingConstraintLayout(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private val interpolator = DecelerateInterpolator()

    var buttonsVisible = true

    companion object
}
