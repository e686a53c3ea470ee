package app.nordeno.android.infrastructure.tools

import android.content.Context
import android.content.res.Resources
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.nordeno.ui.autosize.TextViewSizer

/**
 * Text view that auto adjusts text size to fit within the view.
 */
class AutoResizeTextView : AppCompatTextView
{

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, android.R.attr.textViewStyle)
	{
		val minTextSizeScaledPixels = 2f
		// The 2sp floor is converted to pixels, the unit resizeText works in.
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSizeScaledPixels, resources.displayMetrics)

		// When created from xml, the maxTextSize is equal to TextView#TextSize attr. When user sets text size at runtime we must change it (see #setTextSize(int, float))
		maxTextSize = textSize
		textPaint = TextPaint(paint)
		// The line limit applied by the super constructor is read back from the platform.
		maxLines = super.getMaxLines()
		if(maxLines == Int.MAX_VALUE) maxLines = -1
		// A maxLines of 0 is stored as -1, the same value setSingleLine(false) uses for no line
		// limit.
		if(maxLines == 0) maxLines = -1
		sizeTester = TextViewSizer(this)
		initialized = true
	}

	/**
	 * Interface for classes that measure text and compare to available space.
	 */
	interface SizeTester
	{
		/**
		 * Measures text content and compares to available space.
		 *
		 *
		 * @param suggestedSize Size of text to be tested.
		 * @param availableSpace Available space.
		 * @return A value less than 0 if measured text is smaller than available space, a value greater than 0 if measured text is larger than available space, or 0 if they are approximately equal.
		 */
		fun measure(suggestedSize: Int, availableSpace: RectF): Int
	}

	private val availableRect = RectF()

	// The super constructor calls the overridden setters before this body runs. Those calls reach
	// resizeText while this is false and return early, so the fields it reads are set first.
	private var initialized = false

	private var lineSpacingExtra = 0f

	private var lineSpacingMultiplier = 1f

	/** Maximum number of lines for this text view.  */
	private var maxLines = 0

	private var maxTextSize = 0f

	/** Minimum text size for this text view.  */
	private var minTextSize = 0f

	/** Width available for the text. */
	internal var availableWidth = 0

	/** Paint for the text view. */
	internal var textPaint: TextPaint? = null

	private val sizeTester: SizeTester

	override fun getMaxLines(): Int
	{
		return maxLines
	}

	/**
	 * Resize text after measuring
	 */
	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
	{
		super.onSizeChanged(w, h, oldw, oldh)
		// Resizes only on a real size change, not on every layout pass.
		if(w != oldw || h != oldh)
		{
			@Suppress("DuplicatedCode")
			resizeText()
		}
	}

	override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int)
	{
		super.onTextChanged(text, start, before, after)
		resizeText()
	}

	override fun setAllCaps(allCaps: Boolean)
	{
		super.setAllCaps(allCaps)
		resizeText()
	}

	/**
	 * Override the set lines
	 */
	override fun setLines(lines: Int)
	{
		super.setLines(lines)
		maxLines = lines
		resizeText()
	}

	override fun setLineSpacing(add: Float, multiplier: Float)
	{
		super.setLineSpacing(add, multiplier)
		this.lineSpacingMultiplier = multiplier
		this.lineSpacingExtra = add
	}

	override fun setMaxLines(maxLines: Int)
	{
		super.setMaxLines(maxLines)
		this.maxLines = maxLines
		resizeText()
	}

	/**
	 * Override the set text size to update our internal reference values
	 */
	override fun setTextSize(size: Float)
	{
		setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
	}

	override fun setTextSize(unit: Int, size: Float)
	{
		val context = context
		val r = context?.resources
			?: Resources.getSystem()
		// Kept in pixels, matching the px size resizeText applies.
		maxTextSize = TypedValue.applyDimension(unit, size, r.displayMetrics)
		resizeText()
	}

	/**
	 * Set the lower text size limit and invalidate the view
	 */
	fun setMinTextSize(minTextSize: Float)
	{
		this.minTextSize = minTextSize
		resizeText()
	}

	/**
	 * Override the set typeface to update our internal reference values
	 */
	override fun setTypeface(tf: Typeface?)
	{
		super.setTypeface(tf)
		resizeText()
	}

	/**
	 * Resize the text size with default width and height
	 */
	fun resizeText()
	{
		if(!initialized) return
		val oneAreaHeight = measuredHeight - compoundPaddingBottom - compoundPaddingTop
		availableWidth = measuredWidth - compoundPaddingLeft - compoundPaddingRight
		// The width is 0 or less before the first measure pass, so there is nothing to fit yet.
		if(availableWidth <= 0) return
		textPaint = TextPaint(paint)
		availableRect.right = availableWidth.toFloat()
		availableRect.bottom = oneAreaHeight.toFloat()
		val lowerLimit = minTextSize.toInt()
		val upperLimit = maxTextSize.toInt()
		
		var textSize = lowerLimit
		
		// Performs binary search to find best size
		val sizeTester = sizeTester
		var bottom = lowerLimit
		// Sizes from lowerLimit to upperLimit - 1 are searched. For example, with 2 and 20 the
		// range is 2..19 and the first probe is 10.
		var top = upperLimit - 1
		while(bottom <= top)
		{
			// This parses as (bottom + top) ushr 1, because + binds tighter than an infix call.
			// The unsigned shift keeps the midpoint non-negative even if the sum overflows.
			val middle = bottom + top ushr 1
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
		// Calling super skips the overrides above, which would otherwise overwrite maxTextSize
		// with the fitted size.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
	}

	override fun setSingleLine()
	{
		super.setSingleLine()
		maxLines = 1
		resizeText()
	}

	/**
	 * Set whether the text should be forced to a single line.
	 */
	override fun setSingleLine(singleLine: Boolean)
	{
		super.setSingleLine(singleLine)
		maxLines = if(singleLine) 1 else -1
		resizeText()
	}
}
