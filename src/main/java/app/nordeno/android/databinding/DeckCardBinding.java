package app.nordeno.android.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapter.BindingAdapters;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.basic.R;
import app.nordeno.android.infrastructure.tools.AutoResizeTextView;
import app.nordeno.android.infrastructure.tools.NordeNoLatexLayout;
import app.nordeno.android.viewmodels.cardview.CardViewViewState;
import app.nordeno.android.viewmodels.cardview.CardViewViewModel;

import java.util.List;

/**
 * Binds three slots of a card's details onto the views. Slot 0 is the answer views, slot 1 the
 * front views and slot 2 the back views. Images are the exception: the back image takes slot 2,
 * the secondary back image slot 0 and the answer image slot 1.
 */
public class DeckCardBinding extends CardBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final SparseIntArray viewIndexMap;

    static {
        // Views with no binding expression get fixed slots 22-26 in the 27-slot bindings array.
        // Tagged views fill 0-21, and the root is slot 0.
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.cardview_space_back_three_12, 22);
        viewIndexMap.put(R.id.cardview_space_back_three_23, 23);
        viewIndexMap.put(R.id.cardview_card_back_three_1, 24);
        viewIndexMap.put(R.id.cardview_card_back_three_2, 25);
        viewIndexMap.put(R.id.cardview_card_back_three_3, 26);
    }

    // Dirty bits: 0-7 observed detail fields, 8 card, 9 full rebind
    public long pendingFlags = -1L;
    @NonNull
    public final View answerDivider;
    @NonNull
    public final AppCompatImageButton answerEditButton;
    @NonNull
    public final NordeNoLatexLayout answerLatexView;
    @NonNull
    public final AppCompatImageView answerImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView answerSubtitle;
    @NonNull
    public final AutoResizeTextView answerTextView;
    @NonNull
    public final ProgressBar answerProgress;
    @NonNull
    public final AppCompatImageView backImageView;
    @NonNull
    public final NordeNoLatexLayout backLatexView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView backImageSecondary;
    @NonNull
    public final View backDivider;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton backEditButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView backTitleView;
    @NonNull
    public final AutoResizeTextView backTextView;
    @NonNull
    public final ProgressBar backProgress;
    @NonNull
    public final View frontDivider;
    @NonNull
    public final NordeNoLatexLayout frontLatexView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    @NonNull
    public final ProgressBar frontProgress;
    @NonNull
    public final AutoResizeTextView frontTextView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton frontEditButton;
    @Nullable
    public final View.OnClickListener firstClickListener;
    @Nullable
    public final View.OnClickListener secondClickListener;
    @Nullable
    public final View.OnClickListener thirdClickListener;

    /**
     * The count 27 must cover the highest slot used below, which is 26.
     */
    public DeckCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, null, viewIndexMap));
    }

    private DeckCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 8 is the number of observed local fields, ids 0-7. It must match the cases in
        // onFieldChange and the dirty bits 0x1 through 0x80.
        super(bindingComponent, root, 8, (CardView) bindings[24], (CardView) bindings[25], (CardView) bindings[26],
                (RelativeLayout) bindings[0], (Space) bindings[22], (Space) bindings[23]);
        // Clearing the layout's binding tags after mapping keeps them off the views once they have
        // been read.
        rootLayout.setTag(null);
        this.titleView = (AppCompatTextView) bindings[1];
        this.titleView.setTag(null);
        this.frontTextView = (AutoResizeTextView) bindings[10];
        this.frontTextView.setTag(null);
        this.frontDivider = (View) bindings[11];
        this.frontDivider.setTag(null);
        this.frontEditButton = (AppCompatImageButton) bindings[12];
        this.frontEditButton.setTag(null);
        this.frontProgress = (ProgressBar) bindings[13];
        this.frontProgress.setTag(null);
        this.frontLatexView = (NordeNoLatexLayout) bindings[14];
        this.frontLatexView.setTag(null);
        this.backTitleView = (AppCompatTextView) bindings[15];
        this.backTitleView.setTag(null);
        this.backImageView = (AppCompatImageView) bindings[16];
        this.backImageView.setTag(null);
        this.backTextView = (AutoResizeTextView) bindings[17];
        this.backTextView.setTag(null);
        this.backDivider = (View) bindings[18];
        this.backDivider.setTag(null);
        this.backEditButton = (AppCompatImageButton) bindings[19];
        this.backEditButton.setTag(null);
        this.backImageSecondary = (AppCompatImageView) bindings[2];
        this.backImageSecondary.setTag(null);
        this.backProgress = (ProgressBar) bindings[20];
        this.backProgress.setTag(null);
        this.backLatexView = (NordeNoLatexLayout) bindings[21];
        this.backLatexView.setTag(null);
        this.answerTextView = (AutoResizeTextView) bindings[3];
        this.answerTextView.setTag(null);
        this.answerDivider = (View) bindings[4];
        this.answerDivider.setTag(null);
        this.answerEditButton = (AppCompatImageButton) bindings[5];
        this.answerEditButton.setTag(null);
        this.answerProgress = (ProgressBar) bindings[6];
        this.answerProgress.setTag(null);
        this.answerLatexView = (NordeNoLatexLayout) bindings[7];
        this.answerLatexView.setTag(null);
        this.answerSubtitle = (AppCompatTextView) bindings[8];
        this.answerSubtitle.setTag(null);
        this.answerImage = (AppCompatImageView) bindings[9];
        this.answerImage.setTag(null);
        // Ties this binding to the root so it can be found again from the view.
        setRootTag(root);
        // The listener ids 1-3 are the eventIds handled in onClick.
        this.firstClickListener = new ClickListener(this, 1);
        this.secondClickListener = new ClickListener(this, 2);
        this.thirdClickListener = new ClickListener(this, 3);
        // Replaces the initial -1 with the full-rebind bit 0x200, so the first executeBindings
        // sets every view.
        invalidateAll();
    }

    /**
     * A true return marks the binding dirty and schedules a rebind. Unknown local ids return false
     * and are ignored.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetailsAttributes((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeDetailsTexts((ObservableArrayList<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeDetailsFrontFlags((ObservableArrayList<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeDetailsLabels((ObservableArrayList<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeDetailsHeaders((ObservableArrayList<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeDetailsAnswerFlags((ObservableArrayList<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeDetailsImages((ObservableArrayList<android.graphics.Bitmap>) object, fieldId);
            case 7 :
                return onChangeDetailsBackFlags((ObservableArrayList<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDetailsAttributes(androidx.databinding.ObservableField<java.lang.Integer> DetailsAttributes, int fieldId) {
        // Only fieldId 0, the whole-object notification, marks the bit. Any other id returns false
        // and leaves the flags untouched. The seven handlers below follow the same rule with their
        // own bit.
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDetailsTexts(ObservableArrayList<java.lang.String> DetailsTexts, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDetailsFrontFlags(ObservableArrayList<java.lang.Boolean> DetailsFrontFlags, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDetailsLabels(ObservableArrayList<java.lang.String> DetailsLabels, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDetailsHeaders(ObservableArrayList<java.lang.String> DetailsHeaders, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDetailsAnswerFlags(ObservableArrayList<java.lang.Boolean> DetailsAnswerFlags, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDetailsImages(ObservableArrayList<android.graphics.Bitmap> DetailsImages, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDetailsBackFlags(ObservableArrayList<java.lang.Boolean> DetailsBackFlags, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each block below runs only when its mask is dirty. For example, a labels change sets 0x8,
     * and only blocks whose mask contains 0x8 run (0x308, 0x3ff). Setting the card (0x100) or a
     * full rebind (0x200) matches every mask.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being set then sets a bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0L;
        }
        // The card is read once, so one pass sees a single card even if setCard runs meanwhile.
        CardViewViewModel card1 = card;
        String detailsTexts0;
        String detailsTexts1;
        String detailsTexts2;
        Integer detailsAttribute;
        Integer detailsSize2;
        Boolean detailsFrontFlags0;
        Boolean detailsFrontFlags1;
        Boolean detailsFrontFlags2;
        Boolean detailsBackFlags0;
        Boolean detailsBackFlags1;
        Boolean detailsBackFlags2;
        String detailsLabels0;
        String detailsLabels1;
        String detailsLabels2;
        String detailsHeaders0;
        String detailsHeaders1;
        String detailsHeaders2;
        Boolean detailsAnswerFlags0;
        Boolean detailsAnswerFlags1;
        Boolean detailsAnswerFlags2;
        Bitmap detailsImages0;
        Bitmap detailsImages1;
        Bitmap detailsImages2;

        // 0x3ff is any of bits 0-9. When none is set, every value is left null. That null is never
        // written, because each setter block below tests the same mask or a subset of it.
        if ((dirtyFlags & 0x3ffL) != 0L) {
            CardViewViewState cardDetails;
            if (card1 != null) {
                cardDetails = card1.getDetails();
            } else {
                cardDetails = null;
            }
            // 0x303 covers attributes (bit 0), texts (bit 1), card and full rebind. Registration
            // must happen here so a new card moves the listeners to its own observables.
            if ((dirtyFlags & 0x303L) != 0L) {
                ObservableField<Integer> detailsAttributes;
                ObservableArrayList<String> detailsTexts;
                List<Integer> detailsSizes;
                if (cardDetails != null) {
                    detailsAttributes = cardDetails.getFontSize();
                    detailsTexts = cardDetails.getBackLabels();
                    detailsSizes = cardDetails.getSizes();
                } else {
                    detailsAttributes = null;
                    detailsTexts = null;
                    detailsSizes = null;
                }
                // Passing null unregisters the previous observable for that id. A null card or
                // details therefore stops updates from the old one.
                updateRegistration(0, detailsAttributes);
                updateRegistration(1, detailsTexts);
                detailsAttribute = detailsAttributes != null ? detailsAttributes.get() : null;
                if (detailsTexts != null) {
                    // getFromList returns null for a null list or an index past the end. A list
                    // with fewer than three entries leaves the missing slots null instead of
                    // throwing.
                    detailsTexts2 = ViewDataBinding.getFromList(detailsTexts, 2);
                    detailsTexts0 = ViewDataBinding.getFromList(detailsTexts, 0);
                    detailsTexts1 = ViewDataBinding.getFromList(detailsTexts, 1);
                } else {
                    detailsTexts1 = null;
                    detailsTexts2 = null;
                    detailsTexts0 = null;
                }
                // Only the size at index 2 is read. It feeds all three LaTeX views below.
                detailsSize2 = detailsSizes != null ? ViewDataBinding.getFromList(detailsSizes, 2) : null;
            } else {
                detailsAttribute = null;
                detailsTexts1 = null;
                detailsSize2 = null;
                detailsTexts2 = null;
                detailsTexts0 = null;
            }
            // Front and back flags are registered together under 0x384. Both the edit-button
            // visibility and the progress visibility read them.
            if ((dirtyFlags & 0x384L) != 0L) {
                ObservableArrayList<Boolean> detailsFrontFlags;
                ObservableArrayList<Boolean> detailsBackFlags;
                if (cardDetails != null) {
                    detailsFrontFlags = cardDetails.getTtsEnabledFlags();
                    detailsBackFlags = cardDetails.getTtsStateFlags();
                } else {
                    detailsFrontFlags = null;
                    detailsBackFlags = null;
                }
                // Local ids 2 and 7 match dirty bits 0x4 and 0x80.
                updateRegistration(2, detailsFrontFlags);
                updateRegistration(7, detailsBackFlags);
                if (detailsFrontFlags != null) {
                    detailsFrontFlags2 = ViewDataBinding.getFromList(detailsFrontFlags, 2);
                    detailsFrontFlags0 = ViewDataBinding.getFromList(detailsFrontFlags, 0);
                    detailsFrontFlags1 = ViewDataBinding.getFromList(detailsFrontFlags, 1);
                } else {
                    detailsFrontFlags2 = null;
                    detailsFrontFlags1 = null;
                    detailsFrontFlags0 = null;
                }
                if (detailsBackFlags != null) {
                    detailsBackFlags0 = ViewDataBinding.getFromList(detailsBackFlags, 0);
                    detailsBackFlags2 = ViewDataBinding.getFromList(detailsBackFlags, 2);
                    detailsBackFlags1 = ViewDataBinding.getFromList(detailsBackFlags, 1);
                } else {
                    detailsBackFlags1 = null;
                    detailsBackFlags0 = null;
                    detailsBackFlags2 = null;
                }
            } else {
                detailsFrontFlags2 = null;
                detailsFrontFlags1 = null;
                detailsBackFlags1 = null;
                detailsFrontFlags0 = null;
                detailsBackFlags0 = null;
                detailsBackFlags2 = null;
            }
            if ((dirtyFlags & 0x308L) != 0L) {
                ObservableArrayList<String> detailsLabels;
                if (cardDetails != null) {
                    detailsLabels = cardDetails.getBackLabels();
                } else {
                    detailsLabels = null;
                }
                updateRegistration(3, detailsLabels);
                if (detailsLabels != null) {
                    detailsLabels0 = ViewDataBinding.getFromList(detailsLabels, 0);
                    detailsLabels2 = ViewDataBinding.getFromList(detailsLabels, 2);
                    detailsLabels1 = ViewDataBinding.getFromList(detailsLabels, 1);
                } else {
                    detailsLabels1 = null;
                    detailsLabels0 = null;
                    detailsLabels2 = null;
                }
            } else {
                detailsLabels1 = null;
                detailsLabels0 = null;
                detailsLabels2 = null;
            }
            if ((dirtyFlags & 0x310L) != 0L) {
                ObservableArrayList<String> detailsHeaders;
                if (cardDetails != null) {
                    detailsHeaders = cardDetails.getFrontLabels();
                } else {
                    detailsHeaders = null;
                }
                updateRegistration(4, detailsHeaders);
                if (detailsHeaders != null) {
                    detailsHeaders1 = ViewDataBinding.getFromList(detailsHeaders, 1);
                    detailsHeaders0 = ViewDataBinding.getFromList(detailsHeaders, 0);
                    detailsHeaders2 = ViewDataBinding.getFromList(detailsHeaders, 2);
                } else {
                    detailsHeaders2 = null;
                    detailsHeaders1 = null;
                    detailsHeaders0 = null;
                }
            } else {
                detailsHeaders2 = null;
                detailsHeaders1 = null;
                detailsHeaders0 = null;
            }
            if ((dirtyFlags & 0x320L) != 0L) {
                ObservableArrayList<Boolean> detailsAnswerFlags;
                if (cardDetails != null) {
                    detailsAnswerFlags = cardDetails.getMissingFlags();
                } else {
                    detailsAnswerFlags = null;
                }
                updateRegistration(5, detailsAnswerFlags);
                if (detailsAnswerFlags != null) {
                    detailsAnswerFlags2 = ViewDataBinding.getFromList(detailsAnswerFlags, 2);
                    detailsAnswerFlags1 = ViewDataBinding.getFromList(detailsAnswerFlags, 1);
                    detailsAnswerFlags0 = ViewDataBinding.getFromList(detailsAnswerFlags, 0);
                } else {
                    detailsAnswerFlags0 = null;
                    detailsAnswerFlags2 = null;
                    detailsAnswerFlags1 = null;
                }
            } else {
                detailsAnswerFlags0 = null;
                detailsAnswerFlags2 = null;
                detailsAnswerFlags1 = null;
            }
            if ((dirtyFlags & 0x340L) != 0L) {
                ObservableArrayList<Bitmap> detailsImages;
                if (cardDetails != null) {
                    detailsImages = cardDetails.getImages();
                } else {
                    detailsImages = null;
                }
                updateRegistration(6, detailsImages);
                if (detailsImages != null) {
                    detailsImages0 = ViewDataBinding.getFromList(detailsImages, 0);
                    detailsImages1 = ViewDataBinding.getFromList(detailsImages, 1);
                    detailsImages2 = ViewDataBinding.getFromList(detailsImages, 2);
                } else {
                    detailsImages0 = null;
                    detailsImages1 = null;
                    detailsImages2 = null;
                }
            } else {
                detailsImages0 = null;
                detailsImages1 = null;
                detailsImages2 = null;
            }
        } else {
            detailsLabels2 = null;
            detailsLabels1 = null;
            detailsLabels0 = null;
            detailsHeaders0 = null;
            detailsTexts1 = null;
            detailsFrontFlags2 = null;
            detailsHeaders2 = null;
            detailsBackFlags2 = null;
            detailsTexts2 = null;
            detailsFrontFlags1 = null;
            detailsBackFlags1 = null;
            detailsTexts0 = null;
            detailsHeaders1 = null;
            detailsImages0 = null;
            detailsAttribute = null;
            detailsSize2 = null;
            detailsBackFlags0 = null;
            detailsFrontFlags0 = null;
            detailsImages1 = null;
            detailsImages2 = null;
            detailsAnswerFlags0 = null;
            detailsAnswerFlags2 = null;
            detailsAnswerFlags1 = null;
        }
        // The title takes headers slot 0, the back title slot 2 and the answer subtitle slot 1.
        if ((dirtyFlags & 0x310L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, detailsHeaders0);
            TextViewBindingAdapter.setText(this.backTitleView, detailsHeaders2);
            TextViewBindingAdapter.setText(this.answerSubtitle, detailsHeaders1);
        }
        if ((dirtyFlags & 0x308L) != 0L) {
            BindingAdapters.setText(this.frontTextView, detailsLabels1);
            BindingAdapters.setText(this.backTextView, detailsLabels2);
            BindingAdapters.setText(this.answerTextView, detailsLabels0);
        }
        // 0x302 leaves out the attributes bit. An attributes-only change (0x1) reaches the LaTeX
        // views but not these.
        if ((dirtyFlags & 0x302L) != 0L) {
            BindingAdapters.setVisibleIfEmpty(this.frontTextView, detailsTexts1, null, null, null);
            BindingAdapters.setVisibleIfEmpty(this.backTextView, detailsTexts2, null, null, null);
            BindingAdapters.setVisibleIfEmpty(this.answerTextView, detailsTexts0, null, null, null);
        }
        if ((dirtyFlags & 0x320L) != 0L) {
            BindingAdapters.setVisible(this.frontDivider, detailsAnswerFlags1, null, null, null, null);
            BindingAdapters.setVisible(this.backDivider, detailsAnswerFlags2, null, null, null, null);
            BindingAdapters.setVisible(this.answerDivider, detailsAnswerFlags0, null, null, null, null);
        }
        // The listeners are final and never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x200L) != 0L) {
            this.frontEditButton.setOnClickListener(this.secondClickListener);
            this.backEditButton.setOnClickListener(this.thirdClickListener);
            this.answerEditButton.setOnClickListener(this.firstClickListener);
        }
        // Each edit button depends on both the front flag and the back flag of its slot. A change
        // to either list (0x4 or 0x80) reruns this block.
        if ((dirtyFlags & 0x384L) != 0L) {
            BindingAdapters.setVisibleIfAllTrue(this.frontEditButton, detailsFrontFlags1, detailsBackFlags1);
            BindingAdapters.setVisibleIfAllTrue(this.backEditButton, detailsFrontFlags2, detailsBackFlags2);
            BindingAdapters.setVisibleIfAllTrue(this.answerEditButton, detailsFrontFlags0, detailsBackFlags0);
        }
        // Progress visibility reads only the back flags, so the front-flags bit 0x4 is not in this
        // mask.
        if ((dirtyFlags & 0x380L) != 0L) {
            BindingAdapters.setVisibleInvert(this.frontProgress, detailsBackFlags1, Boolean.TRUE, null, null, null);
            BindingAdapters.setVisibleInvert(this.backProgress, detailsBackFlags2, Boolean.TRUE, null, null, null);
            BindingAdapters.setVisibleInvert(this.answerProgress, detailsBackFlags0, Boolean.TRUE, null, null, null);
        }
        // All three views get the same size and attribute values, so any of bits 0, 1, 8 or 9
        // redraws all three.
        if ((dirtyFlags & 0x303L) != 0L) {
            BindingAdapters.setLatexCard(this.frontLatexView, detailsTexts1, detailsSize2, detailsAttribute, 3);
            BindingAdapters.setLatexCard(this.backLatexView, detailsTexts2, detailsSize2, detailsAttribute, 3);
            BindingAdapters.setLatexCard(this.answerLatexView, detailsTexts0, detailsSize2, detailsAttribute, 3);
        }
        if ((dirtyFlags & 0x340L) != 0L) {
            BindingAdapters.setImageBitmapAndVisible(this.backImageView, detailsImages2, Boolean.TRUE, Boolean.TRUE, 50L, null);
            BindingAdapters.setImageBitmapAndVisible(this.backImageSecondary, detailsImages0, Boolean.TRUE, Boolean.TRUE, 50L, null);
            BindingAdapters.setImageBitmapAndVisible(this.answerImage, detailsImages1, Boolean.TRUE, Boolean.TRUE, 50L, null);
        }
    }

    /**
     * Any set bit, including the full-rebind bit, counts as pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR. Earlier bits are dropped because 0x200 alone
            // already matches every mask.
            pendingFlags = 0x200L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 3 is the card; it is the same id notified in setCard. Any other id is
        // rejected with false.
        if (3 == variableId) {
            setCard((CardViewViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCard(@Nullable CardViewViewModel Card) {
        // The field is stored before the bit is set. A rebind triggered by the bit then always
        // reads the new card.
        this.card = Card;
        synchronized (this) {
            pendingFlags |= 0x100L;
        }
        // Notifies observers of this binding that the card property changed, separately from this
        // binding's own rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void onClick(int eventId, View view0) {
        // The eventId picks the slot passed to showSide as eventId − 1. A null card or null
        // details makes the click do nothing.
        switch (eventId) {
            case 1: {
                // card
                CardViewViewModel card1 = card;
                // card != null
                boolean cardJavaLangObjectNull = (card1) != (null);
                if (cardJavaLangObjectNull) {
                    // card.details
                    CardViewViewState cardDetails = card1.getDetails();
                    // card.details != null
                    boolean cardDetailsJavaLangObjectNull = (cardDetails) != (null);
                    if (cardDetailsJavaLangObjectNull) {
                        cardDetails.speakText(false, 0);
                    }
                }
                break;
            }
            case 2: {
                // card
                CardViewViewModel card1 = card;
                // card != null
                boolean cardJavaLangObjectNull = (card1) != (null);
                if (cardJavaLangObjectNull) {
                    // card.details
                    CardViewViewState cardDetails = card1.getDetails();
                    // card.details != null
                    boolean cardDetailsJavaLangObjectNull = (cardDetails) != (null);
                    if (cardDetailsJavaLangObjectNull) {
                        cardDetails.speakText(false, 1);
                    }
                }
                break;
            }
            case 3: {
                // card
                CardViewViewModel card1 = card;
                // card != null
                boolean cardJavaLangObjectNull = (card1) != (null);
                if (cardJavaLangObjectNull) {
                    // card.details
                    CardViewViewState cardDetails = card1.getDetails();
                    // card.details != null
                    boolean cardDetailsJavaLangObjectNull = (cardDetails) != (null);
                    if (cardDetailsJavaLangObjectNull) {
                        cardDetails.speakText(false, 2);
                    }
                }
                break;
            }
        }
    }
}
