/*
 * Function object that sends each invocation to the current activity's back-press handling.
 */
package app.nordeno.android.viewmodels.cardview

import app.adapter.AppHelper

object BackPressedAction  : () -> Unit {
    override fun invoke() {
        AppHelper.currentActivity().onBackPressed()
    }
}
