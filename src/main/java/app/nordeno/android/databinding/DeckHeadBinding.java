/*
 * Binds a deck card on the main screen to the DeckHeadMainViewModel held in textState. The view
 * model's eight observable fields fill texts, visibility, tint, alpha and button state, and four
 * listeners send card taps, long presses and two button taps back to it. onFieldChange and
 * setVariable record changes as bits in mDirtyFlags and ask for a rebind. executeBindings takes
 * and clears those bits under the lock, re-reads only the fields whose bits are set and updates
 * the matching views. Listeners are attached only on a full rebind, the 512 bit, which
 * invalidateAll sets from the constructor.
 */
package app.nordeno.android.databinding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.nordeno.android.basic.R;
import app.nordeno.android.business.DeckStateQuery;
import app.nordeno.android.business.MutexStats;
import app.nordeno.android.data.manager.storage.DeckContentStorageDownloadManager;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.adapter.AppHelper;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.generated.callback.LongClickHandler;
import app.nordeno.android.viewmodels.main.DeckHeadMainViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Implements both callback interfaces so that the ClickListener and LongClickHandler instances
 * built in the constructor call back into onClick and onLongClick with their source ids.
 */
public class DeckHeadBinding extends LabelBinding implements ClickListener.ClickHandler, LongClickHandler.LongClickHandlerListener_void {
    @NonNull
    public final MaterialCardView mboundView0;
    
    @NonNull
    public final FrameLayout mboundView1;
    
    @NonNull
    public final AppCompatTextView moderatedLabel;
    
    @NonNull
    public final MaterialButton downloadButton;
    
    @NonNull
    public final MaterialButton practiceButton;
    
    @NonNull
    public final ProgressBar loadingIndicator;
    
    @NonNull
    public final View mboundView3;
    
    @NonNull
    public final AppCompatTextView mboundView5;
    
    @NonNull
    public final AppCompatTextView mboundView6;
    
    @NonNull
    public final AppCompatTextView mboundView7;
    
    @NonNull
    public final AppCompatTextView mboundView8;
    
    @NonNull
    public final AppCompatTextView mboundView9;
    /**
     * Source id 4, attached to practiceButton.
     */
    @Nullable
    public final View.OnClickListener mCallback11;
    /**
     * Source id 2, attached as the card's long-click listener.
     */
    @Nullable
    public final View.OnLongClickListener mcardLongListenerAndroidViewViewOnLongClickListener;
    /**
     * Source id 3, attached to downloadButton.
     */
    @Nullable
    public final View.OnClickListener mCallback9;
    /**
     * Source id 1, attached to the card itself for plain taps.
     */
    @Nullable
    public final View.OnClickListener mCallback10;
    // Bits 1..128: observed view model fields, 256: view model, 512: full rebind.
    public long mDirtyFlags;
    
