/*
 * Abstract data-binding base for a filterable card list: it holds three MaterialButtons, the cards
 * RecyclerView and a bindable DraneVelViewModel. DraneVelBinding supplies the views from its
 * mapped bindings array and implements setViewModel. getViewModel reads the same mViewModel field
 * that the subclass's click handler and executeBindings read.
 */
package app.nordeno.android.databinding;

public abstract class DraneVelBaseBinding extends androidx.databinding.ViewDataBinding
{
	@androidx.annotation.NonNull
	public final com.google.android.material.button.MaterialButton					allButton;
	@androidx.annotation.NonNull
	public final com.google.android.material.button.MaterialButton					boxButton;
	@androidx.annotation.NonNull
	public final androidx.recyclerview.widget.RecyclerView							cardsList;
	@androidx.databinding.Bindable
	public app.nordeno.android.viewmodels.dranevel.DraneVelViewModel			mViewModel;
	@androidx.annotation.NonNull
	public final com.google.android.material.button.MaterialButton					statusButton;

	public DraneVelBaseBinding( final java.lang.Object component, final android.view.View root, final int bindingCount, final com.google.android.material.button.MaterialButtonToggleGroup boxGroup,
			final android.widget.HorizontalScrollView boxLayout, final com.google.android.material.button.MaterialButton button, final com.google.android.material.button.MaterialButton button2,
			final com.google.android.material.button.MaterialButton statusButton, final android.widget.HorizontalScrollView statusLayout, final androidx.recyclerview.widget.RecyclerView recyclerView )
	{
		// Unnamed parameters are assigned by position: button is kept as allButton, button2 as
		// boxButton and recyclerView as cardsList.
		super( component, root, bindingCount );
		this.allButton = button;
		this.boxButton = button2;
		this.statusButton = statusButton;
		this.cardsList = recyclerView;
	}

	public abstract void setViewModel( @androidx.annotation.Nullable final app.nordeno.android.viewmodels.dranevel.DraneVelViewModel viewModel );

	@androidx.annotation.Nullable
	public app.nordeno.android.viewmodels.dranevel.DraneVelViewModel getViewModel()
	{
		return mViewModel;
	}
}
