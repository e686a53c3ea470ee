/*
 * Shows a no-deck dialog with browse, create and cancel buttons, then opens a screen based on the
 * answer. Any Throwable from the dialog or from starting an activity is caught and logged under a
 * name built from the constructor's name.
 */
package app.nordeno.android.viewmodels.main

import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.adapter.AppHelper
import app.common.base.Polarity
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.view.GalleriesActivity
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel
import kotlinx.coroutines.coroutineScope

internal class PracticeAllDialogJob(private val name: String) {
        suspend fun execute() {
            coroutineScope {
                val jobName: String = "job-$name"
                var success = false
                try {
                    // Positive is tied to the browse label and negative to create, so the two
                    // checks below must keep the same pairing. A neutral (cancel) or null answer
                    // opens nothing.
                    val answer: Polarity? = MessageDisplay.showDialogImpl(
                        title = "mainnodeck", messageRes = R.string.main_message_nodeck,
                        positiveRes = R.string.main_empty_browse, negativeRes = R.string.main_empty_create,
                        neutralRes = R.string.dialog_button_cancel)
                    if (answer == Polarity.NEGATIVE)
                        EvleRelViewModel.startEvleRelActivity(null)
                    if (answer == Polarity.POSITIVE)
                        AppHelper.startActivity(
                            GalleriesActivity::class.java,
                            null,
                            true
                        )
                }
                catch (e: Throwable) {
                    NordeNoApplication.log(e, jobName, success)
                }
            }
        }
    }
