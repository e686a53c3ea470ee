/*
 * Abstract data-binding base for a separator row: the first View is the binding root and the
 * second is kept as separator. Its bindable ScoreAndRankViewState.ScoreDay model is assigned by
 * subclasses through setViewModel.
 */
package app.nordeno.android.databinding;

public abstract class SeparatorBaseBinding extends androidx.databinding.ViewDataBinding
{
	@androidx.annotation.NonNull
	public final android.view.View								    separator;
	@androidx.databinding.Bindable
	public app.nordeno.android.viewmodels.main.ScoreAndRankViewState.ScoreDay     mViewModel;

	public SeparatorBaseBinding( final java.lang.Object component, final android.view.View view, final int bindingCount, final android.view.View view2 )
	{
		super( component, view, bindingCount );
		this.separator = view2;
	}

	public abstract void setViewModel( @androidx.annotation.Nullable final app.nordeno.android.viewmodels.main.ScoreAndRankViewState.ScoreDay viewModel );
}
