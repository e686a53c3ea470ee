package app.theme

/** Attribute sets read by the app's custom views. */
object ThemeAttrs {
    /** TemplateView: index 0 is the layout of the native ad card (android:layout on its tag). */
    @JvmField
    val ADMOB_COLORS_GAP = intArrayOf(android.R.attr.layout)
}
