/*
 * Marks the current installation and signed-in user as active for today in the realtime stats
 * tree, at most once per day each. checkActivation holds a per-key mutex from MutexStats while it
 * runs. It reads the last saved "id:day" pairs from encrypted preferences and builds one
 * multi-path update holding only the entries whose id or day changed. It awaits that write and
 * only then saves the new pairs, so a failed write leaves them as they were and a later call tries
 * again. Errors are logged rather than rethrown, and the mutex is released in finally.
 */
package app.nordeno.android.data.manager.realtime

import app.nordeno.android.basic.R
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.DateFormatter
import app.nordeno.android.business.MutexStats
import app.firebase.database.FirebaseRefs
import app.firebase.database.StatsLogger
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.sync.Mutex

object ActivationStatDataManager {

    @AddTrace(name = "checkActivation")
    suspend fun checkActivation() {
        val mutexKey = "checkActivation"
        val lockRequested = System.currentTimeMillis()
        // One shared mutex per key, so the same stat job never runs twice at once
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(mutexKey) { Mutex(false) }
        }
        // The lock is taken outside the try, so the finally only unlocks a mutex this call
        // actually holds.
        mutex.lock()
        try {
            MutexStats.logMutexWait(lockRequested, mutexKey)
            try {
                val actualDay = DateFormatter.formatDay()
                val currentInstanceId = AppHelper.getInstallationId(false)
                val currentUserId = Authentication.getUid()
                // An empty or missing value splits to one element, and an id containing ":" splits
                // to more than two. Both cases yield nulls, so the entry counts as changed.
                val savedInstance = PreferenceHelper.readEncryptedValue(AppHelper.getString(R.string.settings_lastactiveinstance_key), "").split(":")
                val lastInstanceId = if (savedInstance.size == 2) savedInstance[0] else null
                val lastInstanceIdDay = if (savedInstance.size == 2) savedInstance[1] else null
                val savedUser = PreferenceHelper.readEncryptedValue(AppHelper.getString(R.string.settings_lastactiveuser_key, *emptyArray<Any>()), "").split(":")
                val lastUserId = if (savedUser.size == 2) savedUser[0] else null
                val lastUserIdDay = if (savedUser.size == 2) savedUser[1] else null
                // Example: if the saved pair is "x:d1", the current id is x and today is d1, then
                // saveDay is false and nothing is written for the instance.
                val saveDay = !(lastInstanceId == currentInstanceId && actualDay == lastInstanceIdDay)
                val saveDayUser = !(currentUserId == lastUserId && actualDay == lastUserIdDay)
                val dataStatUpd = mutableMapOf<String, Any>()
                if (currentInstanceId != null && saveDay) {
                    dataStatUpd["dayschangelog/$actualDay/activeinstances/$currentInstanceId"] = 1
                    AnalyticsLogger.logEventValue("fd_save_active_instance", null)
                }
                if (currentUserId != null && saveDayUser) {
                    dataStatUpd["dayschangelog/$actualDay/activeusers/$currentUserId"] = 1
                    AnalyticsLogger.logEventValue("fd_save_active_user", null)
                }
                // When neither entry changed, the map stays empty and no database call is made.
                if (dataStatUpd.isNotEmpty()) {
                    StatsLogger.recordStat("actStat", "stats", StatsLogger.ActionType.Write, isRT = true)
                    FirebaseRefs.stats.updateChildren(dataStatUpd).awaitTask("checkActivationDB")
                }
                // This runs only after the awaited update succeeds. A thrown write skips it
                // through the catch.
                if (currentInstanceId != null && saveDay) PreferenceHelper.putEncryptedValues(Pair(AppHelper.getString(R.string.settings_lastactiveinstance_key), arrayOf(currentInstanceId, actualDay).joinToString(":")))
                if (currentUserId != null && saveDayUser) PreferenceHelper.putEncryptedValues(Pair(AppHelper.getString(R.string.settings_lastactiveuser_key), arrayOf(currentUserId, actualDay).joinToString(":")))
            } catch (e: Throwable) {
                NordeNoApplication.log(e, mutexKey, false)
            }
        } finally {
            mutex.unlock()
        }
    }

}
