/*
 * Binds a deck view model to a deck details layout, keeping text, visibility and button handlers
 * in step with eight LiveData values. Setting the view model, or a change in an observed LiveData,
 * sets bits in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those
 * bits, reads only the affected LiveData, re-registers observers for them and pushes the values to
 * the views. onFieldChange is the callback through which registered LiveData report changes, and
 * it maps each observer slot to its dirty bit. The edit and drop buttons route through onClick,
 * which starts background coroutines in the view model's scope.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.nordeno.android.basic.R;
import app.nordeno.android.business.MutexStats;
import app.adapter.AppHelper;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.viewmodels.deckview.DropDeckJobCoroutineKt;
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel;
import app.nordeno.android.viewmodels.deckview.EditDeckJob;

import com.google.android.material.button.MaterialButton;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Extends the switch-item binding, which owns titleView, valueView and the mSwitchItem view model
 * field. It implements the click handler interface so both generated listeners call back into
 * onClick.
 */
public class DeckViewBinding2 extends SwitchItemBinding implements ClickListener.ClickHandler {
    /**
     * Maps view ids that carry no binding expressions to their slot in the bindings array, so
     * mapBindings places them at slots 16 and 17, which the constructor hands to the superclass.
     */
    @Nullable
    public static final SparseIntArray VIEWS_INDEX;
    @Nullable
    public final View.OnClickListener dropClickListener;
    @Nullable
    public final View.OnClickListener editClickListener;
    @NonNull
    public final MaterialButton editButton;
    @NonNull
    public final AppCompatTextView editLabel;
    @NonNull
    public final RelativeLayout nameLayout;
    @NonNull
    public final AppCompatTextView nameText;
    @NonNull
    public final RelativeLayout ownerLayout;
    @NonNull
    public final AppCompatTextView ownerLabel;
    @NonNull
    public final LinearLayout ownerWarningLayout;
    @NonNull
    public final AppCompatTextView ownerWarningText;
    @NonNull
    public final MaterialButton dropButton;
    @NonNull
    public final AppCompatTextView dropTitleText;
    @NonNull
    public final AppCompatTextView countLabel;
    @NonNull
    public final AppCompatTextView countText;
    @NonNull
    public final LinearLayout lowerLayout;
    @NonNull
    public final AppCompatTextView deckLabel;
    /**
     * One bit per pending change. Bits 1 to 128 are the eight observed LiveData in slot order:
     * downloadSize, discussionsEnabled, isOwnDeck, isPublic, ownerNotified, ownerName, syncText
     * and ownerDescription. Bit 256 is the view model variable and 512 means rebind everything.
     * Every read and write happens inside synchronized (this).
     */
    public long mDirtyFlags;

