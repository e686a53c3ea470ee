package app.nordeno.android.business

import android.annotation.SuppressLint
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.min

/**
 * Moves the practised card with the finger: CardTouchHandler feeds it the touch state, it drags
 * the front card container, fades in the decision layer of the direction the card is dragged to,
 * and animates the card back.
 */
@SuppressLint("ClickableViewAccessibility")
class CardAnimator(
    dms: DisplayMetrics,
    containerViews: List<View?>,
    cardViews: List<List<CardView?>>,
    placeholderContainer: View?,
    placeholderText: TextView?,
    placeholderButton: View?,
    val layerNo: View?,
    val layerHide: View?,
    val layerYes: View?,
    val layerMaybe: View?,
    buttonRotate: View?,
    buttonNo: View?,
    buttonHide: View?,
    buttonYes: View?,
    buttonMaybe: View?,
    textNo: TextView?,
    textHide: TextView?,
    textYes: TextView?,
    textMaybe: TextView?,
    /** Told when the card is tapped or thrown off. */
    val cardViewRef: WeakReference<out CardViewListener>?
) {
    /** Receives the taps on the card and the sides it is thrown off to. */
    interface CardViewListener {
        fun onTap()
        fun onSwiped(swipe: Swipe)
    }

    /** The card containers, front first. */
    val containers: List<View> = containerViews.filterNotNull()

    /** How far each container sits below the front one, in pixels (front first, so 0 first). */
    val offsets: List<Float>
        get() = containers.map { it.y - containers.first().y }

    /** The containers that show a card now. */
    val cardsProvider: List<View>
        get() = containers.filter { it.visibility == View.VISIBLE }

    val cardWidth: Float = dms.widthPixels.toFloat()

    /** Where the card rests, and where it is animated back to. */
    val startX = 0f
    val startY = 0f

    // Touch state, written by CardTouchHandler.
    var startRawX: Float? = null
    var startRawY: Float? = null
    var touchStartTime: Long? = null
    var lastMoveTime = 0L
    var lastRawX = 0f
    var lastRawY = 0f
    var velocityX = 0f
    var velocityY = 0f
    var translationStartX = 0f
    var translationStartY = 0f

    private var animating = false

    init {
        val handler = CardTouchHandler(this)
        containers.forEach { container -> container.setOnTouchListener { v, event -> handler(v, event) } }
    }

    fun canDrag(): Boolean = !animating && cardsProvider.isNotEmpty()

    fun isClickEnabled(): Boolean = !animating && cardViewRef?.get() != null

    fun moveDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float = hypot(x2 - x1, y2 - y1)

    /**
     * Fades in the layer of the direction the card is dragged to: right yes, left no, up maybe,
     * down hide. It is fully shown at a third of the screen width.
     */
    fun updateDragPosition(x: Float, y: Float) {
        val full = cardWidth / 3
        val horizontal = abs(x) >= abs(y)
        layerYes?.alpha = if (horizontal && x > 0) min(1f, x / full) else 0f
        layerNo?.alpha = if (horizontal && x < 0) min(1f, -x / full) else 0f
        layerMaybe?.alpha = if (!horizontal && y < 0) min(1f, -y / full) else 0f
        layerHide?.alpha = if (!horizontal && y > 0) min(1f, y / full) else 0f
    }

    /** Animates the front card to the given offset, straightening it. */
    fun animateTo(x: Float, y: Float, durationMs: Long = 200L) {
        val view = containers.firstOrNull() ?: return
        animating = true
        view.animate().translationX(x).translationY(y).rotation(0f).setDuration(durationMs).withEndAction {
            translationStartX = x
            translationStartY = y
            updateDragPosition(x, y)
            animating = false
        }.start()
    }

    /** The side a decided card leaves to; the same sides as the decision layers. */
    enum class Swipe(val dx: Int, val dy: Int) { LEFT(-1, 0), RIGHT(1, 0), UP(0, -1), DOWN(0, 1) }

    /** The side a card released at this offset is thrown to: past a third of the width (its layer fully shown), else none. */
    fun swipeFor(x: Float, y: Float): Swipe? {
        val full = cardWidth / 3
        return when {
            abs(x) >= abs(y) && abs(x) >= full -> if (x > 0) Swipe.RIGHT else Swipe.LEFT
            abs(y) > abs(x) && abs(y) >= full -> if (y < 0) Swipe.UP else Swipe.DOWN
            else -> null
        }
    }

    /** Throws the front card off to the given side, puts it back in place for the next card and tells the listener. */
    fun animate(swipe: Swipe) {
        val view = containers.firstOrNull() ?: return
        animating = true
        updateDragPosition(swipe.dx * cardWidth, swipe.dy * cardWidth)
        view.animate().translationX(swipe.dx * cardWidth * 1.5f).translationY(swipe.dy * cardWidth * 1.5f)
            .rotation(swipe.dx * 30f).setDuration(250L).withEndAction {
                view.translationX = startX
                view.translationY = startY
                view.rotation = 0f
                translationStartX = startX
                translationStartY = startY
                updateDragPosition(startX, startY)
                animating = false
                cardViewRef?.get()?.onSwiped(swipe)
            }.start()
    }

    /** Turns the front card over: half a turn out of sight and back, as its other side is shown. */
    fun flip() {
        val view = containers.firstOrNull() ?: return
        animating = true
        view.animate().rotationY(90f).setDuration(150L).withEndAction {
            view.rotationY = -90f
            view.animate().rotationY(0f).setDuration(150L).withEndAction { animating = false }.start()
        }.start()
    }

    /** Plays the entrance of the front card: it grows in from slightly smaller and transparent. */
    fun startAnimation() {
        val view = containers.firstOrNull() ?: return
        view.scaleX = 0.9f
        view.scaleY = 0.9f
        view.alpha = 0f
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(250L).start()
    }

    /** Runs block, which changes what the front card shows; when animated, the card fades out and in around it. */
    fun runAnimated(animated: Boolean, block: () -> Unit) {
        val view = containers.firstOrNull()
        if (!animated || view == null) {
            block()
            return
        }
        animating = true
        view.animate().alpha(0f).setDuration(150L).withEndAction {
            block()
            view.animate().alpha(1f).setDuration(150L).withEndAction { animating = false }.start()
        }.start()
    }

    /** Widths of the card containers, front first, or null with none (the card template sizes its latex by the first). */
    val sizes: List<Float>?
        get() = containers.map { it.width.toFloat() }.ifEmpty { null }
}
