/*
 * Holds one instance of each scheduler, keyed by its id, and resolves which one applies, either
 * from the cached usage record of a scheduler or directly from an algorithm name.
 */
package app.scheduler

import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager

object SchedulerRegistry {
    val algorithms: Map<String, SchedulerAlgorithm>

    init {
        val leitner = LeitnerScheduler()
        val shortTermLeitner = ShortTermLeitnerScheduler()

        algorithms = mapOf(
            leitner.id to leitner,
            shortTermLeitner.id to shortTermLeitner
        )
    }

    fun forScheduler(scheduler: String): SchedulerAlgorithm {
        val dbData = DeckHeadUsageCacheManager.getUsage(scheduler)
        // If there is no usage record or no algorithm in it, the value is null, and the default
        // Leitner scheduler is used.
        return forAlgorithmName(dbData?.algorithm)
    }

    fun forAlgorithmName(algorithmName: String?): SchedulerAlgorithm {
        val algorithmId = algorithmName ?: "default"
        return algorithms[algorithmId] ?: error("WTF nincs default algoritmus???")
    }
}
