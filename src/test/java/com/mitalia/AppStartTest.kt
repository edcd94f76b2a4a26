/*
 * Starts the app the way the launcher would and checks what appears. It checks the App's wiring
 * first, then finds the launcher activity from the manifest's launch intent, walks the decor view
 * for visible text, prints it, draws the view into a PNG and only then asserts. Native graphics
 * mode and fixed qualifiers give real pixels at a fixed screen size.
 */
package com.mitalia

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import component.ComponentHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start, as Android does it: Robolectric creates App from the manifest, then the
 * launcher activity is set up and shown. Prints what the screen shows and writes it as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @Test
    fun startShowsTheDiscontinuedScreen() {
        val app = RuntimeEnvironment.getApplication() as App
        assertSame(App.jasminComponent, ComponentHolder.component)
        assertTrue(app.autoUpdateManager.restApi != null)

        // Null only if the manifest declares no launcher activity; the !! turns that into an
        // immediate failure.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        // setup runs create, start and resume and makes the activity visible, so the decor view is
        // laid out with a nonzero size for the bitmap below.
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        val root = activity.window.decorView

        val texts = mutableListOf<String>()
        // Depth-first walk; buttons are TextViews too, so their labels are collected as well,
        // while hidden or empty views are skipped.
        fun collect(view: View) {
            if (view is TextView && view.isShown && view.text.isNotEmpty()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        println("Screen: ${activity.title} (${launcher.simpleName})")
        texts.forEach { println("  $it") }

        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The directory comes from the screenshot.dir system property, falling back to
        // target/screenshots; mkdirs creates it when absent.
        val png = File(System.getProperty("screenshot.dir", "target/screenshots"), "start.png")
        png.parentFile!!.mkdirs()
        // use closes the stream even if compress throws; quality 100 has no effect for PNG, which
        // is lossless.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")

        // The asserts come after the printout and the PNG, so both are produced even when one of
        // them fails.
        assertEquals(DiscontinueActivity::class.java, launcher)
        assertEquals("Download", activity.findViewById<Button>(com.mitalia.modelcenter.R.id.btnDownload).text.toString())
        assertTrue(texts.contains("ModelCenter"))
    }
}
