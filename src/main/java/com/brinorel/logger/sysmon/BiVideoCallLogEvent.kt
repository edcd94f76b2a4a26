/*
 * Defines the JSON payloads for video-call analytics: a base event holding call id, action, device
 * description and timestamp, and subclasses that each add one field. Subclasses pass the shared
 * fields up through the base constructor, and Gson writes the inherited fields next to the
 * subclass's own. Most subclasses fix the action from a VideoCallEvent constant and store their
 * state as a plain String, with a nested enum whose text values are the strings that class
 * defines.
 */
package com.brinorel.logger.sysmon

import com.google.gson.annotations.SerializedName

/**
 * Base payload for video-call analytics; each field is serialized under the key named in its
 * SerializedName annotation, which is the wire contract even if a property is renamed.
 * actionTimestamp defaults to the moment of construction, not the moment the event is sent.
 */
open class BiVideoCallLogEvent(
    @SerializedName("callId")
    val callId: String,
    @SerializedName("action")
    val action: String?,
    @SerializedName("deviceInfo")
    val device: Device,
    @SerializedName("actionTimestamp")
    val actionTimestamp: Long = System.currentTimeMillis()
) {
    /**
     * Device description serialized under deviceInfo; all five fields are non-null Strings, and as
     * a data class it compares and hashes by value.
     */
    data class Device(
        @SerializedName("platform")
        val platform: String,
        @SerializedName("device")
        val device: String,
        @SerializedName("version")
        val version: String,
        @SerializedName("application")
        val application: String,
        @SerializedName("buildVersion")
        val buildVersion: String
    )

    /**
     * Push-arrival event where the caller chooses the action; reason may be null, and by default
     * Gson leaves null fields out of the JSON.
     */
    class PushArrivedEvent(
        callId: String,
        action: String?,
        device: Device,
        @SerializedName("displayName")
        val displayName: String,
        @SerializedName("screenName")
        val screenName: String,
        @SerializedName("reason")
        val reason: Reason?
    ) : BiVideoCallLogEvent(callId, action, device)

    /**
     * Each constant carries its wire name twice, once in SerializedName for serialization and once
     * in text for direct use; the two must stay identical.
     */
    enum class Reason(val text: String) {
        /**
         * Gson writes this annotation's name instead of the constant name, so MALFORMED_PAYLOAD
         * goes out as malformedPayload.
         */
        @SerializedName("malformedPayload")
        MALFORMED_PAYLOAD("malformedPayload"),
        @SerializedName("noAuthenticatedUser")
        NO_AUTH_USER("noAuthenticatedUser"),
        @SerializedName("malformedCallUrl")
        MALFORMED_CALL_URL("malformedCallUrl"),
        @SerializedName("alreadyInCall")
        ALREADY_IN_CALL("alreadyInCall"),
        @SerializedName("liveBroadcastInProgress")
        LIVE_BROADCAST_IN_PROGRESS("liveBroadcastInProgress")
    }

    /**
     * Records the URL being loaded; like PushArrivedEvent, it leaves the action to the caller, who
     * may pass null.
     */
    class LoadingUrlEvent(
        callId: String,
        action: String?,
        device: Device,
        @SerializedName("clientUrl")
        val clientUrl: String
    ) : BiVideoCallLogEvent(callId, action, device)

    /**
     * The action is fixed inside the constructor, so callers give only call id, device and state;
     * cameraState accepts any String, not only CameraState values.
     */
    class CameraSwitchedEvent(
        callId: String,
        device: Device,
        @SerializedName("cameraState")
        val cameraState: String
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.CAMERA_SWITCHED.biMessage, device) {
        /**
         * Passing FRONT.text puts Front on the wire; the enum itself cannot be passed, because the
         * field is a String.
         */
        enum class CameraState(val text: String) {
            FRONT("Front"),
            BACK("Back")
        }
    }

    class VideoStateChangedEvent(
        callId: String,
        device: Device,
        @SerializedName("videoState")
        val videoState: String
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.VIDEO_STATE_CHANGED.biMessage, device) {
        /**
         * Same pattern as CameraState: ON.text gives On, which is written under videoState.
         */
        enum class VideoState(val text: String) {
            ON("On"),
            OFF("Off")
        }
    }

    class MicrophoneStateChangedEvent(
        callId: String,
        device: Device,
        @SerializedName("microphoneState")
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
        @SerializedName("orientation")
        val orientation: String
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.ORIENTATION_CHANGED.biMessage, device) {
        /**
         * Orientation text is capitalized, so PORTRAIT goes out as Portrait.
         */
        enum class Orientation(val text: String) {
            PORTRAIT("Portrait"),
            LANDSCAPE("Landscape")
        }
    }

    class ApplicationStateChangedEvent(
        callId: String,
        device: Device,
        @SerializedName("applicationState")
        val applicationState: String
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.APPLICATION_STATE_CHANGED.biMessage, device) {
        enum class ApplicationState(val text: String) {
            BACKGROUND("Background"),
            FOREGROUND("Foreground")
        }
    }

    class NetworkConnectionStateChangedEvent(
        callId: String,
        device: Device,
        @SerializedName("networkType")
        val networkType: String
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.NETWORK_CONNECTION_STATE_CHANGED.biMessage, device) {
        /**
         * WIFI.text gives Wifi, written under networkType.
         */
        enum class NetworkType(val text: String) {
            WIFI("Wifi"),
            CELLULAR("Cellular")
        }
    }
}
