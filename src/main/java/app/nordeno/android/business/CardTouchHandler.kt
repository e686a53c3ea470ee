/*
 * Turns touch events on a card view into drags, taps and release animations, keeping all gesture
 * state on the shared CardAnimator. A gesture seeds its start position and time, each move updates
 * a velocity estimate and moves and rotates the view, and release either counts as a tap or stores
 * the offset and starts CardAnimationJob. Start fields are cleared on release so the next gesture
 * seeds them again.
 */
package app.nordeno.android.business

import android.view.MotionEvent
import android.view.View
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * As a function from view and event to Boolean, an instance fits wherever a touch listener lambda
 * is expected.
 */
class CardTouchHandler(private val animator: CardAnimator) : (View, MotionEvent) -> Boolean {

    override fun invoke(v: View, event: MotionEvent): Boolean {
        try {
            if (animator.cardsProvider.count() == 0) {
                // Ignore touches when there are no cards
                return true
            }
            if (!v.isClickable) {
                return true
            }
            // Remember where the touch started
            val startRawX = animator.startRawX ?: event.rawX.also { animator.startRawX = it }
            val startRawY = animator.startRawY ?: event.rawY.also { animator.startRawY = it }
            // The elvis forms fill start values only while they are still null, so a move that
            // arrives without a prior down still gets a starting point.
            animator.touchStartTime = animator.touchStartTime ?: System.currentTimeMillis()

            when (event.action) {
                // Down always overwrites the start values, dropping any left over from an earlier
                // gesture.
                MotionEvent.ACTION_DOWN -> {
                    // Reset data
                    animator.startRawX = event.rawX
                    animator.startRawY = event.rawY
                    animator.touchStartTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!animator.canDrag()) {
                        return true
                    }
                    // Track time for the velocity estimate
                    val currentTime = System.currentTimeMillis()
                    // Integer division: moving 10 px 16 ms after the last move gives factor 200 /
                    // 16 = 12 and velocity 120, a gap over 200 ms gives factor 0, and max prevents
                    // division by zero within one millisecond.
                    val factor = 200 / max(1L, currentTime - animator.lastMoveTime)
                    animator.velocityX = (event.rawX - animator.lastRawX) * factor
                    animator.velocityY = (event.rawY - animator.lastRawY) * factor
                    animator.lastMoveTime = currentTime
                    // Track position for imprecise velocity
                    animator.lastRawX = event.rawX
                    animator.lastRawY = event.rawY
                    // Drag card across the screen
                    val dragX = event.rawX - startRawX
                    val dragY = event.rawY - startRawY
                    // Initial offset (from previous swipe)
                    v.translationX = dragX + animator.translationStartX
                    // Adding the offset kept from the last release continues the drag where the
                    // card was left; the rotation below tilts 50 degrees per three card widths,
                    // about 16.7 for one width.
                    v.translationY = dragY + animator.translationStartY
                    // Rotate with the horizontal offset
                    v.rotation = v.translationX / (animator.cardWidth * 3) * 50
                    // Notify the drag position
                    animator.updateDragPosition(v.translationX, v.translationY)
                }
                MotionEvent.ACTION_UP -> {
                    val touchEndTime = System.currentTimeMillis()
                    // Under 200 ms counts as quick; with no start time the fallback gives zero
                    // elapsed, so it counts as quick too.
                    val hasUnknownTime = (touchEndTime - (animator.touchStartTime ?: System.currentTimeMillis())) < 200
                    val showCardBack = (hasUnknownTime
                            && animator.moveDistance(startRawX, startRawY, event.rawX, event.rawY) < 50)
                    if (showCardBack) {
                        if (animator.isClickEnabled()) {
                            animator.cardViewRef?.get()?.onTap()
                        }
                    } else if (animator.canDrag()) {
                        // The next drag adds these offsets back onto its movement.
                        animator.translationStartX = v.translationX
                        animator.translationStartY = v.translationY
                        GlobalScope.launch(
                            Dispatchers.Main + NordeNoApplication.exceptionHandler,
                            block = { CardAnimationJob(
                                "ui-global(5)-anim",
                                5,
                                animator,
                                v,
                                event
                            ).run() }
                        )
                    }
                    // Reset
                    animator.startRawX = null
                    // Nulling these lets the next event seed fresh start values.
                    animator.startRawY = null
                    animator.touchStartTime = null
                }
                else -> {
                }
            }
        } catch (t: Throwable) {
            // Errors are logged and swallowed, and the event is still reported as consumed.
            NordeNoApplication.log(t, "CardAnimator.touch", false)
        }
        // Don't continue execution if input on the card ignored
        return true
    }
}
