/*
 * Converts dp to pixels by scaling with densityDpi/160, so 10dp at 480 dpi gives 30px.
 */
package app.ui

import android.content.Context

object DimenUtils {

    fun dpToPx(dp: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        val density = metrics.densityDpi / 160f
        return dp * density
    }
}
