/*
 * Chooses where audio plays by switching AudioManager between Bluetooth SCO, a wired headset and
 * the speakerphone. The constructor registers two broadcast receivers, and each one writes a
 * shared connection flag. The Bluetooth receiver then reroutes through routeAudio before calling
 * updateSpeakerphone, while the wired receiver only calls updateSpeakerphone. updateSpeakerphone
 * turns the speaker on only when neither flag is set.
 */
package app.ui

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import app.log.Logger

class BluetoothAudioRouter(context: Context) {

    private val appContext: Context
    private val bluetoothManager: BluetoothManager
    private val audioManager: AudioManager
    /**
     * Both flags are written by the receivers and by routeAudio, and updateSpeakerphone reads them
     * to decide the speaker state.
     */
    private var wiredHeadsetConnected: Boolean = false
    private var bluetoothHeadsetConnected: Boolean = false

    init {
        appContext = context
        bluetoothManager = context.getSystemService(BluetoothManager::class.java)
        audioManager = context.getSystemService(AudioManager::class.java)
        // Routing happens only inside the receivers. ACTION_HEADSET_PLUG is a sticky broadcast, so
        // the wired receiver gets the last plug state right after registration.
        context.registerReceiver(BluetoothStateReceiver(), IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))
        context.registerReceiver(WiredHeadsetReceiver(), IntentFilter(AudioManager.ACTION_HEADSET_PLUG))
    }

    /**
     * Reads the adapter's live profile state rather than the cached flag, so it is true only when
     * Bluetooth is on and the headset profile reports STATE_CONNECTED.
     */
    private fun isBluetoothHeadsetActive(): Boolean {
        val bluetoothAdapter = bluetoothManager.adapter
        val isBLEnabled = bluetoothAdapter.isEnabled
        val isHeadsetEnabled =
            bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
        Logger.logInfo("isBLEnabled=$isBLEnabled; isHeadsetEnabled=$isHeadsetEnabled")
        return isBLEnabled && isHeadsetEnabled
    }

    // Picks the output in order of preference: Bluetooth headset, wired headset, speaker
    @Synchronized
    private fun routeAudio() {
        when {
            isBluetoothHeadsetActive() -> {
                Logger.logInfo("Bluetooth headset device is active")
                bluetoothHeadsetConnected = true
                audioManager.isSpeakerphoneOn = false
                // Flags SCO and starts it so that audio goes over the headset's voice link.
                audioManager.isBluetoothScoOn = true
                audioManager.startBluetoothSco()
            }
            audioManager.isWiredHeadsetOn -> {
                // bluetoothHeadsetConnected is left as it was here, but the speaker stays off
                // either way because wiredHeadsetConnected is now true.
                wiredHeadsetConnected = true
                audioManager.isSpeakerphoneOn = false
                audioManager.isBluetoothScoOn = false
                audioManager.stopBluetoothSco()
            }
            else -> {
                // Only this branch clears both flags, which is what lets updateSpeakerphone turn
                // the speaker back on.
                bluetoothHeadsetConnected = false
                wiredHeadsetConnected = false
                audioManager.isSpeakerphoneOn = true
                audioManager.isBluetoothScoOn = false
                audioManager.stopBluetoothSco()
            }
        }
    }

    @Synchronized
    fun updateSpeakerphone() {
        // Example: wired=false and bluetooth=true gives the speaker off, and only false/false
        // turns it on.
        audioManager.isSpeakerphoneOn = wiredHeadsetConnected.not() && bluetoothHeadsetConnected.not()
        Logger.logInfo("!!!!Wired headset = $wiredHeadsetConnected, Bluetooth headset = $bluetoothHeadsetConnected")
        Logger.logInfo("!!!!App using speakers = ${audioManager.isSpeakerphoneOn}")
    }

    private inner class BluetoothStateReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras
            if (extras != null) {
                val bluetoothState =
                    extras.getInt(BluetoothProfile.EXTRA_STATE)
                Logger.logInfo("Bluetooth state = $bluetoothState")

                // This flag is set from the broadcast first, but routeAudio may overwrite it with
                // the adapter's live state, for instance setting it back to true if the profile
                // still reports connected.
                bluetoothHeadsetConnected = bluetoothState == BluetoothAdapter.STATE_CONNECTED
                routeAudio()
                updateSpeakerphone()
                Logger.logInfo("Bluetooth connected = ${bluetoothState == BluetoothAdapter.STATE_CONNECTED}")
            } else {
                Logger.logThrowable(RuntimeException("BLUETOOTH_EXTRA_STATE were null"))
            }
        }
    }

    private inner class WiredHeadsetReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras

            if (extras != null) {
                // The extra is 1 when a headset is plugged in and 0 when unplugged, and a missing
                // key also reads as 0.
                val connected = extras.getInt("state")

                wiredHeadsetConnected = connected == 1
                // Only the speaker is recomputed here, so the SCO state chosen earlier by
                // routeAudio stays unchanged.
                updateSpeakerphone()
                Logger.logInfo("Wired connection state = ${connected == 1}")
            } else {
                Logger.logThrowable(RuntimeException("Extra of ACTION_HEADSET_PLUG intent were null"))
            }
        }
    }

}
