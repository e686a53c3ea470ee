/*
 * Loads a native ad and shows it in the current CardViewActivity, keeping the view model's
 * loadState and error display in step. Marking LOADING comes first. The early return then leaves
 * the state as it is if the current activity is not a CardViewActivity.
 */
package app.nordeno.android.viewmodels.cardview

import app.adapter.AppHelper
import app.nordeno.android.basic.R
import app.nordeno.android.business.AdErrorHolder.AdErrorType
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.admob.AdStateReporter
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.view.CardViewActivity
import app.nordeno.android.viewmodels.cardview.CardViewViewState.LoadingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdNativeLoadTask(private val viewModel: CardViewCardViewModel) {
    suspend fun run() {
        val errorType = AdErrorType.Advertisement
        try {
            viewModel.loadState = LoadingState.LOADING
            viewModel.showLoadError(errorType, 1)
            val appHelper = AppHelper
            // activityRef may be empty or hold another activity type; either case ends the run
            // here.
            val activity = appHelper.activityRef?.get() as? CardViewActivity ?: return
            // The ad is fetched on the IO dispatcher, with the application's exception handler
            // added to that context.
            val nativeAd = withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                LoadNativeAdIoTask().run(this)
            }
            if (nativeAd != null) {
                viewModel.loadState = LoadingState.LOADED
                activity.showNativeAd(nativeAd)
                viewModel.showLoadError(errorType)
                val prefs = PreferenceHelper
                // After a success, the failed-row value is set back to 0 and the success count
                // rises by one; a stored count of 4 becomes 5 and is written encrypted.
                prefs.setAdFailedRow(0)
                val adSuccessed = prefs.getAdSuccessed() + 1
                prefs.putEncryptedValues(appHelper.getString(R.string.settings_adsuccessed_key) to adSuccessed)
            } else {
                // A null ad sets FAILED, shows the error state and reports the ad state. It also
                // logs the current success and total failure counts.
                AnalyticsLogger.logEventValue("fd_ad_unifiedad_null", null)
                viewModel.loadState = LoadingState.FAILED
                viewModel.showLoadError(errorType, 1)
                AdStateReporter.report()
                val prefs = PreferenceHelper
                AnalyticsLogger.logCrashlyticsMessage("Nincs betöltve reklám, ezért üres reklámot mutatunk. (OK/NO: ${prefs.getAdSuccessed()}/${prefs.getAdFailedAll()})", false)
            }
        } catch (ex: Throwable) {
            NordeNoApplication.log(ex, "loadAdContentNative_CardViewCardViewModel", false)
        }
    }
}
