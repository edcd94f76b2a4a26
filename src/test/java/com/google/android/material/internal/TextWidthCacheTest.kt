/*
 * Exercises f_2 through a delegate that counts onTextSizeChange calls and a TextAppearance
 * subclass that captures the font callback it is handed. Widths are read with getTextWidth before
 * and after each change: an equal width for a longer text is read as a kept result, and a larger
 * width afterwards as a new measurement. The second test needs setTextAppearance to reach
 * updateMeasureState before fonts is read, since fonts is lateinit and reading it unset throws.
 */
package com.google.android.material.internal

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import com.google.android.material.resources.TextAppearance
import com.google.android.material.resources.TextAppearanceFontCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** f_2 caches the width of text for material's text drawables. */
@RunWith(RobolectricTestRunner::class)
class TextWidthCacheTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Starts at 0 in each test because JUnit makes a new instance for each test method, and the
     * tests assert absolute counts.
     */
    private var notified = 0
    private val delegate = object : f_2.TextDrawableDelegate {
        override fun getState() = intArrayOf()
        override fun onTextSizeChange() { notified++ }
        override fun onStateChange(state: IntArray) = false
    }
    private lateinit var fonts: TextAppearanceFontCallback
    private fun appearance() = object : TextAppearance(context, android.R.style.TextAppearance_Small) {
        override fun updateMeasureState(c: Context, paint: TextPaint, callback: TextAppearanceFontCallback) {
            // Kept so the second test can fire onFontRetrieved and onFontRetrievalFailed by hand,
            // as if a font load had finished.
            fonts = callback
            super.updateMeasureState(c, paint, callback)
        }
    }

    @Test
    fun measuresOnceUntilTheAppearanceChanges() {
        val cache = f_2(delegate)
        val short = cache.getTextWidth("ab")
        // Exact equality (delta 0f) for a much longer text: the width of "ab" is expected back,
        // not a fresh one.
        assertEquals(short, cache.getTextWidth("a longer text"), 0f)
        cache.setTextAppearance(appearance(), context)
        assertEquals(1, notified)
        assertTrue(cache.getTextWidth("a longer text") > short)
    }

    @Test
    fun fontCallbacksAndSetTextWidthDirtyMarkTheWidthStale() {
        val cache = f_2(delegate)
        cache.setTextAppearance(appearance(), context)
        var text = "a"
        var last = cache.getTextWidth(text)
        // Each round appends b (a, ab, abb, abbb), so a new measurement must come out wider than
        // last; the first assert expects the old width while nothing has marked it stale yet.
        fun staleAfter(mark: () -> Unit) {
            text += "b"
            assertEquals(last, cache.getTextWidth(text), 0f)
            mark()
            assertTrue(cache.getTextWidth(text) > last)
            last = cache.getTextWidth(text)
        }
        staleAfter { fonts.onFontRetrieved(Typeface.DEFAULT, false) }
        staleAfter { fonts.onFontRetrievalFailed(1) }
        staleAfter { cache.setTextWidthDirty(true) }
        assertEquals(3, notified)
    }
}
