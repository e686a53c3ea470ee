/*
 * Ignores its index, foreach and requestLevel values; invoking it calls
 * handleCallbackOfAnim(false) on the root, if still held.
 */
package app.nordeno.android.viewmodels.cardview

class CardViewCallback (private val index: Int, private val foreach: Int, private val card: CardViewCardViewModel, private val requestLevel: Any?): () -> Unit {

    override fun invoke() {
        card.rootRef.get()?.handleCallbackOfAnim(false)
    }
}
