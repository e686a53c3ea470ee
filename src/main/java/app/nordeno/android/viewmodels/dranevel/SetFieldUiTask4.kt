/*
 * Writes data to the field, notifying observers only if the reference changed.
 */
package app.nordeno.android.viewmodels.dranevel

import androidx.databinding.ObservableField

/**
 * [DraneVelViewModelCharts.setOnUI]
 */
suspend fun SetFieldUiTask4(field: ObservableField<Any?>, data: Any?) {
        field.set(data)
    }
