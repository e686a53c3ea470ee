/*
 * Shows the static settings layout. It creates an EmptyViewModel only to meet the base activity's
 * type, and the up arrow goes back.
 */
package app.nordeno.android.view

import android.os.Bundle
import android.view.MenuItem

import app.nordeno.android.basic.R
import app.nordeno.android.ui.callback.NordeNoActivity
import app.reportabuse.extra.EmptyViewModel

import com.google.firebase.perf.FirebasePerformance

internal class SettingsActivity : NordeNoActivity<EmptyViewModel>() {

    /** Initialization code. */
    override fun onCreate(savedInstanceState: Bundle?) {
        val trace = FirebasePerformance.startTrace("onCreate_Settings")
        super.onCreate(savedInstanceState)
        viewModel = androidx.lifecycle.ViewModelProvider(this).get(EmptyViewModel::class.java)
        setContentView(R.layout.activity_settings)
        trace.stop()
    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so no menu selection falls through to the default handling.
        return true
    }
}
