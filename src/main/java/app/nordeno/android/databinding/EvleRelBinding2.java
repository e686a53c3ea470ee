/*
 * Concrete binding for the deck editor screen: it hooks back and save actions to two buttons and
 * feeds the view model's loading LiveData to BindingAdapters for the inherited closeButton and the
 * bottom layout. The viewModel field, rootLayout and closeButton are inherited from PagerBinding,
 * while this class adds backButton and bottomLayout from the mapped bindings array. setViewModel,
 * a LiveData change or invalidateAll each set a dirty bit and request a rebind, and
 * executeBindings consumes the bits. Clicks arrive in onClick, which logs an analytics event and
 * acts on the current activity only when it is an EvleRelActivity.
 */
package app.nordeno.android.databinding;

import androidx.lifecycle.ViewModelKt;

import app.nordeno.android.ui.callback.NordeNoActivity;
import app.nordeno.android.basic.R;
import app.nordeno.android.business.MessageDisplay;
import app.nordeno.android.business.MutexStats;
import app.adapter.AppHelper;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.view.EvleRelActivity;
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel;

import java.lang.ref.WeakReference;

public class EvleRelBinding2 extends PagerBinding implements ClickListener.ClickHandler
{
	@androidx.annotation.Nullable
	public static final android.util.SparseIntArray								sViewsWithIds		= new android.util.SparseIntArray();
	/**
	 * Bit 1 marks a LiveData change, bit 2 a new view model and bit 4 a full rebind. invalidateAll
	 * in the constructor replaces the -1 start value with 4.
	 */
	public long																	mDirtyFlags			= -1L;
	@androidx.annotation.Nullable
	public final android.view.View.OnClickListener								backListener;
	@androidx.annotation.Nullable
	public final android.view.View.OnClickListener								saveListener;
	@androidx.annotation.NonNull
	public final androidx.appcompat.widget.AppCompatImageButton				backButton;
	@androidx.annotation.NonNull
	public final android.widget.LinearLayout									bottomLayout;

	/**
	 * Places the tab layout, the saved-check image and the view pager at slots 4, 5 and 6 of the
	 * 7-slot array from mapBindings. Slots 0 to 3 hold the root layout, the back button, a button
	 * passed to the superclass and the bottom layout.
	 */
	static
	{
		EvleRelBinding2.sViewsWithIds.put( R.id.evlerel_tablayout, 4 );
		EvleRelBinding2.sViewsWithIds.put( R.id.evlerel_saved_check, 5 );
		EvleRelBinding2.sViewsWithIds.put( R.id.evlerel_viewpager, 6 );
	}

	public EvleRelBinding2( @androidx.annotation.Nullable final androidx.databinding.DataBindingComponent component, @androidx.annotation.NonNull final android.view.View root )
	{
		this( component, root, mapBindings( component, root, 7, null, EvleRelBinding2.sViewsWithIds ) );
	}

	private EvleRelBinding2( final androidx.databinding.DataBindingComponent component, final android.view.View root, final java.lang.Object[] bindings )
	{
		super( component, root, 1, (androidx.constraintlayout.widget.ConstraintLayout)bindings[ 0 ], (android.widget.ImageView)bindings[ 5 ],
				(androidx.appcompat.widget.AppCompatImageButton)bindings[ 2 ], (com.google.android.material.tabs.TabLayout)bindings[ 4 ],
				(androidx.viewpager2.widget.ViewPager2)bindings[ 6 ] );

		this.rootLayout.setTag( null );
		this.closeButton.setTag( null );
		this.backButton = (androidx.appcompat.widget.AppCompatImageButton)bindings[ 1 ];
		this.backButton.setTag( null );
		this.bottomLayout = (android.widget.LinearLayout)bindings[ 3 ];
		this.bottomLayout.setTag( null );
		setRootTag( root );
		// Id 1 selects the back case of onClick and id 2 the save case.
		this.backListener = new ClickListener( this, 1 );
		this.saveListener = new ClickListener( this, 2 );
		invalidateAll();
	}

