package app.nordeno.android.infrastructure.tools

import android.content.Context
import android.content.res.Resources
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText
import app.nordeno.ui.autosize.EditTextSizer

/**
 * Edit text that shrinks its text size so the typed text fits within the view, as
 * AutoResizeTextView does for plain text; EditTextSizer does the measuring.
 */
class AutoResizeEditText : AppCompatEditText
{

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, android.R.attr.editTextStyle)
	{
		// The 2sp floor is converted to pixels, the unit resizeText works in.
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2f, resources.displayMetrics)
		// From xml the text size attribute is the largest size; setTextSize changes it later.
		maxTextSize = textSize
		textPaint = TextPaint(paint)
		if(maxLines == 0) maxLines = unlimitedMaxLines
		sizeTester = EditTextSizer(this)
		initialized = true
	}

	/**
	 * Measures the text at a size against the available space: below 0 when it fits, above 0 when
	 * it is too big.
	 */
	interface EditTextSizeCallback
	{
		fun measure(size: Int, availableSpace: RectF): Int
	}

	/** The maxLines value that means no line limit. */
	val unlimitedMaxLines = -1

	private val availableRect = RectF()

	// The super constructor calls the overridden setters before this body runs; resizeText
	// returns early until the fields it reads are set.
	private var initialized = false

	private var maxLines = 0

	private var maxTextSize = 0f

	private var minTextSize = 0f

	/** Width available for the text. */
	var availableWidth = 0
		private set

	/** Paint the sizer measures with. */
	var textPaint: TextPaint? = null
		private set

	private lateinit var sizeTester: EditTextSizeCallback

	override fun getMaxLines(): Int = maxLines

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
	{
		super.onSizeChanged(w, h, oldw, oldh)
		if(w != oldw || h != oldh) resizeText()
	}

	override fun onTextChanged(text: CharSequence?, start: Int, before: Int, after: Int)
	{
		super.onTextChanged(text, start, before, after)
		resizeText()
	}

	override fun setLines(lines: Int)
	{
		super.setLines(lines)
		maxLines = lines
		resizeText()
	}

	override fun setMaxLines(maxLines: Int)
	{
		super.setMaxLines(maxLines)
		this.maxLines = maxLines
		resizeText()
	}

	override fun setTextSize(size: Float)
	{
		maxTextSize = size
		resizeText()
	}

	override fun setTextSize(unit: Int, size: Float)
	{
		val r = context?.resources ?: Resources.getSystem()
		maxTextSize = TypedValue.applyDimension(unit, size, r.displayMetrics)
		resizeText()
	}

	override fun setTypeface(tf: Typeface?)
	{
		super.setTypeface(tf)
		resizeText()
	}

	override fun setSingleLine()
	{
		super.setSingleLine()
		maxLines = 1
		resizeText()
	}

	override fun setSingleLine(singleLine: Boolean)
	{
		super.setSingleLine(singleLine)
		maxLines = if(singleLine) 1 else unlimitedMaxLines
		resizeText()
	}

	/** Binary search for the largest size between the limits at which the text fits. */
	fun resizeText()
	{
		if(!initialized) return
		val oneAreaHeight = measuredHeight - compoundPaddingBottom - compoundPaddingTop
		availableWidth = measuredWidth - compoundPaddingLeft - compoundPaddingRight
		// Nothing to fit before the first measure pass.
		if(availableWidth <= 0) return
		textPaint = TextPaint(paint)
		availableRect.right = availableWidth.toFloat()
		availableRect.bottom = oneAreaHeight.toFloat()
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
		// super keeps maxTextSize from being overwritten with the fitted size.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
	}
}
