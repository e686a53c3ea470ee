/*
 * Records one failed ad load in preferences and sometimes reports the ad success rate to analytics
 * as a non-fatal exception. report reads the stored total and consecutive failure counts, adds one
 * to each, computes the rate, writes both counts back and then checks them against limits from
 * ConfigCache. Any throwable is logged under "adLoadFailed" and not rethrown.
 */
package app.nordeno.android.infrastructure.admob

import app.adapter.AppHelper
import app.nordeno.android.basic.R
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.data.manager.cache.ConfigCache
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
object AdStateReporter {

/**
 * Counts a failed ad load and reports the ad load success rate whenever the total or the
 * consecutive failure count reaches a multiple of the configured limit.
 */
fun report() {
    try {
        PreferenceHelper.let { preferences ->
            val allFailures = preferences.getAdFailedAll() + 1
            val failureStreak = preferences.readEncryptedValue(
                AppHelper.getString(R.string.settings_adfailedrow_key),
                0
            ) + 1

            val successful = preferences.getAdSuccessed()
            // This is the share of successful loads, counting the current failure; for example 2
            // successes and 1 failure give 200 / 3 = 66.666…
            val badAdRate = successful.toDouble() * 100 / (allFailures + successful)
            // Rounds to one decimal: 666.67 rounds to 667, and 667 / 10 gives 66.7.
            val badAdRateSafe = Math.rint(badAdRate * 10) / 10

            preferences.putEncryptedValues(
                Pair(AppHelper.getString(R.string.settings_adfailedall_key), allFailures)
            )
            preferences.setAdFailedRow(failureStreak)
            // A report is sent each time either count lands on a multiple of its limit; with a row
            // limit of 5 it fires at 5, 10 and 15 in a row.
            ConfigCache.let { cachedConfigManager ->
                if (allFailures % cachedConfigManager.config.adFailedAll == 0 ||
                    failureStreak % cachedConfigManager.config.adFailedRow == 0
                ) {
                    AnalyticsLogger.logException(
                        Exception("Ad state $badAdRateSafe%: $successful successed vs $allFailures failed ($failureStreak in a row)"),
                        false
                    )
                }
            }
        }
    }
    catch (e: Throwable) {
        NordeNoApplication.log(
            e,
            "adLoadFailed",
            false
        )
    }
}
}
