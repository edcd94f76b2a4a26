/*
 * Launches the activity, waits for the Firebase instance ID to change, then clicks Download and
 * checks the view intent it starts.
 */
package com.mitalia

import android.content.Intent
import android.widget.Button
import com.google.firebase.iid.FirebaseInstanceId
import com.mitalia.modelcenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiscontinueActivityTest {
    @Test
    fun showsLayoutDropsInstanceIdAndOpensDownloadPage() {
        // Read before launch; getId creates an ID when none is held, so there is one to compare
        // against.
        val oldId = FirebaseInstanceId.getInstance().id
        val activity = Robolectric.buildActivity(DiscontinueActivity::class.java).setup().get()

        val deadline = System.currentTimeMillis() + 5000
        // Polls every 10 ms for up to 5 s, because the ID may be dropped from another thread; on
        // timeout the assert below fails.
        while (FirebaseInstanceId.getInstance().id == oldId && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertNotEquals(oldId, FirebaseInstanceId.getInstance().id)

        val download = activity.findViewById<Button>(R.id.btnDownload)
        assertEquals(activity.getString(R.string.download), download.text.toString())
        download.performClick()
        // Null if the click started nothing, which would fail on the next line.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://messenger.example/mobile/download", started.dataString)
    }
}
