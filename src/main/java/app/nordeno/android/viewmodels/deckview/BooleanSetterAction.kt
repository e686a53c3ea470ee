/*
 * Adapts a Boolean callback into a call to the view model's setLiked.
 */
package app.nordeno.android.viewmodels.deckview

@Suppress("unused")
class BooleanSetterAction(val viewModel: DeckViewViewModel) : (Boolean) -> Unit {
    override fun invoke(arg: Boolean) {
        viewModel.setLiked(arg)
    }
}
