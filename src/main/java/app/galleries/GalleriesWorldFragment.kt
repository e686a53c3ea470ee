/*
 * Shows search results bound to the activity-scoped GalleriesViewModel and manages the Algolia
 * search client over the fragment's lifetime. onViewCreated starts a coroutine that initialises
 * instant search with the host activity, and onDestroy resets the client. Both steps run inside
 * MutexStats.run and log any Throwable instead of letting it escape. onViewCreated runs again
 * whenever the view is recreated, but the reset waits for onDestroy, so initInstantSearch can be
 * called more than once before a reset.
 */
package app.galleries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.nordeno.android.basic.R
import app.nordeno.android.business.MutexStats
import app.nordeno.android.databinding.SearchResultsBinding
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.Algolia
import app.galleries.deckhead.GalleriesViewModel
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class GalleriesWorldFragment : Fragment() {

    private lateinit var galleriesviewmodel: GalleriesViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val trace = FirebasePerformance.startTrace("onCreate_GalleriesWorld")

        galleriesviewmodel = ViewModelProvider(requireActivity()).get(GalleriesViewModel::class.java)

        val binding: SearchResultsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_galleries_world, container, false)
        binding.run {
            setViewModel(galleriesviewmodel)
            lifecycleOwner = viewLifecycleOwner
        }
        val view = binding.root
        trace.stop()
        return view
    }

    override fun onDestroy() {
        // Runs in onDestroy, not onDestroyView, so the searcher is reset only when the fragment
        // itself goes, not on view recreation.
        MutexStats.run {
            try {
                // Skipped when no client exists; if reset throws, the error is logged and
                // super.onDestroy still runs.
                Algolia.client?.run {
                    reset()
                }
            } catch(t: Throwable) { NordeNoApplication.log(t, "GalleriesWorldFragment.onDestroy", false) }
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val jobName = "ui-untitled"
        // lifecycleScope belongs to the fragment, not to its view, so the job is cancelled at
        // onDestroy; uncaught errors go to the application's exception handler.
        lifecycleScope.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                MutexStats.run {
                    // failures are logged under the job's name
                    val jobTag = "job-$jobName"
                    try {
                        // requireActivity throws if the fragment is no longer attached when this
                        // runs; that error falls into the catch below and is logged.
                        Algolia.initInstantSearch(this@GalleriesWorldFragment.requireActivity())
                    } catch (t: Throwable) {
                        NordeNoApplication.log(t, jobTag, false)
                    }
                }
            }
        }
    }

    /**
     * Only calls super; the search client is left untouched until onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