	@Override
	public final void onClick( final int viewId, final android.view.View view )
	{
		// Each case reads the inherited viewModel once and does nothing without it. Any Throwable
		// from logging, the activity call or the snackbar is caught and logged under a
		// case-specific tag, so the click never propagates an exception.
		switch( viewId )
		{
			case 1:
			{
				final EvleRelViewModel viewModel = super.viewModel;
				final boolean hasViewModel = (viewModel == null ? false : true);

				if( hasViewModel )
				{
					final MutexStats mutexStats = MutexStats.INSTANCE;
					try
					{
						AnalyticsLogger.INSTANCE.logEventValue( "evlerel_home", null );
						// Disables the tapped view for 2000 ms using the view model's scope before
						// the back press is issued.
						AppHelper.disableForAWhile( ViewModelKt.getViewModelScope( viewModel ), view, 2000L );

						// Only the deck editor is closed, any other current activity is left alone
						NordeNoActivity currentActivity = null;
						// A null or cleared weak reference leaves currentActivity null, and the
						// back press is skipped.
						final WeakReference reference = AppHelper.activityRef;
						if( reference != null )
						{
							final NordeNoActivity activity = (NordeNoActivity)reference.get();
							if( activity != null && activity instanceof EvleRelActivity )
							{
								currentActivity = activity;
							}
						}

						final EvleRelActivity evleRelActivity = (EvleRelActivity)currentActivity;
						if( evleRelActivity != null )
						{
							evleRelActivity.onBackPressed();
						}
					}
					catch( final Throwable e )
					{
						NordeNoApplication.Companion.log( e, "onClickBack_EvleRelViewModel", false );
					}
				}

				break;
			}
			case 2:
			{
				final EvleRelViewModel viewModel = super.viewModel;
				final boolean hasViewModel = (viewModel == null ? false : true);

				if( hasViewModel )
				{
					final MutexStats mutexStats = MutexStats.INSTANCE;
					try
					{
						AnalyticsLogger.INSTANCE.logEventValue( "evlerel_save", null );
						final AppHelper appHelper = AppHelper.INSTANCE;

						NordeNoActivity currentActivity = null;
						final WeakReference reference = AppHelper.activityRef;
						if( reference != null )
						{
							final NordeNoActivity activity = (NordeNoActivity)reference.get();
							if( activity != null && activity instanceof EvleRelActivity )
							{
								currentActivity = activity;
							}
						}

						final EvleRelActivity evleRelActivity = (EvleRelActivity)currentActivity;
						if( evleRelActivity != null )
						{
							evleRelActivity.saveDeck();
						}

						// The confirmation snackbar is shown after the lookup whether or not an
						// EvleRelActivity was found; both of its callbacks only return Unit.
						MessageDisplay.INSTANCE.showSnackbar( AppHelper.getString( R.string.snackbar_evlerel_save ), () -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE );
					}
					catch( final Throwable e )
					{
						NordeNoApplication.Companion.log( e, "onClickSave_EvleRelViewModel", false );
					}
				}

				break;
			}
		}
	}

	@Override
	public void setViewModel( @androidx.annotation.Nullable final EvleRelViewModel viewModel )
	{
		// The field is written before bit 2 is set, and property 3 is notified, the same id that
		// setVariable accepts.
		super.viewModel = viewModel;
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
		// Flags are copied and cleared together under the lock, so bits set during this pass
		// trigger a later one. Example: a LiveData change sets only bit 1, so 1 & 7 refreshes the
		// registration and both adapters, while 1 & 4 is zero and the listeners are left alone.
		synchronized( this )
		{
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		final EvleRelViewModel viewModel = super.viewModel;
		java.lang.Boolean actionsEnabled = null;
		long unusedFlags = dirtyFlags & 7L;

		if( unusedFlags != 0L )
		{
			final androidx.lifecycle.LiveData enabled = ((viewModel == null) ? null : viewModel.getLoading());
			// Slot 0 follows the loading LiveData, so its changes reach onFieldChange with
			// localFieldId 0. When the model is missing, null is registered and actionsEnabled
			// stays null.
			super.updateLiveDataRegistration( 0, enabled );

			actionsEnabled = ((enabled == null) ? null : (java.lang.Boolean)enabled.getValue());
		}

		if( (dirtyFlags & 4L) != 0L )
		{
			this.closeButton.setOnClickListener( this.saveListener );
			this.backButton.setOnClickListener( this.backListener );
		}

		unusedFlags = dirtyFlags & 7L;

		if( unusedFlags != 0L )
		{
			BindingAdapters.setHiddenState( this.closeButton, actionsEnabled, null, null, null, null );
			BindingAdapters.setVisible( this.bottomLayout, actionsEnabled, null, null, null, null );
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
		// Slot 0 is the loading LiveData, cast here to MediatorLiveData; other slots return false.
		switch( localFieldId )
		{
			case 0:
			{
				return this.onChangeViewModelActionsEnabled( (androidx.lifecycle.MediatorLiveData)object, fieldId );
			}
		}
		return false;
	}

	private boolean onChangeViewModelActionsEnabled( final androidx.lifecycle.MediatorLiveData viewModelActionsEnabled, final int headerId )
	{
		// Only field id 0 sets bit 1 and returns true, which signals that a rebind is needed.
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
		// Variable id 3 is the only one handled; other ids return false and leave the binding
		// unchanged.
		boolean variableSet = true;
		if( 3 == variableId )
		{
			this.setViewModel( (EvleRelViewModel)value );
		}
		else
		{
			variableSet = false;
		}
		return variableSet;
	}
}
