/*
 * Forwards database usage counts to AnalyticsLogger, tagging each event with its backend, its
 * action and whether it came from cache; a zero amount is dropped.
 */
package app.firebase.database

import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.firebase.firestore.Source

object StatsLogger {
	private val counts: MutableMap<String, Int> = LinkedHashMap<String, Int>()

	fun recordStat(title: String, collectionName: String, actionType: ActionType, isCache: Boolean = false, amount: Int = 1, isRT: Boolean = false) {
		synchronized(this) {
			if (amount != 0) {
				try {
					// Cache hits get a Cache suffix, so a cached read is logged as ReadCache; isRT
					// picks RT over the default FS.
					AnalyticsLogger.logDbEvent(if (isRT) Backend.RT else Backend.FS, actionType.name + if (isCache) "Cache" else "", title, collectionName, amount)
				}
				catch (e: Throwable) {
					NordeNoApplication.log(e, "FirestoreDB.STAT.add", false)
				}
			}
		}
	}

	fun logRead(title: String, collectionName: String, source: Source, amount: Int) {
		// Only Source.CACHE counts as cache, and isRT stays false, so reads are logged under FS.
		recordStat(title, collectionName, ActionType.Read, source == Source.CACHE, amount)
	}

	enum class ActionType {
		Write, Delete, Read
	}

	enum class Backend {
		RT, FS
	}

}
