package app.nordeno.android.business

import app.nordeno.android.data.manager.cache.ConfigCache

/** Ad unit ids by ad kind; the ids come from the remote config (empty while none is known). */
object IdHelper {

    enum class AdType { AD_CARD, REWARDEDAD_HIDEADS }

    fun getId(adType: AdType): String = when (adType) {
        AdType.AD_CARD -> ConfigCache.config.adCardContentId
        AdType.REWARDEDAD_HIDEADS -> ConfigCache.config.adAdFreeRewardedId
    } ?: ""
}
