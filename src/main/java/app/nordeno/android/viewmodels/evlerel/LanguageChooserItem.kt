/*
 * Wraps one locale as a row of the language chooser list, showing its string form through an
 * observable field.
 */
package app.nordeno.android.viewmodels.evlerel

import androidx.databinding.ObservableField
import app.nordeno.android.basic.R
import app.nordeno.android.business.LocaleHelper
import app.viewmodel.RootViewModelRef
import java.lang.ref.WeakReference

class LanguageChooserItem internal constructor(
    evlerelViewModel: WeakReference<EvleRelViewModel>,
    val locale : LocaleHelper.LocaleItem
) : RootViewModelRef<EvleRelViewModel>(evlerelViewModel) {

    /**
     * Starts as the locale's string form, and release() sets it to null.
     */
    val localeName: ObservableField<String> = ObservableField<String>(locale.toString())

    /**
     * Two items whose locales print the same share one ID.
     */
    override fun generateUniqueID(): String = locale.toString()

    override fun getIndex(): Int = R.layout.item_languagechooser

    /** Drops the shown name when the chooser list is cleared. */
    fun release() = localeName.set(null)
}
