package app.scheduler

/**
 * Each implementation turns one answer on a card into its next box and due time; SchedulerRegistry
 * finds implementations by id.
 */
abstract class SchedulerAlgorithm {
    /**
     * Unique ID of algorithm,
     */
    abstract val id: String

    /**
     * User-facing name of algorithm,
     */
    abstract val name: String

    /**
     * Vendor name of algorithm.
     */
    abstract val vendor: String

    /**
     * Description of algorithm.
     */
    abstract val description: String

    /**
     * Mode that should be used to answer cards with this scheduler.
     */
    abstract val optionMode: OptionMode

    /**
     * Interval values used by this scheduler.
     */
    open val intervals: Array<Int> = arrayOf(2, 5, 10, 15, 20, 25, 30, 40, 50, 75, 100, 150, 200, Int.MAX_VALUE)

    /**
     * A null scheduledTime is read as 0, so a card never scheduled counts as overdue for any
     * positive decisionTime; deciding exactly at scheduledTime is not overdue.
     */
    data class AlgorithmInput(val decisionTime: Long, val decisionValue: Int, val box: Int, val scheduledTime: Long?, val customFields: Map<String, String>) {
        /**
         * Indicates if the card associated with this decision was overdue.
         */
        val overdue = (scheduledTime ?: 0L) < decisionTime
    }
    /**
     * scheduledTime is an absolute time in the same unit as decisionTime.
     */
    data class AlgorithmOutput(val box: Int, val scheduledTime: Long, val customFields: Map<String, String>)

    /**
     * This is the scheduling algorithm
     *
     */
    abstract fun schedule(
        input: AlgorithmInput
    ): AlgorithmOutput

    enum class OptionMode {
        /**
         * You can choose between 2 options for the cards: Correct or Incorrect
         */
        WITH_2_OPTIONS,

        /**
         * You can choose between 3 options in the card: Correct, Correct with errors and Incorrect
         */
        WITH_3_OPTIONS,

        /**
         * You can rate a card between 0 and 100
         */
        WITH_100_SCALE
    }
}
