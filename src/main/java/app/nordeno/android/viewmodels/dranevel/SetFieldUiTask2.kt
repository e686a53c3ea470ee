/*
 * Stores data in the field; set notifies observers when the reference differs.
 */
package app.nordeno.android.viewmodels.dranevel

import androidx.databinding.ObservableField

/**
 * [DraneVelViewModelCharts.setOnUI]
 */
suspend fun SetFieldUiTask2(field: ObservableField<Any?>, data: Any?) {
        field.set(data)
    }
