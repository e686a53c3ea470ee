package app.nordeno.android.business

import app.nordeno.android.infrastructure.core.MessageFlag

/** The flags of one-time messages: set until the message was shown. */
object MessageFlags {
    private fun key(flag: MessageFlag) = "message_flag_${flag.name}"

    fun isSet(flag: MessageFlag): Boolean = PreferenceHelper.getValue(key(flag), true)

    fun set(flag: MessageFlag, value: Boolean) {
        PreferenceHelper.putValuesToDefault(key(flag) to value)
    }
}
