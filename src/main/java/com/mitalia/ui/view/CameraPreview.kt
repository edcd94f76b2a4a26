/*
 * Draggable preview overlay that follows the finger inside its parent and snaps to the nearest of
 * four corners on release. Touch-down stores the offset between the view's position and the raw
 * pointer. Each move clamps the new position to the parent's bounds, and release picks a corner
 * from the view's centre and animates there. The parent is captured in a runnable posted after
 * inflation. The bottom limit is reduced by boundaryOffset while boundaryVisible is true and
 * boundary is EDGE_BOTTOM.
 */
package com.mitalia.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.mitalia.modelcenter.R

class CameraPreview(
        context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    private var offsetX = 0f
    private var offsetY = 0f

    private var currentX = 0f
    private var currentY = 0f

    /**
     * Set by the post in initView. Reading it before that runnable runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var parentView: View

    private var boundaryOffset = 0F

    var currentCorner = 0
    private val interpolator = DecelerateInterpolator()

    private var boundary = EDGE_BOTTOM
    private var boundaryVisible = true

    init {
        initView()
    }

    private fun initView() {
        val view = View.inflate(context, R.layout.component_camera_preview, null)
        addView(view)
        post { parentView = parent as View }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The view position minus the raw pointer, so each move adds it back and the view
                // doesn't jump. A view at x=100 touched at rawX=130 gives -30.
                offsetX = x - event.rawX
                offsetY = y - event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                calculateMovePosition(event)
                x = currentX
                y = currentY
            }
            MotionEvent.ACTION_UP -> {
                setCorner()
                animateToCorner(true)
            }
            else -> return false
        }
        return true
    }

    private fun calculateMovePosition(event: MotionEvent) {
        currentY = event.rawY + offsetY
        // The largest top edge that keeps the view inside the parent, less the inset when the
        // boundary is visible on the bottom. For example, a parent of 1000 and a view of 200 give
        // 800.
        val maxY: Float = ((parentView.height - height).toFloat() -
                (if (boundaryVisible && boundary == EDGE_BOTTOM) boundaryOffset else 0F))
        currentY = if (currentY <= 0) {
            0F
        } else if (currentY > maxY) {
            maxY
        } else {
            currentY
        }
        currentX = event.rawX + offsetX
        val maxX: Float = ((parentView.width - width).toFloat() -
                (if (boundaryVisible && boundary == EDGE_RIGHT) boundaryOffset else 0F))
        currentX = if (currentX <= 0) {
            0F
        } else if (currentX > maxX) {
            maxX
        } else {
            currentX
        }
    }

    private fun setCorner() {
        // This is the view's centre; width / 2 is integer division before it is added to the Float
        // x.
        val pictureX: Float = x + width / 2
        val pictureY: Float = y + height / 2
        // Check which corner the view is closest to
        val left: Boolean = pictureX < parentView.width / 2
        val top: Boolean = pictureY < parentView.height / 2
        // The centre's quadrant against the parent's midpoint picks the corner. A centre exactly
        // on a midline counts as right or bottom.
        currentCorner = if (left && top) {
            CORNER_TOP_LEFT
        } else if (!left && top) {
            CORNER_TOP_RIGHT
        } else if (left && !top) {
            CORNER_BOTTOM_LEFT
        } else {
            CORNER_BOTTOM_RIGHT
        }
    }

    /**
     * The limits are recomputed rather than taken from the drag, so a changed boundaryVisible
     * takes effect. With animated=false the duration is zero and the move is instant.
     */
    fun animateToCorner(animated: Boolean) {
        val maxY: Float =
            (parentView.height - height).toFloat() - (if (boundaryVisible && boundary == EDGE_BOTTOM) boundaryOffset else 0F)
        val maxX: Float =
            (parentView.width - width).toFloat() - (if (boundaryVisible && boundary == EDGE_RIGHT) boundaryOffset else 0F)
        val goalY: Float
        val goalX: Float
        when (currentCorner) {
            CORNER_TOP_LEFT -> {
                goalX = 0f
                goalY = 0f
            }
            CORNER_TOP_RIGHT -> {
                goalX = maxX
                goalY = 0f
            }
            CORNER_BOTTOM_LEFT -> {
                goalX = 0f
                goalY = maxY
            }
            else -> {
                goalX = maxX
                goalY = maxY
            }
        }
        animate()
            .x(goalX)
            .y(goalY)
            .setInterpolator(interpolator)
            .setDuration(if (animated) 500L else 0L)
    }

    fun setBoundaryVisibility(boundaryVisible: Boolean) {
        // Posted so the state change and the animation run later on the UI thread, after the
        // earlier post in initView has set parentView.
        post {
            this.boundaryVisible = boundaryVisible
            animateToCorner(true)
        }
    }

    companion object {
        private const val CORNER_TOP_LEFT = 0
        private const val CORNER_TOP_RIGHT = 1
        private const val CORNER_BOTTOM_LEFT = 2
        private const val CORNER_BOTTOM_RIGHT = 3

        private const val EDGE_BOTTOM = 4
        private const val EDGE_RIGHT = 5
    }
}