    // views without binding expressions, looked up by their index in the bindings array
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_INDEX = sparseIntArray;
        sparseIntArray.put(R.id.deckview_owner_warning_title, 16);
        sparseIntArray.put(R.id.deckview_owner_hint_title, 17);
    }

    public DeckViewBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an 18-slot array with the tagged views,
        // using VIEWS_INDEX for the two untagged ones.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, VIEWS_INDEX));
    }

    private DeckViewBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 tells ViewDataBinding how many local observer slots to reserve, one for each LiveData
        // registered in executeBindings.
        super(bindingComponent, root, 8, (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[17], (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[16]);
        // Starts with every bit set. invalidateAll at the end of the constructor narrows this to
        // 512, which still makes every section of executeBindings run.
        this.mDirtyFlags = -1;
        this.countLabel = (AppCompatTextView) bindings[7];
        this.countText = (AppCompatTextView) bindings[6];
        this.deckLabel = (AppCompatTextView) bindings[4];
        this.dropButton = (MaterialButton) bindings[14];
        this.dropTitleText = (AppCompatTextView) bindings[15];
        this.editButton = (MaterialButton) bindings[13];
        this.editLabel = (AppCompatTextView) bindings[2];
        this.lowerLayout = (LinearLayout) bindings[5];
        this.nameLayout = (RelativeLayout) bindings[9];
        this.nameText = (AppCompatTextView) bindings[8];
        this.ownerLabel = (AppCompatTextView) bindings[3];
        this.ownerLayout = (RelativeLayout) bindings[11];
        this.ownerWarningLayout = (LinearLayout) bindings[0];
        this.ownerWarningText = (AppCompatTextView) bindings[1];
        ((DeckViewBinding2) this).titleView.setTag(null);
        ((DeckViewBinding2) this).valueView.setTag(null);
        // The layout tags serve only to locate views during mapBindings, so each view's tag is
        // cleared once the view is assigned to its field.
        this.ownerWarningLayout.setTag(null);
        this.ownerWarningText.setTag(null);
        this.ownerLayout.setTag(null);
        this.editButton.setTag(null);
        this.dropButton.setTag(null);
        this.dropTitleText.setTag(null);
        this.editLabel.setTag(null);
        this.ownerLabel.setTag(null);
        this.deckLabel.setTag(null);
        this.lowerLayout.setTag(null);
        this.countText.setTag(null);
        this.countLabel.setTag(null);
        this.nameText.setTag(null);
        this.nameLayout.setTag(null);
        // setRootTag attaches this binding to the root view so it can be looked up from that view
        // later.
        setRootTag(root);
        // Ids 1 and 2 are passed back to onClick so one method serves both buttons. The listeners
        // are only attached to the buttons later, in executeBindings.
        this.editClickListener = new ClickListener(this, 1);
        this.dropClickListener = new ClickListener(this, 2);
        // Requests the first binding pass; nothing from the view model is shown until
        // executeBindings runs.
        invalidateAll();
    }

    // listener id 1 is the edit button, id 2 the drop button
    @Override
    public final void onClick(int i, View view) {
        // z and z2 record whether a view model is set; with none, a click does nothing.
        boolean z = true;
        boolean z2 = false;
        if (i != 1) {
            if (i == 2) {
                DeckViewViewModel deckViewViewModel = ((SwitchItemBinding) this).mSwitchItem;
                if (deckViewViewModel != null) {
                    z2 = true;
                }
                if (z2) {
                    Objects.requireNonNull(deckViewViewModel);
                    MutexStats mutexStats = MutexStats.INSTANCE;
                    try {
                        // Logs the drop choice, signals dropRequested to observers of that
                        // LiveData, then blocks repeat taps on this button for 2000 ms within the
                        // view model's scope.
                        AnalyticsLogger.INSTANCE.logSelectContent("deckview_drop", null);
                        deckViewViewModel.getDropRequested().setValue(Boolean.TRUE);
                        AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(deckViewViewModel), view, 2000L);
                        // The drop job runs on the Default dispatcher with the application's
                        // exception handler, so it leaves the main thread. Because it is launched
                        // in viewModelScope, it is cancelled when the view model is cleared.
                        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(deckViewViewModel), kotlinx.coroutines.Dispatchers.getDefault().plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> DropDeckJobCoroutineKt.backgroundJobCoroutine("bg-untitled", deckViewViewModel, view, continuation));
                    } catch (Throwable th2) {
                        // A throwable raised while starting the drop is logged under this tag
                        // instead of propagating out of the click. launch only schedules the job,
                        // so failures inside the job reach the exception handler rather than this
                        // catch.
                        NordeNoApplication.Companion.log(th2, "onClickDrop_DeckViewViewModel", false);
                    }
                }
            }
        } else {
            DeckViewViewModel deckViewViewModel2 = ((SwitchItemBinding) this).mSwitchItem;
            if (deckViewViewModel2 == null) {
                z = false;
            }
            if (z) {
                Objects.requireNonNull(deckViewViewModel2);
                // Logs and debounces the tap for 2000 ms before ownership is checked, so a
                // non-owner's tap is still recorded and still disables the button briefly.
                AnalyticsLogger.INSTANCE.logSelectContent("deckview_edit", null);
                AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(deckViewViewModel2), view, 2000L);
                // areEqual treats a null isOwnDeck value as not owned. The edit job therefore
                // starts only when the LiveData holds TRUE; false or a value not yet set skips it.
                if (Intrinsics.areEqual(deckViewViewModel2.isOwnDeck().getValue(), Boolean.TRUE)) {
                    kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(deckViewViewModel2), kotlinx.coroutines.Dispatchers.getDefault().plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new EditDeckJob("bg-untitled", deckViewViewModel2).execute(continuation));
                }
            }
        }
    }

    /**
     * Stores the view model and marks bit 256, so every section of executeBindings reads its
     * LiveData again and re-registers observers on the new instance. It then notifies listeners of
     * variable id 3 and schedules a rebind.
     */
    @Override
    public void setSwitchItem(@Nullable DeckViewViewModel switchItem) {
        ((SwitchItemBinding) this).mSwitchItem = switchItem;
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        MutableLiveData<String> mutableLiveData;
        MutableLiveData<Boolean> mutableLiveData2;
        MutableLiveData<Boolean> mutableLiveData3;
        MutableLiveData<Boolean> mutableLiveData4;
        MutableLiveData<Boolean> mutableLiveData5;
        MutableLiveData<String> mutableLiveData6;
        MutableLiveData<String> mutableLiveData7;
        MutableLiveData<String> mutableLiveData8;
        Boolean bool;
        Boolean bool2;
        Boolean bool3;
        Boolean bool4;
        String str2;
        String str3;
        String str4;
        String str5;
        // The flags are copied and cleared under the lock, so changes that arrive during this pass
        // set new bits for the next pass instead of being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DeckViewViewModel deckViewViewModel2 = ((SwitchItemBinding) this).mSwitchItem;
        // 1023 covers all ten bits; when none is set, the whole read phase is skipped and every
        // value stays null.
        long j2 = 1023 & j;
        if (j2 != 0) {
            // Each mask is 768 (variable plus full rebind) plus that LiveData's own bit; for
            // downloadSize, 769 = 512 + 256 + 1. A changed download size alone gives j = 1, which
            // matches only this mask, so the other seven LiveData are left unread.
            if ((j & 769) != 0) {
                if (deckViewViewModel2 != null) {
                    mutableLiveData6 = deckViewViewModel2.getDownloadSize();
                } else {
                    mutableLiveData6 = null;
                }
                // Registers an observer for slot 0 on this LiveData and drops any observer on a
                // different earlier object. Passing null, when there is no view model, removes the
                // registration. Later changes come back through onFieldChange with localFieldId 0.
                updateLiveDataRegistration(0, mutableLiveData6);
                if (mutableLiveData6 != null) {
                    str3 = mutableLiveData6.getValue();
                } else {
                    str3 = null;
                }
            } else {
                str3 = null;
            }
            if ((j & 770) != 0) {
                if (deckViewViewModel2 != null) {
                    mutableLiveData5 = deckViewViewModel2.getDiscussionsEnabled();
                } else {
                    mutableLiveData5 = null;
                }
                updateLiveDataRegistration(1, mutableLiveData5);
                if (mutableLiveData5 != null) {
                    bool = mutableLiveData5.getValue();
                } else {
                    bool = null;
                }
            } else {
                bool = null;
            }
            if ((j & 772) != 0) {
                if (deckViewViewModel2 != null) {
                    mutableLiveData4 = deckViewViewModel2.isOwnDeck();
                } else {
                    mutableLiveData4 = null;
                }
                updateLiveDataRegistration(2, mutableLiveData4);
                if (mutableLiveData4 != null) {
                    bool4 = mutableLiveData4.getValue();
                } else {
                    bool4 = null;
                }
            } else {
                bool4 = null;
            }
            if ((j & 776) != 0) {
                if (deckViewViewModel2 != null) {
                    mutableLiveData3 = deckViewViewModel2.isPublic();
                } else {
                    mutableLiveData3 = null;
                }
                updateLiveDataRegistration(3, mutableLiveData3);
                if (mutableLiveData3 != null) {
                    bool3 = mutableLiveData3.getValue();
                } else {
                    bool3 = null;
                }
            } else {
                bool3 = null;
            }
            if ((j & 784) != 0) {
                if (deckViewViewModel2 != null) {
                    mutableLiveData2 = deckViewViewModel2.getOwnerNotified();
                } else {
                    mutableLiveData2 = null;
                }
                updateLiveDataRegistration(4, mutableLiveData2);
                if (mutableLiveData2 != null) {
                    bool2 = mutableLiveData2.getValue();
                } else {
                    bool2 = null;
                }
            } else {
                bool2 = null;
            }
            if ((j & 800) != 0) {
                if (deckViewViewModel2 != null) {
                    mutableLiveData = deckViewViewModel2.getOwnerName();
                } else {
                    mutableLiveData = null;
                }
                updateLiveDataRegistration(5, mutableLiveData);
                if (mutableLiveData != null) {
                    str4 = mutableLiveData.getValue();
                } else {
                    str4 = null;
                }
            } else {
                str4 = null;
            }
            if ((j & 832) != 0) {
                if (deckViewViewModel2 != null) {
                    mutableLiveData7 = deckViewViewModel2.getSyncText();
                } else {
                    mutableLiveData7 = null;
                }
                updateLiveDataRegistration(6, mutableLiveData7);
                if (mutableLiveData7 != null) {
                    str2 = mutableLiveData7.getValue();
                } else {
                    str2 = null;
                }
            } else {
                str2 = null;
            }
            if ((j & 896) != 0) {
                if (deckViewViewModel2 != null) {
                    mutableLiveData8 = deckViewViewModel2.getOwnerDescription();
                } else {
                    mutableLiveData8 = null;
                }
                updateLiveDataRegistration(7, mutableLiveData8);
                if (mutableLiveData8 != null) {
                    str5 = mutableLiveData8.getValue();
                } else {
                    str5 = null;
                }
            } else {
                str5 = null;
            }
        } else {
            str5 = null;
            str3 = null;
            bool3 = null;
            str4 = null;
            str2 = null;
            bool = null;
            bool2 = null;
            bool4 = null;
        }
        // The apply phase uses the same masks, so only views fed by a value read above are
        // touched; 896 = 768 + 128 selects ownerDescription.
        if ((j & 896) != 0) {
            TextViewBindingAdapter.setText(((DeckViewBinding2) this).titleView, str5);
            // The owner row's visibility follows the same description string that titleView shows.
            BindingAdapters.setVisibleIfNotEmpty(this.ownerLayout, str5, null, null, null);
        }
        if ((j & 800) != 0) {
            TextViewBindingAdapter.setText(((DeckViewBinding2) this).valueView, str4);
            BindingAdapters.setVisibleIfNotEmpty(this.nameLayout, str4, null, null, null);
        }
        if ((j & 772) != 0) {
            BindingAdapters.setVisible(this.ownerWarningLayout, bool4, null, null, null, null);
        }
        if ((j & 776) != 0) {
            // isPublic drives two views in opposite directions: the owner warning text uses the
            // inverted adapter and the edit label the direct one.
            BindingAdapters.setVisibleInvert(this.ownerWarningText, bool3, null, null, null, null);
            BindingAdapters.setVisible(this.editLabel, bool3, null, null, null, null);
        }
        // 512 is set only by invalidateAll, so the click listeners are attached on the first pass
        // and after full invalidations, not when only the view model changes. They need no view
        // model here, because onClick reads mSwitchItem at click time.
        if ((j & 512) != 0) {
            this.editButton.setOnClickListener(this.editClickListener);
            this.dropButton.setOnClickListener(this.dropClickListener);
        }
        if ((j & 832) != 0) {
            BindingAdapters.setTextOrHidden(this.dropTitleText, str2);
        }
        if ((j & 770) != 0) {
            // The discussions flag shows the owner label directly and drives the deck label and
            // the lower layout the other way through the inverted adapter.
            BindingAdapters.setVisible(this.ownerLabel, bool, null, null, null, null);
            BindingAdapters.setVisibleInvert(this.deckLabel, bool, null, null, null, null);
            BindingAdapters.setVisibleInvert(this.lowerLayout, bool, null, null, null, null);
        }
        if ((j & 784) != 0) {
            BindingAdapters.setVisibleInvert(this.countText, bool2, null, null, null, null);
            BindingAdapters.setVisible(this.countLabel, bool2, null, null, null, null);
        }
        if ((j & 769) != 0) {
            // The download size string goes straight to nameText without a binding adapter.
            this.nameText.setText(str3);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any dirty bit is set, including bits set by LiveData changes that
            // arrive between passes.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 512 alone is enough because every mask in executeBindings
            // includes it, so one full pass reads and applies everything.
            this.mDirtyFlags = 512;
        }
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData in slot localFieldId changes. A fieldId of 0 means the
     * whole value changed: the slot's bit, 1 << localFieldId, is set (slot 5, ownerName, gives 32)
     * and true is returned so a rebind is scheduled. Any other fieldId or slot returns false.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean z = true;
        switch (localFieldId) {
            case 0:
                MutableLiveData<String> downloadSize = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1;
                    }
                    break;
                } else {
                    z = false;
                    break;
                }
            case 1:
                MutableLiveData<Boolean> discussionsDisabled = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2;
                    }
                    break;
                } else {
                    z = false;
                    break;
                }
            case 2:
                MutableLiveData<Boolean> isOwnDeck = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4;
                    }
                    break;
                } else {
                    z = false;
                    break;
                }
            case 3:
                MutableLiveData<Boolean> isPublic = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 8;
                    }
                    break;
                } else {
                    z = false;
                    break;
                }
            case 4:
                MutableLiveData<Boolean> ownerNotified = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 16;
                    }
                    break;
                } else {
                    z = false;
                    break;
                }
            case 5:
                MutableLiveData<String> ownerName = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 32;
                    }
                    break;
                } else {
                    z = false;
                    break;
                }
            case 6:
                MutableLiveData<String> syncText = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 64;
                    }
                    break;
                } else {
                    z = false;
                    break;
                }
            case 7:
                MutableLiveData<String> ownerDescription = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 128;
                    }
                    break;
                } else {
                    z = false;
                    break;
                }
            default:
                return false;
        }
        return z;
    }

    /**
     * Only variable id 3 belongs to this layout. It is cast to DeckViewViewModel, so an object of
     * another type fails with ClassCastException, while null clears the view model.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (3 != variableId) {
            return false;
        }
        setSwitchItem((DeckViewViewModel) variable);
        return true;
    }
}
