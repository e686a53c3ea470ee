/*
 * Binds a DeckHeadGalleriesViewModel to a stats card. Each of the view model's ten observable
 * fields owns one registration slot and one dirty bit; setting the view model sets bit 10, and a
 * full invalidation sets bit 11. An observable callback reaches onFieldChange, which sets the
 * matching bit, and executeBindings later takes and clears the bits under the lock. It then
 * re-reads and re-registers only the fields whose masks match and pushes their values into the
 * card's text and icon views. Clicks on the content layout reach onClick through ClickListener,
 * which logs an event and launches DeckHeadClickJob in the view model's coroutine scope.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.nordeno.android.basic.R;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.galleries.deckhead.DeckHeadClickJob;
import app.galleries.deckhead.DeckHeadGalleriesViewModel;

public class GalleryCardBinding extends StatsBinding implements ClickListener.ClickHandler {

    /**
     * Views that carry an id but no bound expression, mapped to slots 14 to 18 of the 19-slot
     * array that mapBindings fills. The constructor hands these slots to StatsBinding together
     * with the tagged views.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.galleries_head_iconlayout, 14);
        sViewsWithIds.put(R.id.galleries_head_icon, 15);
        sViewsWithIds.put(R.id.galleries_downloadedcount_icon, 16);
        sViewsWithIds.put(R.id.galleries_activecount_icon, 17);
        sViewsWithIds.put(R.id.galleries_likecount_icon, 18);
    }

    /**
     * Root card from slot 0 of the bindings array; it is kept here because the StatsBinding
     * constructor call does not receive it.
     */
    @NonNull
    public final com.google.android.material.card.MaterialCardView cardView;
    /**
     * Created once in the constructor with source id 1, so its clicks come back to onClick. It is
     * attached to contentLayout only when the full-rebind bit is processed.
     */
    @Nullable
    public final android.view.View.OnClickListener clickListener;
    // dirty bits: 0-9 observed view model fields, 10 viewModel, 11 rebind all
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills a 19-slot array from the tagged views and the ids
     * in sViewsWithIds; the private constructor then unpacks that array by index.
     */
    public GalleryCardBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 19, null, sViewsWithIds));
    }

    private GalleryCardBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The 10 is the number of observable registration slots. It matches localFieldId 0 to 9 in
        // onFieldChange and the slot numbers given to updateRegistration in executeBindings.
        super(_bindingComponent, _root, 10
                , (androidx.appcompat.widget.AppCompatImageView) _bindings[17]
                , (androidx.appcompat.widget.AppCompatTextView) _bindings[11]
                , (androidx.appcompat.widget.AppCompatImageView) _bindings[16]
                , (androidx.appcompat.widget.AppCompatTextView) _bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) _bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) _bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) _bindings[15]
                , (android.widget.RelativeLayout) _bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) _bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) _bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) _bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) _bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) _bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) _bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) _bindings[13]
                , (androidx.appcompat.widget.AppCompatImageView) _bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) _bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) _bindings[4]
        );
        // mapBindings located these views by their layout tags, and each tag is cleared once the
        // view is held in a field.
        this.headerText.setTag(null);
        this.valueText.setTag(null);
        this.labelText.setTag(null);
        this.subtitleText.setTag(null);
        this.footerText.setTag(null);
        this.leftIcon.setTag(null);
        this.contentLayout.setTag(null);
        this.rightIcon.setTag(null);
        this.lowerText.setTag(null);
        this.upperText.setTag(null);
        this.badgeIcon.setTag(null);
        this.firstCaption.setTag(null);
        this.secondCaption.setTag(null);
        this.cardView = (com.google.android.material.card.MaterialCardView) _bindings[0];
        this.cardView.setTag(null);
        // Records this binding on the root view, so the binding can be looked up from that view.
        setRootTag(_root);
        // listeners
        this.clickListener = new ClickListener(this, 1);
        // The field initializer has just set every bit. This call replaces that value with bit 11
        // alone, which every mask in executeBindings includes, so the first pass reads all ten
        // fields and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned rather than ORed, because bit 11 alone already matches every
            // branch in executeBindings, so bits set earlier would change nothing.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true while any dirty bit waits for executeBindings, which clears them all in
            // one step.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 is the variable id for viewModel, the same id sent to notifyPropertyChanged in
        // setViewModel; any other id leaves the binding untouched and returns false.
        if (3 == variableId) {
            setViewModel((DeckHeadGalleriesViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DeckHeadGalleriesViewModel ViewModel) {
        // The field is assigned before bit 10 is set, so the pass that bit triggers reads the new
        // view model. Every field mask includes 0x400, so a new view model re-reads and
        // re-registers all ten fields.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings gave to updateRegistration for that
        // observable. An unknown slot returns false and marks nothing.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelGlCurrentCount((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewModelLikeCount((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelDescription((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeViewModelModerated((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeViewModelSideLanguages((ObservableField<String>) object, fieldId);
            case 6:
                return onChangeViewModelCumulativeCount((ObservableField<String>) object, fieldId);
            case 7:
                return onChangeViewModelIsUsedByGalleries((ObservableField<Boolean>) object, fieldId);
            case 8:
                return onChangeViewModelSideNames((ObservableField<String>) object, fieldId);
            case 9:
                return onChangeViewModelCardsCount((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * An ObservableField reports a set with fieldId 0. This handler marks bit 0 and returns true
     * so a rebind is requested, and it ignores any other fieldId. The nine handlers below do the
     * same for bits 1 to 9.
     */
    private boolean onChangeViewModelGlCurrentCount(ObservableField<String> ViewModelGlCurrentCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLikeCount(ObservableField<String> ViewModelLikeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDescription(ObservableField<String> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * An ObservableBoolean reports the same way. Bit 4 reaches only the visibility of
     * secondCaption.
     */
    private boolean onChangeViewModelModerated(ObservableBoolean ViewModelModerated, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSideLanguages(ObservableField<String> ViewModelSideLanguages, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCumulativeCount(ObservableField<String> ViewModelCumulativeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsUsedByGalleries(ObservableField<Boolean> ViewModelIsUsedByGalleries, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSideNames(ObservableField<String> ViewModelSideNames, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 9 (0x200) joins bits 10 and 11 in the mask 0xe00, which gates both the read of
     * cardsCount and the update of labelText.
     */
    private boolean onChangeViewModelCardsCount(ObservableField<String> ViewModelCardsCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and zeroed inside the lock, so a change that arrives during this pass
        // sets fresh bits and schedules another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once, so every branch below works on the same instance even if
        // setViewModel runs meanwhile.
        DeckHeadGalleriesViewModel viewModel = this.viewModel;
        // These defaults remain when the view model or one of its observables is null: null for
        // strings and the Boolean, and false for the primitive moderated flag. They are passed to
        // the views as they are.
        String viewModelGlCurrentCountGet = null;
        String viewModelTitleGet = null;
        String viewModelLikeCountGet = null;
        String viewModelDescriptionGet = null;
        boolean viewModelModeratedGet = false;
        String viewModelSideLanguagesGet = null;
        String viewModelCumulativeCountGet = null;
        Boolean viewModelIsUsedByGalleriesGet = null;
        String viewModelSideNamesGet = null;
        String viewModelCardsCountGet = null;

        // 0xfff covers bits 0 to 11, every bit this binding uses.
        if ((dirtyFlags & 0xfffL) != 0) {


            // 0xc01 is bit 0 combined with bits 10 and 11. Example: a currentCount change sets 0x1
            // and enters only this branch, while setViewModel sets 0x400 and enters all ten
            // branches.
            if ((dirtyFlags & 0xc01L) != 0) {
                ObservableField<String> viewModelGlCurrentCount = null;
                if (viewModel != null) {
                    // read viewModel.currentCount
                    viewModelGlCurrentCount = viewModel.getCurrentCount();
                }
                // Moves slot 0's listener to the observable just read, or drops it when the view
                // model or its field is null. Changes on a replaced view model then stop setting
                // bit 0.
                updateRegistration(0, viewModelGlCurrentCount);
                // The ObservableField's current value may itself be null; it then goes to
                // headerText as null.
                if (viewModelGlCurrentCount != null) {
                    viewModelGlCurrentCountGet = viewModelGlCurrentCount.get();
                }
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                ObservableField<String> viewModelTitle = null;
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
                updateRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                ObservableField<String> viewModelLikeCount = null;
                if (viewModel != null) {
                    // read viewModel.likeCount
                    viewModelLikeCount = viewModel.getLikeCount();
                }
                updateRegistration(2, viewModelLikeCount);
                if (viewModelLikeCount != null) {
                    viewModelLikeCountGet = viewModelLikeCount.get();
                }
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                ObservableField<String> viewModelDescription = null;
                if (viewModel != null) {
                    // read viewModel.description
                    viewModelDescription = viewModel.getDescription();
                }
                updateRegistration(3, viewModelDescription);
                if (viewModelDescription != null) {
                    viewModelDescriptionGet = viewModelDescription.get();
                }
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                ObservableBoolean viewModelModerated = null;
                if (viewModel != null) {
                    // read viewModel.moderated
                    viewModelModerated = viewModel.getModerated();
                }
                updateRegistration(4, viewModelModerated);
                if (viewModelModerated != null) {
                    viewModelModeratedGet = viewModelModerated.get();
                }
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                ObservableField<String> viewModelSideLanguages = null;
                if (viewModel != null) {
                    // read viewModel.sideLanguages
                    viewModelSideLanguages = viewModel.getSideLanguages();
                }
                updateRegistration(5, viewModelSideLanguages);
                if (viewModelSideLanguages != null) {
                    viewModelSideLanguagesGet = viewModelSideLanguages.get();
                }
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                ObservableField<String> viewModelCumulativeCount = null;
                if (viewModel != null) {
                    // read viewModel.cumulativeCount
                    viewModelCumulativeCount = viewModel.getCumulativeCount();
                }
                updateRegistration(6, viewModelCumulativeCount);
                if (viewModelCumulativeCount != null) {
                    viewModelCumulativeCountGet = viewModelCumulativeCount.get();
                }
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                ObservableField<Boolean> viewModelIsUsedByGalleries = null;
                if (viewModel != null) {
                    // read viewModel.isUsedByGalleries
                    viewModelIsUsedByGalleries = viewModel.isUsedByGalleries();
                }
                updateRegistration(7, viewModelIsUsedByGalleries);
                if (viewModelIsUsedByGalleries != null) {
                    viewModelIsUsedByGalleriesGet = viewModelIsUsedByGalleries.get();
                }
            }
            // Bit 8 (0x100) with 0x400 and 0x800 gives 0xd00; the next branch builds 0xe00 the
            // same way from bit 9.
            if ((dirtyFlags & 0xd00L) != 0) {
                ObservableField<String> viewModelSideNames = null;
                if (viewModel != null) {
                    // read viewModel.sideNames
                    viewModelSideNames = viewModel.getSideNames();
                }
                updateRegistration(8, viewModelSideNames);
                if (viewModelSideNames != null) {
                    viewModelSideNamesGet = viewModelSideNames.get();
                }
            }
            if ((dirtyFlags & 0xe00L) != 0) {
                ObservableField<String> viewModelCardsCount = null;
                if (viewModel != null) {
                    // read viewModel.cardsCount
                    viewModelCardsCount = viewModel.getCardsCount();
                }
                updateRegistration(9, viewModelCardsCount);
                if (viewModelCardsCount != null) {
                    viewModelCardsCountGet = viewModelCardsCount.get();
                }
            }
        }
        // Each view update uses the same mask as the read branch for its field. Example: a title
        // change sets only 0x2, so viewModelCumulativeCountGet stays null but 0xc40 fails, and
        // valueText keeps its text.
        if ((dirtyFlags & 0xc01L) != 0) {
            TextViewBindingAdapter.setText(this.headerText, viewModelGlCurrentCountGet);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, viewModelCumulativeCountGet);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, viewModelCardsCountGet);
        }
        // The description sets both the HTML text and the visibility of subtitleText from one
        // value.
        if ((dirtyFlags & 0xc08L) != 0) {
            BindingAdapters.setTextHtml(this.subtitleText, viewModelDescriptionGet);
            BindingAdapters.setVisibleIfNotEmpty(this.subtitleText, viewModelDescriptionGet, null, null, null);
        }
        // sideLanguages supplies footerText's text and decides the visibility of both footerText
        // and leftIcon.
        if ((dirtyFlags & 0xc20L) != 0) {
            TextViewBindingAdapter.setText(this.footerText, viewModelSideLanguagesGet);
            BindingAdapters.setVisibleIfNotEmpty(this.footerText, viewModelSideLanguagesGet, null, null, null);
            BindingAdapters.setVisibleIfNotEmpty(this.leftIcon, viewModelSideLanguagesGet, null, null, null);
        }
        // Attached only on a full rebind, not when the view model changes: the click reads
        // viewModel when it happens.
        if ((dirtyFlags & 0x800L) != 0) {
            this.contentLayout.setOnClickListener(this.clickListener);
        }
        // sideNames feeds rightIcon's visibility as well as lowerText's HTML text and visibility.
        if ((dirtyFlags & 0xd00L) != 0) {
            BindingAdapters.setVisibleIfNotEmpty(this.rightIcon, viewModelSideNamesGet, null, null, null);
            BindingAdapters.setTextHtml(this.lowerText, viewModelSideNamesGet);
            BindingAdapters.setVisibleIfNotEmpty(this.lowerText, viewModelSideNamesGet, null, null, null);
        }
        // The title is bound as HTML into upperText only. No visibility call uses it, so upperText
        // keeps its layout visibility.
        if ((dirtyFlags & 0xc02L) != 0) {
            BindingAdapters.setTextHtml(this.upperText, viewModelTitleGet);
        }
        // isUsedByGalleries is a Boolean that stays null when the view model or its field is
        // missing, and it reaches setVisible unchanged.
        if ((dirtyFlags & 0xc80L) != 0) {
            BindingAdapters.setVisible(this.badgeIcon, viewModelIsUsedByGalleriesGet, null, null, null, null);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            TextViewBindingAdapter.setText(this.firstCaption, viewModelLikeCountGet);
        }
        // moderated is unboxed to a primitive boolean, so a missing view model or field passes
        // false.
        if ((dirtyFlags & 0xc10L) != 0) {
            BindingAdapters.setVisible(this.secondCaption, viewModelModeratedGet, null, null, null, null);
        }
    }

    /**
     * sourceId is not inspected; the only ClickListener this binding creates uses id 1. A click
     * does nothing without a view model. With one, the event is logged before the scope is
     * checked, so a null scope still logs but launches nothing.
     */
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        DeckHeadGalleriesViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            AnalyticsLogger.INSTANCE.logEventValue("deckheadgallery_open", null);
            kotlinx.coroutines.CoroutineScope scope = viewModel.flow();
            // flow() supplies the coroutine scope that the job runs in, tying the launched work to
            // the view model rather than to this binding.
            if (scope != null) {
                // The clicked view and the view model go to DeckHeadClickJob; the context is
                // combined with NordeNoApplication.exceptionHandler before being passed on.
                kotlin.coroutines.CoroutineContext context = kotlinx.coroutines.Dispatchers.getDefault();
                NordeNoApplication.Companion companion = NordeNoApplication.Companion;
                // open the gallery in the view model's scope
                kotlinx.coroutines.BuildersKt.launch(scope, context.plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                        new DeckHeadClickJob("bg-untitled", viewModel, callbackArg_0));
            }
        }
    }
}
