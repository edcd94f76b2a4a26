/*
 * Checks the view helpers under Robolectric. ParentInflatingViewHolder and inflateView inflate a
 * layout using the parent for its layout params. setLeftDrawableResource leaves a single left
 * drawable with intrinsic bounds, and DimenUtils.dpToPx scales by the display density.
 */
package app.ui

import android.widget.FrameLayout
import android.widget.TextView
import com.mitalia.modelcenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ViewHelpersTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun inflatesWithTheParentsLayoutParamsAttachedOnlyWhenAsked() {
        val parent = FrameLayout(context)
        // The holder inflates against the parent without attaching, so the view gets
        // FrameLayout.LayoutParams but no parent.
        val holder = ParentInflatingViewHolder(parent, R.layout.component_camera_preview)
        assertNull(holder.itemView.parent)
        assertTrue(holder.itemView.layoutParams is FrameLayout.LayoutParams)
        // When attaching, the inflater returns the parent rather than the new view and adds the
        // view as a child.
        val attached = parent.inflateView(R.layout.component_camera_preview, true)
        assertSame(parent, attached)
        assertEquals(1, parent.childCount)
    }

    @Test
    fun leftDrawableReplacesAllCompoundDrawables() {
        val text = TextView(context)
        val icon = android.R.drawable.ic_delete
        text.setCompoundDrawablesWithIntrinsicBounds(icon, icon, icon, icon)
        text.setLeftDrawableResource(android.R.drawable.ic_input_add)
        val (left, top, right, bottom) = text.compoundDrawables
        assertEquals(left.intrinsicWidth, left.bounds.width())
        // The top, right and bottom drawables set earlier are cleared, not kept.
        assertEquals(listOf(null, null, null), listOf(top, right, bottom))
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun dpToPxScalesByTheDensity() {
        // xxhdpi has density 3, so 10 dp gives 30 px.
        assertEquals(30f, DimenUtils.dpToPx(10f, context), 0f)
    }
}
