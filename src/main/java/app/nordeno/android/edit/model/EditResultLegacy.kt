package app.nordeno.android.edit.model

/** Deck id plus whether this save created a new deck. */
data class EditResultLegacy(
    val deckid: String,
    val isCreation: Boolean
)
