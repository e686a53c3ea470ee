/*
 * Concrete binding for the card filter screen that wires three filter buttons and a card
 * RecyclerView to a DraneVelViewModel. Setting the model, a change in the observed card list or
 * invalidateAll each set a bit in mDirtyFlags and request a rebind. executeBindings then consumes
 * the bits, re-registers on the list and pushes it into the RecyclerView, and it attaches click
 * listeners only on a full invalidate. Clicks come back through onClick, which sends a filter
 * letter to the view model.
 */
package app.nordeno.android.databinding;

import app.nordeno.android.basic.R;
import app.adapter.BindingAdapters;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.viewmodels.dranevel.DraneVelViewModelLists;
import app.nordeno.android.viewmodels.dranevel.DraneVelViewModel;

public class DraneVelBinding extends DraneVelBaseBinding implements ClickListener.ClickHandler
{
	@androidx.annotation.NonNull
	public final android.widget.RelativeLayout											container;
	/**
	 * Bit 1 means the observed list changed, bit 2 means the view model was replaced, and bit 4
	 * means a full rebind. invalidateAll in the constructor replaces the -1 start value with 4.
	 */
	public long																			mDirtyFlags				= -1L;
	@androidx.annotation.Nullable
	public static final android.util.SparseIntArray										sViewsWithIds			= new android.util.SparseIntArray();
	@androidx.annotation.Nullable
	public final android.view.View.OnClickListener										boxListener;
	@androidx.annotation.Nullable
	public final android.view.View.OnClickListener										statusListener;
	@androidx.annotation.Nullable
	public final android.view.View.OnClickListener										allListener;

	static
	{
		DraneVelBinding.sViewsWithIds.put( R.id.deckstat_cardsfilter_status_layout, 5 );
		DraneVelBinding.sViewsWithIds.put( R.id.deckstat_cardsfilter_box_layout, 6 );
		DraneVelBinding.sViewsWithIds.put( R.id.deckstat_cardsfilter_box_group, 7 );
	}

	public DraneVelBinding( @androidx.annotation.Nullable final androidx.databinding.DataBindingComponent component, @androidx.annotation.NonNull final android.view.View root )
	{
		this( component, root, mapBindings( component, root, 8, null, DraneVelBinding.sViewsWithIds ) );
	}

	private DraneVelBinding( final androidx.databinding.DataBindingComponent component, final android.view.View root, final java.lang.Object[] bindings )
	{
		super( component, root, 1, (com.google.android.material.button.MaterialButtonToggleGroup)bindings[ 7 ],
				(android.widget.HorizontalScrollView)bindings[ 6 ], (com.google.android.material.button.MaterialButton)bindings[ 3 ], (com.google.android.material.button.MaterialButton)bindings[ 2 ],
				(com.google.android.material.button.MaterialButton)bindings[ 1 ], (android.widget.HorizontalScrollView)bindings[ 5 ], (androidx.recyclerview.widget.RecyclerView)bindings[ 4 ] );

		this.allButton.setTag( null );
		this.boxButton.setTag( null );
		this.statusButton.setTag( null );
		this.cardsList.setTag( null );
		this.container = (android.widget.RelativeLayout)bindings[ 0 ];
		this.container.setTag( null );
		setRootTag( root );
		this.boxListener = new ClickListener( this, 2 );
		this.statusListener = new ClickListener( this, 3 );
		this.allListener = new ClickListener( this, 1 );
		invalidateAll();
	}

