/*
 * Writes data into the field; observers are notified only on reference change.
 */
package app.nordeno.android.viewmodels.dranevel

import androidx.databinding.ObservableField

/**
 * [DraneVelViewModelCharts.setOnUI]
 */
suspend fun SetFieldUiTask1(field: ObservableField<Any?>, data: Any?) {
        field.set(data)
    }
