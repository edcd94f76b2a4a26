package webrtc

/**
 * Handed to every WebRtcBase at construction.
 */
class WebRtcMapper
