/*
 * Stores data in the observable field; observers hear only of reference changes.
 */
package app.nordeno.android.viewmodels.dranevel

import androidx.databinding.ObservableField

/**
 * [DraneVelViewModelCharts.setOnUI]
 */
suspend fun SetFieldUiTask6(field: ObservableField<Any?>, data: Any?) {
        field.set(data)
    }
