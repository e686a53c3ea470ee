package app.nordeno.android.infrastructure.tools

import android.content.Context
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText
import app.nordeno.ui.autosize.EditTextSizer

/**
 * Edit text that shrinks its text size so the typed text fits within the view, like
 * [AutoResizeTextView] does for plain text.
 */
class AutoResizeEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
{
	/**
	 * Measures text at a suggested size and compares it to the available space.
	 */
	interface EditTextSizeCallback
	{
		/** Less than 0 when the text fits, greater than 0 when it is too big. */
		fun measure(size: Int, availableSpace: RectF): Int
	}

	/** The maxLines value that means no line limit. */
	val unlimitedMaxLines = -1

	private val availableRect = RectF()

	// The super constructor calls the overridden setters before the fields below are set, so
	// resizeText returns early until this is true.
	private var initialized = false

	/** Minimum text size in pixels. */
	private var minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2f, resources.displayMetrics)

	/** The size set in xml or at runtime; the text never grows above it. */
	private var maxTextSize = textSize

	/** Width available for the text. */
	internal var availableWidth = 0

	/** Paint for the text. */
	internal var textPaint: TextPaint? = TextPaint(paint)

	private val sizeTester: EditTextSizeCallback = EditTextSizer(this)

	init
	{
		initialized = true
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
	{
		super.onSizeChanged(w, h, oldw, oldh)
		if(w != oldw || h != oldh) resizeText()
	}

	override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter)
		resizeText()
	}

	override fun setTextSize(unit: Int, size: Float)
	{
		maxTextSize = TypedValue.applyDimension(unit, size, resources.displayMetrics)
		resizeText()
	}

	/**
	 * Finds the largest size between the minimum and the maximum at which the text fits, by
	 * binary search.
	 */
	fun resizeText()
	{
		if(!initialized) return
		val height = measuredHeight - compoundPaddingBottom - compoundPaddingTop
		availableWidth = measuredWidth - compoundPaddingLeft - compoundPaddingRight
		if(availableWidth <= 0) return
		textPaint = TextPaint(paint)
		availableRect.right = availableWidth.toFloat()
		availableRect.bottom = height.toFloat()
		var textSize = minTextSize.toInt()
		var bottom = minTextSize.toInt()
		var top = maxTextSize.toInt() - 1
		while(bottom <= top)
		{
			val middle = (bottom + top) ushr 1
			val result = sizeTester.measure(middle, availableRect)
			if(result < 0)
			{
				textSize = bottom
				bottom = middle + 1
			}
			else if(result > 0)
			{
				top = middle - 1
				textSize = top
			}
			else
			{
				textSize = middle
				break
			}
		}
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
	}
}
