package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.nordeno.android.basic.R;
import app.adapter.BindingAdapters;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.viewmodels.cardview.CardViewViewState;
import app.nordeno.android.viewmodels.cardview.CardViewViewModel;

/**
 * Binds the first entry of each CardViewViewState list to a single flashcard's views. The flip button's
 * clicks come back through onClick.
 */
public class FlashcardBindingImpl extends CardBaseBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The back card has an id but no expression, so it is found through this map at slot 8
        // rather than by tag.
        sViewsWithIds.put(R.id.cardview_card_back_one, 8);
    }
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView thumbnail;
    @NonNull
    public final app.nordeno.android.infrastructure.tools.AutoResizeTextView questionText;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton flipButton;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final app.nordeno.android.infrastructure.tools.NordeNoLatexLayout latexView;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;

    public FlashcardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 container, 1 to 7 the bound views, 8 the back card from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private FlashcardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight observed fields, matching localFieldIds 0 to 7 in onFieldChange and dirty bits 0
        // to 7.
        super(bindingComponent, root, 8
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.container.setTag(null);
        this.titleText = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.titleText.setTag(null);
        this.thumbnail = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.thumbnail.setTag(null);
        this.questionText = (app.nordeno.android.infrastructure.tools.AutoResizeTextView) bindings[3];
        this.questionText.setTag(null);
        this.divider = (android.view.View) bindings[4];
        this.divider.setTag(null);
        this.flipButton = (androidx.appcompat.widget.AppCompatImageButton) bindings[5];
        this.flipButton.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[6];
        this.progressBar.setTag(null);
        this.latexView = (app.nordeno.android.infrastructure.tools.NordeNoLatexLayout) bindings[7];
        this.latexView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is bit 9, the full rebind. It is the only bit that reattaches the flip
                // button listener.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((CardViewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CardViewViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 8 (0x100) is part of every mask in executeBindings, so a new viewModel re-reads
            // all card fields and re-registers their observers.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and each maps to one dirty bit.
        // Examples: question 0 to 0x1, fontSize 2 to 0x4, busyStates 7 to 0x80. Changing one side
        // without the other marks the wrong views.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCardDetailsQuestion((androidx.databinding.ObservableArrayList<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelCardDetailsTitle((androidx.databinding.ObservableArrayList<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCardDetailsFontSize((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelCardDetailsLatexText((androidx.databinding.ObservableArrayList<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelCardDetailsDividerStates((androidx.databinding.ObservableArrayList<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelCardDetailsThumbnails((androidx.databinding.ObservableArrayList<android.graphics.Bitmap>) object, fieldId);
            case 6 :
                return onChangeViewModelCardDetailsFlipEnabledStates((androidx.databinding.ObservableArrayList<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelCardDetailsBusyStates((androidx.databinding.ObservableArrayList<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsQuestion(androidx.databinding.ObservableArrayList<java.lang.String> ViewModelCardDetailsQuestion, int fieldId) {
        // Only fieldId 0, the catch-all change id, marks the field dirty. Any other id returns
        // false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsTitle(androidx.databinding.ObservableArrayList<java.lang.String> ViewModelCardDetailsTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsFontSize(androidx.databinding.ObservableField<java.lang.Integer> ViewModelCardDetailsFontSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsLatexText(androidx.databinding.ObservableArrayList<java.lang.String> ViewModelCardDetailsLatexText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsDividerStates(androidx.databinding.ObservableArrayList<java.lang.Boolean> ViewModelCardDetailsDividerStates, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsThumbnails(androidx.databinding.ObservableArrayList<android.graphics.Bitmap> ViewModelCardDetailsThumbnails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsFlipEnabledStates(androidx.databinding.ObservableArrayList<java.lang.Boolean> ViewModelCardDetailsFlipEnabledStates, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsBusyStates(androidx.databinding.ObservableArrayList<java.lang.Boolean> ViewModelCardDetailsBusyStates, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are read and cleared under the lock. A change arriving during binding sets fresh
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelCardDetailsFontSizesInt0 = null;
        CardViewViewModel viewModel = this.viewModel;
        java.lang.String viewModelCardDetailsLatexTextInt0 = null;
        java.lang.String viewModelCardDetailsQuestionInt0 = null;
        java.lang.String viewModelCardDetailsTitleInt0 = null;
        java.lang.Boolean viewModelCardDetailsFlipEnabledStatesInt0 = null;
        CardViewViewState viewModelCardDetails = null;
        java.lang.Boolean viewModelCardDetailsDividerStatesInt0 = null;
        java.lang.Boolean viewModelCardDetailsBusyStatesInt0 = null;
        android.graphics.Bitmap viewModelCardDetailsThumbnailsInt0 = null;
        java.lang.Integer viewModelCardDetailsFontSizeGet = null;

        // 0x3ff covers bits 0 to 9, so cardDetails is read whenever anything is dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {

                if (viewModel != null) {
                    // read viewModel.cardDetails
                    viewModelCardDetails = viewModel.getDetails();
                }

            // Each mask is the field's own bit plus 0x300 (viewModel and full rebind). For
            // example, question is 0x001 | 0x300 = 0x301.
            if ((dirtyFlags & 0x301L) != 0) {
                androidx.databinding.ObservableArrayList<java.lang.String> viewModelCardDetailsQuestion = null;

                    if (viewModelCardDetails != null) {
                        // read viewModel.cardDetails.question
                        viewModelCardDetailsQuestion = viewModelCardDetails.getBackLabels();
                    }
                    // This runs even when the list is null, so the observer on a previous card's
                    // list is dropped.
                    updateRegistration(0, viewModelCardDetailsQuestion);
                if (viewModelCardDetailsQuestion != null) {
                    // read viewModel.cardDetails.question[0]
                    viewModelCardDetailsQuestionInt0 = androidx.databinding.ViewDataBinding.getFromList(viewModelCardDetailsQuestion, 0);
                }
            }
            // 0x30c joins fontSize (0x4) and latexText (0x8), since the latex view needs both.
            if ((dirtyFlags & 0x30cL) != 0) {
                java.util.List<java.lang.Integer> viewModelCardDetailsFontSizes = null;
                androidx.databinding.ObservableField<java.lang.Integer> viewModelCardDetailsFontSize = null;
                androidx.databinding.ObservableArrayList<java.lang.String> viewModelCardDetailsLatexText = null;

                    if (viewModelCardDetails != null) {
                        // read viewModel.cardDetails.fontSizes
                        viewModelCardDetailsFontSizes = viewModelCardDetails.getSizes();
                        // read viewModel.cardDetails.fontSize
                        viewModelCardDetailsFontSize = viewModelCardDetails.getFontSize();
                        // read viewModel.cardDetails.latexText
                        viewModelCardDetailsLatexText = viewModelCardDetails.getBackLabels();
                    }
                    updateRegistration(2, viewModelCardDetailsFontSize);
                    updateRegistration(3, viewModelCardDetailsLatexText);
                // fontSizes comes from a getter and is never registered. A change to it alone
                // triggers no rebind; it is re-read only when fontSize, latexText or the viewModel
                // changes.
                if (viewModelCardDetailsFontSizes != null) {
                    // read viewModel.cardDetails.fontSizes[0]
                    viewModelCardDetailsFontSizesInt0 = androidx.databinding.ViewDataBinding.getFromList(viewModelCardDetailsFontSizes, 0);
                }
                if (viewModelCardDetailsFontSize != null) {
                    // read viewModel.cardDetails.fontSize.get()
                    viewModelCardDetailsFontSizeGet = viewModelCardDetailsFontSize.get();
                }
                if (viewModelCardDetailsLatexText != null) {
                    // read viewModel.cardDetails.latexText[0]
                    viewModelCardDetailsLatexTextInt0 = androidx.databinding.ViewDataBinding.getFromList(viewModelCardDetailsLatexText, 0);
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                androidx.databinding.ObservableArrayList<java.lang.String> viewModelCardDetailsTitle = null;

                    if (viewModelCardDetails != null) {
                        // read viewModel.cardDetails.title
                        viewModelCardDetailsTitle = viewModelCardDetails.getFrontLabels();
                    }
                    updateRegistration(1, viewModelCardDetailsTitle);
                if (viewModelCardDetailsTitle != null) {
                    // read viewModel.cardDetails.title[0]
                    viewModelCardDetailsTitleInt0 = androidx.databinding.ViewDataBinding.getFromList(viewModelCardDetailsTitle, 0);
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                androidx.databinding.ObservableArrayList<java.lang.Boolean> viewModelCardDetailsDividerStates = null;

                    if (viewModelCardDetails != null) {
                        // read viewModel.cardDetails.dividerStates
                        viewModelCardDetailsDividerStates = viewModelCardDetails.getMissingFlags();
                    }
                    updateRegistration(4, viewModelCardDetailsDividerStates);
                if (viewModelCardDetailsDividerStates != null) {
                    // read viewModel.cardDetails.dividerStates[0]
                    viewModelCardDetailsDividerStatesInt0 = androidx.databinding.ViewDataBinding.getFromList(viewModelCardDetailsDividerStates, 0);
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                androidx.databinding.ObservableArrayList<android.graphics.Bitmap> viewModelCardDetailsThumbnails = null;

                    if (viewModelCardDetails != null) {
                        // read viewModel.cardDetails.thumbnails
                        viewModelCardDetailsThumbnails = viewModelCardDetails.getImages();
                    }
                    updateRegistration(5, viewModelCardDetailsThumbnails);
                if (viewModelCardDetailsThumbnails != null) {
                    // read viewModel.cardDetails.thumbnails[0]
                    viewModelCardDetailsThumbnailsInt0 = androidx.databinding.ViewDataBinding.getFromList(viewModelCardDetailsThumbnails, 0);
                }
            }
            // Flip button visibility needs flipEnabledStates (0x40) and busyStates (0x80)
            // together, hence 0x3c0.
            if ((dirtyFlags & 0x3c0L) != 0) {
                androidx.databinding.ObservableArrayList<java.lang.Boolean> viewModelCardDetailsFlipEnabledStates = null;
                androidx.databinding.ObservableArrayList<java.lang.Boolean> viewModelCardDetailsBusyStates = null;

                    if (viewModelCardDetails != null) {
                        // read viewModel.cardDetails.flipEnabledStates
                        viewModelCardDetailsFlipEnabledStates = viewModelCardDetails.getTtsEnabledFlags();
                        // read viewModel.cardDetails.busyStates
                        viewModelCardDetailsBusyStates = viewModelCardDetails.getTtsStateFlags();
                    }
                    updateRegistration(6, viewModelCardDetailsFlipEnabledStates);
                    updateRegistration(7, viewModelCardDetailsBusyStates);
                if (viewModelCardDetailsFlipEnabledStates != null) {
                    // read viewModel.cardDetails.flipEnabledStates[0]
                    viewModelCardDetailsFlipEnabledStatesInt0 = androidx.databinding.ViewDataBinding.getFromList(viewModelCardDetailsFlipEnabledStates, 0);
                }
                if (viewModelCardDetailsBusyStates != null) {
                    // read viewModel.cardDetails.busyStates[0]
                    viewModelCardDetailsBusyStatesInt0 = androidx.databinding.ViewDataBinding.getFromList(viewModelCardDetailsBusyStates, 0);
                }
            }
        }
        if ((dirtyFlags & 0x302L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelCardDetailsTitleInt0);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            BindingAdapters.setImageBitmapAndVisible(this.thumbnail, viewModelCardDetailsThumbnailsInt0, true, true, 50L, null);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            BindingAdapters.setText(this.questionText, viewModelCardDetailsQuestionInt0);
        }
        // questionText is bound twice. Its text follows question under 0x301, and its visibility
        // follows latexText's first entry under 0x308, so a latex change updates it without
        // resetting the text.
        if ((dirtyFlags & 0x308L) != 0) {

            BindingAdapters.setVisibleIfEmpty(this.questionText, viewModelCardDetailsLatexTextInt0, null, null, null);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            BindingAdapters.setVisible(this.divider, viewModelCardDetailsDividerStatesInt0, null, null, null, null);
        }
        // A viewModel swap needs no new listener, because the click handler reads this.viewModel
        // at click time.
        if ((dirtyFlags & 0x200L) != 0) {

            this.flipButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x3c0L) != 0) {

            BindingAdapters.setVisibleIfAllTrue(this.flipButton, viewModelCardDetailsFlipEnabledStatesInt0, viewModelCardDetailsBusyStatesInt0);
        }
        // The progress bar depends only on busyStates: 0x80 | 0x300 = 0x380.
        if ((dirtyFlags & 0x380L) != 0) {

            BindingAdapters.setVisibleInvert(this.progressBar, viewModelCardDetailsBusyStatesInt0, true, null, null, null);
        }
        if ((dirtyFlags & 0x30cL) != 0) {

            BindingAdapters.setLatexCard(this.latexView, viewModelCardDetailsLatexTextInt0, viewModelCardDetailsFontSizesInt0, viewModelCardDetailsFontSizeGet, 1);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        CardViewViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.cardDetails
        CardViewViewState viewModelCardDetails = null;
        // viewModel.cardDetails != null
        boolean viewModelCardDetailsJavaLangObjectNull = false;



        // viewModel and cardDetails are read at click time. A click with either one null does
        // nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelCardDetails = viewModel.getDetails();

            viewModelCardDetailsJavaLangObjectNull = (viewModelCardDetails) != (null);
            if (viewModelCardDetailsJavaLangObjectNull) {




                // sourceId is not checked, since mCallback3 is the only listener created with this
                // handler.
                viewModelCardDetails.speakText(false, 0);
            }
        }
    }
    // dirty flag: bits 0-7 observed card details fields, bit 8 viewModel, bit 9 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
