/*
 * Shows one deck's statistics in two tabs, a graph and a card list, backed by a DraneVelViewModel
 * that is created through a saved-state factory and bound to the layout. applyCardFilter turns
 * three toggle buttons plus query into one filter string and passes it to the card list's adapter,
 * but only when that adapter is Filterable.
 */
package app.nordeno.android.view

import android.os.Bundle
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.nordeno.android.basic.R
import app.nordeno.android.databinding.EvleRelBaseBinding
import app.nordeno.ui.autosize.attachTabs
import app.nordeno.android.ui.callback.NordeNoActivity
import app.dranevel.DraneVelCardsFragment
import app.dranevel.DraneVelGraphFragment
import app.nordeno.android.viewmodels.dranevel.DraneVelViewModel
import com.google.android.material.button.MaterialButton
import com.google.firebase.perf.FirebasePerformance

/** Opens and controls statistic presentation of single deck.  */
class DraneVelActivity : NordeNoActivity<DraneVelViewModel>()
{
	/** Filters the card list by the checked filter buttons followed by the query.  */
	fun applyCardFilter()
	{
		// Tags are appended in a fixed order: scheduled, hidden, relaxed. For example, scheduled
		// and relaxed checked with query "ab" gives "[scheduled][relaxed]ab". A button that is not
		// found counts as unchecked.
		var s = if (findViewById<MaterialButton>(R.id.deckstat_cardsfilter_scheduled)?.isChecked == true) "[scheduled]" else ""
		if (findViewById<MaterialButton>(R.id.deckstat_cardsfilter_hidden)?.isChecked == true) s += "[hidden]"
		if (findViewById<MaterialButton>(R.id.deckstat_cardsfilter_relaxed)?.isChecked == true) s += "[relaxed]"
		(findViewById<RecyclerView>(R.id.dranevel_cards_recyclerview)?.adapter as? Filterable)?.filter?.filter(s + query)
	}

	/** Text appended to the card filter.  */
	var query = ""
	
	/** Handle creation of view with tabs for deck statistics.  */
	override fun onCreate(savedInstanceState: Bundle?)
	{
		val trace = FirebasePerformance.startTrace("onCreate_DraneVel")
		super.onCreate(savedInstanceState)
		// The view model is assigned first because the binding block below reads it back through
		// getViewModel.
		viewModel = ViewModelProvider(this, SavedStateViewModelFactory(application, this)).get(DraneVelViewModel::class.java)
		with (DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_dranevel) as EvleRelBaseBinding) {
			viewModel = this@DraneVelActivity.getViewModel()
			// Without a lifecycle owner, LiveData expressions in the layout would not update.
			lifecycleOwner = this@DraneVelActivity
		}
		attachTabs("dranevel", this,
			findViewById(R.id.dranevel_viewpager),
			findViewById(R.id.dranevel_tablayout),
			null,
			Triple(R.string.dranevel_title_graph, DraneVelGraphFragment(), R.drawable.ic_equalizer_black_24dp),
			Triple(R.string.dranevel_title_cards, DraneVelCardsFragment(), R.drawable.ic_deckcards)
		)
		// With only two pages, a limit of 2 keeps both fragments' views created, not just the
		// visible one.
		findViewById<ViewPager2>(R.id.dranevel_viewpager).offscreenPageLimit = 2 // all tabs
		trace.stop()
	}
}
