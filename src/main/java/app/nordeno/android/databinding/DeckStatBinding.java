/*
 * Binds a DraneVelSideViewModel to a layout of twenty-one views, some of which are handed to the
 * StatsTextBinding base class. setVariable stores the view model and marks it dirty, and each of
 * its fourteen observable fields sets its own bit in dirtyFlags when it changes. executeBindings
 * snapshots those bits, rereads only the affected observables, re-registers on them and pushes the
 * values into text, visibility, color, image and LaTeX setters. Click, attach and detach callbacks
 * on the card and the click area forward to the current view model, which opens an options menu or
 * is told whether the user sees the item.
 */
package app.nordeno.android.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.adapter.BindingAdapters;
import app.nordeno.android.basic.R;
import app.nordeno.android.generated.callback.AttachCallback;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.generated.callback.DetachCallback;
import app.nordeno.android.infrastructure.tools.AutoResizeTextView;
import app.nordeno.android.viewmodels.dranevel.DraneVelSideViewModel;

import com.google.android.material.textview.MaterialTextView;

public class DeckStatBinding
		extends StatsTextBinding
		implements AttachCallback.AttachHandler, DetachCallback.DetachHandler,
		ClickListener.ClickHandler {

	/**
	 * Gives the four barriers and three labels, which take no bound values, the slots 14 to 20 of
	 * the array that mapBindings fills. The views with bound values occupy the slots below 14.
	 */
	@Nullable
	public static final SparseIntArray ID_TO_INDEX = new SparseIntArray();

	static {
		ID_TO_INDEX.put(R.id.deckstat_side_barrier_vertical, 14);
		ID_TO_INDEX.put(R.id.deckstat_side_barrier_horizontal1, 15);
		ID_TO_INDEX.put(R.id.deckstat_side_barrier_horizontal2, 16);
		ID_TO_INDEX.put(R.id.deckstat_side_barrier_horizontal3, 17);
		ID_TO_INDEX.put(R.id.deckstat_side_box_label, 18);
		ID_TO_INDEX.put(R.id.deckstat_side_prev_label, 19);
		ID_TO_INDEX.put(R.id.deckstat_side_next_label, 20);
	}

	// views
	@NonNull
	public final LinearLayout rootLayout;

	@NonNull
	public final AutoResizeTextView autoTextView;

	@NonNull
	public final androidx.appcompat.widget.AppCompatImageView imageView;

	@NonNull
	public final android.widget.RelativeLayout miniCardLayout;

	@NonNull
	public final androidx.appcompat.widget.AppCompatTextView titleView;

	@NonNull
	public final androidx.cardview.widget.CardView cardView;

	@NonNull
	public final android.view.View dividerView;

	@NonNull
	public final ProgressBar progressBar;

	@NonNull
	public final View clickArea;

	@NonNull
	public final MaterialTextView statusText;

	// listeners
	@Nullable
	public final View.OnClickListener cardClickListener;

	@Nullable
	public final ViewBindingAdapter.OnViewAttachedToWindow attachListener;

	@Nullable
	public final ViewBindingAdapter.OnViewDetachedFromWindow detachListener;

	@Nullable
	public final View.OnClickListener clickAreaListener;

	/**
	 * Holds one bit per observable in local field order, from 0x1 for image up to 0x2000 for
	 * isNeverSeen. 0x4000 marks a new view model and 0x8000 a full rebind. The initial -1 is
	 * overwritten by invalidateAll at the end of the constructor.
	 */
	public long dirtyFlags = -1;

	public DeckStatBinding(@Nullable final DataBindingComponent bindingComponent,
			@NonNull final View root) {
		// Maps all 21 views in one pass, so that the private constructor can feed the same array
		// to both the base class and this class's fields.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, ID_TO_INDEX));
	}

	// the views are mapped once and handed to the base class and the fields below
	private DeckStatBinding(@Nullable final DataBindingComponent bindingComponent,
			@NonNull final View root, final Object[] bindings) {
		// The 14 is the number of observable slots this binding registers, and it matches the
		// local ids 0 to 13 used by updateRegistration and onFieldChange.
		super(bindingComponent, root, 14, (Barrier) bindings[15], (Barrier) bindings[16], (Barrier) bindings[17], (Barrier) bindings[14], (MaterialTextView) bindings[18], (MaterialTextView) bindings[9], (MaterialTextView) bindings[12], (MaterialTextView) bindings[20], (MaterialTextView) bindings[11], (MaterialTextView) bindings[19], (MaterialTextView) bindings[10]);

		// Clearing the tags keeps the layout's binding tags off the live views once they have been
		// mapped.
		this.boxLabelText.setTag(null);
		this.placeholderText.setTag(null);
		this.nextDateText.setTag(null);
		this.lastDateText.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);

		this.titleView = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
		this.titleView.setTag(null);

		this.statusText = (MaterialTextView) bindings[13];
		this.statusText.setTag(null);

		this.cardView = (androidx.cardview.widget.CardView) bindings[2];
		this.cardView.setTag(null);

		this.dividerView = (android.view.View) bindings[3];
		this.dividerView.setTag(null);

		this.progressBar = (ProgressBar) bindings[4];
		this.progressBar.setTag(null);

		this.autoTextView = (AutoResizeTextView) bindings[5];
		this.autoTextView.setTag(null);

		this.imageView = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
		this.imageView.setTag(null);

		this.miniCardLayout = (RelativeLayout) bindings[7];
		this.miniCardLayout.setTag(null);

		this.clickArea = (View) bindings[8];
		this.clickArea.setTag(null);

		this.setRootTag(root);

		// listeners
		this.detachListener = new DetachCallback(this, 3);
		// Each callback carries its own id: 1 for the card click, 2 for attach, 3 for detach and 4
		// for the click area. onClick switches on these ids, so a change here must be matched
		// there.
		this.attachListener = new AttachCallback(this, 2);
		this.clickAreaListener = new ClickListener(this, 4);
		this.cardClickListener = new ClickListener(this, 1);

		// Sets only 0x8000. Because every mask in executeBindings includes that bit, the first
		// pass reads every observable and also installs the listeners.
		this.invalidateAll();
	}

	@Override
	public boolean setVariable(final int variableId, @Nullable final Object variable) {
		boolean variableSet = true;

		// Id 3 is the only variable accepted. Any other id leaves the binding untouched and
		// returns false.
		if (3 == variableId) {
			this.viewModel = (DraneVelSideViewModel) variable;

			synchronized (this) {
				// Every per-field mask in executeBindings includes 0x4000, so a new view model, or
				// null, causes all fourteen observables to be reread and re-registered on the next
				// pass.
				this.dirtyFlags |= 0x4000L;
			}

			this.notifyPropertyChanged(3);
			super.requestRebind();
		} else {
			variableSet = false;
		}

		return variableSet;
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return (this.dirtyFlags != 0);
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Replaces, rather than ORs into, any pending bits. This is harmless because 0x8000
			// already selects every block, including the listener installation.
			this.dirtyFlags = 0x8000L;
		}

		this.requestRebind();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		// Each case number is the local id given to updateRegistration for that observable, and
		// each handler sets the bit with the same position. For example, id 5 leads to lastDate
		// and bit 0x20. Unknown ids report no change.
		switch (localFieldId) {
			case 0:
				return this.onChangeViewModelImage((androidx.databinding.ObservableField<Bitmap>) object, fieldId);

			case 1:
				return this.onChangeViewModelCharCount((ObservableField<Integer>) object, fieldId);

			case 2:
				return this.onChangeViewModelIsNotDownloaded((ObservableBoolean) object, fieldId);

			case 3:
				return this.onChangeViewModelBoxLabel((ObservableField<String>) object, fieldId);

			case 4:
				return this.onChangeViewModelSideName((ObservableField<String>) object, fieldId);

			case 5:
				return this.onChangeViewModelLastDate((ObservableField<String>) object, fieldId);

			case 6:
				return this.onChangeViewModelTextContent((ObservableField<String>) object, fieldId);

			case 7:
				return this.onChangeViewModelIsModified((ObservableField<Boolean>) object, fieldId);

			case 8:
				return this.onChangeViewModelTextColor((ObservableField<Integer>) object, fieldId);

			case 9:
				return this.onChangeViewModelNextDate((ObservableField<String>) object, fieldId);

			case 10:
				return this.onChangeViewModelVisible((ObservableField<Boolean>) object, fieldId);

			case 11:
				return this.onChangeViewModelShowPlaceholder((ObservableBoolean) object, fieldId);

			case 12:
				return this.onChangeViewModelIsHighlighted((ObservableBoolean) object, fieldId);

			case 13:
				return this.onChangeViewModelIsNeverSeen((ObservableBoolean) object, fieldId);
		}

		return false;
	}

	private boolean onChangeViewModelImage(final ObservableField<Bitmap> mImage, final int fieldId) {
		// Only fieldId 0, a change of the whole observable value, marks the field dirty; any other
		// property id is ignored and returns false. The same rule holds in every handler below.
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x1L;
			}

			return true;
		}

		return false;
	}

	private boolean onChangeViewModelCharCount(final ObservableField<Integer> mCharCount, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x2L;
			}

			return true;
		}

		return false;
	}

	private boolean onChangeViewModelIsNotDownloaded(final ObservableBoolean mIsNotDownloaded, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x4L;
			}

			return true;
		}

		return false;
	}

	private boolean onChangeViewModelBoxLabel(final ObservableField<String> mBoxLabel, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x8L;
			}

			return true;
		}

		return false;
	}

	private boolean onChangeViewModelSideName(final ObservableField<String> mSideName, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x10L;
			}

			return true;
		}

		return false;
	}

	private boolean onChangeViewModelLastDate(final ObservableField<String> mLastDate, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x20L;
			}

			return true;
		}

		return false;
	}

	private boolean onChangeViewModelTextContent(final ObservableField<String> mTextContent, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x40L;
			}

			return true;
		}

		return false;
	}

	private boolean onChangeViewModelIsModified(final ObservableField<Boolean> mIsModified, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x80L;
			}

			return true;
		}

		return false;
	}

	private boolean onChangeViewModelTextColor(final ObservableField<Integer> mTextColor, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x100L;
			}

			return true;
		}

		return false;
	}

	private boolean onChangeViewModelNextDate(final ObservableField<String> mNextDate, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x200L;
			}

			return true;
		}

		return false;
	}

	private boolean onChangeViewModelVisible(final ObservableField<Boolean> mVisible, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x400L;
			}

			return true;
		}

		return false;
	}

	private boolean onChangeViewModelShowPlaceholder(final ObservableBoolean mShowPlaceholder, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x800L;
			}

			return true;
		}

		return false;
	}

	private boolean onChangeViewModelIsHighlighted(final ObservableBoolean mIsHighlighted, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x1000L;
			}

			return true;
		}

		return false;
	}

	private boolean onChangeViewModelIsNeverSeen(final ObservableBoolean mIsNeverSeen, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x2000L;
			}

			return true;
		}

		return false;
	}


	@Override
	public void executeBindings() {
		long dirtyFlags;

		// Copying and clearing under the lock means that a change arriving during this pass sets
		// fresh bits and triggers another rebind instead of being lost.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		final DraneVelSideViewModel viewModel = this.viewModel;

		String boxLabel = null;
		int charCount = 0;
		boolean isHighlighted = false;
		boolean isNeverSeen = false;
		Bitmap image = null;
		Integer textColor = null;
		String lastDate = null;
		String nextDate = null;
		String textContent = null;
		boolean isNotDownloaded = false;
		String sideName = null;
		boolean showPlaceholder = false;
		Boolean isModified = null;
		Boolean visible = null;

		// Guards only the image and charCount reads. Since 0xffff covers all sixteen bits in use,
		// any pending change passes it.
		if ((0xffffL & dirtyFlags) != 0) {
			// (dirty & something) means (that something is changed).

			if ((dirtyFlags & 0xc001L) != 0) {
				// viewModel.image => Bitmap.
				final ObservableField<Bitmap> imageObservable =
						viewModel != null ? viewModel.getImage() : null;
				// Moves listener slot 0 to the current image observable, or clears it when there
				// is none, so a replaced view model's field no longer marks this binding dirty.
				this.updateRegistration(0, imageObservable);

				if (imageObservable != null) {
					// From viewModel (imageView): image
					image = imageObservable.get();
				}
			}

			if ((dirtyFlags & 0xc002L) != 0) {
				// viewModel.charCount => integer
				final ObservableField<Integer> charCountObservable =
						viewModel != null ? viewModel.getCharCount() : null;
				this.updateRegistration(1, charCountObservable);

				// From viewModel: autoTextView: maxLines
				charCount = ViewDataBinding.safeUnbox(charCountObservable != null
						? charCountObservable.get()
						: null);
			}
		}

		if ((dirtyFlags & 0xc004L) != 0) {
			// viewModel.isNotDownloaded => boolean
			final ObservableBoolean isNotDownloadedObservable =
					viewModel != null ? viewModel.isNotDownloaded() : null;
			this.updateRegistration(2, isNotDownloadedObservable);

			if (isNotDownloadedObservable != null) {
				// From viewModel (dividerView): visible
				isNotDownloaded = isNotDownloadedObservable.get();
			}
		}

		if ((dirtyFlags & 0xc008L) != 0) {
			// viewModel.boxLabel => String.
			final ObservableField<String> boxLabelObservable =
					viewModel != null ? viewModel.getBoxLabel() : null;
			this.updateRegistration(3, boxLabelObservable);

			if (boxLabelObservable != null) {
				// From viewModel (boxLabelText): text
				boxLabel = boxLabelObservable.get();
			}
		}

		if ((dirtyFlags & 0xc010L) != 0) {
			// viewModel.sideName => String.
			final ObservableField<String> sideNameObservable =
					viewModel != null ? viewModel.getSideName() : null;
			this.updateRegistration(4, sideNameObservable);

			if (sideNameObservable != null) {
				// From viewModel (titleView): text
				sideName = sideNameObservable.get();
			}
		}

		if ((dirtyFlags & 0xc020L) != 0) {
			// viewModel.lastDate => String.
			final ObservableField<String> lastDateObservable =
					viewModel != null ? viewModel.getLastDate() : null;
			this.updateRegistration(5, lastDateObservable);

			if (lastDateObservable != null) {
				// From viewModel (lastDateText): text
				lastDate = lastDateObservable.get();
			}
		}

		// Mask 0xd040 joins textContent (0x40) and isHighlighted (0x1000), because the LaTeX
		// setter needs both. If only isHighlighted changed (0x1000), both values are reread here,
		// since 0x1000 & 0xd040 is nonzero.
		if ((dirtyFlags & 0xd040L) != 0) {
			// viewModel.textContent => String.
			// viewModel.isHighlighted => boolean.
			final ObservableField<String> textContentObservable =
					viewModel != null ? viewModel.getTextContent() : null;
			final ObservableBoolean isHighlightedObservable =
					viewModel != null ? viewModel.isHighlighted() : null;

			this.updateRegistration(6, textContentObservable);
			this.updateRegistration(12, isHighlightedObservable);

			// From viewModel (autoTextView) Text: textContent
			textContent = textContentObservable != null ? textContentObservable.get() : null;

			if (isHighlightedObservable != null) {
				// for set Latex.
				isHighlighted = isHighlightedObservable.get();
			}
		}

		if ((dirtyFlags & 0xc080L) != 0) {
			// viewModel.isModified => Boolean
			final ObservableField<Boolean> isModifiedObservable =
					viewModel != null ? viewModel.isModified() : null;
			this.updateRegistration(7, isModifiedObservable);

			if (isModifiedObservable != null) {
				// From viewModel (statusText): visible
				isModified = isModifiedObservable.get();
			}
		}

		if ((dirtyFlags & 0xc100L) != 0) {
			// viewModel.textColor => Integer
			final ObservableField<Integer> textColorObservable =
					viewModel != null ? viewModel.getTextColor() : null;
			this.updateRegistration(8, textColorObservable);

			if (textColorObservable != null) {
				// From viewModel (nextDateText): TextColor
				textColor = textColorObservable.get();
			}
		}

		if ((dirtyFlags & 0xc200L) != 0) {
			// viewModel.nextDate => String.
			final ObservableField<String> nextDateObservable =
					viewModel != null ? viewModel.getNextDate() : null;
			this.updateRegistration(9, nextDateObservable);

			if (nextDateObservable != null) {
				// From viewModel (nextDateText): Text
				nextDate = nextDateObservable.get();
			}
		}

		if ((dirtyFlags & 0xc400L) != 0) {
			// viewModel.visible => Boolean.
			final ObservableField<Boolean> visibleObservable =
					viewModel != null ? viewModel.getVisible() : null;
			this.updateRegistration(10, visibleObservable);

			if (visibleObservable != null) {
				// From viewModel (placeholderText, nextDateText): visible
				visible = visibleObservable.get();
			}
		}

		if ((dirtyFlags & 0xc800L) != 0) {
			final ObservableBoolean showPlaceholderObservable =
					viewModel != null ? viewModel.getShowPlaceholder() : null;
			this.updateRegistration(11, showPlaceholderObservable);

			if (showPlaceholderObservable != null)
				showPlaceholder = showPlaceholderObservable.get();
		}

		// Mask 0xe000 is 0x2000 for isNeverSeen plus the view-model and full-rebind bits.
		if ((dirtyFlags & 0xe000L) != 0) {
			final ObservableBoolean isNeverSeenObservable =
					viewModel != null ? viewModel.isNeverSeen() : null;
			this.updateRegistration(13, isNeverSeenObservable);

			if (isNeverSeenObservable != null)
				isNeverSeen = isNeverSeenObservable.get();
		}

		// Data binding
		if ((dirtyFlags & 0xc010L) != 0) {
			// text -> sideName.
			TextViewBindingAdapter.setText(this.titleView, sideName);
		}

		// If there is no view model or the field holds null, both setters receive a null Boolean.
		if ((dirtyFlags & 0xc400L) != 0) {
			// placeholder uses the inverted flag, the next date the flag itself.
			BindingAdapters.setVisibleInvert(this.placeholderText, visible, null, null, null, null);
			BindingAdapters.setVisible(this.nextDateText, visible, null, null, null, null);
		}

		if ((0xc200L & dirtyFlags) != 0) {
			TextViewBindingAdapter.setText(this.nextDateText, nextDate);
		}

		if ((0xc100L & dirtyFlags) != 0) {
			// the color is only applied when one is set.
			if (textColor != null)
				nextDateText.setTextColor(textColor);
		}

		if ((0xc020L & dirtyFlags) != 0) {
			TextViewBindingAdapter.setText(this.lastDateText, lastDate);
		}

		if ((0xc008L & dirtyFlags) != 0) {
			// viewModel.boxLabel
			// Text: boxLabel.

			TextViewBindingAdapter.setText(this.boxLabelText, boxLabel);
		}

		// charCount went through safeUnbox, so a missing view model or a null field gives 0 here,
		// and the maxLines limit is set to 0.
		if ((dirtyFlags & 0xc002L) != 0) {
			this.autoTextView.setMaxLines(charCount);
		}

		// Uses the narrower mask 0xc040. When only isHighlighted changed, 0x1000 & 0xc040 is 0, so
		// the text is not reset even though textContent was reread above.
		if ((0xc040L & dirtyFlags) != 0) {
			// viewModel.textContent.
			// set side text.

			TextViewBindingAdapter.setText(this.autoTextView, textContent);
		}

		if ((0xc080L & dirtyFlags) != 0) {
			// statusText visible while modified.
			BindingAdapters.setVisible(this.statusText, isModified, null, null, null, null);
		}

		// Runs whenever the text or the highlight changes. It passes the minicard width from the
		// dimension resource, read freshly on each pass, along with both values.
		if ((0xd040L & dirtyFlags) != 0) {
			// isHighlighted.
			// minicard latex.

			final android.content.res.Resources res = this.miniCardLayout.getResources();
			final float width = res.getDimension(R.dimen.deckview_minicard_width);

			BindingAdapters.setLatexCommon(this.miniCardLayout, textContent, isHighlighted, width);
		}

		// rootLayout, inverted visibility from isNeverSeen.
		if ((0xe000L & dirtyFlags) != 0) {
			BindingAdapters.setVisibleInvert(this.rootLayout, isNeverSeen, null, null, null, null);
		}

		if ((0xc004L & dirtyFlags) != 0) {
			// from isNotDownloaded.

			BindingAdapters.setVisible(this.dividerView, isNotDownloaded, null, null, null, null);
		}

		// Visibility and image source change together, so the image view is shown only when a
		// bitmap is present.
		if ((0xc001L & dirtyFlags) != 0) {
			// from image.
			BindingAdapters.setVisibleIfNotNull(this.imageView, image, null, null, null, null);
			BindingAdapters.setImageSource(this.imageView, image, null);
		}

		if ((0xc800L & dirtyFlags) != 0) {
			BindingAdapters.setVisible(this.progressBar, showPlaceholder, null, null, null, null);
		}

		// listeners, only set on a full rebind.
		if ((0x8000L & dirtyFlags) != 0) {
			// Installed only when 0x8000 is set, that is after invalidateAll. The listeners read
			// this.viewModel at event time, so a new view model is picked up without reinstalling
			// them.
			this.cardView.setOnClickListener(this.cardClickListener);
			ViewBindingAdapter.setOnAttachStateChangeListener(this.cardView, this.detachListener,
					this.attachListener);
			this.clickArea.setOnClickListener(this.clickAreaListener);
		}
	}

	@Override
	public final void onClick(final int viewId, final android.view.View clickedView) {

		final DraneVelSideViewModel viewModel;

		// Ids 1 (card) and 4 (click area) both request the options menu for the clicked view. Any
		// other id, or a null view model, does nothing.
		switch (viewId) {
			case 1: {
				// card clicked.
				viewModel = this.viewModel;

				if (viewModel != null) {
					viewModel.onOptionsMenuRequested(clickedView);
				}

				break;
			}

			case 4: {
				// click area clicked.
				viewModel = this.viewModel;

				if (viewModel != null) {
					viewModel.onOptionsMenuRequested(clickedView);
				}

				break;
			}
		}
	}

	@Override
	public final void onViewAttached(final int viewId, final android.view.View view) {

		// viewId is ignored because only one attach listener exists. Attaching the card marks the
		// item as seen, and onViewDetached below clears that mark.
		final DraneVelSideViewModel viewModel = this.viewModel;

		if (viewModel != null) {
			viewModel.setUserSeeingThisItem(true);
		}
	}

	@Override
	public final void onViewDetached(final int viewId, final android.view.View view) {
		final DraneVelSideViewModel viewModel = this.viewModel;

		if (viewModel != null) {
			viewModel.setUserSeeingThisItem(false);
		}
	}
}
