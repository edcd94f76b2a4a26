package com.brinorel.logger.sysmon

import com.google.gson.annotations.SerializedName as c_2

/**
 * Base payload for video-call analytics; each field is serialized under the key named in its c_2
 * annotation, which is the wire contract even if a property is renamed. actionTimestamp defaults
 * to the moment of construction, not the moment the event is sent.
 */
open class BiVideoCallLogEvent(
    @c_2("callId")
    val callId: String,
    @c_2("action")
    val action: String?,
    @c_2("deviceInfo")
    val device: Device,
    @c_2("actionTimestamp")
    val actionTimestamp: Long = System.currentTimeMillis()
) {
    /**
     * Property names differ from wire keys where it matters: the outer property is device but is
     * written as deviceInfo.
     */
    data class Device(
        @c_2("platform")
        val platform: String,
        @c_2("device")
        val device: String,
        @c_2("version")
        val version: String,
        @c_2("application")
        val application: String,
        @c_2("buildVersion")
        val buildVersion: String
    )

    /**
     * Carries reason only when the push could not be handled; a null reason means no failure was
     * recorded.
     */
    class PushArrivedEvent(
        callId: String,
        action: String?,
        device: Device,
        @c_2("displayName")
        val displayName: String,
        @c_2("screenName")
        val screenName: String,
        @c_2("reason")
        val reason: Reason?
    ) : BiVideoCallLogEvent(callId, action, device)

    /**
     * Each constant carries its wire name twice, once in c_2 for serialization and once in text
     * for direct use; the two must stay identical.
     */
    enum class Reason(val text: String) {
        @c_2("malformedPayload")
        MALFORMED_PAYLOAD("malformedPayload"),
        @c_2("noAuthenticatedUser")
        NO_AUTH_USER("noAuthenticatedUser"),
        @c_2("malformedCallUrl")
        MALFORMED_CALL_URL("malformedCallUrl"),
        @c_2("alreadyInCall")
        ALREADY_IN_CALL("alreadyInCall"),
        @c_2("liveBroadcastInProgress")
        LIVE_BROADCAST_IN_PROGRESS("liveBroadcastInProgress")
    }

    class LoadingUrlEvent(
        callId: String,
        action: String?,
        device: Device,
        @c_2("clientUrl")
        val clientUrl: String
    ) : BiVideoCallLogEvent(callId, action, device)

    /**
     * The action is fixed from VideoCallEvent, so callers cannot supply one. cameraState is a
     * plain String, so CameraState.text must be passed rather than the enum itself.
     */
    class CameraSwitchedEvent(
        callId: String,
        device: Device,
        @c_2("cameraState")
        val cameraState: String
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.CAMERA_SWITCHED.biMessage, device) {
        enum class CameraState(val text: String) {
            FRONT("Front"),
            BACK("Back")
        }
    }

    /**
     * Like the other state-change events, the nested enum only supplies the text values; nothing
     * here stops an arbitrary string.
     */
    class VideoStateChangedEvent(
        callId: String,
        device: Device,
        @c_2("videoState")
        val videoState: String
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.VIDEO_STATE_CHANGED.biMessage, device) {
        enum class VideoState(val text: String) {
            ON("On"),
            OFF("Off")
        }
    }

    class MicrophoneStateChangedEvent(
        callId: String,
        device: Device,
        @c_2("microphoneState")
        val microphoneState: String
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.MICROPHONE_STATE_CHANGED.biMessage, device) {
        enum class MicrophoneState(val text: String) {
            ON("On"),
            OFF("Off")
        }
    }

    class OrientationChangedEvent(
        callId: String,
        device: Device,
        @c_2("orientation")
        val orientation: String
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.ORIENTATION_CHANGED.biMessage, device) {
        enum class Orientation(val text: String) {
            PORTRAIT("Portrait"),
            LANDSCAPE("Landscape")
        }
    }

    class ApplicationStateChangedEvent(
        callId: String,
        device: Device,
        @c_2("applicationState")
        val applicationState: String
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.APPLICATION_STATE_CHANGED.biMessage, device) {
        enum class ApplicationState(val text: String) {
            BACKGROUND("Background"),
            FOREGROUND("Foreground")
        }
    }

    /**
     * Only Wifi and Cellular are defined; any other connection kind would need a new constant or a
     * raw string.
     */
    class NetworkConnectionStateChangedEvent(
        callId: String,
        device: Device,
        @c_2("networkType")
        val networkType: String
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.NETWORK_CONNECTION_STATE_CHANGED.biMessage, device) {
        enum class NetworkType(val text: String) {
            WIFI("Wifi"),
            CELLULAR("Cellular")
        }
    }
}
