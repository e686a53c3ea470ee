/*
 * Builds a data-bound list screen whose layout reads from the activity-scoped DraneVelViewModel.
 * In onViewCreated it attaches a BindingListAdapter and a vertical LinearLayoutManager to the
 * RecyclerView. It then checks three MaterialButton filter toggles and asks the host activity to
 * apply its card filter, so the activity acts on toggles that are already set. onCreateView must
 * run first, because it assigns the lateinit view model and returns the root that requireView
 * later searches.
 */
package app.dranevel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.nordeno.android.basic.R
import app.nordeno.android.databinding.DraneVelBaseBinding
import app.adapter.AppHelper
import app.nordeno.ui.bindingadapter.BindingListAdapter
import app.common.base.IndexedUniqueIdGenerator
import app.nordeno.android.view.DraneVelActivity
import app.nordeno.android.viewmodels.dranevel.DraneVelViewModel
import com.google.android.material.button.MaterialButton
import com.google.firebase.perf.FirebasePerformance

class DraneVelCardsFragment : Fragment() {

    private lateinit var deckstatsviewmodel: DraneVelViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // The trace covers the view model lookup, inflation and binding setup, and stops just
        // before the root is returned.
        val trace = FirebasePerformance.startTrace("onCreate_DraneVelScheduled")

        // Scoped to the activity, so DraneVelGraphFragment receives this same DraneVelViewModel
        // instance.
        deckstatsviewmodel = ViewModelProvider(requireActivity()).get(DraneVelViewModel::class.java)

        val binding: DraneVelBaseBinding =
            DataBindingUtil.inflate(
                inflater, R.layout.fragment_dranevel_cards, container, false)
        binding.run {
            setViewModel(deckstatsviewmodel)
            // Binding to viewLifecycleOwner makes LiveData in the layout stop updating when the
            // view is destroyed, even if the fragment instance survives.
            lifecycleOwner = viewLifecycleOwner
        }
        val view = binding.root
        trace.stop()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the inflated layout has no view with this id.
        requireView().findViewById<RecyclerView>(R.id.dranevel_cards_recyclerview)!!.adapter = BindingListAdapter<IndexedUniqueIdGenerator>()
        requireView().findViewById<RecyclerView>(R.id.dranevel_cards_recyclerview)!!.layoutManager = LinearLayoutManager(requireActivity())

/** On fragment startup all 3 base-filters are on */
        requireView().findViewById<MaterialButton>(R.id.deckstat_cardsfilter_scheduled)?.apply { isChecked = true }
        requireView().findViewById<MaterialButton>(R.id.deckstat_cardsfilter_relaxed)?.apply { isChecked = true }
        requireView().findViewById<MaterialButton>(R.id.deckstat_cardsfilter_hidden)?.apply { isChecked = true }

        (AppHelper.activityRef?.get() as? DraneVelActivity)?.applyCardFilter()
    }
}
