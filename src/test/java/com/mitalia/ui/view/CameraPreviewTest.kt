/*
 * Places a 100 x 100 CameraPreview in a 400 x 800 parent and drags it by calling onTouchEvent
 * directly. Positions are read via x and y, which include translation, and idle advances the main
 * looper one second so snap animations can finish. JUnit builds a new instance per test, so each
 * test starts with the preview at (0, 0).
 */
package com.mitalia.ui.view

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CameraPreviewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val preview = CameraPreview(activity, null)

    init {
        // a 400 x 800 parent holding the 100 x 100 preview at the top left
        val parent = FrameLayout(activity).apply { addView(preview, FrameLayout.LayoutParams(100, 100)) }
        activity.setContentView(FrameLayout(activity).apply { addView(parent, FrameLayout.LayoutParams(400, 800)) })
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    /**
     * Down and event times and meta state are 0; only the action and the point matter to these
     * checks.
     */
    private fun touch(action: Int, x: Float, y: Float) = preview.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    private fun position() = listOf(preview.x, preview.y)

    @Test
    fun inflatesAndSnapsToTheCornerOfItsQuadrant() {
        assertEquals(1, preview.childCount)
        touch(MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(MotionEvent.ACTION_MOVE, 260f, 120f)
        // Moves by the drag delta: (260 - 50, 120 - 50).
        assertEquals(listOf(210f, 70f), position())
        touch(MotionEvent.ACTION_UP, 260f, 120f)
        idle()
        // The centre (260, 120) lies in the right and top halves of 400 x 800, so it snaps to (400
        // - 100, 0).
        assertEquals(listOf(300f, 0f), position())
    }

    @Test
    fun dragStaysInsideTheParentAndABoundaryChangeResnaps() {
        touch(MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(MotionEvent.ACTION_MOVE, 2000f, -100f)
        // Clamped to the parent: x at most 400 - 100, y at least 0.
        assertEquals(listOf(300f, 0f), position())
        touch(MotionEvent.ACTION_UP, 2000f, -100f)
        idle()
        touch(MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(MotionEvent.ACTION_MOVE, -1000f, 2000f)
        // Clamped the other way: x at least 0, y at most 800 - 100.
        assertEquals(listOf(0f, 700f), position())
        preview.setBoundaryVisibility(false)
        idle()
        // No lift followed the last move; changing boundary visibility alone is expected to bring
        // the preview back to the top right corner.
        assertEquals(listOf(300f, 0f), position())
    }
}
