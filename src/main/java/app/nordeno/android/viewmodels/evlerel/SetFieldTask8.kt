/*
 * A Runnable that writes a fixed value into an ObservableField when it runs.
 */
package app.nordeno.android.viewmodels.evlerel

import androidx.databinding.ObservableField

internal class SetFieldTask8(private val target: ObservableField<Any?>, private val value: Any?): Runnable {

    override fun run() {
        target.set(value)
    }
}
