/*
 * Base activity that keeps AppHelper's current-activity registration up to date across lifecycle
 * callbacks and exposes an optional view model of type VMT with its coroutine scope. On resume it
 * starts the services check and, when the practice summary preference is on, sum tracking.
 * Activity results go to a launched task that routes them by request code and result, and it logs
 * any throwable instead of propagating it.
 */
package app.nordeno.android.ui.callback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import app.adapter.AppHelper
import app.adapter.CheckServicesJob
import app.nordeno.android.infrastructure.asReference
import app.nordeno.android.infrastructure.launchTask
import app.nordeno.android.business.ImportHelper
import app.nordeno.android.business.PickedImageHandler
import app.nordeno.android.business.UpdateRequestFailJob
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.viewmodels.main.SumTrackingJob
import app.viewmodel.BaseViewModel
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class NordeNoActivity<VMT : BaseViewModel> : AppCompatActivity() {

    @JvmField
    var viewModel:VMT? = null

    /**
     * With throwIfNull, the IllegalStateException is created only to be logged through
     * logException; otherwise a Crashlytics message is logged. In both cases the possibly null
     * field is returned.
     */
    fun getViewModel(throwIfNull:Boolean=true): VMT? {
        // A missing view model is only reported, never rethrown
        if (viewModel == null)
            try {
                if (throwIfNull)
                    throw IllegalStateException("NULL VM ${javaClass}")
                else
                    AnalyticsLogger.logCrashlyticsMessage("NULL VM ${javaClass}", false)
            } catch (t: Throwable) {
                AnalyticsLogger.logException(t, false)
            }
        return viewModel
    }

    fun getCoroutineScope(): CoroutineScope? {
        // This uses getViewModel's default, so a missing view model logs an exception and yields a
        // null scope.
        return getViewModel()?.viewModelScope
    }

    override fun onRestart() {
        super.onRestart()
        // Registration repeats in onCreate, onStart, onRestart and onResume, so AppHelper points
        // at this activity after each of these steps.
        AppHelper.registerCurrentActivity(this)
    }

    override fun onStart() {
        super.onStart()
        AppHelper.registerCurrentActivity(this)
    }
    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logCrashlyticsMessage("fd_lifecycle_resume", false)
        val helper=AppHelper
        helper.registerCurrentActivity(this)
        // The check is skipped when there is no view model. Otherwise the job runs on the default
        // dispatcher, and its failures go to the application's exception handler.
        getCoroutineScope()?.let { scope ->
            scope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                CheckServicesJob("bg-untitled").execute() }
        }
        // The view model is read through AppHelper.currentActivity(), not through this activity.
        val state= helper.currentActivity().getViewModel()
        state?.let { vm ->
            val mainViewmodel = vm.asReference()
            // Sum tracking starts only while the practice summary is switched on.
            if (PreferenceHelper.isShowPracticeSummary())
                launchTask("sum_op") { SumTrackingJob(mainViewmodel)() }
        }
    }

    override fun onPause() {
        super.onPause()
        AnalyticsLogger.logCrashlyticsMessage("fd_lifecycle_pause", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.registerCurrentActivity(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // handleOnActivityResult is suspending, so it runs inside a launched task rather than
        // directly in this callback.
        launchTask("fdActRes"){
           handleOnActivityResult(requestCode, resultCode, data)
        }
    }

    @AddTrace(name = "onActivityResult_NordeNoActivity")
    suspend fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try{
            AnalyticsLogger.logActivityResult(requestCode,resultCode,data)
            // The image and import handlers get the activity through this reference and are
            // skipped when get() returns null.
            val activityWeakReference = this@NordeNoActivity.asReference()
            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK reaches codes 100, 110, 200 and 300. Any other result for 100 or
                // 110 goes to the failure handler instead.
                if (requestCode == 100) {
                    Authentication.handleFirebaseAuthorizationActivityResultOk(data)
                }
                if (requestCode == 110) {
                    Authentication.handleFirebaseAuthorizationActivityResultOkForDelete()
                }
                if (requestCode == 200) {
                    val base = activityWeakReference.get()
                    if (base != null) PickedImageHandler.handlePickImageActivityResult(base, data)
                }

                if (requestCode == 300) {
                    val base = activityWeakReference.get()
                    if (base != null) ImportHelper.handleImportActivityResult(base, data)
                }
            } else {
                if (requestCode == 100 || requestCode == 110) {
                    Authentication.handleFirebaseAuthorizationActivityResultFailed(data)
                }
                // Request code 600 is handled only on a non-OK result, and only when a view model
                // scope exists.
                if (requestCode == 600) {
                    getCoroutineScope()?.let { scope ->
                        scope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                                UpdateRequestFailJob("bg-handleUpdateRequestFail bgj").run() }
                    }
                }
            }
        }catch(t:Throwable){
            NordeNoApplication.log(t, "NordeNoActivity.handleOnActivityResult", false)
        }
    }

    /**
     * The title only names the log entry. runOnUiThread runs the action at once when already on
     * the UI thread, and only then can the action's own throwable be caught here.
     */
    fun runRouted(title:String,action:Runnable){
        val name = "routs-$title"
        try {
            runOnUiThread(action)
        } catch (t: Throwable) {
            NordeNoApplication.log(t, name, false)
        }
    }
}
