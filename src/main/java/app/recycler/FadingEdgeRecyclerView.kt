package app.recycler

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that hands its subclass two paints which, drawn over the list in an offscreen
 * layer, fade out its top and bottom edges over getFadingEdgeHeightInPx().
 */
abstract class FadingEdgeRecyclerView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * DST_OUT erases what lies beneath, so these paints only fade the list inside an offscreen
     * layer. Without one they would punch through to the window.
     */
    protected val shaderTopPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }
    protected val shaderBottomPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    abstract fun getFadingEdgeHeightInPx(): Float

    /**
     * The bottom gradient depends on h, so both shaders are rebuilt on every size change. A new
     * getFadingEdgeHeightInPx() value shows only after the next one.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // DST_OUT erases where the shader is opaque: fully at the edge, not at all past the fade
        val fadeHeight = getFadingEdgeHeightInPx()
        shaderTopPaint.shader =
            LinearGradient(0f, 0f, 0f, fadeHeight, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP)
        // For h = 1000 and a fade of 40, the gradient runs from 960 to 1000. CLAMP keeps it
        // transparent above 960, so nothing there is erased.
        shaderBottomPaint.shader =
            LinearGradient(0f, h - fadeHeight, 0f, h.toFloat(), Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP)
    }
}
