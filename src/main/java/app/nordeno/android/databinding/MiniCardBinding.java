/*
 * Binds one CardDiscussionSideViewModel to a mini card. The image sets the icon, the translation
 * sets the title, and the text and character count set the auto-resizing text. The text and its
 * LaTeX flag also go to setLatexCommon on the card layout. Five observable slots map to dirty bits
 * 0 to 4, with bit 5 for a new view model and bit 6 for a full rebind. onFieldChange sets the
 * bits, and executeBindings takes and clears them under the lock, re-reads the matching fields and
 * updates only the views whose masks match.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.nordeno.android.basic.R;
import app.adapter.BindingAdapters;

public class MiniCardBinding extends CardTextBinding {

    /**
     * Only the side card has an id without a binding. It lands in slot 5 and is the first view
     * passed to CardTextBinding.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.carddiscussion_side_card, 5);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Slot 4. It is passed to setLatexCommon, and its resources supply the width used in that
     * call.
     */
    @NonNull
    public final android.widget.RelativeLayout miniCardLayout;

    // dirty bits: 0 hasLatex, 1 text, 2 translation, 3 image, 4 charCount, 5 viewModel, 6 rebind all
    public long mDirtyFlags = -1L;

    public MiniCardBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Six slots are filled, and slot 5 comes through sViewsWithIds rather than a binding tag.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 6, null, sViewsWithIds));
    }

    private MiniCardBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Five observable slots, one for each view model field listed in the dirty-bit comment.
        super(_bindingComponent, _root, 5
                , (androidx.cardview.widget.CardView) _bindings[5]
                , (androidx.appcompat.widget.AppCompatImageView) _bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) _bindings[1]
                , (app.nordeno.android.infrastructure.tools.AutoResizeTextView) _bindings[2]
        );
        this.iconView.setTag(null);
        this.titleText.setTag(null);
        this.autoText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) _bindings[0];
        this.rootLayout.setTag(null);
        this.miniCardLayout = (android.widget.RelativeLayout) _bindings[4];
        this.miniCardLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 6 is in every mask in executeBindings, so the first bind reads all five fields
            // and updates every bound view.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            // The view model is stored here directly. Bit 5 then re-reads all five fields, because
            // 0x20 is part of every field mask.
            this.viewModel = (app.nordeno.android.viewmodels.carddiscussion.CardDiscussionSideViewModel) variable;
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            notifyPropertyChanged(3);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCardsideIseditingsidenameCardsideHaslatex((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelCardsideIseditingsidenameCardsideText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeViewModelCardsideIseditingsidenameCardsideTranslation((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onChangeViewModelCardsideIseditingsidenameCardsideImage((androidx.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
            case 4:
                return onChangeViewModelCardsideIseditingsidenameCardsideMaxLinesLive((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * A set on hasLatex reports fieldId 0 and marks bit 0. Its branch mask 0x63 also re-reads
     * text, because setLatexCommon needs both values.
     */
    private boolean onChangeViewModelCardsideIseditingsidenameCardsideHaslatex(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelCardsideIseditingsidenameCardsideHaslatex, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCardsideIseditingsidenameCardsideText(androidx.databinding.ObservableField<java.lang.String> ViewModelCardsideIseditingsidenameCardsideText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCardsideIseditingsidenameCardsideTranslation(androidx.databinding.ObservableField<java.lang.String> ViewModelCardsideIseditingsidenameCardsideTranslation, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCardsideIseditingsidenameCardsideImage(androidx.databinding.ObservableField<android.graphics.Bitmap> ViewModelCardsideIseditingsidenameCardsideImage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * A charCount change marks bit 4, and only autoText's max lines depend on it.
     */
    private boolean onChangeViewModelCardsideIseditingsidenameCardsideMaxLinesLive(androidx.databinding.ObservableField<java.lang.Integer> ViewModelCardsideIseditingsidenameCardsideMaxLinesLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Bits are copied and cleared under the lock, so a change during this pass sets new bits
        // for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.Bitmap viewModelCardsideIseditingsidenameCardsideImageGet = null;
        java.lang.String viewModelCardsideIseditingsidenameCardsideTranslationGet = null;
        app.nordeno.android.viewmodels.carddiscussion.CardDiscussionSideViewModel viewModel = this.viewModel;
        java.lang.String viewModelCardsideIseditingsidenameCardsideTextGet = null;
        int cardsideMaxLinesLiveViewValue = 0;
        androidx.databinding.ObservableField<android.graphics.Bitmap> viewModelCardsideIseditingsidenameCardsideImage = null;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelCardsideIseditingsidenameCardsideMaxLinesLive = null;
        java.lang.Integer cardsideMaxLinesLiveViewGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCardsideIseditingsidenameCardsideText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCardsideIseditingsidenameCardsideTranslation = null;
        java.lang.Boolean viewModelCardsideIseditingsidenameCardsideHaslatexGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelCardsideIseditingsidenameCardsideHaslatex = null;

        // 0x7f covers bits 0 to 6, every bit this binding uses.
        if ((dirtyFlags & 0x7fL) != 0) {


            // hasLatex and text share one branch; 0x63 is bits 0, 1, 5 and 6. Example: only text
            // changes (0x2). Both values are read, autoText gets the text through 0x62, and the
            // LaTeX call through 0x63 still receives the current hasLatex.
            if ((dirtyFlags & 0x63L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasLatex
                        viewModelCardsideIseditingsidenameCardsideHaslatex = viewModel.getHasLatex();
                        // read viewModel.text
                        viewModelCardsideIseditingsidenameCardsideText = viewModel.getText();
                    }
                    // Both slots are re-registered together. Without a view model both receive
                    // null and stop reporting changes.
                    updateRegistration(0, viewModelCardsideIseditingsidenameCardsideHaslatex);
                    updateRegistration(1, viewModelCardsideIseditingsidenameCardsideText);


                if (viewModelCardsideIseditingsidenameCardsideHaslatex != null) {
                    // read viewModel.hasLatex.get()
                    viewModelCardsideIseditingsidenameCardsideHaslatexGet = viewModelCardsideIseditingsidenameCardsideHaslatex.get();
                }
                if (viewModelCardsideIseditingsidenameCardsideText != null) {
                    // read viewModel.text.get()
                    viewModelCardsideIseditingsidenameCardsideTextGet = viewModelCardsideIseditingsidenameCardsideText.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.translation
                        viewModelCardsideIseditingsidenameCardsideTranslation = viewModel.getTranslation();
                    }
                    updateRegistration(2, viewModelCardsideIseditingsidenameCardsideTranslation);


                if (viewModelCardsideIseditingsidenameCardsideTranslation != null) {
                    // read viewModel.translation.get()
                    viewModelCardsideIseditingsidenameCardsideTranslationGet = viewModelCardsideIseditingsidenameCardsideTranslation.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.image
                        viewModelCardsideIseditingsidenameCardsideImage = viewModel.getImage();
                    }
                    updateRegistration(3, viewModelCardsideIseditingsidenameCardsideImage);


                if (viewModelCardsideIseditingsidenameCardsideImage != null) {
                    // read viewModel.image.get()
                    viewModelCardsideIseditingsidenameCardsideImageGet = viewModelCardsideIseditingsidenameCardsideImage.get();
                }
            }
            // 0x70 is bit 4 with bits 5 and 6. safeUnbox below turns a null count, from a missing
            // view model or an unset field, into 0, so setMaxLines then receives 0.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.charCount
                        viewModelCardsideIseditingsidenameCardsideMaxLinesLive = viewModel.getCharCount();
                    }
                    updateRegistration(4, viewModelCardsideIseditingsidenameCardsideMaxLinesLive);


                if (viewModelCardsideIseditingsidenameCardsideMaxLinesLive != null) {
                    // read viewModel.charCount.get()
                    cardsideMaxLinesLiveViewGet = viewModelCardsideIseditingsidenameCardsideMaxLinesLive.get();
                }


                // read safeUnbox(viewModel.charCount.get())
                cardsideMaxLinesLiveViewValue = androidx.databinding.ViewDataBinding.safeUnbox(cardsideMaxLinesLiveViewGet);
            }
        }
        // The same bitmap sets both the visibility and the image of iconView, and a null bitmap
        // reaches both calls.
        if ((dirtyFlags & 0x68L) != 0) {
            BindingAdapters.setVisibleIfNotNull(this.iconView, viewModelCardsideIseditingsidenameCardsideImageGet, null, null, null, null);
            BindingAdapters.setImageSource(this.iconView, viewModelCardsideIseditingsidenameCardsideImageGet, null);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelCardsideIseditingsidenameCardsideTranslationGet);
        }
        // Max lines and text use different masks, 0x70 and 0x62, so a text change does not set max
        // lines again, and a count change does not set the text again.
        if ((dirtyFlags & 0x70L) != 0) {
            this.autoText.setMaxLines(cardsideMaxLinesLiveViewValue);
        }
        // 0x62 leaves out bit 0, so a change to hasLatex alone does not set autoText's text again.
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.autoText, viewModelCardsideIseditingsidenameCardsideTextGet);
        }
        if ((dirtyFlags & 0x63L) != 0) {
            // getDimension returns the deckview_minicard_width dimension in pixels as a float. It
            // is read from resources on every pass that matches 0x63.
            BindingAdapters.setLatexCommon(this.miniCardLayout, viewModelCardsideIseditingsidenameCardsideTextGet, viewModelCardsideIseditingsidenameCardsideHaslatexGet, this.miniCardLayout.getResources().getDimension(R.dimen.deckview_minicard_width));
        }
    }
}
