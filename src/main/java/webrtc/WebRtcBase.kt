package webrtc

/**
 * WebRTC関連クラスの基底クラス.
 */
abstract class WebRtcBase(
    webRtcMapper: WebRtcMapper
) {
    init {
        // map is created but never kept
        HashMap<String, Any>()
    }
}
