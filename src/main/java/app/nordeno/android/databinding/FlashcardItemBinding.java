package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import app.nordeno.android.generated.callback.ClickListener;

/**
 * Binds one CardViewViewModel to a layout of four card slots, each with title, text, divider,
 * speak button, progress bar, LaTeX view and image. Changes are tracked as bits in mDirtyFlags.
 * Bits 0 to 7 follow the observables of viewModel.cardDetails, 0x100 marks a new viewModel and
 * 0x200 a full rebind. Each of the low eight bits is also the local field id passed to
 * updateRegistration and switched on in onFieldChange, so the three numberings must stay in step.
 */
public class FlashcardItemBinding extends CardLayoutBinding implements ClickListener.ClickHandler {

    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views listed here carry no binding expression but are still handed to the base class.
        // They land in slots 29 to 34 of the array built by mapBindings, after the tagged views in
        // slots 0 to 28.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.nordeno.android.basic.R.id.cardview_space_back_four_12, 29);
        sViewsWithIds.put(app.nordeno.android.basic.R.id.cardview_space_back_four_23, 30);
        sViewsWithIds.put(app.nordeno.android.basic.R.id.cardview_card_back_four_1, 31);
        sViewsWithIds.put(app.nordeno.android.basic.R.id.cardview_card_back_four_2, 32);
        sViewsWithIds.put(app.nordeno.android.basic.R.id.cardview_card_back_four_3, 33);
        sViewsWithIds.put(app.nordeno.android.basic.R.id.cardview_card_back_four_4, 34);
    }
    // views
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView frontText;
    @androidx.annotation.NonNull
    public final app.nordeno.android.infrastructure.tools.AutoResizeTextView frontTitle;
    @androidx.annotation.NonNull
    public final android.view.View frontDivider;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageButton frontSpeakButton;
    @androidx.annotation.NonNull
    public final android.widget.ProgressBar frontProgress;
    @androidx.annotation.NonNull
    public final app.nordeno.android.infrastructure.tools.NordeNoLatexLayout frontLatex;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView backText;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView backImage;
    @androidx.annotation.NonNull
    public final app.nordeno.android.infrastructure.tools.AutoResizeTextView backTitle;
    @androidx.annotation.NonNull
    public final android.view.View backDivider;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageButton backSpeakButton;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView frontImage;
    @androidx.annotation.NonNull
    public final android.widget.ProgressBar frontProgressTwo;
    @androidx.annotation.NonNull
    public final app.nordeno.android.infrastructure.tools.NordeNoLatexLayout frontLatexTwo;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView frontTextTwo;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView backImageTwo;
    @androidx.annotation.NonNull
    public final app.nordeno.android.infrastructure.tools.AutoResizeTextView backTitleTwo;
    @androidx.annotation.NonNull
    public final android.view.View backDividerTwo;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageButton backSpeakButtonTwo;
    @androidx.annotation.NonNull
    public final android.widget.ProgressBar backProgressTwo;
    @androidx.annotation.NonNull
    public final app.nordeno.android.infrastructure.tools.NordeNoLatexLayout backLatexTwo;
    @androidx.annotation.NonNull
    public final app.nordeno.android.infrastructure.tools.AutoResizeTextView frontTitleThree;
    @androidx.annotation.NonNull
    public final android.view.View frontDividerThree;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageButton frontSpeakButtonThree;
    @androidx.annotation.NonNull
    public final android.widget.ProgressBar frontProgressThree;
    @androidx.annotation.NonNull
    public final app.nordeno.android.infrastructure.tools.NordeNoLatexLayout frontLatexThree;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView frontTextThree;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView frontImageThree;
    // listeners
    @androidx.annotation.Nullable
    public final android.view.View.OnClickListener speakClickListenerOne;
    @androidx.annotation.Nullable
    public final android.view.View.OnClickListener speakClickListenerTwo;
    @androidx.annotation.Nullable
    public final android.view.View.OnClickListener speakClickListenerThree;
    @androidx.annotation.Nullable
    public final android.view.View.OnClickListener speakClickListenerFour;

    public FlashcardItemBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 35 is the size of the bindings array, one entry per slot 0 to 34. Raising any index in
        // sViewsWithIds or in the casts below without raising it would run past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, null, sViewsWithIds));
    }

    private FlashcardItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observed fields, matching cases 0 to 7 in onFieldChange and the low
        // eight dirty bits.
        super(bindingComponent, root, 8
        , (androidx.cardview.widget.CardView) bindings[31], (androidx.cardview.widget.CardView) bindings[32]
        , (androidx.cardview.widget.CardView) bindings[33], (androidx.cardview.widget.CardView) bindings[34]
        , (android.widget.RelativeLayout) bindings[0], (android.widget.Space) bindings[29]
        , (android.widget.Space) bindings[30]
        );
        this.contentLayout.setTag(null);
        this.frontText = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        // The layout marks bound views with tags; once a view is taken from the array its tag is
        // reset to null.
        this.frontText.setTag(null);
        this.frontTitle = (app.nordeno.android.infrastructure.tools.AutoResizeTextView) bindings[10];
        this.frontTitle.setTag(null);
        this.frontDivider = (android.view.View) bindings[11];
        this.frontDivider.setTag(null);
        this.frontSpeakButton = (androidx.appcompat.widget.AppCompatImageButton) bindings[12];
        this.frontSpeakButton.setTag(null);
        this.frontProgress = (android.widget.ProgressBar) bindings[13];
        this.frontProgress.setTag(null);
        this.frontLatex = (app.nordeno.android.infrastructure.tools.NordeNoLatexLayout) bindings[14];
        this.frontLatex.setTag(null);
        this.backText = (androidx.appcompat.widget.AppCompatTextView) bindings[15];
        this.backText.setTag(null);
        this.backImage = (androidx.appcompat.widget.AppCompatImageView) bindings[16];
        this.backImage.setTag(null);
        this.backTitle = (app.nordeno.android.infrastructure.tools.AutoResizeTextView) bindings[17];
        this.backTitle.setTag(null);
        this.backDivider = (android.view.View) bindings[18];
        this.backDivider.setTag(null);
        this.backSpeakButton = (androidx.appcompat.widget.AppCompatImageButton) bindings[19];
        this.backSpeakButton.setTag(null);
        this.frontImage = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.frontImage.setTag(null);
        this.frontProgressTwo = (android.widget.ProgressBar) bindings[20];
        this.frontProgressTwo.setTag(null);
        this.frontLatexTwo = (app.nordeno.android.infrastructure.tools.NordeNoLatexLayout) bindings[21];
        this.frontLatexTwo.setTag(null);
        this.frontTextTwo = (androidx.appcompat.widget.AppCompatTextView) bindings[22];
        this.frontTextTwo.setTag(null);
        this.backImageTwo = (androidx.appcompat.widget.AppCompatImageView) bindings[23];
        this.backImageTwo.setTag(null);
        this.backTitleTwo = (app.nordeno.android.infrastructure.tools.AutoResizeTextView) bindings[24];
        this.backTitleTwo.setTag(null);
        this.backDividerTwo = (android.view.View) bindings[25];
        this.backDividerTwo.setTag(null);
        this.backSpeakButtonTwo = (androidx.appcompat.widget.AppCompatImageButton) bindings[26];
        this.backSpeakButtonTwo.setTag(null);
        this.backProgressTwo = (android.widget.ProgressBar) bindings[27];
        this.backProgressTwo.setTag(null);
        this.backLatexTwo = (app.nordeno.android.infrastructure.tools.NordeNoLatexLayout) bindings[28];
        this.backLatexTwo.setTag(null);
        this.frontTitleThree = (app.nordeno.android.infrastructure.tools.AutoResizeTextView) bindings[3];
        this.frontTitleThree.setTag(null);
        this.frontDividerThree = (android.view.View) bindings[4];
        this.frontDividerThree.setTag(null);
        this.frontSpeakButtonThree = (androidx.appcompat.widget.AppCompatImageButton) bindings[5];
        this.frontSpeakButtonThree.setTag(null);
        this.frontProgressThree = (android.widget.ProgressBar) bindings[6];
        this.frontProgressThree.setTag(null);
        this.frontLatexThree = (app.nordeno.android.infrastructure.tools.NordeNoLatexLayout) bindings[7];
        this.frontLatexThree.setTag(null);
        this.frontTextThree = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.frontTextThree.setTag(null);
        this.frontImageThree = (androidx.appcompat.widget.AppCompatImageView) bindings[9];
        this.frontImageThree.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        this.speakClickListenerOne = new ClickListener(this, 2);
        this.speakClickListenerTwo = new ClickListener(this, 1);
        this.speakClickListenerThree = new ClickListener(this, 3);
        this.speakClickListenerFour = new ClickListener(this, 4);
        // Replaces the all-ones initial field value with the single full-rebind bit before the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting instead of OR-ing loses no work, because 0x200 is inside every mask
                // in executeBindings. The next pass therefore refreshes every view and re-reads
                // every observable.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including the full-rebind bit set by the constructor, so a new
            // binding reports pending work until its first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 is the id of the viewModel variable, the same id notified in setViewModel. Any other
        // id returns false and leaves the binding unchanged.
        if (3 == variableId) {
            setViewModel((app.nordeno.android.viewmodels.cardview.CardViewViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private boolean onChangeViewModelCardDetailsSelectedSide(androidx.databinding.ObservableField<java.lang.Integer> ViewModelCardDetailsSelectedSide, int fieldId) {
        // Only BR._all marks the bit. A change reported with any other field id returns false and
        // causes no rebind.
        if (fieldId == app.nordeno.android.basic.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsLatexStrings(androidx.databinding.ObservableArrayList<java.lang.String> ViewModelCardDetailsLatexStrings, int fieldId) {
        if (fieldId == app.nordeno.android.basic.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsSpeakVisible(androidx.databinding.ObservableArrayList<java.lang.Boolean> ViewModelCardDetailsSpeakVisible, int fieldId) {
        if (fieldId == app.nordeno.android.basic.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsTitleTexts(androidx.databinding.ObservableArrayList<java.lang.String> ViewModelCardDetailsTitleTexts, int fieldId) {
        if (fieldId == app.nordeno.android.basic.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsBodyTexts(androidx.databinding.ObservableArrayList<java.lang.String> ViewModelCardDetailsBodyTexts, int fieldId) {
        if (fieldId == app.nordeno.android.basic.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsDividerVisible(androidx.databinding.ObservableArrayList<java.lang.Boolean> ViewModelCardDetailsDividerVisible, int fieldId) {
        if (fieldId == app.nordeno.android.basic.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsImages(androidx.databinding.ObservableArrayList<android.graphics.Bitmap> ViewModelCardDetailsImages, int fieldId) {
        if (fieldId == app.nordeno.android.basic.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsProgressVisible(androidx.databinding.ObservableArrayList<java.lang.Boolean> ViewModelCardDetailsProgressVisible, int fieldId) {
        if (fieldId == app.nordeno.android.basic.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * localFieldId is the index given to updateRegistration in executeBindings. An id outside 0 to
     * 7 is ignored.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCardDetailsSelectedSide((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelCardDetailsLatexStrings((androidx.databinding.ObservableArrayList<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCardDetailsSpeakVisible((androidx.databinding.ObservableArrayList<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelCardDetailsTitleTexts((androidx.databinding.ObservableArrayList<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelCardDetailsBodyTexts((androidx.databinding.ObservableArrayList<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelCardDetailsDividerVisible((androidx.databinding.ObservableArrayList<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelCardDetailsImages((androidx.databinding.ObservableArrayList<android.graphics.Bitmap>) object, fieldId);
            case 7 :
                return onChangeViewModelCardDetailsProgressVisible((androidx.databinding.ObservableArrayList<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.nordeno.android.viewmodels.cardview.CardViewViewModel ViewModel) {
        // A null view model is accepted. executeBindings then reads every value as null and
        // unregisters all eight observables.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(3);
        // Repeated changes before the pass runs only OR more bits into mDirtyFlags, so they are
        // handled in one executeBindings call.
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change that arrives while views are being
        // updated sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.nordeno.android.viewmodels.cardview.CardViewViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelCardDetailsSelectedSide = null;
        java.lang.Integer viewModelCardDetailsSelectedSideGet = null;
        java.lang.String viewModelCardDetailsLatexStringsFromList = null;
        androidx.databinding.ObservableArrayList<java.lang.String> viewModelCardDetailsLatexStrings = null;
        java.lang.Integer viewModelCardDetailsLatexSizesFromList = null;
        java.lang.String viewModelCardDetailsLatexStringsFromList3 = null;
        java.util.List<java.lang.Integer> viewModelCardDetailsSizes = null;
        java.lang.String viewModelCardDetailsLatexStringsFromList1 = null;
        java.lang.String viewModelCardDetailsLatexStringsFromList2 = null;
        java.lang.String viewModelCardDetailsTitleTextsFromList0 = null;
        java.lang.String viewModelCardDetailsBodyTextsFromList1 = null;
        androidx.databinding.ObservableArrayList<java.lang.Boolean> viewModelCardDetailsSpeakVisible = null;
        java.lang.Boolean viewModelCardDetailsSpeakVisibleFromList2 = null;
        java.lang.Boolean viewModelCardDetailsSpeakVisibleFromList3 = null;
        java.lang.Boolean viewModelCardDetailsSpeakVisibleFromList0 = null;
        java.lang.Boolean viewModelCardDetailsProgressVisibleFromList3 = null;
        android.graphics.Bitmap viewModelCardDetailsImagesFromList0 = null;
        java.lang.Boolean viewModelCardDetailsProgressVisibleFromList2 = null;
        java.lang.Boolean viewModelCardDetailsProgressVisibleFromList = null;
        java.lang.Boolean viewModelCardDetailsProgressVisibleFromList0 = null;
        java.lang.String viewModelCardDetailsTitleTextsFromList1 = null;
        java.lang.String viewModelCardDetailsTitleTextsFromList2 = null;
        androidx.databinding.ObservableArrayList<java.lang.String> viewModelCardDetailsTitleTexts = null;
        androidx.databinding.ObservableArrayList<java.lang.String> viewModelCardDetailsBodyTexts = null;
        java.lang.String viewModelCardDetailsBodyTextsFromList = null;
        java.lang.String viewModelCardDetailsBodyTextsFromList3 = null;
        app.nordeno.android.viewmodels.cardview.CardViewViewState viewModelCardDetails = null;
        java.lang.Boolean viewModelCardDetailsDividerVisibleFromList = null;
        java.lang.Boolean viewModelCardDetailsDividerVisibleFromList3 = null;
        java.lang.Boolean viewModelCardDetailsSpeakVisibleFromList1 = null;
        java.lang.Boolean viewModelCardDetailsDividerVisibleFromList2 = null;
        android.graphics.Bitmap viewModelCardDetailsImagesFromList1 = null;
        java.lang.Boolean viewModelCardDetailsDividerVisibleFromList1 = null;
        androidx.databinding.ObservableArrayList<java.lang.Boolean> viewModelCardDetailsDividerVisible = null;
        androidx.databinding.ObservableArrayList<android.graphics.Bitmap> viewModelCardDetailsImages = null;
        java.lang.String viewModelCardDetailsBodyTextsFromList2 = null;
        java.lang.String viewModelCardDetailsTitleTextsFromList3 = null;
        androidx.databinding.ObservableArrayList<java.lang.Boolean> viewModelCardDetailsProgressVisible = null;
        java.lang.String viewModelCardDetailsBodyTextsFromList0 = null;
        android.graphics.Bitmap viewModelCardDetailsImagesFromList2 = null;
        android.graphics.Bitmap viewModelCardDetailsImagesFromList3 = null;

        // 0x3ff covers all ten bits. When none is set, no value is read and no view is touched.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Each block below is entered only for its own observable bit, 0x100 or 0x200, so a
            // change to one list re-reads only that list. viewModel.cardDetails itself is read
            // whenever any bit is set.
            if ((dirtyFlags & 0x3ffL) != 0) {
                    // read viewModel.cardDetails
                    viewModelCardDetails = viewModel != null ? viewModel.getDetails() : null;
            }
            // 0x303 joins selectedSide and latexStrings because both feed setLatexCard. A change
            // to either re-reads both, together with sizes.
            if ((dirtyFlags & 0x303L) != 0) {
                    // read viewModel.cardDetails.selectedSide
                if (viewModelCardDetails != null) {
                        // read viewModel.cardDetails.selectedSide
                    viewModelCardDetailsSelectedSide = viewModelCardDetails.getFontSize();
                }
                // When there is no view model or no cardDetails, null is passed here, which drops
                // the listener on the previous observable so an old card stops triggering rebinds.
                updateRegistration(0, viewModelCardDetailsSelectedSide);


                if (viewModelCardDetailsSelectedSide != null) {
                        // read viewModel.cardDetails.selectedSide.get()
                    viewModelCardDetailsSelectedSideGet = viewModelCardDetailsSelectedSide.get();
                }
                    // read viewModel.cardDetails.latexStrings
                if (viewModelCardDetails != null) {
                        // read viewModel.cardDetails.latexStrings
                    viewModelCardDetailsLatexStrings = viewModelCardDetails.getBackLabels();
                }
                updateRegistration(1, viewModelCardDetailsLatexStrings);


                if (viewModelCardDetailsLatexStrings != null) {
                        // read viewModel.cardDetails.latexStrings.get(2)
                    viewModelCardDetailsLatexStringsFromList = getFromList(viewModelCardDetailsLatexStrings, 2);
                        // read viewModel.cardDetails.latexStrings.get(0)
                    viewModelCardDetailsLatexStringsFromList1 = getFromList(viewModelCardDetailsLatexStrings, 0);
                        // read viewModel.cardDetails.latexStrings.get(3)
                    viewModelCardDetailsLatexStringsFromList2 = getFromList(viewModelCardDetailsLatexStrings, 3);
                        // read viewModel.cardDetails.latexStrings.get(1)
                    viewModelCardDetailsLatexStringsFromList3 = getFromList(viewModelCardDetailsLatexStrings, 1);
                }
                    // read viewModel.cardDetails.sizes
                if (viewModelCardDetails != null) {
                        // read viewModel.cardDetails.sizes
                    viewModelCardDetailsSizes = viewModelCardDetails.getSizes();
                }


                if (viewModelCardDetailsSizes != null) {
                        // read viewModel.cardDetails.sizes.get(3)
                    viewModelCardDetailsLatexSizesFromList = getFromList(viewModelCardDetailsSizes, 3);
                }
            }
            // 0x384 joins speakVisible and progressVisible because each speak button needs both
            // values. A progress change re-reads speakVisible too.
            if ((dirtyFlags & 0x384L) != 0) {
                    // read viewModel.cardDetails.speakVisible
                if (viewModelCardDetails != null) {
                        // read viewModel.cardDetails.speakVisible
                    viewModelCardDetailsSpeakVisible = viewModelCardDetails.getTtsEnabledFlags();
                }
                updateRegistration(2, viewModelCardDetailsSpeakVisible);


                if (viewModelCardDetailsSpeakVisible != null) {
                        // read viewModel.cardDetails.speakVisible.get(2)
                    viewModelCardDetailsSpeakVisibleFromList2 = getFromList(viewModelCardDetailsSpeakVisible, 2);
                        // read viewModel.cardDetails.speakVisible.get(3)
                    viewModelCardDetailsSpeakVisibleFromList3 = getFromList(viewModelCardDetailsSpeakVisible, 3);
                        // read viewModel.cardDetails.speakVisible.get(0)
                    viewModelCardDetailsSpeakVisibleFromList0 = getFromList(viewModelCardDetailsSpeakVisible, 0);
                        // read viewModel.cardDetails.speakVisible.get(1)
                    viewModelCardDetailsSpeakVisibleFromList1 = getFromList(viewModelCardDetailsSpeakVisible, 1);
                }
                    // read viewModel.cardDetails.progressVisible
                if (viewModelCardDetails != null) {
                        // read viewModel.cardDetails.progressVisible
                    viewModelCardDetailsProgressVisible = viewModelCardDetails.getTtsStateFlags();
                }
                updateRegistration(7, viewModelCardDetailsProgressVisible);


                if (viewModelCardDetailsProgressVisible != null) {
                        // read viewModel.cardDetails.progressVisible.get(3)
                    viewModelCardDetailsProgressVisibleFromList3 = getFromList(viewModelCardDetailsProgressVisible, 3);
                        // read viewModel.cardDetails.progressVisible.get(0)
                    viewModelCardDetailsProgressVisibleFromList0 = getFromList(viewModelCardDetailsProgressVisible, 0);
                        // read viewModel.cardDetails.progressVisible.get(2)
                    viewModelCardDetailsProgressVisibleFromList2 = getFromList(viewModelCardDetailsProgressVisible, 2);
                        // read viewModel.cardDetails.progressVisible.get(1)
                    viewModelCardDetailsProgressVisibleFromList = getFromList(viewModelCardDetailsProgressVisible, 1);
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                    // read viewModel.cardDetails.titleTexts
                if (viewModelCardDetails != null) {
                        // read viewModel.cardDetails.titleTexts
                    viewModelCardDetailsTitleTexts = viewModelCardDetails.getFrontLabels();
                }
                updateRegistration(3, viewModelCardDetailsTitleTexts);


                if (viewModelCardDetailsTitleTexts != null) {
                        // read viewModel.cardDetails.titleTexts.get(0)
                    viewModelCardDetailsTitleTextsFromList0 = getFromList(viewModelCardDetailsTitleTexts, 0);
                        // read viewModel.cardDetails.titleTexts.get(3)
                    viewModelCardDetailsTitleTextsFromList1 = getFromList(viewModelCardDetailsTitleTexts, 3);
                        // read viewModel.cardDetails.titleTexts.get(2)
                    viewModelCardDetailsTitleTextsFromList2 = getFromList(viewModelCardDetailsTitleTexts, 2);
                        // read viewModel.cardDetails.titleTexts.get(1)
                    viewModelCardDetailsTitleTextsFromList3 = getFromList(viewModelCardDetailsTitleTexts, 1);
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                    // read viewModel.cardDetails.bodyTexts
                if (viewModelCardDetails != null) {
                        // read viewModel.cardDetails.bodyTexts
                    viewModelCardDetailsBodyTexts = viewModelCardDetails.getBackLabels();
                }
                updateRegistration(4, viewModelCardDetailsBodyTexts);


                if (viewModelCardDetailsBodyTexts != null) {
                        // read viewModel.cardDetails.bodyTexts.get(1)
                    viewModelCardDetailsBodyTextsFromList = getFromList(viewModelCardDetailsBodyTexts, 1);
                        // read viewModel.cardDetails.bodyTexts.get(0)
                    viewModelCardDetailsBodyTextsFromList0 = getFromList(viewModelCardDetailsBodyTexts, 0);
                        // read viewModel.cardDetails.bodyTexts.get(3)
                    viewModelCardDetailsBodyTextsFromList1 = getFromList(viewModelCardDetailsBodyTexts, 3);
                        // read viewModel.cardDetails.bodyTexts.get(2)
                    viewModelCardDetailsBodyTextsFromList2 = getFromList(viewModelCardDetailsBodyTexts, 2);
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                    // read viewModel.cardDetails.dividerVisible
                if (viewModelCardDetails != null) {
                        // read viewModel.cardDetails.dividerVisible
                    viewModelCardDetailsDividerVisible = viewModelCardDetails.getMissingFlags();
                }
                updateRegistration(5, viewModelCardDetailsDividerVisible);


                if (viewModelCardDetailsDividerVisible != null) {
                        // read viewModel.cardDetails.dividerVisible.get(2)
                    viewModelCardDetailsDividerVisibleFromList2 = getFromList(viewModelCardDetailsDividerVisible, 2);
                        // read viewModel.cardDetails.dividerVisible.get(3)
                    viewModelCardDetailsDividerVisibleFromList3 = getFromList(viewModelCardDetailsDividerVisible, 3);
                        // read viewModel.cardDetails.dividerVisible.get(1)
                    viewModelCardDetailsDividerVisibleFromList1 = getFromList(viewModelCardDetailsDividerVisible, 1);
                        // read viewModel.cardDetails.dividerVisible.get(0)
                    viewModelCardDetailsDividerVisibleFromList = getFromList(viewModelCardDetailsDividerVisible, 0);
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                    // read viewModel.cardDetails.images
                if (viewModelCardDetails != null) {
                        // read viewModel.cardDetails.images
                    viewModelCardDetailsImages = viewModelCardDetails.getImages();
                }
                updateRegistration(6, viewModelCardDetailsImages);


                if (viewModelCardDetailsImages != null) {
                        // read viewModel.cardDetails.images.get(0)
                    viewModelCardDetailsImagesFromList0 = getFromList(viewModelCardDetailsImages, 0);
                        // read viewModel.cardDetails.images.get(1)
                    viewModelCardDetailsImagesFromList1 = getFromList(viewModelCardDetailsImages, 1);
                        // read viewModel.cardDetails.images.get(2)
                    viewModelCardDetailsImagesFromList2 = getFromList(viewModelCardDetailsImages, 2);
                        // read viewModel.cardDetails.images.get(3)
                    viewModelCardDetailsImagesFromList3 = getFromList(viewModelCardDetailsImages, 3);
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x310L) != 0) {

            // Body texts map as frontText to index 0, frontTextThree to 1, backText to 2 and
            // frontTextTwo to 3.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.frontText, viewModelCardDetailsBodyTextsFromList0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.backText, viewModelCardDetailsBodyTextsFromList2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.frontTextTwo, viewModelCardDetailsBodyTextsFromList1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.frontTextThree, viewModelCardDetailsBodyTextsFromList);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // Titles follow slot order: frontTitleThree takes index 0, frontTitle 1, backTitle 2
            // and backTitleTwo 3. The same index picks the LaTeX string, divider, speak flag and
            // progress flag for that slot.
            app.adapter.BindingAdapters.setText(this.frontTitle, viewModelCardDetailsTitleTextsFromList3);
            app.adapter.BindingAdapters.setText(this.backTitle, viewModelCardDetailsTitleTextsFromList2);
            app.adapter.BindingAdapters.setText(this.backTitleTwo, viewModelCardDetailsTitleTextsFromList1);
            app.adapter.BindingAdapters.setText(this.frontTitleThree, viewModelCardDetailsTitleTextsFromList0);
        }
        // Title visibility depends on the LaTeX string of the same slot, not on the title text.
        // This block therefore runs on latexStrings changes (0x2) and not on titleTexts changes.
        if ((dirtyFlags & 0x302L) != 0) {

            app.adapter.BindingAdapters.setVisibleIfEmpty(this.frontTitle, viewModelCardDetailsLatexStringsFromList3, null, null, null);
            app.adapter.BindingAdapters.setVisibleIfEmpty(this.backTitle, viewModelCardDetailsLatexStringsFromList, null, null, null);
            app.adapter.BindingAdapters.setVisibleIfEmpty(this.backTitleTwo, viewModelCardDetailsLatexStringsFromList2, null, null, null);
            app.adapter.BindingAdapters.setVisibleIfEmpty(this.frontTitleThree, viewModelCardDetailsLatexStringsFromList1, null, null, null);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            app.adapter.BindingAdapters.setVisible(this.frontDivider, viewModelCardDetailsDividerVisibleFromList1, null, null, null, null);
            app.adapter.BindingAdapters.setVisible(this.backDivider, viewModelCardDetailsDividerVisibleFromList2, null, null, null, null);
            app.adapter.BindingAdapters.setVisible(this.backDividerTwo, viewModelCardDetailsDividerVisibleFromList3, null, null, null, null);
            app.adapter.BindingAdapters.setVisible(this.frontDividerThree, viewModelCardDetailsDividerVisibleFromList, null, null, null, null);
        }
        // Listeners are attached only on a full rebind. They read this.viewModel at click time, so
        // a later setViewModel needs no re-attachment.
        if ((dirtyFlags & 0x200L) != 0) {

            this.frontSpeakButton.setOnClickListener(this.speakClickListenerOne);
            this.backSpeakButton.setOnClickListener(this.speakClickListenerThree);
            this.backSpeakButtonTwo.setOnClickListener(this.speakClickListenerFour);
            this.frontSpeakButtonThree.setOnClickListener(this.speakClickListenerTwo);
        }
        // A speak button's visibility combines its speak flag with the progress flag of the same
        // slot.
        if ((dirtyFlags & 0x384L) != 0) {

            app.adapter.BindingAdapters.setVisibleIfAllTrue(this.frontSpeakButton, viewModelCardDetailsSpeakVisibleFromList1, viewModelCardDetailsProgressVisibleFromList);
            app.adapter.BindingAdapters.setVisibleIfAllTrue(this.backSpeakButton, viewModelCardDetailsSpeakVisibleFromList2, viewModelCardDetailsProgressVisibleFromList2);
            app.adapter.BindingAdapters.setVisibleIfAllTrue(this.backSpeakButtonTwo, viewModelCardDetailsSpeakVisibleFromList3, viewModelCardDetailsProgressVisibleFromList3);
            app.adapter.BindingAdapters.setVisibleIfAllTrue(this.frontSpeakButtonThree, viewModelCardDetailsSpeakVisibleFromList0, viewModelCardDetailsProgressVisibleFromList0);
        }
        // Runs on progressVisible changes only. A speakVisible change re-reads the progress values
        // above but leaves the progress bars alone.
        if ((dirtyFlags & 0x380L) != 0) {

            app.adapter.BindingAdapters.setVisibleInvert(this.frontProgress, viewModelCardDetailsProgressVisibleFromList, true, null, null, null);
            app.adapter.BindingAdapters.setVisibleInvert(this.frontProgressTwo, viewModelCardDetailsProgressVisibleFromList2, true, null, null, null);
            app.adapter.BindingAdapters.setVisibleInvert(this.backProgressTwo, viewModelCardDetailsProgressVisibleFromList3, true, null, null, null);
            app.adapter.BindingAdapters.setVisibleInvert(this.frontProgressThree, viewModelCardDetailsProgressVisibleFromList0, true, null, null, null);
        }
        if ((dirtyFlags & 0x303L) != 0) {

            // All four calls share the selected side and the size value read above; only the LaTeX
            // string differs per slot.
            app.adapter.BindingAdapters.setLatexCard(this.frontLatex, viewModelCardDetailsLatexStringsFromList3, viewModelCardDetailsLatexSizesFromList, viewModelCardDetailsSelectedSideGet, 4);
            app.adapter.BindingAdapters.setLatexCard(this.frontLatexTwo, viewModelCardDetailsLatexStringsFromList, viewModelCardDetailsLatexSizesFromList, viewModelCardDetailsSelectedSideGet, 4);
            app.adapter.BindingAdapters.setLatexCard(this.backLatexTwo, viewModelCardDetailsLatexStringsFromList2, viewModelCardDetailsLatexSizesFromList, viewModelCardDetailsSelectedSideGet, 4);
            app.adapter.BindingAdapters.setLatexCard(this.frontLatexThree, viewModelCardDetailsLatexStringsFromList1, viewModelCardDetailsLatexSizesFromList, viewModelCardDetailsSelectedSideGet, 4);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            // Images map as frontImage to index 0, frontImageThree to 1, backImage to 2 and
            // backImageTwo to 3.
            app.adapter.BindingAdapters.setImageBitmapAndVisible(this.backImage, viewModelCardDetailsImagesFromList2, true, true, 50L, null);
            app.adapter.BindingAdapters.setImageBitmapAndVisible(this.frontImage, viewModelCardDetailsImagesFromList0, true, true, 50L, null);
            app.adapter.BindingAdapters.setImageBitmapAndVisible(this.backImageTwo, viewModelCardDetailsImagesFromList3, true, true, 50L, null);
            app.adapter.BindingAdapters.setImageBitmapAndVisible(this.frontImageThree, viewModelCardDetailsImagesFromList1, true, true, 50L, null);
        }
    }

    @Override
    public final void onClick(int flag, android.view.View viewArg) {
        // Flags 1 to 4 call select(false, flag - 1) for slots 0 to 3. A click with no view model
        // or no cardDetails does nothing, and an unknown flag is ignored.
        switch(flag) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                app.nordeno.android.viewmodels.cardview.CardViewViewModel viewModel = this.viewModel;
                // viewModel.cardDetails
                app.nordeno.android.viewmodels.cardview.CardViewViewState viewModelCardDetails = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.cardDetails != null
                boolean viewModelCardDetailsJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModelCardDetails = viewModel.getDetails();

                    viewModelCardDetailsJavaLangObjectNull = (viewModelCardDetails) != (null);
                    if (viewModelCardDetailsJavaLangObjectNull) {




                        viewModelCardDetails.speakText(false, 0);
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                app.nordeno.android.viewmodels.cardview.CardViewViewModel viewModel = this.viewModel;
                // viewModel.cardDetails
                app.nordeno.android.viewmodels.cardview.CardViewViewState viewModelCardDetails = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.cardDetails != null
                boolean viewModelCardDetailsJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModelCardDetails = viewModel.getDetails();

                    viewModelCardDetailsJavaLangObjectNull = (viewModelCardDetails) != (null);
                    if (viewModelCardDetailsJavaLangObjectNull) {




                        viewModelCardDetails.speakText(false, 1);
                    }
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                app.nordeno.android.viewmodels.cardview.CardViewViewModel viewModel = this.viewModel;
                // viewModel.cardDetails
                app.nordeno.android.viewmodels.cardview.CardViewViewState viewModelCardDetails = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.cardDetails != null
                boolean viewModelCardDetailsJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModelCardDetails = viewModel.getDetails();

                    viewModelCardDetailsJavaLangObjectNull = (viewModelCardDetails) != (null);
                    if (viewModelCardDetailsJavaLangObjectNull) {




                        viewModelCardDetails.speakText(false, 2);
                    }
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                app.nordeno.android.viewmodels.cardview.CardViewViewModel viewModel = this.viewModel;
                // viewModel.cardDetails
                app.nordeno.android.viewmodels.cardview.CardViewViewState viewModelCardDetails = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.cardDetails != null
                boolean viewModelCardDetailsJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModelCardDetails = viewModel.getDetails();

                    viewModelCardDetailsJavaLangObjectNull = (viewModelCardDetails) != (null);
                    if (viewModelCardDetailsJavaLangObjectNull) {




                        viewModelCardDetails.speakText(false, 3);
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.cardDetails.selectedSide
        flag 1 (0x2L): viewModel.cardDetails.latexStrings
        flag 2 (0x4L): viewModel.cardDetails.speakVisible
        flag 3 (0x8L): viewModel.cardDetails.titleTexts
        flag 4 (0x10L): viewModel.cardDetails.bodyTexts
        flag 5 (0x20L): viewModel.cardDetails.dividerVisible
        flag 6 (0x40L): viewModel.cardDetails.images
        flag 7 (0x80L): viewModel.cardDetails.progressVisible
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
