package app.nordeno.android.infrastructure.io

import android.app.Activity
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import app.nordeno.android.data.manager.cache.ConfigCache
import app.nordeno.android.infrastructure.NordeNoApplication

import com.algolia.instantsearch.ui.views.SearchBox
import com.algolia.instantsearch.ui.views.Stats
import com.algolia.search.saas.AlgoliaException

/**
 * Holds the shared search client, which initInstantSearch sets once the remote config is
 * available.
 */
object Algolia {

    //
    // Fields
    //

    lateinit var client: j.a.a.b.b.e

    //
    // Methods
    //

    suspend fun initInstantSearch(activity: Activity) {

        val methodTag = "initInstantSearch"

        try {

            val config = ConfigCache.waitForConfig(600)

            // A blank search key counts as config not ready, and no client is built.
            if (config.algolia_search_key.isBlank())
                throw IllegalStateException("Nem sikerült időben lekérni az Algolia paramétereket.")

            client = j.a.a.b.b.e.f(
                config.algolia_application_id,
                config.algolia_search_key,
                config.algolia_deck_index_name
            ).also {
                val index = it.a_4 as j.a.b.a.k_2
                index.e = true
                index.d = j.a.b.a.f(300, 50)
                // QueryErrorLogger is a singleton, so this check keeps repeated init calls from
                // registering it twice.
                if (!it.f.contains(QueryErrorLogger)) {
                    it.f.add(QueryErrorLogger)
                }
                j.a.a.c.b.b(activity, it).also { searchBox ->
                    searchBox.g = true
                    searchBox.f_3 = true
                    if (searchBox.a_4 != null) {
                        j.a.a.b.b.b(j.a.a.c.b.a(searchBox), 0)
                    }
                    searchBox.e.h()
                }
            }

        } catch (e: Throwable) {
            // Every failure, including a blank key, is reported and swallowed. After a first
            // failure client stays unset, so reading it throws
            // UninitializedPropertyAccessException.
            NordeNoApplication.log(e, methodTag, false)
        }

    }

    //
    // Inner classes
    //

    object QueryErrorLogger : j.a.a.b.c.a {
        override fun b(query: j.a.b.a.m_2, error: AlgoliaException) {
            // Logs the failing query text with the exception.
            AnalyticsLogger.logCrashlyticsMessage("Algolia query error: ${query.d()}", false)
            AnalyticsLogger.logException(error, true)
        }
    }

    class ViewBindings : q.a.a.r.c {

        @JvmField
        val bindings = mutableMapOf<Class<*>, q.a.a.r.b>()

        // Subscriber methods of the search views, keyed by view class
        init {
            bindings[Stats::class.java] = q.a.a.r.a(Stats::class.java, false, arrayOf<q.a.a.r.d_2>(
                q.a.a.r.d_2("onReset", j.a.a.b.a.g_2::class.java)))
            bindings[SearchBox::class.java] = q.a.a.r.a(SearchBox::class.java, false, arrayOf<q.a.a.r.d_2>(
                q.a.a.r.d_2("onQueryEvent", j.a.a.b.a.d_2::class.java)))
            // Text views are registered with an empty subscriber list.
            bindings[AppCompatTextView::class.java] =
                q.a.a.r.a(AppCompatTextView::class.java, false, arrayOf<q.a.a.r.d_2>())
            bindings[TextView::class.java] = q.a.a.r.a(TextView::class.java, false, arrayOf<q.a.a.r.d_2>())
        }

        /**
         * View classes with no entry yield null.
         */
        override fun a(clazz: Class<*>): q.a.a.r.b? = bindings[clazz]
    }

}
