/*
 * Shows the contact form: ContactUsViewModel is built through a saved-state factory and bound to
 * the layout, and the up button goes back. Each spinner selection is passed to selectType as the
 * chosen row's view, or as null when nothing is selected. A type id held in the companion's
 * selectedTypeId is restored into the spinner after the listener is attached.
 */
package app.nordeno.android.view

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import app.nordeno.android.basic.R
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.databinding.SettingsBinding
import app.nordeno.android.ui.callback.NordeNoActivity
import app.nordeno.viewmodel.contactus.ContactUsViewModel
import com.google.firebase.perf.FirebasePerformance

class ContactUsActivity: NordeNoActivity<ContactUsViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val trace = FirebasePerformance.startTrace("onCreate_ContactUs")
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this, SavedStateViewModelFactory(application, this)).get(
            ContactUsViewModel::class.java)

        val binding = DataBindingUtil.setContentView<SettingsBinding>(this, R.layout.activity_contactus)
        binding.setSettings(getViewModel())
        binding.lifecycleOwner = this
        setSupportActionBar(findViewById(R.id.contactus_toolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Spinner>(R.id.contactus_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The row's view is passed rather than the position, so selectType works from
                // whatever that view holds.
                getViewModel()?.selectType(view)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                getViewModel()?.selectType(null)
            }
        }
        // Restoration is skipped when selectedTypeId is null; otherwise it is converted with
        // toInt() and used as the spinner position, e.g. 2 selects the third row.
        ContactUsViewModel.selectedTypeId?.let {
            findViewById<Spinner>(R.id.contactus_spinner).setSelection(it.toInt())
        }
        trace.stop()
    }

    /**
     * Always returns true; only the up button has an action, which logs the click and then calls
     * onBackPressed().
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = true.apply {
        when (item.itemId) {
            android.R.id.home -> {
                AnalyticsLogger.logSelectContent("contactus_home", null)
                onBackPressed()
            }
        }
    }
}
