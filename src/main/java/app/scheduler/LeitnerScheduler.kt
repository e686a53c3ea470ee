/*
 * Implements the Leitner rule: the answer picks a target box, a card answered before its due time
 * cannot climb above its current box, and the box sets a delay added to the decision time.
 */
package app.scheduler

import kotlin.math.max
import kotlin.math.min

class LeitnerScheduler: SchedulerAlgorithm() {

    /**
     * Moves the card to a box chosen by the decision; each box doubles the delay of the previous one.
     */
        override fun schedule(
            input: AlgorithmInput
        ): AlgorithmOutput = input.run {

        // -1 keeps the box but at least 1, 0 resets to 1, and 50 sets box 2; any value other than
        // these and 100 throws.
        val next = when (decisionValue) {
            -1 -> max(box, 1)
            0 -> 1
            50 -> 2
            // 100 moves up one box, at least to box 2 and at most to box 14: box 0 becomes 2, and
            // box 13 becomes 14.
            100 -> min(2.coerceAtLeast(box + 1), 14)
            else -> error("A többi (Undo) dönténél nem futhat le a következő doboz számítása.")
        }

        // If the card is not overdue and sits above box 1, it may drop but not rise: box 5
        // answered 100 early stays in box 5.
        val boxToSet = if (!input.overdue && box > 1) {
            min(box, next)
        } else next

        // Each box doubles the delay of the box before it, starting at 12 hours for box 1.
        val delay = when (boxToSet) {
            1 -> 43200000L // 12 hours
            2 -> 86400000L // 1 day
            3 -> 172800000L
            4 -> 345600000L
            5 -> 691200000L
            6 -> 1382400000L
            7 -> 2764800000L
            8 -> 5529600000L
            9 -> 11059200000L
            10 -> 22118400000L
            11 -> 44236800000L
            12 -> 88473600000L
            13 -> 176947200000L
            else -> 0L
        }

        AlgorithmOutput(boxToSet, decisionTime + delay, mutableMapOf())
    }

    override val id = "default"
    override val name: String = "Default Leitner"
    override val vendor: String = "NordeNo"
    override val description: String = "This scheduler is based on the Leitner system and is optimal for long-term learning."
    override val optionMode: OptionMode = OptionMode.WITH_3_OPTIONS

}
