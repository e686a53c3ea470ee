/*
 * Shows the subscriptions screen. It binds a SubscriptionsViewModel, made through
 * SavedStateViewModelFactory, into the layout's item variable and sets up a toolbar with an up
 * arrow. Each time the screen resumes, it checks NetworkWatcher and, when offline, shows an
 * online-only snackbar from a background coroutine, at most once for each activity instance.
 */
package app.nordeno.android.view

import android.os.Bundle
import android.view.MenuItem
import android.widget.ScrollView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider

import app.nordeno.android.basic.R
import app.nordeno.android.business.GenericSnackbarJob
import app.nordeno.android.data.manager.realtime.NetworkWatcher
import app.nordeno.android.databinding.ItemDetailBinding
import app.nordeno.android.infrastructure.NordeNoApplication
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.ui.callback.NordeNoActivity
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel

import com.google.firebase.perf.FirebasePerformance

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SubscriptionsActivity : NordeNoActivity<SubscriptionsViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val trace = FirebasePerformance.startTrace("onCreate_Subscriptions")
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            SavedStateViewModelFactory(application, this)
        ).get(SubscriptionsViewModel::class.java)
        DataBindingUtil.setContentView<ItemDetailBinding>(
            this,
            R.layout.activity_subscriptions
        ).apply {
            // The layout's binding variable is named item, so the view model is assigned to it.
            item = this@SubscriptionsActivity.getViewModel()
            lifecycleOwner = this@SubscriptionsActivity

            setSupportActionBar(findViewById(R.id.subscriptions_toolbar))
            this@SubscriptionsActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        trace.stop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AnalyticsLogger.logSelectContent("subscriptions_home", null)
            onBackPressed()
        }
        return true
    }

    /**
     * Set before the view lookup, so a missing root view also stops any later attempt to show the
     * snackbar.
     */
    var snackbarShown = false
    override fun onResume() {
        super.onResume()
        showNoInternetSnackbarIfNeeded()
    }

    fun showNoInternetSnackbarIfNeeded() {
        try {
            // Runs on every resume, so going offline and then returning to this screen shows the
            // message if it has not been shown yet.
            if (NetworkWatcher.isDisconnected && !snackbarShown) {
                snackbarShown = true

                // Get view.
                val view = findViewById<ScrollView>(R.id.subscriptions_rootlayout) ?: return

                AppHelper.getString(R.string.common_onlyonline).let {
                    // GlobalScope is not tied to the activity's lifecycle, so the job can keep
                    // running after the activity is destroyed; its errors go to the application's
                    // exception handler.
                    GlobalScope.launch(
                        Dispatchers.Default + NordeNoApplication.exceptionHandler
                    ) {
                        // The job gets the root scroll view, the online-only text, the number 30
                        // and two null arguments, and its execute() is then called.
                        with(GenericSnackbarJob(
                            "bg-" + "global(30)-untitled",
                            30,
                            view,
                            it,
                            null,
                            null
                        )) { execute() }
                    }
                }
            }
        } catch (err: Throwable) { NordeNoApplication.log(err, "showNoInternetSnackbarIfNeeded", false) }
    }
}
