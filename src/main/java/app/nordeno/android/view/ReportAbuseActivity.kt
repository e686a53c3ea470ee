/*
 * Shows the report-abuse screen. It gets a ReportAbuseViewModel through
 * SavedStateViewModelFactory, so the view model can read saved state, binds it to the layout and
 * makes the toolbar the action bar with an up arrow. Pressing the up arrow logs the tap and goes
 * back.
 */
package app.nordeno.android.view

import android.os.Bundle
import android.view.MenuItem

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider

import app.nordeno.android.basic.R
import app.nordeno.android.databinding.ReportAbuseBindingBase
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.ui.callback.NordeNoActivity
import app.reportabuse.jobs.ReportAbuseViewModel

import com.google.firebase.perf.FirebasePerformance

internal class ReportAbuseActivity : NordeNoActivity<ReportAbuseViewModel>() {

    /** Initialization code. */
    override fun onCreate(savedInstanceState: Bundle?) {
        val trace = FirebasePerformance.startTrace("onCreate_ReportAbuse")
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            SavedStateViewModelFactory(application, this)
        ).get(ReportAbuseViewModel::class.java)
        DataBindingUtil.setContentView<ReportAbuseBindingBase>(
            this,
            R.layout.activity_reportabuse
        ).apply {
            setViewModel(this@ReportAbuseActivity.getViewModel())
            lifecycleOwner = this@ReportAbuseActivity
            // The toolbar must be set as the action bar before supportActionBar is read on the
            // next line; otherwise that property would not refer to this toolbar.
            setSupportActionBar(findViewById(R.id.reportabuse_toolbar))
            this@ReportAbuseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        trace.stop()
    }

    /** When home navigation item is clicked, go back. */
    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        if (item.itemId == android.R.id.home) {
            AnalyticsLogger.logSelectContent("reportabuse_home", null)
            onBackPressed()
        }
        // Every menu item is reported as handled, including ones that are not home.
        return true
    }
}
