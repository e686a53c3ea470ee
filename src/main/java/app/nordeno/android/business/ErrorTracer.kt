/*
 * Keeps a per-message error count in encrypted preferences, stored as "key:::count" pairs joined
 * by ",,,". registerError loads the map, increments the count for a message and saves it back
 * inside the "errortracer MR" mutex, and the logging and throwing methods report that count with
 * their message. correct, under the same mutex, logs a tracked message as resolved and then drops
 * its entry, so concurrent load-modify-save cycles don't overwrite each other.
 */
package app.nordeno.android.business

import app.nordeno.android.basic.R
import app.nordeno.android.infrastructure.NordeNoApplication
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.firebase.perf.metrics.AddTrace

object ErrorTracer {

    private fun loadErrorCounts(): MutableMap<String, Int> {
        val base64String = PreferenceHelper.readEncryptedValue(
            AppHelper.getString(R.string.settings_errortrace_key), ""
        )
        // Pairs with fewer than two parts or a blank part are dropped, a count that isn't an
        // integer makes toInt throw, and a repeated key keeps its last count.
        return base64String.split(",,,")
            .filter { it.isNotBlank() }
            .map { it.split(":::") }
            .filter { it.size > 1 && it.all { part -> part.isNotBlank() } }
            .associate { it[0] to it[1].toInt() }
            .toMutableMap()
    }

    private fun saveErrorCounts(counts: Map<String, Int>) {
        val base64String = counts.map { "${it.key}:::${it.value}" }.joinToString(",,,")
        PreferenceHelper.putEncryptedValues(
            AppHelper.getString(R.string.settings_errortrace_key) to base64String
        )
    }

    @AddTrace(name = "ErrorTracer.correct")
    suspend fun correct(msg: String) {
        MutexStats.withMutexSuspend("errortracer MR") {
            val map = loadErrorCounts()
            if (map.containsKey(msg)) {
                AnalyticsLogger.logException(Exception("$msg (${map[msg]}): OK"), false)
                // The exception is logged before the entry is removed, so the report still carries
                // the message's last count.
                saveErrorCounts(map.toMutableMap().apply { remove(msg) })
            }
        }
    }

    @Suppress("TooGenericExceptionThrown")
    suspend fun throwErrorUploadNullHead(msg: String, message: String, cause: Throwable): Nothing {
        val count = registerError(msg)
        throw Throwable("$msg ($count): $message", cause)
    }

    suspend fun logError1(msg: String, message: String) {
        val count = registerError(msg)
        AnalyticsLogger.logException(Exception("$msg ($count): $message"), false)
    }

    suspend fun logError2(msg: String, message: String) {
        val count = registerError(msg)
        AnalyticsLogger.logException(Exception("$msg ($count): $message"), false)
    }

    @AddTrace(name = "ErrorTracer.registerError")
    suspend fun registerError(msg: String): Int {
        var count: Int? = null
        MutexStats.withMutexSuspend("errortracer MR") {
            val map = loadErrorCounts()
            val previous = map[msg]
            // With 31 stored entries, ten are dropped, leaving 21 before this message is counted;
            // the map keeps stored order, so these ten are the earliest saved.
            if (map.size > 30) {
                // Keep the stored trace small by dropping the first ten stored entries
                val first10 = map.toList().take(10)
                map.keys.removeAll(first10.map { it.first })
                AnalyticsLogger.logException(
                    Exception("TRACE REMOVED: ${first10.joinToString { "${it.first}: ${it.second}" }}"),
                    false
                )
            }
            map[msg] = (previous ?: 0) + 1
            saveErrorCounts(map)
            count = map[msg]
        }
        // -1 is returned only if the locked block never set count.
        return count ?: -1
    }

}
