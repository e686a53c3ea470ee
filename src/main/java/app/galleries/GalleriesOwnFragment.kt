/*
 * Shows the user's own galleries as a vertical RecyclerView list, with the layout bound to the
 * activity-scoped GalleriesViewModel through the binding's item variable. onCreateView fetches the
 * shared view model and inflates the layout. onViewCreated then attaches a BindingListAdapter and
 * a LinearLayoutManager set up for prefetching and a larger view cache.
 */
package app.galleries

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
import app.nordeno.android.databinding.ListBinding
import app.nordeno.ui.bindingadapter.BindingListAdapter
import app.common.base.IndexedUniqueIdGenerator
import app.galleries.deckhead.GalleriesViewModel
import com.google.firebase.perf.FirebasePerformance

class GalleriesOwnFragment : Fragment() {

    private lateinit var galleriesviewmodel: GalleriesViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val trace = FirebasePerformance.startTrace("onCreate_GalleriesOwn")

        // Scoped to the activity, so other fragments of the same activity receive this instance
        // and share its state.
        galleriesviewmodel = ViewModelProvider(requireActivity()).get(GalleriesViewModel::class.java)

        val binding: ListBinding =DataBindingUtil.inflate(inflater, R.layout.fragment_galleries_own, container, false)
        binding.run {
            item= galleriesviewmodel
            lifecycleOwner = viewLifecycleOwner
        }
        val view = binding.root
        trace.stop()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.galleries_own_recyclerView)!!.adapter = BindingListAdapter<IndexedUniqueIdGenerator>()
        val layoutmanager = LinearLayoutManager(requireActivity())
        layoutmanager.run {
            // initialPrefetchItemCount is used only when this RecyclerView is nested inside
            // another one.
            initialPrefetchItemCount = 10
            isItemPrefetchEnabled = true
        }
        requireView().findViewById<RecyclerView>(R.id.galleries_own_recyclerView)!!.layoutManager = layoutmanager
        // Keeps up to 10 off-screen item views bound to their data, so scrolling back to them
        // needs no rebind.
        requireView().findViewById<RecyclerView>(R.id.galleries_own_recyclerView)!!.setItemViewCacheSize(10)
    }
}
