/*
 * Sets up a shared Algolia searcher once the app config is available, then gives it a result
 * cache, an error logger and an InstantSearch helper tied to the given activity, and starts a
 * first search. Any failure during setup is logged and not rethrown, so callers never see it.
 * ViewBindings gives EventBus ready-made subscriber info for the search views, keyed by view
 * class.
 */
package app.nordeno.android.infrastructure.io

import android.app.Activity
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import app.nordeno.android.data.manager.cache.ConfigCache
import app.nordeno.android.infrastructure.NordeNoApplication

import com.algolia.instantsearch.ui.views.SearchBox
import com.algolia.instantsearch.ui.views.Stats
import com.algolia.search.saas.AlgoliaException

object Algolia {

    //
    // Fields
    //

    lateinit var client: com.algolia.instantsearch.helpers.Searcher

    //
    // Methods
    //

    suspend fun initInstantSearch(activity: Activity) {

        val methodTag = "initInstantSearch"

        try {

            val config = ConfigCache.waitForConfig(600)

            // The key is checked after the wait because the returned config can still carry a
            // blank search key; throwing here sends that case to the same log path as any other
            // failure.
            if (config.algolia_search_key.isBlank())
                throw IllegalStateException("Nem sikerült időben lekérni az Algolia paramétereket.")

            // The assignment happens only after the also block returns, so if the cast or any
            // later setup step throws, client stays unset and reading it throws
            // UninitializedPropertyAccessException.
            client = com.algolia.instantsearch.helpers.Searcher.create(
                config.algolia_application_id,
                config.algolia_search_key,
                config.algolia_deck_index_name
            ).also {
                val index = it.index as com.algolia.search.saas.Index
                index.enableSearchCache(300, 50)
                // QueryErrorLogger is a singleton; registerErrorListener skips a listener already
                // registered, so repeated init calls don't register it twice.
                it.registerErrorListener(QueryErrorLogger)
                // With search on empty string enabled, the search started here runs before
                // anything is typed.
                com.algolia.instantsearch.InstantSearch(activity, it).also { searchBox ->
                    searchBox.setSearchOnEmptyString(true)
                    searchBox.enableProgressBar()
                    searchBox.search()
                }
            }

        } catch (e: Throwable) {
            // Catching Throwable means errors as well as exceptions end here instead of reaching
            // the caller.
            NordeNoApplication.log(e, methodTag, false)
        }

    }

    //
    // Inner classes
    //

    object QueryErrorLogger : com.algolia.instantsearch.model.AlgoliaErrorListener {
        /**
         * Records the failed query's text first, then the exception itself.
         */
        override fun onError(query: com.algolia.search.saas.Query, error: AlgoliaException) {
            AnalyticsLogger.logCrashlyticsMessage("Algolia query error: ${query.query}", false)
            AnalyticsLogger.logException(error, true)
        }
    }

    /**
     * Any class not in the map gets null from getSubscriberInfo.
     */
    class ViewBindings : org.greenrobot.eventbus.meta.SubscriberInfoIndex {

        @JvmField
        val bindings = mutableMapOf<Class<*>, org.greenrobot.eventbus.meta.SubscriberInfo>()

        // Subscriber methods of the search views, keyed by view class
        init {
            bindings[Stats::class.java] = org.greenrobot.eventbus.meta.SimpleSubscriberInfo(Stats::class.java, false, arrayOf<org.greenrobot.eventbus.meta.SubscriberMethodInfo>(
                org.greenrobot.eventbus.meta.SubscriberMethodInfo("onReset", com.algolia.instantsearch.events.ResetEvent::class.java)))
            bindings[SearchBox::class.java] = org.greenrobot.eventbus.meta.SimpleSubscriberInfo(SearchBox::class.java, false, arrayOf<org.greenrobot.eventbus.meta.SubscriberMethodInfo>(
                org.greenrobot.eventbus.meta.SubscriberMethodInfo("onQueryEvent", com.algolia.instantsearch.events.QueryTextChangeEvent::class.java)))
            // The text view classes get entries with no subscriber methods and with superclass
            // checking off.
            bindings[AppCompatTextView::class.java] =
                org.greenrobot.eventbus.meta.SimpleSubscriberInfo(AppCompatTextView::class.java, false, arrayOf<org.greenrobot.eventbus.meta.SubscriberMethodInfo>())
            bindings[TextView::class.java] = org.greenrobot.eventbus.meta.SimpleSubscriberInfo(TextView::class.java, false, arrayOf<org.greenrobot.eventbus.meta.SubscriberMethodInfo>())
        }

        override fun getSubscriberInfo(clazz: Class<*>): org.greenrobot.eventbus.meta.SubscriberInfo? = bindings[clazz]
    }

}
