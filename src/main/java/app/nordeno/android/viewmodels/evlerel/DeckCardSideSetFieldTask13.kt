/*
 * Holds one value and, when run, writes it into the observable field.
 */
package app.nordeno.android.viewmodels.evlerel

import androidx.databinding.ObservableField

class DeckCardSideSetFieldTask13 internal constructor(
    val field: ObservableField<Any?>,
    val value: Any?
) {
    fun run() = field.set(value)
}