	@Override
	public final void onClick( final int viewId, final android.view.View view )
	{
		// Cases 1 to 3 match the ids given to the ClickListener objects in the constructor. Each
		// case reads mViewModel once and does nothing when it is null, so a click before
		// setViewModel has no effect.
		switch( viewId )
		{
			case 1:
			{
				final DraneVelViewModel viewModel = super.mViewModel;
                final boolean hasViewModel = (viewModel == null ? false : true);

                if( hasViewModel )
				{
					viewModel.applyCardFilter( 's' );
				}

				break;
			}
			case 2:
			{
                final DraneVelViewModel viewModel = super.mViewModel;
                final boolean hasViewModel = (viewModel == null ? false : true);

                if( hasViewModel )
				{
					viewModel.applyCardFilter( 'r' );
				}

				break;
			}
			case 3:
			{
				final DraneVelViewModel viewModel = super.mViewModel;
				final boolean hasViewModel = (viewModel == null ? false : true);

				if( hasViewModel )
				{
					viewModel.applyCardFilter( 'h' );
				}

				break;
			}
		}
	}

	@Override
	public void setViewModel( @androidx.annotation.Nullable final DraneVelViewModel viewModel )
	{
		// The model is stored before bit 2 is set, and notifyPropertyChanged uses the same id 3
		// that setVariable accepts.
		super.mViewModel = viewModel;
		synchronized( this )
		{
			this.mDirtyFlags |= 2L;
		}
		notifyPropertyChanged( 3 );
		super.requestRebind();
	}

	@Override
	public void executeBindings()
	{
		final long dirtyFlags;
		// Flags are copied and cleared together under the lock, so a change that arrives during
		// this pass sets fresh bits and causes another pass instead of being lost. Example: after
		// setViewModel only bit 2 is set, so 2 & 7 rebinds the list, while 2 & 4 is zero and the
		// listeners stay as they were.
		synchronized( this )
		{
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		final DraneVelViewModel viewModel = super.mViewModel;
		androidx.databinding.ObservableArrayList viewModels = null;
		long unusedFlags = dirtyFlags & 7L;

		if( unusedFlags != 0L )
		{
			final DraneVelViewModelLists cardCache = ((viewModel == null) ? null : viewModel.cardCache);
			viewModels = ((cardCache == null) ? null : cardCache.getSides());

			// Registering the list in slot 0 routes its change events to onFieldChange with
			// localFieldId 0. A null list is registered when the model or its cardCache is
			// missing.
			super.updateRegistration( 0, viewModels );
		}

		if( (dirtyFlags & 4L) != 0L )
		{
			this.allButton.setOnClickListener( this.statusListener );
			this.boxButton.setOnClickListener( this.boxListener );
			this.statusButton.setOnClickListener( this.allListener );
		}

		unusedFlags = dirtyFlags & 7L;
		if( unusedFlags != 0L )
		{
			BindingAdapters.setRecyclerViewData( this.cardsList, viewModels, null, null, null );
		}
	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized( this )
		{
			if( this.mDirtyFlags != 0L )
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public void invalidateAll()
	{
		synchronized( this )
		{
			this.mDirtyFlags = 4L;
		}
		super.requestRebind();
	}

	@Override
	public boolean onFieldChange( final int localFieldId, final java.lang.Object object, final int fieldId )
	{
		// Slot 0, the card list, is the only slot observed.
		switch( localFieldId )
		{
			case 0:
			{
				return this.onChangeViewModelCardCacheItems( (androidx.databinding.ObservableArrayList)object, fieldId );
			}
		}
		return false;
	}

	private boolean onChangeViewModelCardCacheItems( final androidx.databinding.ObservableArrayList viewModelCardCacheItems, final int headerId )
	{
		// Only field id 0 sets bit 1; returning true signals that a rebind is needed.
		if( headerId != 0 )
		{
			return false;
		}
		synchronized( this )
		{
			this.mDirtyFlags |= 1L;
		}
		return true;
	}

	@Override
	public boolean setVariable( final int variableId, @androidx.annotation.Nullable final java.lang.Object value )
	{
		// Only variable id 3, the view model, is handled; false tells the caller that no variable
		// here has that id.
		boolean variableSet = true;

		if( 3 == variableId )
		{
			this.setViewModel( (DraneVelViewModel)value );
		}
		else
		{
			variableSet = false;
		}

		return variableSet;
	}
}
