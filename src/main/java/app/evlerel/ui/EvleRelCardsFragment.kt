/*
 * Shows the deck's cards in a RecyclerView bound to an EvleRelViewModel shared with the hosting
 * activity, and keeps the list's scroll position across stop and start. onCreateView inflates the
 * binding and installs view-model hooks, onViewCreated attaches the adapter and layout manager,
 * onStop stores the layout manager state in the view model's attributes map, and onStart hands
 * RestoreCardsLayoutTask to the activity to read it back. Because the state lives in the
 * activity-scoped view model, it outlives this fragment's view.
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
import app.nordeno.android.databinding.ProgressListBinding
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.ui.callback.NordeNoActivity
import app.nordeno.android.viewmodels.evlerel.DeckCardViewModel
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel

/**
 * A simple [Fragment] subclass.
 */
class EvleRelCardsFragment : Fragment() {

    /**
     * Set in onCreateView; the routed tasks read it through this fragment, so they must not run
     * before the view is created.
     */
    lateinit var deckViewModel : EvleRelViewModel

    companion object {
        const val initialFlag = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("onCreate_EvleRelCards")
        // Scoped to the activity, so sibling fragments get the same instance and the same
        // attributes map.
        deckViewModel = ViewModelProvider(requireActivity()).get(EvleRelViewModel::class.java)
        val binding =
            DataBindingUtil.inflate<ProgressListBinding>(inflater,
                R.layout.fragment_evlerel_cards, container, false)
        // Before a card is added, the list is scrolled to the top through the activity's routed
        // runner; if the host is not a NordeNoActivity, the as? cast yields null and nothing runs.
        deckViewModel.beforeCardAdded = {
            initialFlag.also {
                (requireActivity() as? NordeNoActivity<*>)?.runRouted("scrollTT", ScrollToTopTask(this))
            }
        }
        deckViewModel.afterCardAdded = {
            initialFlag.also { }
        }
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

    /**
     * Restores the cards list layout state that was saved in [onStop].
     */
    override fun onStart() {
        super.onStart()
        (requireActivity() as? NordeNoActivity<*>)?.runRouted("EvleRelCardsFragment.loadCardsViewState",
            RestoreCardsLayoutTask(this)
        )
    }

    override fun onStop() {
        super.onStop()
        try{
            // Without a list there is nothing to save, so the early return leaves any earlier
            // saved state as it was.
            view?.findViewById<RecyclerView>(R.id.evlerel_cards_recyclerView)
                ?: return
            deckViewModel.attributes["deckcardsfragment.recycler.layout"] =
                view?.findViewById<RecyclerView>(R.id.evlerel_cards_recyclerView)
                    ?.layoutManager?.onSaveInstanceState()
        }catch (e: Throwable){
            NordeNoApplication.log(e, "EvleRelCardsFragment.saveCardsViewState", false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.evlerel_cards_recyclerView)
            ?.adapter = BindingListAdapter<DeckCardViewModel>()
        requireView().findViewById<RecyclerView>(R.id.evlerel_cards_recyclerView)
            ?.layoutManager = LinearLayoutManager(requireActivity())
    }
}
