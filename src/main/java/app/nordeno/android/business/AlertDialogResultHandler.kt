/*
 * Bridges a dialog's button callback to a suspended coroutine. The dialog calls the handler with
 * the chosen polarity and whether the close was automatic. The handler logs that choice to
 * analytics, then resumes the waiting continuation with the same polarity.
 */
package app.nordeno.android.business

import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.MessageKind
import app.common.base.Polarity
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import kotlinx.coroutines.CancellableContinuation
import kotlin.jvm.internal.Ref

class AlertDialogResultHandler(
    private val continuation: CancellableContinuation<Polarity>,
    private val mButtonPressed: Ref.ObjectRef<Boolean?>,
    private val dialogTitle: String,
    private val dialogType: MessageKind,
    private val position: Int,
    private val mActionTextId: Int?,
    private val mNegationTextId: Int?,
    mDefaultPolarity: Polarity,
    mCancelPolarity: Int?,
    mThirdButtonTextId: String?,
    mAutoDismissTimeoutMillis: Int?,
    mMainMessage: String?
) : (Polarity, Boolean) -> Unit {

    override fun invoke(result: Polarity, value: Boolean) {
        try {
            // Only a continuation that is still waiting gets logged and resumed. Later calls, or
            // calls after cancellation, do nothing, so the continuation is never resumed twice.
            if (continuation.isActive) {
                AnalyticsLogger.logPopup(
                    title = dialogTitle,
                    dialogName = dialogType,
                    buttonName = when (result) {
                        Polarity.NEUTRAL -> AppHelper.getString(position)
                        Polarity.POSITIVE -> mActionTextId?.let { AppHelper.getString(it) }
                        Polarity.NEGATIVE -> mNegationTextId?.let { AppHelper.getString(it) }
                    },
                    result = result,
                    auto = value,
                    check = mButtonPressed.element
                )
                continuation.resumeWith(Result.success(result))
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "showAlertDialog", false)
        }
    }
}
