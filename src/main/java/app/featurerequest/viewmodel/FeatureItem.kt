/*
 * One row of the feature-request list, holding only a weak reference to its view model so the row
 * does not keep that view model reachable.
 */
package app.featurerequest.viewmodel

import androidx.databinding.ObservableField
import app.nordeno.android.basic.R
import app.viewmodel.RootViewModelRef
import java.lang.ref.WeakReference

class FeatureItem (
    featurerequestViewModel: WeakReference<FeatureRequestViewModel>,
    val featureCode: String,
    val featureName: String) : RootViewModelRef<FeatureRequestViewModel>(featurerequestViewModel) {

    // True while this feature is the one currently voted for
    val voteState = ObservableField<Boolean>()

    /**
     * The feature code doubles as the item's ID, so two rows with the same code would share one
     * ID.
     */
    override fun generateUniqueID() = featureCode

    /**
     * Returns the row layout resource for this item.
     */
    override fun getIndex() = R.layout.item_featurerequest_feature
}
