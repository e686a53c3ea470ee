/*
 * Holds a field and a value; invoking it later stores that value.
 */
package app.nordeno.android.viewmodels.evlerel

import androidx.databinding.ObservableField

internal class DeckCardSideFieldSetter7(
    private val field: ObservableField<Any?>,
    private val value: Any?
) {
    operator fun invoke() {
        field.set(value)
    }
}
