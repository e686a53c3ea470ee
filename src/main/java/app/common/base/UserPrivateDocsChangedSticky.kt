package app.common.base

/**
 * Data class, so two events with equal isFromCache compare equal.
 */
data class UserPrivateDocsChangedSticky(val isFromCache: Boolean) : NordeNoEvent("privdocs", true)
