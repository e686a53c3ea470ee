/*
 * Checks whether the minimum version code in the cached config is above 92 and, if so, asks Play
 * for an immediate in-app update. The object's init subscribes to ConfigChangedSticky events, and
 * each event runs checkUpdate. checkUpdate queries Play Core for update info and hands the result
 * to AppUpdateListener, which decides whether to launch the flow. handleUpdateRequestFail logs the
 * failure and asks the user, and on a positive answer it repeats the check.
 */
package app.nordeno.android.business

import app.nordeno.android.basic.R
import app.nordeno.android.data.manager.cache.ConfigCache
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.ConfigChangedSticky
import app.common.base.EventBus
import app.common.base.Polarity
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object UpdateHelper {

    /**
     * Compares the Play result against the configured minimum; the current version code is only
     * forwarded to analytics.
     */
    class AppUpdateListener(
        private val minVersionCode: Int,
        private val currentVersionCode: Int,
        private val manager: AppUpdateManager
    ) : OnCompleteListener<AppUpdateInfo> {
        override fun onComplete(task: Task<AppUpdateInfo>) {
            try {
                if (task.isSuccessful) {
                    val appUpdateInfo = task.result

                    // Availability codes 2 and 3 both count as an update being available.
                    val updateAvailable =
                        appUpdateInfo.updateAvailability() == 2 || appUpdateInfo.updateAvailability() == 3
                    // E.g. a minimum of 95 with 94 on Play gives no update even when one is
                    // available, while 95 or higher passes.
                    val immediateUpdateAllowed = appUpdateInfo.availableVersionCode() >= minVersionCode
                    val doUpdate = updateAvailable && immediateUpdateAllowed

                    AnalyticsLogger.logAppUpdate(
                        minVersionCode,
                        appUpdateInfo.availableVersionCode(),
                        currentVersionCode,
                        appUpdateInfo.updateAvailability(),
                        doUpdate
                    )

                    if (doUpdate) {
                        manager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            AppHelper.currentActivity(),
                            600
                        )
                    }
                } else {
                    // A failed task with no exception is still recorded, using a placeholder
                    // Exception.
                    AnalyticsLogger.logException(task.exception ?: Exception("?"), false)
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, "checkUpdate.success", false)
            }
        }
    }

    init {
        val runnable: suspend () -> Unit = { checkUpdate() }
        // While this is null, callImmediately is false and no global job launches. The check then
        // runs only on ConfigChangedSticky.
        val runGlobal: Boolean? = null
        // The handler runs checkUpdate for each ConfigChangedSticky event delivered to this
        // object.
        EventBus.registerToBus(
            this,
            ConfigChangedSticky::class.java,
            runGlobal == false,
            { _: ConfigChangedSticky -> runnable() }
        )
        if (runGlobal == true) {
            GlobalScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                UpdateJobCoroutine("bg-global(60)-ev-reg", 60, runnable)
            }
        }
    }

    // immediate update only
    fun checkUpdate() {
        try {
            // With no cached config, the Configs defaults give the minimum version.
            val minVersionCode = ConfigCache.config.minVersionCode
            // 92 is the version code this check treats as current: a minimum of 95 queries Play,
            // while a minimum of 92 or lower does nothing.
            if (92 < minVersionCode) {
                val ctx = AppHelper.applicationContext()
                val manager = AppUpdateManagerFactory.create(ctx)
                // The listener runs when the asynchronous info task completes, so checkUpdate
                // returns at once.
                val info = manager.appUpdateInfo
                info.addOnCompleteListener(
                    AppUpdateListener(minVersionCode, 92, manager)
                )
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "checkUpdate", false)
        }
    }

    suspend fun handleUpdateRequestFail() {
        try {
            AnalyticsLogger.logEventValue("fd_app_update_failed", null)
            val result = MessageDisplay.showDialogImpl(
                "startupd",
                messageRes = R.string.dialog_updateavailable_message,
                titleRes = R.string.dialog_updateavailable_title,
                positiveRes = R.string.dialog_updateavailable_ok
            )
            // Only a positive answer retries, which repeats the whole check against the current
            // cached minimum.
            if (result == Polarity.POSITIVE) {
                checkUpdate()
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "handleUpdateRequestFail", false)
        }
    }
}
