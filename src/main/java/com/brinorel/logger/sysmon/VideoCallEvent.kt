/*
 * Enumerates the video-call events that this logger package can report, pairing each with a
 * human-readable message template, a BI key and a severity Level. Templates keep bracketed tokens
 * such as [callerName], [callId], [state], [url], [errorCode], [extra_info], [perf] and [data] as
 * literal text. No code here replaces them, so any code that does must match each token's exact
 * spelling. Callers select a constant and read its three properties; the enum has no other
 * behaviour and needs no call order.
 */
package com.brinorel.logger.sysmon

/**
 * Each constant is a single instance shared across the process, so assigning message on one
 * constant changes the text seen by every later reader of that constant, while biMessage and level
 * stay fixed. Declaration order sets ordinal() and the order of values(), so inserting a constant
 * in the middle shifts the ordinal of every constant after it.
 */
enum class VideoCallEvent(
    var message: String,
    val biMessage: String,  // empty for events that have no BI key
    val level: Level
) {
    //VoIP Push Arrived
    PUSH_ARRIVED(
        message = "VOIP Push Notification arrived, caller name: [callerName], call id: [callId].",
        biMessage = "clientNotificationReceived",
        level = Level.NOTICE
    ),
    //Nimble client starts connecting
    NIMBLE_CLIENT_CONNECTING(
        message = "Nimble connecting, caller name: [callerName], call id: [callId].",
        biMessage = "clientNimbleConnecting",
        level = Level.NOTICE
    ),
    /**
     * The connecting and connected templates differ only in the verb; both carry [callerName] and
     * [callId], so the same token values fit either one.
     */
    NIMBLE_CLIENT_CONNECTED(
        message = "Nimble connected, caller name: [callerName], call id: [callId].",
        biMessage = "clientNimbleConnected",
        level = Level.NOTICE
    ),
    /**
     * A disconnect is recorded at NOTICE, not WARNING, so filtering on level alone will not single
     * it out from normal progress events.
     */
    NIMBLE_CLIENT_DISCONNECTED(
        message = "Nimble disconnected, caller name: [callerName], call id: [callId].",
        biMessage = "clientNimbleDisconnected",
        level = Level.NOTICE
    ),
    /**
     * From here the call-progress templates carry only [callId] and no [callerName], so the caller
     * name cannot appear in their text.
     */
    CALL_RINGING(
        message = "Call ringing. [callId]",
        biMessage = "clientRinging",
        level = Level.NOTICE
    ),
    CALL_ANSWERED(
        message = "Call answered. [callId]",
        biMessage = "clientCallAnswered",
        level = Level.NOTICE
    ),
    CALL_REJECTED(
        message = "Call rejected. [callId]",
        biMessage = "clientCallRejected",
        level = Level.NOTICE
    ),
    RECEIVE_LOCAL_VIDEO_DATA(
        message = "Receive local video data. [callId]",
        biMessage = "clientReceiveLocalVideo",
        level = Level.NOTICE
    ),
    RECEIVE_REMOTE_VIDEO_DATA(
        message = "Receive remote video data. [callId]",
        biMessage = "clientReceiveRemoteVideo",
        level = Level.NOTICE
    ),
    STREAM_CREATED(
        message = "Stream created. [callId]",
        biMessage = "clientStreamCreated",
        level = Level.NOTICE
    ),
    /**
     * Adds a [state] token before [callId]; the same [state] token also appears in
     * NETWORK_CONNECTION_STATE_CHANGED and MICROPHONE_STATE_CHANGED.
     */
    ORIENTATION_CHANGED(
        message = "Orientation changed to [state]. [callId]",
        biMessage = "clientOrientationChanged",
        level = Level.NOTICE
    ),
    END_CALL(
        message = "End call. [callId]",
        biMessage = "clientEndCall",
        level = Level.NOTICE
    ),
    NETWORK_CONNECTION_STATE_CHANGED(
        message = "Network state did change to [state]. [callId]",
        biMessage = "clientNetworkConnectionChanged",
        level = Level.NOTICE
    ),
    START_LOADING_URL(
        message = "Application start loading url: [url]. [callId]",
        biMessage = "clientUrlLoadingStarted",
        level = Level.NOTICE
    ),
    /**
     * One of the constants at Level.ERROR, with SDP_OFFER_CREATION_FAILED and
     * SERVICE_INIT_TIMEOUT, and the only template that has [errorCode], placed after [url].
     */
    FAILED_LOADING_URL(
        message = "Application failed to load url: [url] with error code: [errorCode]. [callId]",
        biMessage = "clientFailedToLoadUrl",
        level = Level.ERROR
    ),
    /**
     * This template ends with "[callId]." with a period after the token, so text matched against
     * it must allow for that trailing character.
     */
    SUCCESS_LOADING_URL(
        message = "Application did finish load url: [url]. [callId].",
        biMessage = "clientUrlLoadingSuccessful",
        level = Level.NOTICE
    ),
    CALL_WILL_START(
        message = "Call will start. [callId]",
        biMessage = "clientCallWillStart",
        level = Level.NOTICE
    ),
    /**
     * From here through APPLICATION_STATE_CHANGED the messages contain no token at all, so the
     * logged text by itself does not identify the call.
     */
    CALL_FINISHED(
        message = "Call finished",
        biMessage = "clientCallFinished",
        level = Level.NOTICE
    ),
    LOCAL_STREAM_ADDED(
        message = "Local stream added",
        biMessage = "clientLocalStreamAdded",
        level = Level.NOTICE
    ),
    /**
     * Stream failures stay at NOTICE, the same level as stream additions, so only the constant
     * tells them apart.
     */
    LOCAL_STREAM_FAILED(
        message = "Local stream failed",
        biMessage = "clientLocalStreamFailed",
        level = Level.NOTICE
    ),
    REMOTE_STREAM_ADDED(
        message = "Remote stream added",
        biMessage = "clientRemoteStreamAdded",
        level = Level.NOTICE
    ),
    REMOTE_STREAM_FAILED(
        message = "Remote stream failed",
        biMessage = "clientRemoteStreamFailed",
        level = Level.NOTICE
    ),
    APPLICATION_STATE_CHANGED(
        message = "Application state changed",
        biMessage = "clientApplicationStateChanged",
        level = Level.NOTICE
    ),
    //Call Controls events
    CAMERA_SWITCHED(
        message = "Camera switched. [callId]",
        biMessage = "clientCameraSwitched",
        level = Level.NOTICE
    ),
    /**
     * Unlike VIDEO_STATE_CHANGED below, this template includes both [state] and [callId].
     */
    MICROPHONE_STATE_CHANGED(
        message = "Microphone turned [state]. [callId]",
        biMessage = "clientMicrophoneStateChanged",
        level = Level.NOTICE
    ),
    /**
     * Has no token, so the new video state is not part of the logged text.
     */
    VIDEO_STATE_CHANGED(
        message = "Video state changed",
        biMessage = "clientVideoStateChanged",
        level = Level.NOTICE
    ),
    //Notification
    DEVICE_IS_IN_CALL_NOTIFICATION_SHOWN(
        message = "Device is in a call, notification shown. [callId]",
        biMessage = "",
        level = Level.WARNING
    ),
    /**
     * From the notification entries down through RPC_CALL_END_SUCCESS every biMessage is empty,
     * and the [callId] in each message is the only per-call detail.
     */
    INCOMING_CALL_NOTIFICATION_SHOWN(
        message = "Incoming call notification shown. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    /**
     * The entries from here through END_CALL_CALL_FINISH_ARRIVED all begin with "Call is ending.
     * Reason:", so each one differs from the others only in the reason text that follows.
     */
    END_CALL_CALL_STATUS_CHECK_UNSUCCESSFUL(
        message = "Call is ending. Reason: Call status check was unsuccessful. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    END_CALL_STATUS_CHECK_RPC_NON_EXISTENT(
        message = "Call is ending. Reason: Call status check RPC showed the call is non existent. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    END_CALL_STATUS_CHECK_RPC_ACTIVE(
        message = "Call is ending. Reason: Call status check RPC showed the call is active on another device. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    END_CALL_STATUS_CHECK_RPC_FINISHED(
        message = "Call is ending. Reason: Call status check RPC showed the call is already finished. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    END_CALL_NON_EXISTENT(
        message = "Call is ending. Reason: While making an RPC call, the call result indicates the call is non existent. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    END_CALL_APP_KILLED_BY_USER(
        message = "Call is ending. Reason: the app was killed by the user. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    END_CALL_MANUALLY_FROM_PIP(
        message = "Call is ending. Reason: the call was hung up manually from Picture in Picture mode. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    /**
     * The message joins two string literals with +, which is still a compile-time constant, so
     * this entry behaves like the single-literal ones.
     */
    END_CALL_CALL_ACCEPT_ARRIVED_WITH_INCORRECT_CONNECTION_ID(
        message = "Call is ending. Reason: accept arrived with incorrect connection ID " +
                "(Call was accepted on another device). [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    END_CALL_CALL_FINISH_ARRIVED(
        message = "Call is ending. Reason: call finish message arrived from the server. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    BUTTON_END_CALL_TAPPED(
        message = "End call button tapped. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    SENDING_END_CALL_REQUEST_TO_SERVER_FROM_CLIENT(
        message = "Sending End call request to server from client. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    REJECTED_ARRIVED_FROM_SERVER(
        message = "Rejected arrived from the server. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    DECLINE_CALL_BUTTON_CLICKED(
        message = "Decline call button clicked. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    CALL_REJECTED_BECAUSE_APP_KILLED_BY_USER(
        message = "Call is rejected by the app because the app was killed by the user. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    THERE_WAS_NO_TOKEN_IN_THE_URL_AND_PREFS(
        message = "There was no token in the url and prefs. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    REJECT_CALL_NON_EXISTENT(
        message = "Rejecting call. Reason: While making an RPC call, the call result indicates the call is non existent. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    /**
     * Templates from here that carry [extra_info] spell that token with an underscore, while
     * [callId] and [callerName] use camel case, so code that fills tokens must use each spelling
     * exactly as written.
     */
    NIMBLE_CLIENT_LOGIN_ERROR(
        message = "Nimble Client Login Error. [callId]. Info: [extra_info]",
        biMessage = "",
        level = Level.WARNING
    ),
    NIMBLE_SETUP_DURING_WEBRTC_STREAM(
        message = "Setting up VC nimble client during webRtc stream with ID . [callId]. Info: [extra_info]",
        biMessage = "",
        level = Level.NOTICE
    ),
    VC_DURING_WEBRTC_STREAM_DISCONNECTED_ACCEPT_CALL_INVOKED(
        message = "Webrtc stream was disconnected and acceptCallFromSignaller invoked [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    VC_DURING_WEBRTC_ACCEPT_CALL_CLICKED(
        message = "Accept VC during Webrtc stream clicked [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    RPC_REJECT_CALL_NOT_SUCCESS(
        message = "RPC Reject Not-Success. [callId]. Info: [extra_info]",
        biMessage = "",
        level = Level.WARNING
    ),
    RPC_CALL_RINGING_NOT_SUCCESS(
        message = "RPC Call Ringing Not-Success. [callId]. Info: [extra_info]",
        biMessage = "",
        level = Level.WARNING
    ),
    RPC_END_CALL_NOT_SUCCESS(
        message = "RPC Call End Not-Success. [callId]. Info: [extra_info]",
        biMessage = "",
        level = Level.WARNING
    ),
    RPC_CALL_ACCEPT_NOT_SUCCESS(
        message = "RPC Call Accept Not-Success. [callId]. Info: [extra_info]",
        biMessage = "",
        level = Level.WARNING
    ),
    RPC_REJECT_ALREADY_IN_CALL_NOT_SUCCESS(
        message = "RPC Call Reject Already In call Not-Success. [callId]. Info: [extra_info]",
        biMessage = "",
        level = Level.WARNING
    ),
    /**
     * Successful RPC outcomes use Level.WARNING, the same level as the Not-Success entries above,
     * so level does not separate success from failure in this group.
     */
    RPC_REJECT_ALREADY_IN_CALL_SUCCESS(
        message = "RPC Call Reject Already In call Success. [callId]. Info: [extra_info]",
        biMessage = "",
        level = Level.WARNING
    ),
    RPC_REJECT_CALL_SUCCESS(
        message = "RPC Call Reject call Success. [callId]. Info: [extra_info]",
        biMessage = "",
        level = Level.WARNING
    ),
    RPC_CALL_RINGING_SUCCESS(
        message = "RPC Call Ringing Success. [callId]. Info: [extra_info]",
        biMessage = "",
        level = Level.WARNING
    ),
    RPC_CALL_ACCEPT_SUCCESS(
        message = "RPC Call Accept Success. [callId]. Info: [extra_info]",
        biMessage = "",
        level = Level.WARNING
    ),
    RPC_CALL_END_SUCCESS(
        message = "RPC Call End Success. [callId]. Info: [extra_info]",
        biMessage = "",
        level = Level.WARNING
    ),
    /**
     * From here non-empty biMessage keys resume. sdpCreationFailed, serviceInitTimeout and
     * androidStandbyBucket lack the "client" prefix that every earlier non-empty key has.
     */
    SDP_OFFER_CREATION_FAILED(
        message = "SDP Offer creation failed [callId]",
        biMessage = "sdpCreationFailed",
        level = Level.ERROR
    ),
    /**
     * The only ERROR template with no token, so its text does not tie the timeout to any call.
     */
    SERVICE_INIT_TIMEOUT(
        message = "VideoCall service initialization timeout",
        biMessage = "serviceInitTimeout",
        level = Level.ERROR
    ),
    /**
     * Uses [perf] and [data] instead of [callId]; the same pair appears in CLOSING_NIMBLE_CLIENT
     * and in both NIMBLE_CONNECTION_*_DURING_INIT entries.
     */
    STANDBY_BUCKET_LOG(
        message = "Performer standby bucket stats: [perf]: [data]",
        biMessage = "androidStandbyBucket",
        level = Level.NOTICE
    ),
    CLOSING_NIMBLE_CLIENT(
        message = "Nimble client is closing: [perf]: [data]",
        biMessage = "",
        level = Level.NOTICE
    ),
    /**
     * Its biMessage keeps the constant's own name in camel case after the "client" prefix, while
     * the message text names the app only generically.
     */
    OKINAWA_INSTALLED(
        message = "Concurrent app is installed, VOIP push notifications will be avoided. [callId]",
        biMessage = "clientOkinawaInstalled",
        level = Level.NOTICE
    ),
    PURCHASE_DIALOG_OPENED(
        message = "Open purchase dialog. [callId]",
        biMessage = "clientPurchaseDialogOpened",
        level = Level.NOTICE
    ),
    /**
     * Has no [callId] token, so repeated occurrences cannot be told apart by the message text.
     */
    CALL_ALREADY_HANDLED(
        message = "Call already handled",
        biMessage = "clientCallAlreadyHandled",
        level = Level.NOTICE
    ),
    INTENT_LAUNCHED_FROM_HISTORY(
        message = "Video call intent launched from history. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    CANCEL_AT_START(
        message = "Video call cancel at start. [callId]",
        biMessage = "",
        level = Level.NOTICE
    ),
    /**
     * One of the WARNING entries outside the RPC group; it has an empty biMessage like the other
     * warnings.
     */
    AUDIO_MANAGER_UNAVAILABLE(
        message = "Audio manager unavailable. [callId]",
        biMessage = "",
        level = Level.WARNING
    ),
    /**
     * Both initialization-error entries are logged at NOTICE with an empty biMessage, so neither
     * their level nor their biMessage marks them as errors.
     */
    NIMBLE_CONNECTION_STATUS_ERROR_DURING_INIT(
        message = "Nimble Connection STATUS error during initialization: [perf]: [data]",
        biMessage = "",
        level = Level.NOTICE
    ),
    NIMBLE_CONNECTION_ERROR_DURING_INIT(
        message = "Nimble Connection error during initialization: [perf]: [data]",
        biMessage = "",
        level = Level.NOTICE
    )
}
