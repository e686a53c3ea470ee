package app.nordeno.android.business

import android.view.MotionEvent
import android.view.View
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class CardAnimationJob(
    private val tag: String,
    private val delaySeconds: Int,
    private val animator: CardAnimator,
    private val view: View,
    private val motionEvent: MotionEvent
) {
    suspend fun run() = coroutineScope {
        val jobTag = "job-${tag}"
        try {
            // The animation is capped at delaySeconds, so 2 allows 2000 ms before it is cancelled.
            withTimeout(1000L * delaySeconds) {
                val x = animator.startX
                val y = animator.startY
                // A card released past a third of the width is thrown off to that side; else it snaps back.
                val swipe = animator.swipeFor(view.translationX, view.translationY)
                if (swipe != null) animator.animate(swipe) else animator.animateTo(x, y)
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, jobTag, false)
        }
    }
}
