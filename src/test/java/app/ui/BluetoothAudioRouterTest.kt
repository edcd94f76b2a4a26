/*
 * Drives BluetoothAudioRouter with real broadcasts under Robolectric and checks the AudioManager
 * routing it leaves behind. Each test constructs the router and then sends headset broadcasts
 * through send. A connected Bluetooth headset moves audio from the speaker to SCO, and a plugged
 * wired headset turns the speaker off. Any other state brings the speaker back. Broadcasts that
 * lack their state extra are logged as warnings and change nothing.
 */
package app.ui

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BluetoothAudioRouterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val audio = context.getSystemService(AudioManager::class.java)
    /**
     * Shadow of the default adapter, used to mark Bluetooth enabled and the HEADSET profile
     * connected.
     */
    private val bluetooth = shadowOf(context.getSystemService(BluetoothManager::class.java).adapter)
    private val headset = BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED

    private fun send(action: String, vararg extras: Pair<String, Int>) {
        context.sendBroadcast(Intent(action).apply { extras.forEach { putExtra(it.first, it.second) } })
        // Receivers run on the main looper, so idling it lets them finish before send returns and
        // the asserts run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun connectedBluetoothHeadsetTakesTheAudio() {
        // The instance is not kept, because constructing it is enough for the broadcasts below to
        // reach it.
        BluetoothAudioRouter(context)
        bluetooth.setEnabled(true)
        // The adapter must also report a connected HEADSET profile, not just the broadcast's state
        // extra.
        bluetooth.setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED)
        audio.isSpeakerphoneOn = true
        send(headset, BluetoothProfile.EXTRA_STATE to BluetoothProfile.STATE_CONNECTED)
        assertFalse(audio.isSpeakerphoneOn)
        assertTrue(audio.isBluetoothScoOn)
    }

    @Test
    fun wiredHeadsetSilencesTheSpeakerAndNoHeadsetTurnsItOn() {
        BluetoothAudioRouter(context)
        send(AudioManager.ACTION_HEADSET_PLUG, "state" to 1)
        assertFalse(audio.isSpeakerphoneOn)
        send(AudioManager.ACTION_HEADSET_PLUG, "state" to 0)
        assertTrue(audio.isSpeakerphoneOn)
        // a headset that is only connecting (or an adapter without one) counts as none
        audio.isBluetoothScoOn = true
        // STATE_CONNECTING is not STATE_CONNECTED, so the router turns SCO off and the speaker
        // back on.
        send(headset, BluetoothProfile.EXTRA_STATE to BluetoothProfile.STATE_CONNECTING)
        assertTrue(audio.isSpeakerphoneOn)
        assertFalse(audio.isBluetoothScoOn)
    }

    @Test
    fun broadcastsWithoutExtrasAreReportedAndChangeNothing() {
        BluetoothAudioRouter(context)
        audio.isSpeakerphoneOn = true
        audio.isBluetoothScoOn = true
        send(headset)
        send(AudioManager.ACTION_HEADSET_PLUG)
        assertTrue(audio.isSpeakerphoneOn)
        assertTrue(audio.isBluetoothScoOn)
        // App plants the logcat tree; a test sandbox may hold one tree per App it created
        val reported = ShadowLog.getLogsForTag("App").filter { it.type == Log.WARN }.map { it.throwable?.message }
        // The warnings appear in the order the two broadcasts were sent, Bluetooth first.
        assertEquals(listOf("BLUETOOTH_EXTRA_STATE were null", "Extra of ACTION_HEADSET_PLUG intent were null"), reported.distinct())
    }
}
