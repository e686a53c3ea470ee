/*
 * Cancels the root's timer view, then restarts the animator; a missing root or animator skips that
 * step.
 */
package app.nordeno.android.viewmodels.cardview

class ReloadAdTask(private val viewModel: CardViewCardViewModel) {
        suspend fun run() {
            viewModel.rootRef.get()?.timerView?.cancel()
            viewModel.rootRef.get()?.animatorRef?.get()?.startAnimation()
        }
    }
