/*
 * Run stores value into field; ObservableField notifies its callbacks only when the new value
 * differs.
 */
package app.nordeno.android.viewmodels.evlerel

import androidx.databinding.ObservableField

internal class SetObservableFieldJob<T:Any?>(
    private val field: ObservableField<T?>,
    private val value: T?,
) {
   fun run() {
       field.set(value)
    }
}
