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

/** f_2 is the text-width cache of material's internals. */
@RunWith(RobolectricTestRunner::class)
class TextWidthCacheTest {
    private val context = RuntimeEnvironment.getApplication()
    private var notified = 0
    private val delegate = object : f_2.b_2 {
        override fun getState() = intArrayOf()
        override fun a() { notified++ }
        override fun onStateChange(state: IntArray) = false
    }
    private lateinit var fonts: TextAppearanceFontCallback
    private fun appearance() = object : TextAppearance(context, android.R.style.TextAppearance_Small) {
        override fun updateMeasureState(c: Context, paint: TextPaint, callback: TextAppearanceFontCallback) {
            fonts = callback
            super.updateMeasureState(c, paint, callback)
        }
    }

    @Test
    fun measuresOnceUntilTheAppearanceChanges() {
        val cache = f_2(delegate)
        val short = cache.f("ab")
        assertEquals(short, cache.f("a longer text"), 0f)
        cache.h(appearance(), context)
        assertEquals(1, notified)
        assertTrue(cache.f("a longer text") > short)
    }

    @Test
    fun fontCallbacksAndIMarkTheWidthStale() {
        val cache = f_2(delegate)
        cache.h(appearance(), context)
        var text = "a"
        var last = cache.f(text)
        fun staleAfter(mark: () -> Unit) {
            text += "b"
            assertEquals(last, cache.f(text), 0f)
            mark()
            assertTrue(cache.f(text) > last)
            last = cache.f(text)
        }
        staleAfter { fonts.onFontRetrieved(Typeface.DEFAULT, false) }
        staleAfter { fonts.onFontRetrievalFailed(1) }
        staleAfter { cache.i(true) }
        assertEquals(3, notified)
    }
}