    /**
     * Finds the layout's 13 views in one mapBindings pass, indexed 0 to 12, and hands the array to
     * the private constructor.
     */
    public DeckHeadBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 13, null, null));
    }

    // Takes the views found by a single mapBindings pass.
    private DeckHeadBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view, Object[] mapBindings) {
        // The 8 gives the base binding its observed-field slots, which match the registration ids
        // 0 to 7 used in executeBindings; view 4 becomes the inherited label.
        super(dataBindingComponent, view, 8, (AppCompatTextView) mapBindings[4]);
        // Set to all bits here, but invalidateAll at the end replaces this with 512 before any
        // binding runs.
        this.mDirtyFlags = -1;
        // Clears the tag the layout used to locate each view once its reference has been stored.
        this.label.setTag((Object) null);
        this.mboundView0 = (MaterialCardView) mapBindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (FrameLayout) mapBindings[1];
        this.mboundView1.setTag((Object) null);
        this.moderatedLabel = (AppCompatTextView) mapBindings[10];
        this.moderatedLabel.setTag((Object) null);
        this.practiceButton = (MaterialButton) mapBindings[12];
        this.practiceButton.setTag((Object) null);
        this.downloadButton = (MaterialButton) mapBindings[11];
        this.downloadButton.setTag((Object) null);
        this.loadingIndicator = (ProgressBar) mapBindings[2];
        this.loadingIndicator.setTag((Object) null);
        this.mboundView3 = (View) mapBindings[3];
        this.mboundView3.setTag((Object) null);
        this.mboundView5 = (AppCompatTextView) mapBindings[5];
        this.mboundView5.setTag((Object) null);
        this.mboundView6 = (AppCompatTextView) mapBindings[6];
        this.mboundView6.setTag((Object) null);
        this.mboundView7 = (AppCompatTextView) mapBindings[7];
        this.mboundView7.setTag((Object) null);
        this.mboundView8 = (AppCompatTextView) mapBindings[8];
        this.mboundView8.setTag((Object) null);
        this.mboundView9 = (AppCompatTextView) mapBindings[9];
        this.mboundView9.setTag((Object) null);
        // Tags the root view with this binding so the binding can be found from the view later.
        setRootTag(view);
        // The source ids given here are what onClick and onLongClick switch on: 1 is a card tap, 2
        // a card long press, 3 download and 4 practice. Each listener is created once and attached
        // in executeBindings.
        this.mCallback11 = new ClickListener(this, 4);
        this.mcardLongListenerAndroidViewViewOnLongClickListener = new LongClickHandler(this, 2);
        this.mCallback9 = new ClickListener(this, 3);
        this.mCallback10 = new ClickListener(this, 1);
        // Sets the full-rebind bit and schedules the first executeBindings, so every view is
        // filled and every listener attached.
        invalidateAll();
    }
    
    /**
     * A long press on the card (id 2) opens the deck's context menu over it, on the main screen.
     */
    @Override
    public final void onLongClick(int sourceId, View view) {
        // Reads the view model once. Nothing happens without one, or when activityRef is null or
        // does not hold a MainActivity.
        DeckHeadMainViewModel deckHeadMainViewModel = this.textState;
        if (sourceId == 2 && deckHeadMainViewModel != null && AppHelper.activityRef != null
                && AppHelper.activityRef.get() instanceof app.nordeno.android.view.MainActivity) {
            new app.nordeno.android.ui.callback.HeadContextMenu((app.nordeno.android.view.MainActivity) AppHelper.activityRef.get(), view, deckHeadMainViewModel).run();
        }
    }

    /**
     * Dispatches on the source id: 1 shows details, 3 starts the download worker for the deck's id
     * and 4 starts practice; any other id does nothing. Each branch re-reads textState at tap time
     * and does nothing while it is null.
     */
    @Override 
    public final void onClick(int i, View view) {
        // In branches 1 and 3, z marks that a view model is present: it starts true and is cleared
        // when textState is null.
        boolean z = true;
        if (i != 1) {
            boolean z2 = false;
            if (i != 3) {
                if (i == 4) {
                    DeckHeadMainViewModel deckHeadMainViewModel = this.textState;
                    if (deckHeadMainViewModel != null) {
                        z2 = true;
                    }
                    if (z2) {
                        AnalyticsLogger.INSTANCE.logSelectContent("mainhead_practice", null);
                        // Disables the tapped view for 2000 ms through the view model's flow
                        // before practice starts, so it can't be tapped again within that window.
                        AppHelper.disableForAWhile(deckHeadMainViewModel.flow(), view, 2000L);
                        deckHeadMainViewModel.startPractice(true);
                    }
                }
            } else {
                DeckHeadMainViewModel deckHeadMainViewModel2 = this.textState;
                if (deckHeadMainViewModel2 == null) {
                    z = false;
                }
                if (z) {
                    MutexStats mutexStats = MutexStats.INSTANCE;
                    // Unlike the practice branch, the download and details branches catch any
                    // Throwable and log it under a tag naming the action, so a failure stays
                    // inside the click handler.
                    try {
                        AnalyticsLogger.INSTANCE.logSelectContent("mainhead_download", null);
                        DeckContentStorageDownloadManager.INSTANCE.startDownloadWorker(deckHeadMainViewModel2.getDeckId());
                    } catch (Throwable th) {
                        NordeNoApplication.Companion.log(th, "onClickDownload_DeckHeadMainViewModel", false);
                    }
                }
            }
        } else {
            DeckHeadMainViewModel deckHeadMainViewModel3 = this.textState;
            if (deckHeadMainViewModel3 == null) {
                z = false;
            }
            if (z) {
                MutexStats mutexStats = MutexStats.INSTANCE;
                try {
                    AnalyticsLogger.INSTANCE.logSelectContent("mainhead_showdetails", null);
                    deckHeadMainViewModel3.showDetails(view);
                } catch (Throwable th2) {
                    NordeNoApplication.Companion.log(th2, "onClickShowDetails_DeckHeadMainViewModel", false);
                }
            }
        }
    }
    
    /**
     * Mask example: a title change sets bit 8, so j & 776 (512 + 256 + 8) is non-zero and only the
     * title is re-read and the label set. A new view model (256) or a full rebind (512) passes
     * every mask.
     */
    @Override
    public void executeBindings() {
        long j;
        String str;
        boolean z;
        int i;
        DeckStateQuery.StateQueryResult stateQueryResult;
        String str3;
        String str4;
        String str5;
        float f = 0.0f;
        // Takes and clears the bits under the lock; changes that arrive while views are being
        // updated set fresh bits for the next pass and are not lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DeckHeadMainViewModel deckHeadMainViewModel = this.textState;
        // 1023 covers all ten bits; when none is set, every value keeps its empty default.
        if ((1023 & j) != 0) {
            if ((769 & j) != 0) {
                ObservableField<String> observableField = deckHeadMainViewModel != null ? deckHeadMainViewModel.getSyncText() : null;
                // Points slot 0 at this field and replaces whatever was observed there before. A
                // null field leaves the slot unobserved, so the old view model's field no longer
                // reaches onFieldChange.
                updateRegistration(0, observableField);
                if (observableField != null) {
                    str3 = observableField.get();
                } else {
                    str3 = null;
                }
            } else {
                str3 = null;
            }
            if ((770 & j) != 0) {
                ObservableField<String> observableField2 = deckHeadMainViewModel != null ? deckHeadMainViewModel.getDescription() : null;
                updateRegistration(1, observableField2);
                if (observableField2 != null) {
                    str5 = observableField2.get();
                } else {
                    str5 = null;
                }
            } else {
                str5 = null;
            }
            if ((772 & j) != 0) {
                ObservableField<String> observableField3 = deckHeadMainViewModel != null ? deckHeadMainViewModel.getRelaxText() : null;
                updateRegistration(2, observableField3);
                if (observableField3 != null) {
                    str = observableField3.get();
                } else {
                    str = null;
                }
            } else {
                str = null;
            }
            if ((776 & j) != 0) {
                ObservableField<String> observableField4 = deckHeadMainViewModel != null ? deckHeadMainViewModel.getTitle() : null;
                updateRegistration(3, observableField4);
                if (observableField4 != null) {
                    str4 = observableField4.get();
                } else {
                    str4 = null;
                }
            } else {
                str4 = null;
            }
            if ((784 & j) != 0) {
                ObservableFloat observableFloat = deckHeadMainViewModel != null ? deckHeadMainViewModel.getContentAlpha() : null;
                updateRegistration(4, observableFloat);
                if (observableFloat != null) {
                    // With no view model or field, f stays 0.0, which makes the content fully
                    // transparent.
                    f = observableFloat.get();
                }
            }
            if ((j & 800) != 0) {
                ObservableField<DeckStateQuery.StateQueryResult> observableField5 = deckHeadMainViewModel != null ? deckHeadMainViewModel.getUsageStats() : null;
                updateRegistration(5, observableField5);
                if (observableField5 != null) {
                    stateQueryResult = observableField5.get();
                } else {
                    stateQueryResult = null;
                }
            } else {
                stateQueryResult = null;
            }
            if ((j & 832) != 0) {
                ObservableInt observableInt = deckHeadMainViewModel != null ? deckHeadMainViewModel.getStateIndex() : null;
                updateRegistration(6, observableInt);
                if (observableInt != null) {
                    // i indexes DisplayState.values(), so it must be a valid ordinal; with no view
                    // model it defaults to 0, the first state.
                    i = observableInt.get();
                } else {
                    i = 0;
                }
            } else {
                i = 0;
            }
            if ((j & 896) != 0) {
                ObservableBoolean observableBoolean = deckHeadMainViewModel != null ? deckHeadMainViewModel.isOk() : null;
                updateRegistration(7, observableBoolean);
                if (observableBoolean != null) {
                    z = observableBoolean.get();
                } else {
                    z = false;
                }
            } else {
                z = false;
            }
        } else {
            str3 = null;
            str4 = null;
            str5 = null;
            str = null;
            f = 0.0f;
            stateQueryResult = null;
            i = 0;
            z = false;
        }
        if ((j & 776) != 0) {
            TextViewBindingAdapter.setText(this.label, str4);
        }
        if ((j & 512) != 0) {
            // Attached only on a full rebind. The listeners read textState when tapped, so
            // replacing the view model does not require attaching them again.
            this.mboundView0.setOnClickListener(this.mCallback10);
            MaterialCardView materialCardView = this.mboundView0;
            View.OnLongClickListener longClickListener = this.mcardLongListenerAndroidViewViewOnLongClickListener;
            materialCardView.setOnLongClickListener(longClickListener);
            this.downloadButton.setOnClickListener(this.mCallback9);
            this.practiceButton.setOnClickListener(this.mCallback11);
        }
        if ((j & 784) != 0) {
            // setAlpha needs API 11 or later; on earlier builds the alpha is left unchanged.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.mboundView1.setAlpha(f);
            }
        }
        // Visibility codes: 0 is visible, 8 gone, 4 invisible. For example, in Loading the
        // indicator shows and mboundView3 turns invisible but keeps its space. In Moderated the
        // moderated label shows, the indicator is gone and mboundView3 stays visible.
        if ((j & 832) != 0) {
            View view = this.moderatedLabel;
            view.setVisibility(DeckHeadMainViewModel.DisplayState.values()[i] == DeckHeadMainViewModel.DisplayState.Moderated ? 0 : 8);
            View view2 = this.loadingIndicator;
            view2.setVisibility(DeckHeadMainViewModel.DisplayState.values()[i] == DeckHeadMainViewModel.DisplayState.Loading ? 0 : 8);
            View view3 = this.mboundView3;
            DeckHeadMainViewModel.DisplayState state = DeckHeadMainViewModel.DisplayState.values()[i];
            Context context = AppHelper.applicationContext();
            // Icon tint by state ordinal: 3 primary, 4 secondary, otherwise gray.
            int ordinal = state.ordinal();
            int colorRes;
            if (ordinal == 3) {
                colorRes = R.color.primaryColor;
            } else if (ordinal == 4) {
                colorRes = R.color.secondaryColor;
            } else {
                colorRes = R.color.darker_gray;
            }
            // The tint is set again on every state change, so a state that leaves ordinal 3 or 4
            // goes back to gray.
            view3.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)));
            view3.setVisibility(DeckHeadMainViewModel.DisplayState.values()[i] == DeckHeadMainViewModel.DisplayState.Loading ? 4 : 0);
            View view4 = this.mboundView6;
            view4.setVisibility(DeckHeadMainViewModel.DisplayState.values()[i] == DeckHeadMainViewModel.DisplayState.NotDownloaded ? 0 : 8);
            View view5 = this.mboundView8;
            view5.setVisibility(DeckHeadMainViewModel.DisplayState.values()[i] == DeckHeadMainViewModel.DisplayState.Scheduled ? 0 : 8);
        }
        if ((j & 800) != 0) {
            // BindingAdapters decides how the download button reflects the usage stats; it
            // receives null when there is no view model.
            BindingAdapters.bindDownloadButtonState(this.downloadButton, stateQueryResult);
        }
        if ((j & 896) != 0) {
            MaterialButton materialButton = this.practiceButton;
            materialButton.setEnabled(z);
            // A disabled practice button is also dimmed to 40% opacity.
            materialButton.setAlpha(z ? 1.0f : 0.4f);
        }
        if ((j & 770) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, str5);
        }
        if ((j & 772) != 0) {
            // The relax and sync texts go through the app's BindingAdapters.setText, while the
            // title and description use the stock TextViewBindingAdapter.
            BindingAdapters.setText(this.mboundView7, str);
        }
        if ((j & 769) != 0) {
            BindingAdapters.setText(this.mboundView9, str3);
        }
    }

    /**
     * Any set bit, including the view-model and full-rebind bits, means executeBindings still has
     * work to do.
     */
    @Override 
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Replaces the bits rather than adding to them. 512 alone passes every mask, so all fields are
     * re-read and all listeners are attached again.
     */
    @Override 
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 512;
        }
        requestRebind();
    }

    /**
     * i2 is the changed property id; only 0, a change of the whole observable, marks the binding
     * dirty, and other ids return false. Example: a usage-stats change arrives as slot 5 and sets
     * bit 32, and the next pass refreshes only the download button through mask 800.
     */
    @Override 
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Each observed field, by its local id, owns one dirty bit.
        long dirtyBit;
        if (i == 0) {
            dirtyBit = 1;
        } else if (i == 1) {
            dirtyBit = 2;
        } else if (i == 2) {
            dirtyBit = 4;
        } else if (i == 3) {
            dirtyBit = 8;
        } else if (i == 4) {
            dirtyBit = 16;
        } else if (i == 5) {
            dirtyBit = 32;
        } else if (i == 6) {
            dirtyBit = 64;
        } else if (i == 7) {
            dirtyBit = 128;
        } else {
            return false;
        }
        if (i2 != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= dirtyBit;
        }
        return true;
    }
    
    /**
     * Accepts only variable id 3. The 256 bit passes every observed-field mask, so the next pass
     * re-reads all eight fields from the new view model and moves each registration onto it.
     */
    @Override 
    public boolean setVariable(int i, @Nullable Object obj) {
        if (3 != i) {
            return false;
        }
        this.textState = (DeckHeadMainViewModel) obj;
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        // Announces the new view model to observers of this binding before the rebind is
        // requested.
        notifyPropertyChanged(3);
        super.requestRebind();
        return true;
    }
}
