/*
 * Fills a VideoCallChatView with 40 messages and reads the alpha down one pixel column of its
 * drawing. Children are painted opaque black on attach, so alpha below 255 near an edge comes from
 * the view's fading, not from message content. Native graphics mode draws real pixels, and xhdpi
 * fixes the density used to convert video_call_chat_fading_edge_height to pixels.
 */
package com.mitalia.ui.component.chat

import adapter.ChatAdapter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import com.mitalia.modelcenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
class VideoCallChatViewTest {
    private val context = RuntimeEnvironment.getApplication()
    private val chat = VideoCallChatView(context).apply {
        // opaque messages, so that the fades show in the alpha of the drawn pixels
        addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) = view.setBackgroundColor(Color.BLACK)
            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }

    /** Lays the list out at 200 x 400 px and gives the alpha of its drawn pixel rows at x = 1. */
    private fun alphaOfRows(): IntArray {
        // Measuring and laying out again on each call also applies a pending scrollToPosition,
        // which RecyclerView carries out on its next layout.
        chat.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        chat.layout(0, 0, 200, 400)
        val bitmap = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888)
        chat.draw(Canvas(bitmap))
        return IntArray(400) { Color.alpha(bitmap.getPixel(1, it)) }
    }

    @Test
    fun fadesTheTopAlwaysAndTheBottomUntilTheLastMessageShows() {
        val adapter = chat.adapter as ChatAdapter
        repeat(40) { adapter.addMessage("message $it") }
        val fade = context.resources.getDimensionPixelSize(R.dimen.video_call_chat_fading_edge_height)
        val top = alphaOfRows()
        // Worked: with fade = 40 px this checks rows 0, 20 and 41, near transparent at the edge,
        // about half at mid-fade, fully opaque just past it; the next line mirrors it at rows 399,
        // 379 and 358.
        assertTrue(top[0] < 16 && top[fade / 2] in 96..160 && top[fade + 1] == 255)
        assertTrue(top[399] < 16 && top[399 - fade / 2] in 96..160 && top[399 - fade - 1] == 255)

        // Index 39 is the last of the 40 messages.
        chat.scrollToPosition(39)
        val end = alphaOfRows()
        assertTrue(end[0] < 16 && end[fade / 2] in 96..160)
        // The bottom row is fully opaque once the list is at its end, while the top still fades.
        assertEquals(255, end[399])
    }
}
