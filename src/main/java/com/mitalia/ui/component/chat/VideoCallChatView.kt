/*
 * Chat list for a video call, built on a fading-edge RecyclerView. It sets up its own vertical
 * linear layout and chat adapter, and takes its fade height from a dimension resource. While
 * drawing, it paints fade shaders over its children inside an offscreen layer.
 */
package com.mitalia.ui.component.chat

import adapter.ChatAdapter
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import app.recycler.FadingEdgeRecyclerView
import com.mitalia.modelcenter.R

class VideoCallChatView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FadingEdgeRecyclerView(context, attrs, defStyleAttr) {

    private val chatAdapter by lazy { ChatAdapter() }
    private val fadingEdgeHeightPx =
        context.resources.getDimension(R.dimen.video_call_chat_fading_edge_height)

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = chatAdapter
    }

    override fun getFadingEdgeHeightInPx() = fadingEdgeHeightPx

    override fun dispatchDraw(canvas: Canvas) {
        // Children and both shader rects go into a separate layer, which the restore below
        // composites back onto the canvas.
        canvas.saveLayer(null, null)
        super.dispatchDraw(canvas)

        // Draw start shader
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), shaderTopPaint)

        // Draw end shader (except if the list scroll has reached the end)
        val layoutManager = layoutManager as LinearLayoutManager
        // The bottom fade stays until the last item is fully shown. With 5 items it is skipped
        // once position 4 is completely visible. With no items both sides are -1, so it is also
        // skipped.
        if (layoutManager.findLastCompletelyVisibleItemPosition() != chatAdapter.itemCount - 1) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), shaderBottomPaint)
        }
        canvas.restore()
    }
}
