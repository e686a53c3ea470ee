/*
 * A Runnable that stores its given value in the target ObservableField when it is run.
 */
package app.nordeno.android.viewmodels.evlerel

import androidx.databinding.ObservableField

internal class SetFieldTask9(private val target: ObservableField<Any?>, private val value: Any?): Runnable {

    override fun run() {
        target.set(value)
    }
}
