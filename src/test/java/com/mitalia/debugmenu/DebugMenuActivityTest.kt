/*
 * Drives the debug menu: each id in fields is a row holding a tvTitle label and an etEditText
 * input, read in the order of fields. The first test checks labels and defaults, reset, a save
 * with defaults and saves that build a test URL; the second checks that Update fetches from
 * whatever settings path was typed, against a local MockWebServer.
 */
package com.mitalia.debugmenu

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mitalia.modelcenter.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DebugMenuActivityTest {
    private val fields = listOf(R.id.etSettingsPath, R.id.etBasePath, R.id.etAccessProtocol, R.id.etFeatureFlag, R.id.etPSID)

    private fun menu() = Robolectric.buildActivity(DebugMenuActivity::class.java).setup().get()
    /**
     * Looks up the row first, since every row has its own etEditText with the same id.
     */
    private fun Activity.field(id: Int) = findViewById<View>(id).findViewById<EditText>(R.id.etEditText)
    private fun Activity.values() = fields.map { field(it).text.toString() }

    @Test
    fun showsDefaultsResetsAndSaves() {
        val menu = menu()
        assertEquals(listOf("Settings path", "Base path", "Access protocol", "Feature flag", "PSID"),
            fields.map { menu.findViewById<View>(it).findViewById<TextView>(R.id.tvTitle).text.toString() })
        val defaults = menu.values()
        assertTrue(defaults[0].startsWith("https://cdn.example/webapp-android/settings.json?"))
        // Base path, protocol, feature flag and PSID in that order; the settings path is only
        // checked by its prefix.
        assertEquals(listOf("portal.example/", "https://", "", ""), defaults.drop(1))
        assertEquals("1.0", menu.findViewById<TextView>(R.id.tvVersion).text.toString())

        fields.forEach { menu.field(it).setText("x") }
        menu.findViewById<View>(R.id.btnReset).performClick()
        // The settings path is left out, so only the other four fields must return to their
        // defaults.
        assertEquals(defaults.drop(1), menu.values().drop(1))

        menu.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(menu.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(menu).resultCode)
        // With base path, flag and PSID at their defaults, saving adds no test URL extra.
        assertFalse(shadowOf(menu).resultIntent.hasExtra(DebugMenuActivity.DEBUG_TEST_URL_KEY))

        // Builds a fresh menu per call, so the protocol stays at its default, and returns the
        // saved extra. Worked: base dev.example/, flag beta and PSID abc give the protocol, the
        // base, then ?psid=abc&beta=1; a PSID of one space is dropped, and an empty flag leaves
        // only psid=abc.
        fun saved(base: String, flag: String, psid: String): String? = menu().run {
            field(R.id.etBasePath).setText(base)
            field(R.id.etFeatureFlag).setText(flag)
            field(R.id.etPSID).setText(psid)
            findViewById<View>(R.id.btnSave).performClick()
            shadowOf(this).resultIntent.getStringExtra(DebugMenuActivity.DEBUG_TEST_URL_KEY)
        }
        assertEquals("https://dev.example/?psid=abc&beta=1", saved("dev.example/", "beta", "abc"))
        assertEquals("https://portal.example/?beta=1", saved("portal.example/", "beta", " "))
        assertEquals("https://portal.example/?psid=abc", saved("portal.example/", "", "abc"))
    }

    @Test
    fun updateChecksTheTypedSettingsPath() {
        // Trampoline runs io work on the calling thread, so the request is made before
        // performClick returns; the reset in finally keeps this out of other tests.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            MockWebServer().use { server ->
                server.enqueue(MockResponse().setBody("{}"))
                val menu = menu()
                menu.field(R.id.etSettingsPath).setText(server.url("/typed/settings.json?t").toString())
                val update = menu.findViewById<View>(R.id.btnUpdate)
                assertTrue(update.isShown)
                update.performClick()
                // A timeout of 0 takes only a request that has already arrived, so the fetch must
                // have run synchronously.
                assertEquals("/typed/settings.json?t", server.takeRequest(0, TimeUnit.SECONDS)?.path)
                // Runs anything posted back to the main thread before use shuts the server down.
                shadowOf(Looper.getMainLooper()).idle()
            }
        } finally {
            RxJavaPlugins.reset()
        }
    }
}
