/*
 * Holds a flag and a Boolean; invoking it later sets the flag to it.
 */
package app.nordeno.android.viewmodels.evlerel

import androidx.databinding.ObservableBoolean

internal class LanguageSelectorFlagSetter1(
    private val flag: ObservableBoolean,
    private val enabled: Boolean
) {
    operator fun invoke() {
        flag.set(enabled)
    }
}
