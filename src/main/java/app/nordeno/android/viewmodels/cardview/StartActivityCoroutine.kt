package app.nordeno.android.viewmodels.cardview

import app.adapter.AppHelper
import app.nordeno.android.view.CardViewActivity
import kotlinx.coroutines.CoroutineScope

/** UI task that stores the pending deck id and starts CardViewActivity. */
internal class StartActivityCoroutine(
        private val tag: String,
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        // Set before the start request, so the pending deck id is already in place when
        // startActivity runs.
        CardViewViewModel.pendingDeckId = tag
        AppHelper.startActivity(CardViewActivity::class.java, null, true)
    }
}
