/*
 * FrameLayout that shows a Google Mobile Ads native ad in a card layout. The init block takes the
 * layout id from the first styled attribute, falling back to admob_card_template, and inflates it
 * into this view. onFinishInflate then looks up the card's child views by id. setNativeAd relies
 * on those fields, so it must run after onFinishInflate, or its !! calls throw. It copies the ad's
 * assets into the views and registers each view with the NativeAdView before handing the ad to it.
 */
package app.nordeno.android.infrastructure.billingspec.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.nordeno.android.basic.R
import app.theme.ThemeAttrs
import app.nordeno.billing.spec.wrapper.NativeAdWrapper
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

class TemplateView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * The layout id that is inflated into this view.
     */
    private var layoutId: Int = 0

    /**
     * Null until onFinishInflate has run.
     */
    private var nativeAdView: NativeAdView? = null
    private var headlineView : TextView? = null
    private var secondaryView : TextView? = null
    private var ratingBar : RatingBar? = null
    private var bodyView : TextView? = null
    private var iconView : ImageView? = null
    private var mediaView : MediaView? = null
    private var callToActionView : Button? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        nativeAdView = findViewById<View>(R.id.admob_card_native_ad_view) as NativeAdView
        headlineView = findViewById<View>(R.id.admob_card_primary) as TextView
        secondaryView = findViewById<View>(R.id.admob_card_secondary) as TextView
        bodyView = findViewById<View>(R.id.admob_card_body) as TextView
        ratingBar = findViewById<View>(R.id.admob_card_rating_bar) as RatingBar
        // Disabled, so the bar only displays the ad's rating and cannot be changed by touch.
        ratingBar!!.isEnabled = false
        callToActionView = findViewById<View>(R.id.admob_card_cta) as Button
        iconView = findViewById<View>(R.id.admob_card_icon) as ImageView
        mediaView = findViewById<View>(R.id.admob_card_media_view) as MediaView
    }

    init {
        val attributes = context.theme.obtainStyledAttributes(
                attrs, ThemeAttrs.ADMOB_COLORS_GAP, 0, 0
        )

        // Index 0 is the first attribute of ThemeAttrs.ADMOB_COLORS_GAP. The finally block
        // recycles the TypedArray even if the lookup throws.
        layoutId = try {
            attributes.getResourceId(0, R.layout.admob_card_template)
        } finally {
            attributes.recycle()
        }

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With this view as the root, the inflated layout is attached as its children.
        inflater.inflate(layoutId, this)
    }

    fun setNativeAd(nativeAdWrapper: NativeAdWrapper) {

        val nativeAd = nativeAdWrapper.ad

        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        val headline = nativeAd.headline
        val body = nativeAd.body
        val cta = nativeAd.callToAction
        val starRating = nativeAd.starRating
        val icon = nativeAd.icon

        // Registering asset views on the NativeAdView lets the ads SDK connect them to the ad.
        nativeAdView!!.callToActionView = callToActionView
        nativeAdView!!.headlineView = headlineView

        mediaView?.setMediaContent(nativeAdWrapper.ad.mediaContent)

        nativeAdView!!.mediaView = mediaView

        val secondaryText : String

        // Only a store and no advertiser
        if (!TextUtils.isEmpty(nativeAd.store) && TextUtils.isEmpty(nativeAd.advertiser)) {
            secondaryText = store
            nativeAdView!!.storeView = secondaryView
        } else if (!TextUtils.isEmpty(advertiser)) {
            secondaryText = advertiser
            nativeAdView!!.advertiserView = secondaryView
        } else {
            secondaryText = ""
        }

        headlineView!!.text = headline
        callToActionView!!.text = cta
        callToActionView!!.visibility = View.VISIBLE

        // Set the secondary view to be the star rating if available.
        if (starRating != null && starRating > 0) {
            ratingBar!!.visibility = View.VISIBLE
            ratingBar!!.max = 5
            ratingBar!!.rating = starRating.toFloat()
            nativeAdView!!.starRatingView = ratingBar
        } else {
            secondaryView!!.text = secondaryText
            ratingBar!!.visibility = View.GONE
        }

        // Without an icon the rating bar is hidden as well, even if the branch above made it
        // visible.
        if (icon != null) {
            iconView!!.visibility = View.VISIBLE
            iconView!!.setImageDrawable(icon.drawable)
        } else {
            iconView!!.visibility = View.GONE
            ratingBar!!.visibility = View.GONE
        }

        bodyView?.let { bodyView ->
            bodyView.text = body
            nativeAdView!!.bodyView = this.bodyView
        }

        // Called last, after every asset view has been registered.
        nativeAdView!!.setNativeAd(nativeAd)
    }
}
