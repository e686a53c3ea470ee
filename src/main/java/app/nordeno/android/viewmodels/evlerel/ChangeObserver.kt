package app.nordeno.android.viewmodels.evlerel

import androidx.lifecycle.Observer

/**
 * Passes each value this lifecycle Observer receives straight to the callback.
 */
internal class ChangeObserver(private val callback: (value: Any) -> Unit) : Observer<Any> {
    override fun onChanged(value: Any) {
        return callback(value)
    }
}
