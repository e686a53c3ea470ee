/*
 * Shows the load error carried by the first element of source; a null error falls back to
 * AdErrorType.ServerError.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.business.AdErrorHolder.AdErrorType

class ShowErrorTask(private val viewModel: CardViewCardViewModel) {
    suspend fun run() {
        viewModel.showLoadError(
            viewModel.source.first.error
                ?: AdErrorType.ServerError
        )
    }
}
