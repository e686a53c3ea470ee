/*
 * Holds the resumed value, an integer label and untyped slots for the companion's start-activity
 * routine, and calls that routine with a null argument when resumed.
 */
package app.nordeno.android.viewmodels.cardview

/** Continuation state for CardViewViewModel.Companion.startCardViewActivityIfLoggedIn. */
internal class CompanionStartActivityContinuation(
        private val companion: CardViewViewModel.Companion,
) {
    public var result: kotlin.Any? = null

    public var label: kotlin.Int = 0

    public var card: kotlin.Any? = null

    public var successColor: kotlin.Any? = null

    public var selectedIndex: kotlin.Any? = null

    public var rightColor: kotlin.Any? = null

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the top bit and keeps the low bits, so label 2 becomes 0x80000002.
        label = label or Integer.MIN_VALUE
        return companion.startCardViewActivityIfLoggedIn(null)
    }
}
