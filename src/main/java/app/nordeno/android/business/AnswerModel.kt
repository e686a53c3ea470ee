package app.nordeno.android.business

/** The answers given to a practised card. */
object AnswerModel {
    /** Yes, no and maybe answer a card; undo takes the last answer back. */
    enum class AnswerDecision { YES, NO, MAYBE, UNDO }
}
