/*
 * Abstract data-binding base for a card layout: it holds the RelativeLayout passed in as container
 * and a bindable CardViewViewModel field. Subclasses implement setViewModel, and the component,
 * root view and binding count go unchanged to ViewDataBinding.
 */
package app.nordeno.android.databinding;

public abstract class CardBaseBinding extends androidx.databinding.ViewDataBinding
{
	@androidx.annotation.NonNull
	public final android.widget.RelativeLayout container;
	@androidx.databinding.Bindable
	public app.nordeno.android.viewmodels.cardview.CardViewViewModel viewModel;

	public CardBaseBinding( final java.lang.Object component, final android.view.View view, final int bindingCount, final androidx.cardview.widget.CardView cardView, final android.widget.RelativeLayout relativeLayout )
	{
		super( component, view, bindingCount );

		this.container = relativeLayout;
	}

	public abstract void setViewModel( @androidx.annotation.Nullable final app.nordeno.android.viewmodels.cardview.CardViewViewModel cardViewViewModel );
}
