/*
 * Keeps the feature list and today's vote in step with two realtime listeners, and tracks which
 * feature is selected. init launches doInit once on a background dispatcher. doInit registers a
 * names listener, which rebuilds features sorted by code, and a vote listener, which fills
 * selectedFeature, votedFeature and votesLive. updateSelection sets every row's voteState and
 * remembers the code, so a later names update can reapply it. onCleared detaches both listeners
 * from the refs they were registered on.
 */
package app.featurerequest.viewmodel

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.nordeno.android.infrastructure.asReference
import app.deck.key.FeatureRequestKey
import app.firebase.database.FirebaseRefs
import app.nordeno.android.business.DateFormatter
import app.nordeno.android.data.manager.realtime.FeatureRequestDataManager
import app.nordeno.android.infrastructure.NordeNoApplication
import app.viewmodel.BaseViewModel
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class FeatureRequestViewModel : BaseViewModel() {

    /* *********************************************************** **
    ** Static, global
    ** *********************************************************** */

    companion object {
        /**
         * Used as a list index: entry 0 of the vote data is the voted feature code, and entry 1 is
         * the value posted to votesLive.
         */
        private const val defaultSort = 0
    }

    /* *********************************************************** **
    ** Observers
    ** *********************************************************** */

    private var namesListener: ValueEventListener? = null
    /**
     * Both listener handles are kept only so onCleared can detach them.
     */
    private var voteListener: ValueEventListener? = null

    /* *********************************************************** **
    ** To view
    ** *********************************************************** */

    var selectedFeature: String? = null
    /** The feature of the vote stored today; a changed vote moves the counts from it. */
    var votedFeature: String? = null
    /**
     * The last code passed to updateSelection, reapplied after the names listener rebuilds the
     * list.
     */
    private var pendingFeatureCode: String? = null

    val features = ObservableArrayList<FeatureItem>()
    /**
     * Set with postValue, so it reads null until the first vote update, and VoteLaunchJob then
     * falls back to an empty string.
     */
    val votesLive = MutableLiveData<String>()

    /**
     * Fixed when the view model is created, and used both to register the vote listener and to
     * remove it.
     */
    val voteKey = FeatureRequestKey(DateFormatter.formatDay())

    init {
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                val jobName = "bg-untitled"
                val jobTag = "job-$jobName"
                try {
                    // Registration failures are logged and not rethrown, so the view model stays
                    // usable with an empty list.
                    doInit()
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, jobTag, false)
                }
            }
        }
    }

    /* *********************************************************** **
    ** Lifecycle
    ** *********************************************************** */

    suspend fun doInit() {
        namesListener = FeatureRequestDataManager.observeFeatureRequestNames { names ->
            synchronized(features) {
                // The clear and refill happen under the features lock, so updateSelection never
                // iterates a half-built list.
                features.clear()
                // Sorted by code, the first element of each pair, so codes "b", "a" come out as
                // "a", "b".
                val sortedFeatures = names.toList().sortedWith(NameComparator())
                val mappedFeatures = sortedFeatures.map { (featureCode, featureName) ->
                    FeatureItem(asReference(), featureCode, featureName)
                }
                features.addAll(mappedFeatures)
            }
            // Rebuilt rows start with no voteState, so the remembered selection is applied to them
            // here.
            pendingFeatureCode?.also { updateSelection(it) }
        }

        voteListener = FeatureRequestDataManager.observeFeatureRequestVote(voteKey) { votes ->
            selectedFeature = votes?.get(defaultSort) ?: ""
            // votedFeature keeps the stored vote even after selectFeature changes selectedFeature.
            // A missing vote gives an empty code, which matches no row, so every row is
            // deselected.
            votedFeature = selectedFeature
            updateSelection(selectedFeature ?: "")
            // postValue lets this be set from any thread, and it falls back to an empty string
            // when the second entry is absent.
            votesLive.postValue(votes?.get(defaultSort+1) ?: "")
        }
    }

    /** A tap on a feature: it becomes the one Send votes for. */
    fun selectFeature(featureCode: String) {
        // Only the local selection changes here; nothing is written until a VoteLaunchJob runs.
        selectedFeature = featureCode
        updateSelection(featureCode)
    }

    fun updateSelection(featureCode: String) {
        synchronized(features) {
            features.forEach {
                it.voteState.set(it.featureCode == featureCode)
            }
        }
        // This is written outside the lock and is read back by the names listener.
        pendingFeatureCode = featureCode
    }

    override fun onCleared() {
        super.onCleared()

        // Each removal has its own try, so an error on the first listener does not skip the
        // second.
        namesListener?.also {
            try {
                FirebaseRefs.featureRequestNames.removeEventListener(it)
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "FeatureRequestDataManager.stopObserveFeatureRequestNames", false)
            }
        }
        voteListener?.also {
            try {
                FirebaseRefs.voteRef(voteKey).removeEventListener(it)
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "FeatureRequestDataManager.stopObserveFeatureRequestVote", false)
            }
        }
    }
}
