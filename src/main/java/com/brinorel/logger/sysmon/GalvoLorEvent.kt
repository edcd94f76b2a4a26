/*
 * Catalogue of log message templates for the shared-live feature, each with a severity that
 * defaults to Level.NOTICE and is never overridden by any constant here. The templates hold
 * bracketed placeholders, [perf], [callId], [state] and [extra_info]. These stay literal text,
 * because nothing in this enum replaces them. The spacing around the placeholders varies from one
 * constant to another, so only the bracketed token itself is the same in every template.
 */
package com.brinorel.logger.sysmon

/**
 * message is a var, and each enum constant is a single shared instance, so assigning to it changes
 * the template for every later reader in the process; level cannot be reassigned.
 */
enum class GalvoLorEvent(var message: String, val level: Level = Level.NOTICE) {
    /**
     * Most constants carry both [perf] and [callId]; a substitution that fills only [perf] leaves
     * the call token as literal text.
     */
    INVITATION_INCOMING("Shared Live Invitation Incoming. Perf: [perf]. Call:[callId]"),
    INVITATION_ACCEPTED("Shared Live Invitation Accepted. Perf: [perf]. Call:[callId]"),
    INVITATION_DECLINED("Shared Live Invitation Declined. Perf: [perf]. Call:[callId]"),
    RECEIVE_LOCAL_VIDEO_DATA("Shared Live Receive local video data. Perf: [perf]. Call:[callId]"),
    RECEIVE_REMOTE_VIDEO_DATA("Shared Live Receive remote video data. Perf: [perf]. Call:[callId]"),
    STREAM_CREATED("Shared Live Stream created. Perf: [perf]. Call:[callId]"),
    /**
     * Also carries [state]; its label is Perf:[perf] with no space, so matching has to target the
     * bracketed token, not the label.
     */
    ORIENTATION_CHANGED("Shared Live Orientation changed to [state]. Perf:[perf]. Call:[callId]"),
    END_SHARED_LIVE("Shared Live End. Perf: [perf]. Call:[callId]"),
    /**
     * These four have no [callId] placeholder, so a call id given for them has no place in the
     * message.
     */
    SHARED_LIVE_FINISHED("Shared Live finished. Perf: [perf]"),
    LOCAL_STREAM_ADDED("Shared Live Local stream added. Perf: [perf]"),
    LOCAL_STREAM_FAILED("Shared Live Local stream failed. Perf: [perf]"),
    REMOTE_STREAM_ADDED("Shared Live Remote stream added. Perf: [perf]"),
    REMOTE_STREAM_FAILED("Shared Live Remote stream failed. Perf: [perf]"),
    CAMERA_SWITCHED("Shared Live Camera switched. State: [state]. Perf: [perf]. Call:[callId]"),
    LEAVE_SHARED_SESSION_SUCCESS("Shared Live LeaveSharedSessionSuccess. Perf: [perf]. Call:[callId]"),
    LEAVE_SHARED_SESSION_ERROR("Shared Live LeaveSharedSessionError. Perf: [perf]. Call:[callId]"),
    REJECT_SHARED_REQUEST_SUCCESS("Shared Live RejectSharedRequestSuccess. Perf: [perf]. Call:[callId]"),
    REJECT_SHARED_REQUEST_ERROR("Shared Live RejectSharedRequestError. Perf: [perf]. Call:[callId]"),
    STREAM_FINISH_SUCCESS("Shared Live StreamFinishSuccess. Perf: [perf]. Call:[callId]"),
    STREAM_FINISH_ERROR("Shared Live StreamFinishError. Perf: [perf]. Call:[callId]"),
    SHARE_INVITATION_SUCCESS("Shared Live ShareInvitationSuccess. Perf: [perf]. Call:[callId]"),
    SHARE_INVITATION_ERROR("Shared Live ShareInvitationError. Perf: [perf]. Call:[callId]"),
    ON_SHARING_INVITATION("Shared Live OnSharingInvitation. Perf: [perf]. Call:[callId]"),
    ACCEPT_SHARE_REQUEST_SUCCESS("Shared Live AcceptShareRequestSuccess. Perf: [perf]. Call:[callId]"),
    ACCEPT_SHARE_REQUEST_ERROR("Shared Live AcceptShareRequestError. Perf: [perf]. Call:[callId]"),
    START_STREAM_SUCCESS("Shared Live StartStreamSuccess. Perf: [perf]. Call:[callId]"),
    START_STREAM_ERROR("Shared Live StartStreamError. Perf: [perf]. Call:[callId]"),
    ON_PARTICIPANT_INVITED("Shared Live OnParticipantInvited. Perf: [perf]. Call:[callId]"),
    ON_PARTICIPANT_REJECTED("Shared Live OnParticipantRejected. Perf: [perf]. Call:[callId]"),
    ON_PARTICIPANT_JOIN("Shared Live OnParticipantJoin. Perf: [perf]. Call:[callId]"),
    ON_PARTICIPANT_LEFT("Shared Live OnParticipantLeft. Perf: [perf]. Call:[callId]"),
    PUBLISH_STREAM_CONNECTION_CLOSED("Shared Live PublishStreamConnectionClosed. Perf: [perf]. Call:[callId]"),
    /**
     * This one and SETUP_SIGNALLING_INTERFACE also lack [callId].
     */
    ON_LOGGED_INTO_BROKER("Shared Live OnLoggedIntoBroker. Perf: [perf]."),
    REMOVE_GUEST_FROM_SHARED_LIVE("Shared Live RemoveGuestFromGalvoLor. Perf: [perf]. Call:[callId]"),
    LEAVE_SHARED_LIVE("Shared Live LeaveGalvoLor. Perf: [perf]. Call:[callId]"),
    INVITATION_CANCELLED("Shared Live Invitation Cancelled (RejectSentByMyselfGalvoLorInvitation). Perf: [perf]. Call:[callId]"),
    CLEAN_LEFT_PARTICIPANT_STREAM("Shared Live CleanLeftParticipantStream. Perf: [perf]. Call:[callId]"),
    SETUP_SIGNALLING_INTERFACE("Shared Live SetupSignallingInterface. Perf: [perf]."),
    /**
     * These are the only two templates with [extra_info], which comes after the call id.
     */
    ON_SIGNALLING_RUNTIME_ERROR("Shared Live OnSignallingRuntimeError. Perf: [perf]. Call:[callId]. Info: [extra_info]"),
    ON_SIGNALLING_AUTH_ERROR("Shared Live OnSignallerAuthError. Perf: [perf]. Call:[callId]. Info: [extra_info]"),
    CLIENT_CONNECTION_CLOSED("Shared Live ClientConnectionClosed. Perf: [perf]. Call:[callId]."),
    /**
     * Here the token follows Call: with a space, unlike most templates.
     */
    DESTROY_LIVE("Shared Live Destroy Live. Perf: [perf]. Call: [callId]."),
    ON_PARTICIPANT_TIMEOUT("Shared Live OnParticipantTimeout. Perf: [perf]. Call:[callId]."),
    /**
     * The last four templates all carry [state] as well as [perf] and [callId].
     */
    NETWORK_CONNECTION_STATE_CHANGED("Network state did change to State: [state]. Perf:[perf]. Call:[callId]"),
    APPLICATION_STATE_CHANGED("Application state changed State: [state]. Perf: [perf]. Call:[callId]"),
    RELAY_RECONNECTING("Shared Live relay reconnecting State: [state]. Perf: [perf]. Call:[callId]"),
    RESTART_STREAM("Shared Live restart stream State: [state]. Perf: [perf]. Call:[callId]")
}
