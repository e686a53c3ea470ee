/*
 * Checks whether a text view's displayed text fits a given rectangle at a candidate size,
 * answering AutoResizeTextView.SizeTester. measure sets the size on the view's text paint and lays
 * the text out. It rejects the size if the text needs too many lines or splits a word between
 * lines. Otherwise it compares the text's bounds with the available space, returning -1 for a fit
 * and 1 otherwise.
 */
package app.nordeno.ui.autosize

import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import app.nordeno.android.infrastructure.tools.AutoResizeTextView

/**
 * This class performs the actual work of the measurements.
 */
class TextViewSizer(
    private val textView: AutoResizeTextView
) : AutoResizeTextView.SizeTester {
    /**
     * Shared across measure calls, and each call overwrites it.
     */
    private val bounds = RectF()

    override fun measure(
        size: Int,
        availableSpace: RectF
    ): Int {
        with(textView) {
            with(textPaint!!) {
                // Update the text paint object
                textSize = size.toFloat()
                val transformationMethod = transformationMethod
                val text: String
                // Measures the text as shown after any transformation method, such as a password
                // mask, and falls back to the raw text.
                text = transformationMethod?.getTransformation(textView.text, textView)?.toString()
                    ?: textView.text.toString()
                if (maxLines == 1) {
                    bounds.bottom = fontSpacing
                    bounds.right = measureText(text)
                } else {
                    val layout: StaticLayout
                    // From API 23 StaticLayout.Builder is used, and the older constructor below
                    // that; both use include-padding and the view's line spacing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val layoutBuilder = StaticLayout.Builder.obtain(text, 0, text.length, textView.textPaint!!, textView.availableWidth)
                        layout = layoutBuilder
                            .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                            .setIncludePad(true).build()
                    } else {
                        @Suppress("DEPRECATION")
                        layout = StaticLayout(text, textPaint, textView.availableWidth, Layout.Alignment.ALIGN_NORMAL, textView.lineSpacingMultiplier, textView.lineSpacingExtra, true)
                    }
                    // A maxLines of -1 is treated as no limit.
                    if (-1 != textView.maxLines && layout.lineCount > textView.maxLines) {
                        return 1
                    }
                    bounds.bottom = layout.height.toFloat()
                    var maxWidth: Int = -1
                    for (i in 0 until layout.lineCount) {
                        val lineEnd = layout.getLineEnd(i)
                        // For each line but the last, the character before the break must be a
                        // space, dash or line feed. "hello world" breaking after "hello " passes,
                        // while a break after "hel" makes this size fail.
                        if (i < layout.lineCount - 1 && lineEnd > 0) {
                            val lastChar: Char = text[lineEnd - 1]
                            val nextChar: Char = text[lineEnd]
                            // A line may only break after a space, a dash or a line feed
                            textView.run {
                                if (lastChar != ' ' && lastChar != ASCII_DASH && lastChar != ASCII_LF) {
                                    return 1
                                }
                            }
                        }
                        if (maxWidth < layout.getLineRight(i) - layout.getLineLeft(i)) {
                            // Both edges are truncated to whole pixels before subtracting.
                            maxWidth = layout.getLineRight(i).toInt() - layout.getLineLeft(i).toInt()
                        }
                    }
                    bounds.right = maxWidth.toFloat()
                }
                bounds.offsetTo(0f, 0f)
                return if (availableSpace.contains(bounds)) -1 else 1
            }
        }
    }

    companion object {
        private const val ASCII_DASH: Char = '-'
        private const val ASCII_LF: Char = '\n'
    }
}
