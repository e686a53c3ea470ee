/*
 * Five message kinds; the order of the constants fixes each ordinal.
 */
package app.common.base

enum class MessageKind {

    MESSAGE_REMOVEOWNDECK,
    MESSAGE_DROPDECK,
    MESSAGE_EMPTYSLOTSCOUNT,
    MESSAGE_FIRST_USAGE_HELP,
    MESSAGE_WELCOME_MAIN;
}
