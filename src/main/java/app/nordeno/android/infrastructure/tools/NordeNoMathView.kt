package app.nordeno.android.infrastructure.tools

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebSettings
import android.webkit.WebView
import app.nordeno.android.R

/** The NordeNo visible view for math.  */
class NordeNoMathView : WebView
{
	/** The latex text currently shown.  */
	var mathText: String = ""


	@Suppress("CanBeParameter", "MemberVisibilityCanBePrivate")
	constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
	{
		//Tell is to be transparent
		this.setBackgroundColor(0x00000000)

		//Hide the scroll bars
		this.isVerticalScrollBarEnabled = false
		this.isHorizontalScrollBarEnabled = false

		//Initialize the settings
		settings.loadWithOverviewMode = true
		settings.useWideViewPort = true
		// The KaTeX scripts loaded in the page need JavaScript to render.
		settings.javaScriptEnabled = true
		
		//Disable the cache
		settings.cacheMode = WebSettings.LOAD_NO_CACHE

		//Set the initial text
		context.theme.obtainStyledAttributes(attributeSet, R.styleable.NordeNoMathView, 0, 0).apply {
			try
			{
				// getString returns null when the attribute is absent, and setText treats that as
				// empty text.
				setText(getString(R.styleable.NordeNoMathView_latexText))
			}
			finally
			{
				recycle()
			}
		}
	}

	/** Sets the latex text of the view.  */
	fun setText(text: String?)
	{
		//Do nothing if text already set
		if(mathText == text) return
		val stext = text ?: ""
		mathText = stext

		//Load the text
		val mime = "text/html"
		val encoding = "utf-8"
		// Characters such as < and & are escaped so KaTeX receives them as text, not markup.
		val escapedText = TextUtils.htmlEncode(stext)
		// The split literals keep Kotlin from reading $ as a template. They produce $$text$$, the
		// delimiter auto-render uses for display math.
		val html = """<!DOCTYPE html>
<html>
    <head>
        <meta name='viewport' content='width=100'/>
        <meta charset="UTF-8">
        <title></title>
        <link rel="stylesheet" type="text/css" href="file:///android_asset/katex/katex.min.css">
        <link rel="stylesheet" type="text/css" href="file:///android_asset/katex/style.css">
        <script type="text/javascript" src="file:///android_asset/katex/katex.min.js"></script>
        <script type="text/javascript" src="file:///android_asset/katex/auto-render.min.js"></script>
    </head>
    <body style='text-align: center !important;color: #666666'>
""" +
				"        $" + "$$escapedText$" + "$\n" +
				"        <script>\n" +
				"          renderMathInElement(document.body);\n" +
				"        </script>\n" +
				"    </body>\n" +
				"</html>"
		loadDataWithBaseURL(null, html, mime, encoding, "about:blank")
	}

	// Returning false also leaves the touch unconsumed, so parent views still receive it.
	override fun onTouchEvent(event: MotionEvent): Boolean
	{
		//Ignore touch events to turn off scrolling
		return false
	}
}
