/*
 * Holds the arguments for one card discussion page request, so it can be run later against a
 * chosen Firestore Source through CardDiscussionDataManager.getCardDiscussionPage.
 */
package app.nordeno.android.data.manager.realtime

import app.deck.key.CardKey
import app.deck.model.CardDiscussion
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.DocumentSnapshot

class CardDiscussionPageFetch(private val source: CardKey, private val query: DocumentSnapshot, private val pageSize: Long) {
    suspend operator fun invoke(scope: Source): Pair<List<CardDiscussion>, DocumentSnapshot?>? {
        return CardDiscussionDataManager.getCardDiscussionPage(source, query, pageSize, scope)
    }
}
