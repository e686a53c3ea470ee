package app.deck.model

/**
 * Configuration data class containing application settings.
 *
 * Groups advertisement settings, Algolia search configuration,
 * image size limits, delays and in-app purchase SKUs.
 *
 * All properties have default values.
 */
data class Configs(
    // Ad unit IDs
    val adAdFreeRewardedId: String? = null,
    val adCardContentId: String? = null,

    // Advertising configuration
    val adCardShowMs: Long = 2500L,            // Ad card display duration in milliseconds
    val adFailedAll: Int = 100,
    val adFailedRow: Int = 50,
    val adRewardMin: Int = 20,
    val adStep1: Int = 15,
    val adStepN: Int = 13,

    // Algolia search configuration
    val algolia_application_id: String = "",
    val algolia_deck_index_name: String = "",
    val algolia_search_key: String = "",

    // Image size settings
    val imgMaxDimension: Int = 1000,           // Maximum width/height for images
    val imgMaxSizeKb: Int = 400,               // Maximum file size in kilobytes

    val impDelay: Long = 50L,
    val impDelayP: Long = 50L,
    val maxUsernameLength: Int = 30,
    val minCardsCountForSearch: Int = 10,
    val minVersionCode: Int = 0,

    // In-app purchase SKUs and their display strips
    val monthlySku: String? = null,
    val monthlyStrip: String? = null,
    val mutexLongLimit: Int = 200,
    val quarterlySku: String? = null,
    val quarterlyStrip: String? = null,
    val score_limit: Int = 50,
    val service_disruption: Boolean = false,
    val yearlySku: String? = null,
    val yearlyStrip: String? = null,
)
