/*
 * Uses Robolectric to check that AmbientShadowStyle tints the theme's surface color by elevation
 * in a dark Material theme. In a light theme it must leave colors alone. Each test builds a themed
 * context and reads colorSurface through MaterialColors, which falls back to 0 when the attribute
 * is missing.
 */
package app.elevation

import android.graphics.Color
import android.view.ContextThemeWrapper
import androidx.core.graphics.ColorUtils
import com.google.android.material.R
import com.google.android.material.color.MaterialColors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AmbientShadowStyleTest {
    private fun themed(theme: Int) = ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme)

    @Test
    fun darkThemeTintsItsSurfaceMoreWithMoreElevation() {
        val dark = themed(R.style.Theme_MaterialComponents)
        val surface = MaterialColors.getColor(dark, R.attr.colorSurface, 0)
        val style = AmbientShadowStyle(dark)
        val low = style.applyTint(surface, 2f)
        val high = style.applyTint(surface, 24f)
        assertTrue(style.isEnabled)
        // The red channel is used to measure the tint. Elevations 0, 2 and 24 must give strictly
        // increasing red values.
        assertTrue(Color.red(surface) < Color.red(low) && Color.red(low) < Color.red(high))
    }

    @Test
    fun onlyTheKeyColorIsTintedAndItsAlphaIsKept() {
        val dark = themed(R.style.Theme_MaterialComponents)
        val surface = MaterialColors.getColor(dark, R.attr.colorSurface, 0)
        val style = AmbientShadowStyle(dark)
        val translucent = style.applyTint(ColorUtils.setAlphaComponent(surface, 0x80), 8f)
        // Tinting a half-transparent surface must equal tinting the opaque surface and then
        // setting alpha 0x80 again.
        assertEquals(ColorUtils.setAlphaComponent(style.applyTint(surface, 8f), 0x80), translucent)
        // A color other than the surface comes back unchanged, and so does the surface at
        // elevation 0.
        assertEquals(Color.RED, style.applyTint(Color.RED, 8f))
        assertEquals(surface, style.applyTint(surface, 0f))

        val light = themed(R.style.Theme_MaterialComponents_Light)
        val lightSurface = MaterialColors.getColor(light, R.attr.colorSurface, 0)
        val off = AmbientShadowStyle(light)
        // The light theme turns the style off, so even the surface color is returned as given.
        assertFalse(off.isEnabled)
        assertEquals(lightSurface, off.applyTint(lightSurface, 8f))
    }
}
