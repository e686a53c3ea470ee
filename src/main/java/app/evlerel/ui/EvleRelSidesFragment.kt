/*
 * Shows the deck's sides as a vertical list bound to the EvleRelViewModel shared through the
 * hosting activity. onCreateView inflates the data-binding layout, gives it the view model and the
 * view lifecycle owner, and times the work in a performance trace. onViewCreated then gives the
 * RecyclerView a BindingListAdapter and a LinearLayoutManager, so the bound items appear once both
 * are set.
 */
package app.evlerel.ui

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
import app.nordeno.ui.bindingadapter.BindingListAdapter
import app.nordeno.android.databinding.RecyclerViewBinding
import app.nordeno.android.viewmodels.evlerel.DeckSideViewModel
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel

/**
 * A [Fragment] subclass showing the deck's sides list.
 */
class EvleRelSidesFragment : Fragment() {

    lateinit var deckViewModel: EvleRelViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The trace covers inflation and binding setup and is stopped just before the root is
        // returned.
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("onCreate_DeckSidesInfo")
        deckViewModel = ViewModelProvider(requireActivity()).get(EvleRelViewModel::class.java)
        val binding =
            DataBindingUtil.inflate<RecyclerViewBinding>(inflater,
                R.layout.fragment_evlerel_sides, container, false)
        binding.viewModel = deckViewModel
        // Specify the current fragment as the lifecycle owner of the binding. This is used so that
        // the binding can observe LiveData updates
        binding.lifecycleOwner = viewLifecycleOwner
        trace.stop()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the layout lacks this id, findViewById returns null and the ?. skips the assignment.
        requireView().findViewById<RecyclerView>(R.id.evlerel_sides_sidesrecyclerView)
            ?.adapter = BindingListAdapter<DeckSideViewModel>()
        requireView().findViewById<RecyclerView>(R.id.evlerel_sides_sidesrecyclerView)
            ?.layoutManager = LinearLayoutManager(requireActivity())
    }
}
