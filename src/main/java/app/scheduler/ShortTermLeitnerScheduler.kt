/*
 * Reuses the Leitner box decision but replaces its day-scale delays with delays of minutes, so
 * cards come back within the same study session.
 */
package app.scheduler

class ShortTermLeitnerScheduler: SchedulerAlgorithm() {

    override val id = "shorttermleitner"
    override val name: String = "Short-term Leitner"
    override val vendor: String = "NordeNo"
    override val description: String = "This scheduler is based on the Leitner system and is optimal for short-term learning (e.g. studying for an exam)."
    override val optionMode: OptionMode = OptionMode.WITH_3_OPTIONS
    override val intervals = arrayOf(Int.MAX_VALUE)

    private val leitner = LeitnerScheduler()

    override fun schedule(
        input: AlgorithmInput
    ): AlgorithmOutput = input.run {
        // This call also applies the Leitner rules, including the error on an unknown decision
        // value.
        val leitnerOutput = leitner.schedule(input)

        // A -1 decision, which Leitner accepts, adds no delay here, so the card is due again at
        // the decision time.
        val delay = when(decisionValue) {
            0 -> 600000L // 10 minutes
            50 -> 900000L // 15 minutes
            100 -> 1200000L // 20 minutes
            else -> 0L
        }

        AlgorithmOutput(leitnerOutput.box, decisionTime + delay, leitnerOutput.customFields)
    }

}
