/*
 * Puts data into the field; an identical reference triggers no change notification.
 */
package app.nordeno.android.viewmodels.dranevel

import androidx.databinding.ObservableField

/**
 * [DraneVelViewModelCharts.setOnUI]
 */
suspend fun SetFieldUiTask3(field: ObservableField<Any?>, data: Any?) {
        field.set(data)
    }
