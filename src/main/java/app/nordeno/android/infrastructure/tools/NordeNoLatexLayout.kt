/*
 * Shows LaTeX text by holding at most one math view, centred with a small margin. setLatexContent
 * remembers the last text and size, and it skips all work when those and the requested visibility
 * match the current state. Otherwise it clears the children and either hides the layout or builds
 * a new math view for the text. Errors are logged, never thrown.
 */
package app.nordeno.android.infrastructure.tools

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.nordeno.android.infrastructure.NordeNoApplication

class NordeNoLatexLayout : RelativeLayout
{
	//The latex text property
	private var latexText: String? = null
	private var latexSize: Int? = null

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
	{
		this.visibility = View.GONE
	}

	fun setLatexContent(lText: String?, lSize: Int?, lIsVisible: Boolean)
	{
		try
		{
			//Do nothing if the content unchanged
			if(latexText == lText && latexSize == lSize && (visibility == View.VISIBLE) == lIsVisible) return
			latexText = lText
			latexSize = lSize

			//Remove all views at this point
			removeAllViews()

			//Check if the latex text should be invisible:
			val emptyText = (lText == null || lText.isBlank())
			// Size only gates visibility: null or 0 hides the layout, any other value shows it,
			// and the number itself is not used further.
			if(emptyText || (lSize ?: 0) == 0 || !lIsVisible)
			{
				this.visibility = View.GONE
			}

			else
			{
				this.visibility = View.VISIBLE
				val context = context

				val size = 8

				//First add the math content
				try
				{
					removeAllViews()
					var newParams: RelativeLayout.LayoutParams

					val latexView = NordeNoMathView(context, null)
					newParams =
						latexView.layoutParams as RelativeLayout.LayoutParams? ?: RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						                                                                                      ViewGroup.LayoutParams.WRAP_CONTENT)
					// setMargins takes pixels, so this is 8 px on every side.
					newParams.setMargins(size, size, size, size)
					newParams.addRule(CENTER_IN_PARENT)
					latexView.layoutParams = newParams

					//Set the text
					latexView.setText(lText)
					addView(latexView)
				}
				catch(e: Throwable)
				{
					NordeNoApplication.log(e, "addLatexView", false)
				}
			}
		}
		catch(e: Throwable)
		{
			NordeNoApplication.log(e, "setLatexContent", false)
		}

	}
}
