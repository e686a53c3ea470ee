/*
 * Holds lazily built app URLs derived from the app_host string resource, plus fixed side labels
 * and two fixed hash strings.
 */
package app.common.base

import app.adapter.AppHelper
import app.nordeno.android.basic.R

object AppUrls {

    val baseUrl = lazy { "https://${AppHelper.getString(R.string.app_host)}" }

    val privacyUrl = lazy { "${baseUrl.value}/privacy" }
    val termsUrl = lazy { "${baseUrl.value}/terms" }
    val iconUrl = lazy { "${baseUrl.value}/app_icon.jpg" }
    val dynamicLinksPackage = lazy { AppHelper.getString(R.string.dynamiclinks_package) }

    val sideNames = arrayOf("Side A", "Side B", "Side C", "Side D", "Side E")
    val deviceHashes =
        listOf(
            "350164F9484CF75E036506BA483C5FAD",
            "534ECC51FD4D11A017CB6B917662BCE2"
        )
}
