/*
 * Acts as a launch step that does not stay open. It clears earlier start parameters, stores the
 * launching intent in NordeNoAppState, logs the launch, reports itself fully drawn, starts
 * MainActivity with a scene transition and finishes. Errors are logged, and both performance
 * traces are stopped on every path.
 */
package app.nordeno.android.view

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.adapter.AppHelper
import app.adapter.NordeNoAppState
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.ui.callback.NordeNoActivity
import app.jobs.base.ViewModelJob
import com.google.firebase.perf.FirebasePerformance

class LaunchActivity : NordeNoActivity<ViewModelJob>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val createTrace = FirebasePerformance.startTrace("onCreate_Launch")
        super.onCreate(savedInstanceState)
        this.viewModel = ViewModelProvider(this).get( ViewModelJob::class.java)
        val rawIntent: Intent = this.intent
        val startTrace = FirebasePerformance.startTrace("init_LaunchViewModel")
        try {
            // Clearing the flag and the params before storing the intent stops values left from an
            // earlier launch in the same process from being reused.
            NordeNoAppState.appStartParamsReady = false
            NordeNoAppState.startParams = null
            NordeNoAppState.startIntent = rawIntent
            AnalyticsLogger.logEventValue("app_start_00_launch_tasks_end", null)
            try {
                // A failure here is sent to Crashlytics and does not stop the launch.
                this.reportFullyDrawn()
            } catch (t: Throwable) {
                AnalyticsLogger.logCrashlyticsException(t)
            }
            AnalyticsLogger.logAnalyticsEvent("app_open", arrayOf(), false)
            AppHelper.startActivity(MainActivity::class.java, androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle(), true)
            // Finishing means the back button from MainActivity will not return to this screen.
            this.finish()
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "init_LaunchViewModel", false)
        }
        // The inner trace is stopped first, then the outer one.
        startTrace.stop()
        createTrace.stop()
    }
}
