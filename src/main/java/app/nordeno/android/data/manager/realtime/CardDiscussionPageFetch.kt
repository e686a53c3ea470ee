package app.nordeno.android.data.manager.realtime

import app.deck.key.CardKey
import app.deck.model.CardDiscussion
import j.f.e.v.e0
import j.f.e.v.z

/**
 * Holds the source, query and page size so one page can be fetched later through
 * CardDiscussionDataManager.
 */
class CardDiscussionPageFetch(private val source: CardKey, private val query: z, private val pageSize: Long) {
    suspend operator fun invoke(scope: e0): Pair<List<CardDiscussion>, z> {
        return CardDiscussionDataManager.getCardDiscussionPage(source, query, pageSize, scope)
    }
}
