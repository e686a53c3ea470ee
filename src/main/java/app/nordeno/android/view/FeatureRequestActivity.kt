/*
 * Shows a list screen bound to FeatureRequestViewModel. Its RecyclerView gets a generic binding
 * adapter and a linear layout manager, the toolbar acts as the action bar, and the up button goes
 * back.
 */
package app.nordeno.android.view

import android.os.Bundle
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.nordeno.android.basic.R
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.ui.bindingadapter.BindingListAdapter
import app.common.base.IndexedUniqueIdGenerator
import app.nordeno.android.databinding.ListScreenBinding
import app.nordeno.android.ui.callback.NordeNoActivity
import app.featurerequest.viewmodel.FeatureRequestViewModel
import com.google.firebase.perf.FirebasePerformance

class FeatureRequestActivity : NordeNoActivity<FeatureRequestViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val createTrace = FirebasePerformance.startTrace("onCreate_FeatureRequest")
        super.onCreate(savedInstanceState)
        // The saved-state factory gives the view model a SavedStateHandle and keeps it across
        // configuration changes.
        viewModel = ViewModelProvider(this, androidx.lifecycle.SavedStateViewModelFactory(this.application, this)).get(FeatureRequestViewModel::class.java)
        val binding: ListScreenBinding = DataBindingUtil.setContentView(this, R.layout.activity_featurerequest)
        binding.setListViewModel(getViewModel())
        // Lets LiveData in the layout update the bound views.
        binding.lifecycleOwner = this
        // Both the adapter and the layout manager are skipped if the view is not found.
        // The adapter accepts any list item model.
        findViewById<RecyclerView>(R.id.featurerequest_recyclerView)?.also { recyclerView ->
            recyclerView.adapter = BindingListAdapter<IndexedUniqueIdGenerator>()
        }
        // LinearLayoutManager defaults to a vertical list. It is built from baseContext, not the
        // activity.
        findViewById<RecyclerView?>(R.id.featurerequest_recyclerView)?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(baseContext)
        setSupportActionBar(findViewById(R.id.featurerequest_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        createTrace.stop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                AnalyticsLogger.logSelectContent("featreq_home", null)
                // The tap is logged before the screen goes back.
                onBackPressed()
            }
        }
        // Every item counts as handled, even ones not matched above.
        return true
    }
}
