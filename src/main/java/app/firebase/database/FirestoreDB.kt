package app.firebase.database

import app.common.base.FetchPolicy
import app.deck.key.CardKey
import app.deck.key.DeckUsageKey
import app.nordeno.android.business.MutexStats
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Source
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds Firestore references for deck usages, decks and their discussions, and runs reads under a
 * FetchPolicy that picks the cache, the server or both.
 */
object FirestoreDB {

    object InitGuard {
        @JvmField
        var initialized = false
    }

    /**
     * Marks the one-time initialisation as done and returns the Firestore instance.
     * A failure of [FirebaseFirestore.getInstance] is logged and ends in a NullPointerException.
     */
    private fun firestore(): FirebaseFirestore {
        if (!InitGuard.initialized) {
            synchronized(InitGuard.initialized) {
                if (!InitGuard.initialized) {
                    InitGuard.initialized = true
                }
            }
        }
        // makes sure the object is initialised
        MutexStats

        val firestore = try {
            FirebaseFirestore.getInstance()
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "FirebaseInstances.getFirestore", false)
            null
        }
        return firestore!!
    }

    /**
     * Points at users/{userID}/deckusages/{usageId}, where the usage id comes from
     * key.usage.toUsageId().
     */
    object DeckUsageRefs {
        fun deckUsageDocument(key: DeckUsageKey): DocumentReference {
            return firestore().collection("users")
                .document(key.userID)
                .collection("deckusages")
                .document(key.usage.toUsageId())
        }
    }

    object DeckRefs {
        /**
         * Filters the deck's discussions to one card and sorts them newest first by createDate.
         */
        fun deckDiscussionsQuery(key: CardKey): Query {
            return deckDiscussionsCollection(key.deckID)
                .whereEqualTo("cardID", key.cardID)
                .orderBy("createDate", Query.Direction.DESCENDING)
        }

        fun deckDiscussionsCollection(deckID: String): CollectionReference {
            return firestore().collection("decks").document(deckID).collection("discussions")
        }

        fun decksCollection(): CollectionReference {
            return firestore().collection("decks")
        }

        fun decksUpdatedSince(deckids: List<String>, lastUpdate: Timestamp): Query {
            // whereIn is capped at 10 values here. With 12 ids, the call logs the overflow and
            // queries only the first 10, so the last 2 decks get no updates from this query.
            if (deckids.size > 10) {
                AnalyticsLogger.logException(
                    Exception("A deckids mérete nagyobb a megengedettnél (10 < ${deckids.size}): ${deckids.joinToString()}"),
                    false
                )
            }

            return decksCollection()
                .whereIn("deckID", deckids.subList(0, deckids.size.coerceAtMost(10)))
                .whereGreaterThan("lastModifiedDate", lastUpdate)
        }
    }

    /**
     * Keeps only the result, so the caller sees null both for a failed read and for a block that
     * returned null.
     */
    suspend fun <T> withCache(name: String, policy: FetchPolicy, block: suspend (Source) -> T): T? {
        return withCacheFull(name, policy, block).result
    }

    /**
     * Switches to the IO dispatcher, runs block against the source or sources that the policy
     * chooses, and returns the last attempt's value and error together.
     */
    suspend fun <T> withCacheFull(name: String, policy: FetchPolicy, block: suspend (Source) -> T): WithCacheResult<T> {
        var result: T? = null
        var error: Throwable? = null

        val nameError = "DB.withCache-$name ($policy)"

        val unhandledError: (Throwable) -> Unit = { e ->
            NordeNoApplication.log(e, nameError, false)
            error = e
            result = null
        }

        // Turns any exception from block into a (null, error) pair and logs it with the source
        // name. This lets CacheThenNetwork go on to the network after a cache failure instead of
        // stopping.
        suspend fun withError(source: Source): Pair<T?, Throwable?> {
            return try {
                block(source) to null
            } catch (e: Throwable) {
                AnalyticsLogger.logException(
                    Exception("Adathozzáférés ($name) nem sikerült ${source.name} forrásból.", e),
                    false
                )
                null to e
            }
        }

        withContext<Unit>(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            // makes sure the object is initialised
            MutexStats
            try {
                when (policy) {
                    FetchPolicy.CacheThenNetwork -> {
                        withError(Source.CACHE).also {
                            result = it.first
                            error = it.second
                        }

                        // falls back to the default source when the cache gave nothing or an empty collection
                        val cached = result
                        // Example: the cache returns an empty list, so block runs again with
                        // DEFAULT. If the network then succeeds, its result replaces the list and
                        // error becomes null. If it fails, result is null and only the network
                        // error is kept.
                        if (cached == null || (cached is Collection<*> && cached.isEmpty())) {
                            withError(Source.DEFAULT).also {
                                result = it.first
                                error = it.second
                            }
                        }
                    }

                    FetchPolicy.CacheOnly -> withError(Source.CACHE).also {
                        result = it.first
                        error = it.second
                    }

                    // Source.DEFAULT asks the server first and lets Firestore serve cached data
                    // when the server can't be reached.
                    FetchPolicy.NetworkThenCache -> withError(Source.DEFAULT).also {
                        result = it.first
                        error = it.second
                    }

                    // Source.SERVER does not fall back to the cache, so an unreachable server ends
                    // with an error.
                    FetchPolicy.NetworkOnly -> withError(Source.SERVER).also {
                        result = it.first
                        error = it.second
                    }
                }
            } catch (e: Throwable) {
                // Catches anything thrown outside withError's own try. It logs the throwable,
                // records it as the error and clears any partial result.
                unhandledError(e)
            }
        }

        // Only the error left from the final attempt reaches Crashlytics; an earlier cache error
        // that a later network success cleared is not reported here.
        error?.let {
            AnalyticsLogger.logCrashlyticsException(it)
        }

        return WithCacheResult(result, error)
    }

    /**
     * Both fields can be null together when block completes without throwing and returns null.
     */
    data class WithCacheResult<T>(
        val result: T? = null,
        val error: Throwable? = null,
    )
}
