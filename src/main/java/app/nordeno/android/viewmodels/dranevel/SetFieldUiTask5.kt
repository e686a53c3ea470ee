/*
 * Sets the field to data; the same reference again sends no notification.
 */
package app.nordeno.android.viewmodels.dranevel

import androidx.databinding.ObservableField

/**
 * [DraneVelViewModelCharts.setOnUI]
 */
suspend fun SetFieldUiTask5(field: ObservableField<Any?>, data: Any?) {
        field.set(data)
    }
