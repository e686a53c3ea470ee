package app.common.base

/**
 * Carries whether TTS is speaking, tagged "ttsspeak" for NordeNoEvent.
 */
data class TtsSpeakStateChanged(val isSpeaking: Boolean) : NordeNoEvent("ttsspeak")
