/*
 * Holds one side's row in a deck-view side settings list: a fixed id, an observable display name
 * and an observable selection flag. Rows are keyed by id and tied to the
 * item_deckview_sidesettings layout.
 */
package app.nordeno.android.viewmodels.main

import androidx.databinding.ObservableField
import app.nordeno.android.basic.R
import app.viewmodel.BaseViewModel
import app.viewmodel.RootViewModelRef
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel.SideType
import java.lang.ref.WeakReference

class SideLearningViewModel(
    rootViewModel: WeakReference<BaseViewModel>,
    idAndName: Pair<String, String>,
    selected: Boolean,
    val type: SideType,
    val setNewValueFunction: (SideType, String, Boolean) -> Unit
) : RootViewModelRef<BaseViewModel>(rootViewModel) {
    val id = idAndName.first
    val name = ObservableField(idAndName.second)
    /**
     * Starts from the selected argument; bound views follow later changes made through this field.
     */
    val selectedField = ObservableField(selected)

    /**
     * The ID comes from id, not the displayed name, so sides with equal names keep distinct IDs.
     */
    override fun generateUniqueID(): String {
        return id
    }

    /**
     * Returns a layout resource ID, not a position in a list.
     */
    override fun getIndex(): Int {
        return R.layout.item_deckview_sidesettings
    }
}
