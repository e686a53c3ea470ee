/*
 * Abstract data-binding base for a search bar layout: it exposes an AutoResizeEditText, an icon, a
 * title text, four image buttons and two progress bars. It also holds three bindable view models
 * of different types, a side, a card and a card-side model. Each model field has its own abstract
 * setter that a concrete subclass implements, so the three can be assigned independently.
 */
package app.nordeno.android.databinding;

public abstract class SearchBaseBinding extends androidx.databinding.ViewDataBinding
{
	@androidx.annotation.NonNull
	public final androidx.appcompat.widget.AppCompatImageButton					  cancelButton;
	@androidx.annotation.NonNull
	public final androidx.appcompat.widget.AppCompatImageButton                   clearButton;
	@androidx.annotation.NonNull
	public final app.nordeno.android.infrastructure.tools.AutoResizeEditText     editText;
	@androidx.annotation.NonNull
	public final androidx.appcompat.widget.AppCompatImageView                     icon;
	@androidx.annotation.NonNull
	public final android.widget.ProgressBar                                       firstProgress;
	@androidx.annotation.NonNull
	public final android.widget.ProgressBar                                       secondProgress;
	@androidx.annotation.NonNull
	public final androidx.appcompat.widget.AppCompatImageButton                   	searchButton;
	@androidx.annotation.NonNull
	public final androidx.appcompat.widget.AppCompatImageButton                   submitButton;
	@androidx.databinding.Bindable
	public app.nordeno.android.viewmodels.evlerel.DeckCardSideViewModel      editViewModel;
	@androidx.databinding.Bindable
	public app.nordeno.android.viewmodels.evlerel.DeckCardViewModel          mainViewModel;
	@androidx.annotation.NonNull
	public final androidx.appcompat.widget.AppCompatTextView                      titleText;
	@androidx.databinding.Bindable
	public app.nordeno.android.viewmodels.evlerel.DeckSideViewModel     	  searchViewModel;

	public SearchBaseBinding( final java.lang.Object component, final android.view.View root, final int bindingCount, final androidx.appcompat.widget.AppCompatImageView imageView,
			final app.nordeno.android.infrastructure.tools.AutoResizeEditText editText, final androidx.cardview.widget.CardView cardView, final androidx.appcompat.widget.AppCompatImageButton button,
			final androidx.appcompat.widget.AppCompatImageButton button2, final androidx.appcompat.widget.AppCompatImageButton button3, final androidx.appcompat.widget.AppCompatImageButton button4,
			final android.widget.ProgressBar progressBar, final android.widget.ProgressBar progressBar2, final androidx.appcompat.widget.AppCompatTextView appCompatTextView )
	{
		// Parameters are taken by position: button, button2, button3 and button4 become
		// cancelButton, clearButton, searchButton and submitButton. progressBar and progressBar2
		// become firstProgress and secondProgress, and imageView becomes icon.
		super( component, root, bindingCount );
		this.cancelButton = button;
		this.clearButton = button2;
		this.editText = editText;
		this.icon = imageView;
		this.firstProgress = progressBar;
		this.searchButton = button3;
		this.secondProgress = progressBar2;
		this.submitButton = button4;
		this.titleText = appCompatTextView;
	}

	/**
	 * Each setter takes a nullable model, so implementations have to accept null for any of the
	 * three fields.
	 */
	public abstract void setEditViewModel( @androidx.annotation.Nullable final app.nordeno.android.viewmodels.evlerel.DeckCardSideViewModel bindingImpl );

	public abstract void setSearchViewModel( @androidx.annotation.Nullable final app.nordeno.android.viewmodels.evlerel.DeckSideViewModel bindingImpl );

	public abstract void setMainViewModel( @androidx.annotation.Nullable final app.nordeno.android.viewmodels.evlerel.DeckCardViewModel bindingImpl );
}
