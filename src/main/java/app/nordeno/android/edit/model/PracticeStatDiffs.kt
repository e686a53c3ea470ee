/*
 * Holds one user's practice counts from startday: a nested map of per-day counts keyed by strings,
 * plus per-key interaction counts.
 */
package app.nordeno.android.edit.model

data class PracticeStatDiffs(
    val userid: String,
    val startday: String,
    val daysAndDecksides: MutableMap<String, MutableMap<String, Long>> = mutableMapOf(),
    var interactionCount: MutableMap<String, Long> = mutableMapOf()
)
