/*
 * Checks whether the editor's text fits a given rectangle at a candidate text size, answering
 * AutoResizeEditText.EditTextSizeCallback. measure writes the size into the view's own text paint,
 * so the paint keeps the last size tried. It then fills the shared bounds field and compares it
 * with the available space.
 */
package app.nordeno.ui.autosize

import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import app.nordeno.android.infrastructure.tools.AutoResizeEditText

/**
 * This class performs the actual work of the measurements.
 */
class EditTextSizer(
    private val editText: AutoResizeEditText
) : AutoResizeEditText.EditTextSizeCallback {

    /**
     * Reused and overwritten by every measure call.
     */
    private val bounds = RectF()

    override fun measure(
        size: Int,
        availableSpace: RectF
    ): Int {
        with(editText) {
            with(textPaint!!) {
                // Update the text paint object
                textSize = size.toFloat()
                val text = text.toString()
                // A single line is one font spacing high and as wide as the measured string, with
                // no wrapping.
                if (maxLines == 1) {
                    bounds.bottom = fontSpacing
                    bounds.right = measureText(text)
                } else {
                    val layout: StaticLayout = StaticLayout(text, editText.textPaint, editText.availableWidth, Layout.Alignment.ALIGN_NORMAL, editText.lineSpacingMultiplier, editText.lineSpacingExtra, true)
                    // Wrapping past the line limit rejects the size, whatever the width.
                    if (editText.maxLines != editText.unlimitedMaxLines && layout.lineCount > editText.maxLines) {
                        return 1
                    }
                    bounds.bottom = layout.height.toFloat()
                    var maxWidth: Int = -1
                    for (i in 0 until layout.lineCount) {
                        if (maxWidth < layout.getLineWidth(i)) {
                            maxWidth = layout.getLineWidth(i).toInt()
                        }
                    }
                    bounds.right = maxWidth.toFloat()
                }
                // Moving the box to the origin makes contains compare sizes: 150 by 80 inside a
                // 0,0,200,100 space fits and gives -1, anything larger gives 1.
                bounds.offsetTo(0f, 0f)
                return if (availableSpace.contains(bounds)) -1 else 1
            }
        }
    }
}
