/*
 * Inflates a data-bound statistics layout tied to the same DraneVelViewModel as the cards screen.
 * It then hands four of its chart views to the view model's statsRepository and requests a stat
 * update. The repository keeps these view references, so each new view passed to onViewCreated
 * replaces the previous ones.
 */
package app.dranevel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.nordeno.android.basic.R
import app.nordeno.android.databinding.StatsBinding2
import app.nordeno.android.viewmodels.dranevel.DraneVelViewModel
import com.google.firebase.perf.FirebasePerformance

class DraneVelGraphFragment : Fragment() {

    private lateinit var deckstatsviewmodel: DraneVelViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val trace = FirebasePerformance.startTrace("onCreate_DraneVelGraph")

        // Same activity-scoped instance as DraneVelCardsFragment, so both share statsRepository.
        deckstatsviewmodel = ViewModelProvider(requireActivity()).get(DraneVelViewModel::class.java)

        val binding: StatsBinding2 = DataBindingUtil.inflate(
                inflater, R.layout.fragment_dranevel_graph, container, false)
        binding.run {
            viewModel = deckstatsviewmodel
            // As on the cards screen, LiveData in the layout follows the view's lifecycle rather
            // than the fragment's.
            lifecycleOwner = viewLifecycleOwner
        }
        val view = binding.root
        trace.stop()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All four charts are assigned before scheduleStatUpdate is called, so the update reaches
        // the views of the current layout and not those of an earlier one.
        deckstatsviewmodel.statsRepository.run {
            boxesChart = requireView().findViewById(R.id.dranevel_graph_cardsate)
            contentsChart = requireView().findViewById(R.id.dranevel_graph_boxes)
            timelineChart = requireView().findViewById(R.id.dranevel_graph_scheduled)
            forecastChart = requireView().findViewById(R.id.dranevel_graph_answered)

            scheduleStatUpdate(true)
        }
    }
}
