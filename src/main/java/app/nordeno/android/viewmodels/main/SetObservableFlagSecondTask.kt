/*
 * Assigns a fixed value to an ObservableBoolean on each run; binding observers are notified only
 * when the value changes.
 */
package app.nordeno.android.viewmodels.main

import androidx.databinding.ObservableBoolean

class SetObservableFlagSecondTask(
    private val flag: ObservableBoolean,
    private val value: Boolean,
) {
    fun run() {
        flag.set(value)
    }
}
