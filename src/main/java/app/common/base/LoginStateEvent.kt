/*
 * Sticky login-state event, so new subscribers get the last posted value.
 */
package app.common.base

data class LoginStateEvent(val isLoggedIn: Boolean) : NordeNoEvent("loginstate", true) {
    override fun toString() = "LoginStateChangedSticky(isLoggedIn=$isLoggedIn)"
}
