/*
 * Builds a shareable link for a deck and opens the system share sheet with it.
 * createShareDeckLinkAndTitle wraps the deck's web URL in a long Firebase Dynamic Link carrying
 * title and description meta tags, asks Firebase to shorten it, and returns the link paired with
 * the title it settled on. handleOnClickShare feeds a deck's fields into it and puts the result in
 * an ACTION_SEND chooser. Errors are logged and become a null result or an error dialog, never a
 * thrown exception.
 */
package app.nordeno.android.business

import android.content.Intent
import android.net.Uri
import app.adapter.AppHelper
import app.common.base.AppUrls
import app.deck.model.DeckHead
import app.nordeno.android.basic.R
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters

object DynamicLinkHelper {

    /**
     * Returns null only when something in the body throws; a failed shortening still yields a
     * pair.
     */
    suspend fun createShareDeckLinkAndTitle(
        deckSharingId: String,
        title: String?,
        description: String,
    ): Pair<Uri, String>? {
        val tag = "createShareDeckLinkAndTitle"
        try {
            val goDomain = AppUrls.baseUrl.value + "/go"
            val link = Uri.parse(AppUrls.baseUrl.value + "/deck/" + deckSharingId)

            // Null or blank titles fall back to the untitled deck name, and this resolved title is
            // what gets returned. For example, handleOnClickShare passes "" for an untitled deck,
            // so the share subject becomes the untitled name.
            val title = title?.takeIf { it.isNotBlank() }
                ?: AppHelper.untitledDeckName.value
            val description: String = description.takeIf { it.isNotBlank() }
                ?: AppHelper.getString(R.string.sharing_description_fallback)

            // If getInstance throws, the error is logged here and linkInstance is null, so the !!
            // below throws into the outer catch and the function returns null.
            val linkInstance = try {
                FirebaseDynamicLinks.getInstance()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "FirebaseInstances.getDynamicLinks", false)
                null
            }
            // The long link is built locally; only the shortening step below goes through
            // Firebase.
            val longLink: Uri = linkInstance!!.dynamicLink {
                val deckUri = link

                setLink(deckUri)

                // Then setup the domain and the Android package.
                run {
                    // The dynamic link URL prefix.
                    setDomainUriPrefix(goDomain)

                    val androidPackage = AppUrls.dynamicLinksPackage.value

                    // Android parameters. Behavior for when the application is installed or not.
                    androidParameters(androidPackage) {}
                }

                // Then, setup the social meta tag info.
                socialMetaTagParameters {
                    setTitle(title)
                    setDescription(description)
                }
            }.uri

            val shortLinkInstance = try {
                FirebaseDynamicLinks.getInstance()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "FirebaseInstances.getDynamicLinks", false)
                null
            }
            val shortLinkTask = shortLinkInstance!!
                .createDynamicLink()
                .setLongLink(longLink)
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)

            // When awaitTask gives null or no shortLink, the plain deck URL (baseUrl + "/deck/" +
            // id) is shared instead, so callers always get a usable link.
            val dynamicLink: Uri = shortLinkTask
                .awaitTask("createShareDeckLink", null)
                ?.shortLink ?: link // Fall on deck true link if fail.

            // Tracking short link creation.
            AnalyticsLogger.logEventValue("fd_dynamiclink_created", dynamicLink.toString())

            return Pair(dynamicLink, title)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, tag, false)
            return null
        }
    }

    suspend fun handleOnClickShare(deck: DeckHead?) {
        try {
            // The toast is shown before the checks, so it appears even when the deck or its
            // sharingID is missing and nothing is shared.
            MessageDisplay.toastResource(R.string.toast_sharing, isLong = true)

            if (deck == null) return
            // Without a sharingID there is no link to build, so the method returns silently.
            val sharingID = deck.sharingID ?: return
            val deckName = deck.title ?: ""
            val deckDescription = deck.description ?: ""

            val dynamicLinkAndTitle = createShareDeckLinkAndTitle(
                deckSharingId = sharingID,
                title = deckName,
                description = deckDescription
            )

            // A null pair means link creation threw, which leads to the retry-later dialog.
            if (dynamicLinkAndTitle != null) {
                val deckLink = dynamicLinkAndTitle.first.toString()
                val deckTitle = dynamicLinkAndTitle.second

                val shareIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, deckTitle)
                    putExtra(Intent.EXTRA_TEXT, deckLink)
                }

                val chooserIntent: Intent = Intent.createChooser(
                    shareIntent,
                    AppHelper.getString(R.string.sharing_chooser_title)
                )

                AppHelper.startActivity(chooserIntent)

                // The analytics event uses deckID, not the sharing ID, and is logged once the
                // chooser has been started.
                AnalyticsLogger.logEventValue("share", deck.deckID)
            } else {
                MessageDisplay.showDialog("viewshareerr", R.string.common_tryagainlater)
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "handleOnClickShare_DynamicLinkHelper", false)
        }
    }
}
