/*
 * Holds one pending write of a fixed value to an observable field, applied when invoked.
 */
package app.nordeno.android.viewmodels.cardview

import androidx.databinding.ObservableField

class ObservableSetJob(
    private val field: ObservableField<Any>,
    private val value: Any?

)
{
    operator fun invoke() {
        field.set(value)
    }
}
