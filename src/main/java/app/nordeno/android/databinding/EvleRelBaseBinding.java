/*
 * Abstract data-binding base for a layout rooted in a ConstraintLayout, whose constructor also
 * receives a TabLayout and a ViewPager2. The ConstraintLayout argument is kept as rootLayout.
 */
package app.nordeno.android.databinding;

/**
 * Base exposing the root ConstraintLayout. Its bindable view model is a DraneVelViewModel that
 * subclasses set, possibly to null.
 */
public abstract class EvleRelBaseBinding extends androidx.databinding.ViewDataBinding
{
	@androidx.annotation.NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout		rootLayout;
	@androidx.databinding.Bindable
	public app.nordeno.android.viewmodels.dranevel.DraneVelViewModel mViewModel;

	public EvleRelBaseBinding( final java.lang.Object component, final android.view.View root, final int bindingCount, final androidx.constraintlayout.widget.ConstraintLayout constraints, final com.google.android.material.tabs.TabLayout tabLayout, final androidx.viewpager2.widget.ViewPager2 viewPager2 )
	{
		// Component, root view and binding count pass straight to ViewDataBinding.
		super( component, root, bindingCount );

		this.rootLayout = constraints;
	}

	public abstract void setViewModel( @androidx.annotation.Nullable final app.nordeno.android.viewmodels.dranevel.DraneVelViewModel viewModel );
}
