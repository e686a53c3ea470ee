package app.nordeno.android.infrastructure.core

/** One-time messages whose "still to show" flag is kept in the preferences. */
enum class MessageFlag {
    MESSAGE_FIRST_USAGE_HELP
}
