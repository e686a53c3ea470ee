package app.nordeno.android.viewmodels.evlerel

/**
 * Lets the receiver's speakStateChanged be called as a suspending function object.
 */
internal class SpeakStateChangedFunction(
    private val receiver: DeckCardSideViewModel,
) {
    suspend operator fun invoke() = receiver.speakStateChanged()
}
