package app.evlerel.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.nordeno.android.basic.R
import app.nordeno.android.databinding.ToggleFormBinding
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel

/**
 * A simple [Fragment] subclass.
 */
class EvleRelInfoFragment : Fragment(){

    lateinit var deckViewModel : EvleRelViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("onCreate_EvleRelInfo")
        // This view model is scoped to the activity, so this fragment shares it with the cards and
        // sides fragments.
        deckViewModel = ViewModelProvider(requireActivity()).get(EvleRelViewModel::class.java)
        val binding =
            DataBindingUtil.inflate<ToggleFormBinding>(inflater,
                R.layout.fragment_evlerel_info, container, false)
        binding.setToggleModel(deckViewModel)
        // Specify the current fragment as the lifecycle owner of the binding. This is used so that
        // the binding can observe LiveData updates
        binding.lifecycleOwner = viewLifecycleOwner
        // The trace is stopped just before returning, so it covers the lookup, inflation and
        // binding.
        trace.stop()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
