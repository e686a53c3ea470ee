/*
 * Binds a CardViewViewModel to a two-sided card layout. Position 0 of each list in the view
 * model's details feeds the back views, and position 1 feeds the front views: title and subtitle,
 * text, LaTeX content, divider, button, progress bar and image. setCardItem and the eight onChange
 * handlers only set bits in mDirtyFlags and request a rebind. executeBindings takes a snapshot of
 * those bits and clears them, then re-reads and re-registers just the lists whose bits are set. It
 * pushes their items through BindingAdapters. The back and front buttons reach onClick, which
 * calls speakText on the details with side index 0 or 1.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SlotCardBinding extends CardContainerBinding implements app.nordeno.android.generated.callback.ClickListener.ClickHandler {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These views have ids but no bound values. Mapping each id to slot 15, 16 or 17 lets
        // mapBindings place them in the array for the superclass constructor.
        sViewsWithIds.put(app.nordeno.android.basic.R.id.cardview_card_back_two_1, 15);
        sViewsWithIds.put(app.nordeno.android.basic.R.id.cardview_space_back_two_12, 16);
        sViewsWithIds.put(app.nordeno.android.basic.R.id.cardview_card_back_two_2, 17);
    }
    /**
     * Bits: 0x1 textSize, 0x2 contentTexts, 0x4 frontFlags, 0x8 texts, 0x10 titles, 0x20
     * dividerVisible, 0x40 images, 0x80 backFlags, 0x100 the cardItem variable and 0x200 a full
     * rebind. The constructor's invalidateAll replaces the initial -1 with 0x200.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    /**
     * Paired views follow the list position they read: back views use item 0 and front views use
     * item 1. For titles, titleText reads item 0 and subtitleText item 1.
     */
    @NonNull
    public final app.nordeno.android.infrastructure.tools.AutoResizeTextView backText;
    @NonNull
    public final android.view.View backDivider;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton backButton;
    @NonNull
    public final android.widget.ProgressBar backProgress;
    @NonNull
    public final app.nordeno.android.infrastructure.tools.NordeNoLatexLayout backLatex;
    @NonNull
    public final app.nordeno.android.infrastructure.tools.AutoResizeTextView frontText;
    @NonNull
    public final android.view.View frontDivider;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton frontButton;
    @NonNull
    public final android.widget.ProgressBar frontProgress;
    @NonNull
    public final app.nordeno.android.infrastructure.tools.NordeNoLatexLayout frontLatex;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView backImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView frontImage;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener backSideClickListener;
    @Nullable
    public final android.view.View.OnClickListener frontSideClickListener;

    public SlotCardBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 18 is the array size: slots 0 to 14 hold bound views, and 15 to 17 hold the id-only
        // views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }
    private SlotCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observable slots and matches local field ids 0 to 7 in
        // onFieldChange. Slots 15, 17, 0 and 16 go to CardContainerBinding as its two card views,
        // the root content layout and the space.
        super(bindingComponent, root, 8
            , (androidx.cardview.widget.CardView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.Space) bindings[16]
            );
        // contentLayout is the superclass field filled from slot 0. Its tag is cleared like those
        // of the views assigned below.
        this.contentLayout.setTag(null);
        this.titleText = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.titleText.setTag(null);
        this.backText = (app.nordeno.android.infrastructure.tools.AutoResizeTextView) bindings[3];
        this.backText.setTag(null);
        this.backDivider = (android.view.View) bindings[4];
        this.backDivider.setTag(null);
        this.backButton = (androidx.appcompat.widget.AppCompatImageButton) bindings[5];
        this.backButton.setTag(null);
        this.backProgress = (android.widget.ProgressBar) bindings[6];
        this.backProgress.setTag(null);
        this.backLatex = (app.nordeno.android.infrastructure.tools.NordeNoLatexLayout) bindings[7];
        this.backLatex.setTag(null);
        this.frontText = (app.nordeno.android.infrastructure.tools.AutoResizeTextView) bindings[10];
        this.frontText.setTag(null);
        this.frontDivider = (android.view.View) bindings[11];
        this.frontDivider.setTag(null);
        this.frontButton = (androidx.appcompat.widget.AppCompatImageButton) bindings[12];
        this.frontButton.setTag(null);
        this.frontProgress = (android.widget.ProgressBar) bindings[13];
        this.frontProgress.setTag(null);
        this.frontLatex = (app.nordeno.android.infrastructure.tools.NordeNoLatexLayout) bindings[14];
        this.frontLatex.setTag(null);
        this.subtitleText = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.subtitleText.setTag(null);
        this.backImage = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.backImage.setTag(null);
        this.frontImage = (androidx.appcompat.widget.AppCompatImageView) bindings[9];
        this.frontImage.setTag(null);
        // setRootTag marks the root view as belonging to this binding.
        setRootTag(root);
        // listeners
        backSideClickListener = new app.nordeno.android.generated.callback.ClickListener(this, 1);
        // Source id 1 belongs to the back button and 2 to the front button; onClick turns these
        // into speakText side indexes 0 and 1.
        frontSideClickListener = new app.nordeno.android.generated.callback.ClickListener(this, 2);
        // Only 0x200 is left set, and every mask in executeBindings includes it, so the first pass
        // reads every list and attaches both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR drops nothing, because 0x200 already selects
                // every block that any other bit would.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change or invalidation has not yet been consumed by
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the only variable accepted. It goes through setCardItem, so both entry points
        // set the same bit; any other id returns false.
        if (3 == variableId) {
            setCardItem((app.nordeno.android.viewmodels.cardview.CardViewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCardItem(@Nullable app.nordeno.android.viewmodels.cardview.CardViewViewModel CardItem) {
        this.cardItem = CardItem;
        synchronized(this) {
            // 0x100 is part of every value mask, so a new card item makes the next pass re-read
            // every details list and move all eight registrations to the new lists.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was used with updateRegistration in executeBindings: 0
        // textSize, 1 contentTexts, 2 frontFlags, 3 texts, 4 titles, 5 dividerVisible, 6 images, 7
        // backFlags. Any other slot marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeCardItemCardDetailsTextSize((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeCardItemCardDetailsContentTexts((androidx.databinding.ObservableArrayList<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeCardItemCardDetailsFrontFlags((androidx.databinding.ObservableArrayList<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeCardItemCardDetailsTexts((androidx.databinding.ObservableArrayList<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeCardItemCardDetailsTitles((androidx.databinding.ObservableArrayList<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeCardItemCardDetailsDividerVisible((androidx.databinding.ObservableArrayList<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeCardItemCardDetailsImages((androidx.databinding.ObservableArrayList<android.graphics.Bitmap>) object, fieldId);
            case 7 :
                return onChangeCardItemCardDetailsBackFlags((androidx.databinding.ObservableArrayList<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCardItemCardDetailsTextSize(androidx.databinding.ObservableField<java.lang.Integer> CardItemCardDetailsTextSize, int fieldId) {
        // Only fieldId 0 marks a bit; any other fieldId returns false. Every handler below follows
        // this rule with its own bit. A textSize change (0x1) affects only the LaTeX block
        // (0x303).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardItemCardDetailsContentTexts(androidx.databinding.ObservableArrayList<java.lang.String> CardItemCardDetailsContentTexts, int fieldId) {
        // 0x2 reaches both the text-view visibility block (0x302) and the LaTeX block (0x303).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardItemCardDetailsFrontFlags(androidx.databinding.ObservableArrayList<java.lang.Boolean> CardItemCardDetailsFrontFlags, int fieldId) {
        // 0x4 affects only the button visibility block (0x384).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardItemCardDetailsTexts(androidx.databinding.ObservableArrayList<java.lang.String> CardItemCardDetailsTexts, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardItemCardDetailsTitles(androidx.databinding.ObservableArrayList<java.lang.String> CardItemCardDetailsTitles, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardItemCardDetailsDividerVisible(androidx.databinding.ObservableArrayList<java.lang.Boolean> CardItemCardDetailsDividerVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardItemCardDetailsImages(androidx.databinding.ObservableArrayList<android.graphics.Bitmap> CardItemCardDetailsImages, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardItemCardDetailsBackFlags(androidx.databinding.ObservableArrayList<java.lang.Boolean> CardItemCardDetailsBackFlags, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x80 drives both the buttons (0x384) and the progress bars (0x380).
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear happen under the lock, so bits set by changes during this pass
            // survive for the next one.
            mDirtyFlags = 0;
        }
        java.lang.Integer cardItemCardDetailsLatexSizesItem0 = null;
        java.lang.Integer cardItemCardDetailsLatexSizesItem1 = null;
        app.nordeno.android.viewmodels.cardview.CardViewViewState cardItemCardDetails = null;
        java.lang.Boolean cardItemCardDetailsBackFlagsItem0 = null;
        androidx.databinding.ObservableArrayList<java.lang.String> cardItemCardDetailsContentTexts = null;
        // The card item is read once so the whole pass uses one instance. With a null item or null
        // details, every value read below stays null.
        app.nordeno.android.viewmodels.cardview.CardViewViewModel cardItem = this.cardItem;
        java.lang.String cardItemCardDetailsContentTextsItem1String = null;
        java.lang.Integer cardItemCardDetailsTextSizeGet = null;
        java.lang.Boolean cardItemCardDetailsDividerVisibleItem0 = null;
        androidx.databinding.ObservableField<java.lang.Integer> cardItemCardDetailsTextSize = null;
        java.lang.String cardItemCardDetailsContentTextsItem0String = null;
        java.lang.String cardItemCardDetailsTextsItem1String = null;
        java.lang.String cardItemCardDetailsTextsItem0String = null;
        android.graphics.Bitmap cardItemCardDetailsImagesItem1AndroidGraphicsBitmap = null;
        androidx.databinding.ObservableArrayList<java.lang.String> cardItemCardDetailsTexts = null;
        androidx.databinding.ObservableArrayList<java.lang.Boolean> cardItemCardDetailsBackFlags = null;
        androidx.databinding.ObservableArrayList<android.graphics.Bitmap> cardItemCardDetailsImages = null;
        androidx.databinding.ObservableArrayList<java.lang.String> cardItemCardDetailsTitles = null;
        android.graphics.Bitmap cardItemCardDetailsImagesItem0AndroidGraphicsBitmap = null;
        java.util.List<java.lang.Integer> cardItemCardDetailsLatexSizes = null;
        androidx.databinding.ObservableArrayList<java.lang.Boolean> cardItemCardDetailsFrontFlags = null;
        java.lang.Boolean cardItemCardDetailsDividerVisibleItem1 = null;
        androidx.databinding.ObservableArrayList<java.lang.Boolean> cardItemCardDetailsDividerVisible = null;
        java.lang.Boolean cardItemCardDetailsBackFlagsItem1 = null;
        java.lang.String cardItemCardDetailsTitlesItem0String = null;
        java.lang.String cardItemCardDetailsTitlesItem1String = null;
        java.lang.Boolean cardItemCardDetailsFrontFlagsItem0 = null;
        java.lang.Boolean cardItemCardDetailsFrontFlagsItem1 = null;

        // 0x3ff covers all ten bits. The details object is fetched whenever anything is dirty,
        // because every block below starts from it.
        if ((dirtyFlags & 0x3ffL) != 0) {

                    if (cardItem != null) {
                        // read cardItem.cardDetails
                        cardItemCardDetails = cardItem.getDetails();
                    }

            // 0x303 is full rebind 0x200, plus item 0x100, plus contentTexts 0x2, plus textSize
            // 0x1. For example, a contentTexts change alone (0x2) runs this block and the 0x302
            // and 0x303 apply blocks, but not the texts block at 0x308.
            if ((dirtyFlags & 0x303L) != 0) {


                    if (cardItemCardDetails != null) {
                        // read cardItem.cardDetails.textSize
                        cardItemCardDetailsTextSize = cardItemCardDetails.getFontSize();
                        // read cardItem.cardDetails.contentTexts
                        cardItemCardDetailsContentTexts = cardItemCardDetails.getBackLabels();
                        // read cardItem.cardDetails.latexSizes
                        cardItemCardDetailsLatexSizes = cardItemCardDetails.getSizes();
                    }


                    // latexSizes is read alongside these two lists but never registered. A change
                    // to it alone does not trigger a rebind; it is picked up only when one of the
                    // 0x303 bits is set.
                    updateRegistration(0, cardItemCardDetailsTextSize);
                    updateRegistration(1, cardItemCardDetailsContentTexts);


                    if (cardItemCardDetailsTextSize != null) {
                        // read cardItem.cardDetails.textSize.get()
                        cardItemCardDetailsTextSizeGet = cardItemCardDetailsTextSize.get();
                    }
                    // getFromList returns null for an index past the end of the list, so a list
                    // with one entry leaves the front (index 1) value null instead of throwing.
                    if (cardItemCardDetailsContentTexts != null) {
                        // read cardItem.cardDetails.contentTexts[0]
                        cardItemCardDetailsContentTextsItem0String = getFromList(cardItemCardDetailsContentTexts, 0);
                        // read cardItem.cardDetails.contentTexts[1]
                        cardItemCardDetailsContentTextsItem1String = getFromList(cardItemCardDetailsContentTexts, 1);
                    }
                    if (cardItemCardDetailsLatexSizes != null) {
                        // read cardItem.cardDetails.latexSizes[0]
                        cardItemCardDetailsLatexSizesItem0 = getFromList(cardItemCardDetailsLatexSizes, 0);
                        // read cardItem.cardDetails.latexSizes[1]
                        cardItemCardDetailsLatexSizesItem1 = getFromList(cardItemCardDetailsLatexSizes, 1);
                    }
            }
            // frontFlags and backFlags share one block because each button's visibility takes one
            // item from each list. 0x384 includes both 0x4 and 0x80.
            if ((dirtyFlags & 0x384L) != 0) {


                    if (cardItemCardDetails != null) {
                        // read cardItem.cardDetails.frontFlags
                        cardItemCardDetailsFrontFlags = cardItemCardDetails.getTtsEnabledFlags();
                        // read cardItem.cardDetails.backFlags
                        cardItemCardDetailsBackFlags = cardItemCardDetails.getTtsStateFlags();
                    }


                    // Slots 2 and 7 are re-pointed at the current lists, so later changes to this
                    // card item's flag lists come back through onFieldChange.
                    updateRegistration(2, cardItemCardDetailsFrontFlags);
                    updateRegistration(7, cardItemCardDetailsBackFlags);


                    if (cardItemCardDetailsFrontFlags != null) {
                        // read cardItem.cardDetails.frontFlags[0]
                        cardItemCardDetailsFrontFlagsItem0 = getFromList(cardItemCardDetailsFrontFlags, 0);
                        // read cardItem.cardDetails.frontFlags[1]
                        cardItemCardDetailsFrontFlagsItem1 = getFromList(cardItemCardDetailsFrontFlags, 1);
                    }
                    if (cardItemCardDetailsBackFlags != null) {
                        // read cardItem.cardDetails.backFlags[0]
                        cardItemCardDetailsBackFlagsItem0 = getFromList(cardItemCardDetailsBackFlags, 0);
                        // read cardItem.cardDetails.backFlags[1]
                        cardItemCardDetailsBackFlagsItem1 = getFromList(cardItemCardDetailsBackFlags, 1);
                    }
            }
            // The texts list (0x8) supplies the text strings of backText and frontText.
            if ((dirtyFlags & 0x308L) != 0) {


                    if (cardItemCardDetails != null) {
                        // read cardItem.cardDetails.texts
                        cardItemCardDetailsTexts = cardItemCardDetails.getTtsTexts();
                    }


                    updateRegistration(3, cardItemCardDetailsTexts);


                    if (cardItemCardDetailsTexts != null) {
                        // read cardItem.cardDetails.texts[0]
                        cardItemCardDetailsTextsItem0String = getFromList(cardItemCardDetailsTexts, 0);
                        // read cardItem.cardDetails.texts[1]
                        cardItemCardDetailsTextsItem1String = getFromList(cardItemCardDetailsTexts, 1);
                    }
            }
            // The titles list (0x10) supplies titleText from item 0 and subtitleText from item 1.
            if ((dirtyFlags & 0x310L) != 0) {


                    if (cardItemCardDetails != null) {
                        // read cardItem.cardDetails.titles
                        cardItemCardDetailsTitles = cardItemCardDetails.getFrontLabels();
                    }


                    updateRegistration(4, cardItemCardDetailsTitles);


                    if (cardItemCardDetailsTitles != null) {
                        // read cardItem.cardDetails.titles[1]
                        cardItemCardDetailsTitlesItem1String = getFromList(cardItemCardDetailsTitles, 1);
                        // read cardItem.cardDetails.titles[0]
                        cardItemCardDetailsTitlesItem0String = getFromList(cardItemCardDetailsTitles, 0);
                    }
            }
            // The divider list (0x20) only sets visibility, with item 0 for the back divider and
            // item 1 for the front.
            if ((dirtyFlags & 0x320L) != 0) {


                    if (cardItemCardDetails != null) {
                        // read cardItem.cardDetails.dividerVisible
                        cardItemCardDetailsDividerVisible = cardItemCardDetails.getMissingFlags();
                    }


                    updateRegistration(5, cardItemCardDetailsDividerVisible);


                    if (cardItemCardDetailsDividerVisible != null) {
                        // read cardItem.cardDetails.dividerVisible[1]
                        cardItemCardDetailsDividerVisibleItem1 = getFromList(cardItemCardDetailsDividerVisible, 1);
                        // read cardItem.cardDetails.dividerVisible[0]
                        cardItemCardDetailsDividerVisibleItem0 = getFromList(cardItemCardDetailsDividerVisible, 0);
                    }
            }
            // Images (0x40) are re-read only when their own list, the item or a full rebind is
            // dirty, so text changes do not reset the bitmaps.
            if ((dirtyFlags & 0x340L) != 0) {


                    if (cardItemCardDetails != null) {
                        // read cardItem.cardDetails.images
                        cardItemCardDetailsImages = cardItemCardDetails.getImages();
                    }


                    updateRegistration(6, cardItemCardDetailsImages);


                    if (cardItemCardDetailsImages != null) {
                        // read cardItem.cardDetails.images[0]
                        cardItemCardDetailsImagesItem0AndroidGraphicsBitmap = getFromList(cardItemCardDetailsImages, 0);
                        // read cardItem.cardDetails.images[1]
                        cardItemCardDetailsImagesItem1AndroidGraphicsBitmap = getFromList(cardItemCardDetailsImages, 1);
                    }
            }
        }
        // Each apply block checks a mask that is equal to, or a subset of, the mask used to read
        // its values. Values left null by a skipped read are therefore not written to views.
        if ((dirtyFlags & 0x310L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, cardItemCardDetailsTitlesItem0String);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, cardItemCardDetailsTitlesItem1String);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // backText and frontText get their text here and their visibility from contentTexts
            // below, so the two inputs are rebound independently.
            app.adapter.BindingAdapters.setText(this.backText, cardItemCardDetailsTextsItem0String);
            app.adapter.BindingAdapters.setText(this.frontText, cardItemCardDetailsTextsItem1String);
        }
        // 0x302 excludes textSize 0x1, so a font-size change alone skips this visibility update
        // but still re-runs the LaTeX block at 0x303.
        if ((dirtyFlags & 0x302L) != 0) {

            app.adapter.BindingAdapters.setVisibleIfEmpty(this.backText, cardItemCardDetailsContentTextsItem0String, null, null, null);
            app.adapter.BindingAdapters.setVisibleIfEmpty(this.frontText, cardItemCardDetailsContentTextsItem1String, null, null, null);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            // Each divider reads its own side's item; a short or missing list passes null.
            app.adapter.BindingAdapters.setVisible(this.backDivider, cardItemCardDetailsDividerVisibleItem0, null, null, null, null);
            app.adapter.BindingAdapters.setVisible(this.frontDivider, cardItemCardDetailsDividerVisibleItem1, null, null, null, null);
        }
        if ((dirtyFlags & 0x200L) != 0) {

            // The listeners depend on nothing observable, so they are attached only on a full
            // rebind.
            this.backButton.setOnClickListener(backSideClickListener);
            this.frontButton.setOnClickListener(frontSideClickListener);
        }
        if ((dirtyFlags & 0x384L) != 0) {

            // Each button receives its side's item from both frontFlags and backFlags; either may
            // be null when its list is short or the details are null.
            app.adapter.BindingAdapters.setVisibleIfAllTrue(this.backButton, cardItemCardDetailsFrontFlagsItem0, cardItemCardDetailsBackFlagsItem0);
            app.adapter.BindingAdapters.setVisibleIfAllTrue(this.frontButton, cardItemCardDetailsFrontFlagsItem1, cardItemCardDetailsBackFlagsItem1);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // The progress bars use only backFlags, so a frontFlags change (0x4) leaves them
            // untouched while the buttons above are still updated.
            app.adapter.BindingAdapters.setVisibleInvert(this.backProgress, cardItemCardDetailsBackFlagsItem0, java.lang.Boolean.TRUE, null, null, null);
            app.adapter.BindingAdapters.setVisibleInvert(this.frontProgress, cardItemCardDetailsBackFlagsItem1, java.lang.Boolean.TRUE, null, null, null);
        }
        if ((dirtyFlags & 0x303L) != 0) {

            // The same text size feeds both sides, together with that side's own contentTexts and
            // latexSizes items and the constant 2.
            app.adapter.BindingAdapters.setLatexCard(this.backLatex, cardItemCardDetailsContentTextsItem0String, cardItemCardDetailsLatexSizesItem0, cardItemCardDetailsTextSizeGet, (int) 2);
            app.adapter.BindingAdapters.setLatexCard(this.frontLatex, cardItemCardDetailsContentTextsItem1String, cardItemCardDetailsLatexSizesItem1, cardItemCardDetailsTextSizeGet, (int) 2);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            // The back image takes images item 0 and the front image item 1, with identical TRUE,
            // TRUE, 50 and null arguments.
            app.adapter.BindingAdapters.setImageBitmapAndVisible(this.backImage, cardItemCardDetailsImagesItem0AndroidGraphicsBitmap, java.lang.Boolean.TRUE, java.lang.Boolean.TRUE, (long) 50, null);
            app.adapter.BindingAdapters.setImageBitmapAndVisible(this.frontImage, cardItemCardDetailsImagesItem1AndroidGraphicsBitmap, java.lang.Boolean.TRUE, java.lang.Boolean.TRUE, (long) 50, null);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // cardItem
        app.nordeno.android.viewmodels.cardview.CardViewViewModel cardItem = this.cardItem;
        // cardItem != null
        boolean cardItemJavaLangObjectNull = false;
        // cardItem.cardDetails
        app.nordeno.android.viewmodels.cardview.CardViewViewState cardItemCardDetails = null;
        // cardItem.cardDetails != null
        boolean cardItemCardDetailsJavaLangObjectNull = false;



        // sourceId is the id each listener was built with: 1 for the back button, 2 for the front
        // button. A null card item or null details makes the click do nothing.
        switch(sourceId) {
            case 1: {

                // cardItem != null
                cardItemJavaLangObjectNull = (cardItem) != (null);
                if (cardItemJavaLangObjectNull) {




                    // The details are fetched at click time rather than cached, so the click acts
                    // on whatever the current card item holds.
                    cardItemCardDetails = cardItem.getDetails();

                    cardItemCardDetailsJavaLangObjectNull = (cardItemCardDetails) != (null);
                    if (cardItemCardDetailsJavaLangObjectNull) {




                        // Side index 0 matches the list position used by the back views; the front
                        // case below passes 1.
                        cardItemCardDetails.speakText(false, 0);
                    }
                }
                break;
            }
            case 2: {

                // cardItem != null
                cardItemJavaLangObjectNull = (cardItem) != (null);
                if (cardItemJavaLangObjectNull) {




                    cardItemCardDetails = cardItem.getDetails();

                    cardItemCardDetailsJavaLangObjectNull = (cardItemCardDetails) != (null);
                    if (cardItemCardDetailsJavaLangObjectNull) {




                        cardItemCardDetails.speakText(false, 1);
                    }
                }
                break;
            }
        }
    }
}
