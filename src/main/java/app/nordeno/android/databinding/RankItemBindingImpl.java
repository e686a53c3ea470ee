/*
 * Binds a rank-and-score row to the ScoreAndRankViewState that MainViewModel returns from
 * getLoginStateHandler, and sends clicks on any of its twelve clickable views to that state's rank
 * help action. Eight observables are registered in slots 0 to 7. onFieldChange turns a change in
 * slot n into dirty bit 1 << n, setViewModel sets bit 256 and invalidateAll sets bit 512.
 * executeBindings snapshots and clears the bits, rereads only the observables whose own bit, the
 * view-model bit or the full-rebind bit is set, and pushes text, images, progress and visibility
 * to the views. Click listeners and the fixed rotations are applied only on a full rebind.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapter.BindingAdapters;
import app.nordeno.android.basic.R;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.viewmodels.main.MainViewModel;
import app.nordeno.android.viewmodels.main.ScoreAndRankViewState;

public class RankItemBindingImpl extends ProgressCardBindingBase implements ClickListener.ClickHandler {
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final AppCompatTextView valueTextView;
    /**
     * The twelve listeners below each get a distinct source id in the constructor, and that id is
     * the only thing that reaches onClick.
     */
    @Nullable
    public final View.OnClickListener countClickListener;
    @Nullable
    public final View.OnClickListener iconClickListener;
    @Nullable
    public final View.OnClickListener thumbnailClickListener;
    @Nullable
    public final View.OnClickListener playClickListener;
    @Nullable
    public final View.OnClickListener scoreClickListener;
    @Nullable
    public final View.OnClickListener titleClickListener;
    @Nullable
    public final View.OnClickListener valueClickListener;
    @Nullable
    public final View.OnClickListener subtitleClickListener;
    @Nullable
    public final View.OnClickListener shareClickListener;
    @Nullable
    public final View.OnClickListener badgeClickListener;
    @Nullable
    public final View.OnClickListener loadingClickListener;
    @Nullable
    public final View.OnClickListener statusClickListener;
    /**
     * Dirty bitmask, read and written only under synchronized (this): bits 1 to 128 for the eight
     * observable slots, 256 for a new view model and 512 for a full rebind.
     */
    public long mDirtyFlags;

    // views that have an id but no binding expression
    static {
        VIEWS_WITH_IDS.put(R.id.rank_title, 13);
    }

    public RankItemBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View rootView) {
        // 14 is the size of the mapped array, indices 0 to 13; index 13 is filled through
        // VIEWS_WITH_IDS.
        this(dataBindingComponent, rootView, mapBindings(dataBindingComponent, rootView, 14, (IncludedLayouts) null, VIEWS_WITH_IDS));
    }

    private RankItemBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // 8 is the number of observable slots, matching cases 0 to 7 in onFieldChange and the
        // updateRegistration calls in executeBindings.
        super(dataBindingComponent, view, 8, (AppCompatImageView) objArr[8], (AppCompatImageView) objArr[9], (AppCompatTextView) objArr[10], (AppCompatTextView) objArr[11], (AppCompatTextView) objArr[12], (ImageView) objArr[2], (AppCompatTextView) objArr[1], (ProgressBar) objArr[7], (ImageView) objArr[4], (ImageView) objArr[6], (AppCompatTextView) objArr[3], (AppCompatTextView) objArr[13]);
        this.mDirtyFlags = -1;
        // Each bound view's tag is cleared after mapping, so the layout's binding tags do not stay
        // on the views.
        this.thumbnailImage.setTag((Object) null);
        this.iconImage.setTag((Object) null);
        this.titleText.setTag((Object) null);
        this.subtitleText.setTag((Object) null);
        this.scoreText.setTag((Object) null);
        this.rootLayout = (RelativeLayout) objArr[0];
        this.rootLayout.setTag((Object) null);
        this.valueTextView = (AppCompatTextView) objArr[5];
        this.valueTextView.setTag((Object) null);
        this.badgeImage.setTag((Object) null);
        this.countText.setTag((Object) null);
        this.loadingProgress.setTag((Object) null);
        this.playImage.setTag((Object) null);
        this.shareImage.setTag((Object) null);
        this.statusText.setTag((Object) null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(view);
        // Each listener carries a source id from 1 to 12, and onClick switches on that id. An
        // id with no case there would make clicks on its view do nothing.
        this.countClickListener = new ClickListener(this, 1);
        this.iconClickListener = new ClickListener(this, 9);
        this.thumbnailClickListener = new ClickListener(this, 8);
        this.playClickListener = new ClickListener(this, 4);
        this.scoreClickListener = new ClickListener(this, 12);
        this.titleClickListener = new ClickListener(this, 10);
        this.valueClickListener = new ClickListener(this, 5);
        this.subtitleClickListener = new ClickListener(this, 11);
        this.shareClickListener = new ClickListener(this, 6);
        this.badgeClickListener = new ClickListener(this, 2);
        this.loadingClickListener = new ClickListener(this, 7);
        this.statusClickListener = new ClickListener(this, 3);
        // Schedules the first pass with only bit 512; since 512 is part of every mask in
        // executeBindings, every observable is read and every view is set then.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0: {
                ObservableField field = (ObservableField) observable;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            }
            case 1: {
                ObservableInt observableInt = (ObservableInt) observable;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            }
            case 2: {
                ObservableField field = (ObservableField) observable;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            }
            case 3: {
                ObservableField field = (ObservableField) observable;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            }
            case 4: {
                // Slots 1, 4 and 7 hold ObservableInt and ObservableBoolean rather than
                // ObservableField, and each cast must match the type registered in that slot.
                ObservableBoolean observableBoolean = (ObservableBoolean) observable;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            }
            case 5: {
                ObservableField field = (ObservableField) observable;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            }
            case 6: {
                ObservableField field = (ObservableField) observable;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            }
            case 7: {
                ObservableBoolean observableBoolean = (ObservableBoolean) observable;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(@Nullable MainViewModel viewModel) {
        // The flag is set before the rebind request, so the scheduled pass sees bit 256. That bit
        // is part of every per-field mask, so all eight observables are reread from the new view
        // model, and 3 is the id setVariable accepts.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        String statusText;
        int badgeResId;
        String countText2;
        String valueText;
        boolean visible;
        Integer progress;
        String scoreText2;
        boolean rootVisible;
        long dirtyFlags;
        // Taking and clearing the flags together under the lock keeps any bit set during this pass
        // for the next one instead of losing it.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MainViewModel viewModel = this.mViewModel;
        // 1023 covers bits 0 to 9. Each per-field mask is its own bit plus 256 and 512; for
        // example 769 = 1 + 256 + 512 for the rank subtitle. If only the score text changes,
        // dirtyFlags is 32, so only the 800 test passes and only scoreText gets new text.
        if ((dirtyFlags & 1023) != 0) {
            // rankItemData is null when there is no view model or getLoginStateHandler returns
            // null. Every registration below then passes null for its slot, and each value falls
            // back to null, 0 or false.
            ScoreAndRankViewState rankItemData = viewModel != null ? viewModel.getLoginStateHandler() : null;
            if ((dirtyFlags & 769) != 0) {
                ObservableField<String> observableField = rankItemData != null ? rankItemData.getRankSubtitle() : null;
                updateRegistration(0, observableField);
                if (observableField != null) {
                    statusText = observableField.get();
                } else {
                    statusText = null;
                }
            } else {
                statusText = null;
            }
            if ((dirtyFlags & 770) != 0) {
                ObservableInt observableInt = rankItemData != null ? rankItemData.getRankIcon() : null;
                updateRegistration(1, observableInt);
                if (observableInt != null) {
                    badgeResId = observableInt.get();
                } else {
                    // With no icon observable the resource id becomes 0, and that 0 is still
                    // handed to setImageRes.
                    badgeResId = 0;
                }
            } else {
                badgeResId = 0;
            }
            if ((dirtyFlags & 772) != 0) {
                ObservableField<String> observableField2 = rankItemData != null ? rankItemData.getRankText() : null;
                updateRegistration(2, observableField2);
                if (observableField2 != null) {
                    countText2 = observableField2.get();
                } else {
                    countText2 = null;
                }
            } else {
                countText2 = null;
            }
            if ((dirtyFlags & 776) != 0) {
                ObservableField<String> observableField3 = rankItemData != null ? rankItemData.getScoreTitle() : null;
                updateRegistration(3, observableField3);
                if (observableField3 != null) {
                    valueText = observableField3.get();
                } else {
                    valueText = null;
                }
            } else {
                valueText = null;
            }
            if ((dirtyFlags & 784) != 0) {
                ObservableBoolean observableBoolean = rankItemData != null ? rankItemData.getHasScore() : null;
                updateRegistration(4, observableBoolean);
                if (observableBoolean != null) {
                    visible = observableBoolean.get();
                } else {
                    // A missing hasScore flag reads as false, and that false is applied to all
                    // five score views together.
                    visible = false;
                }
            } else {
                visible = false;
            }
            if ((dirtyFlags & 800) != 0) {
                ObservableField<String> observableField4 = rankItemData != null ? rankItemData.getScoreText() : null;
                updateRegistration(5, observableField4);
                if (observableField4 != null) {
                    scoreText2 = observableField4.get();
                } else {
                    scoreText2 = null;
                }
            } else {
                scoreText2 = null;
            }
            if ((dirtyFlags & 832) != 0) {
                // Progress is read from a field rather than through a getter, and may be a null
                // Integer; setProgressOrIndeterminate gets it as is.
                ObservableField<Integer> observableField5 = rankItemData != null ? rankItemData.progress : null;
                updateRegistration(6, observableField5);
                if (observableField5 != null) {
                    progress = observableField5.get();
                } else {
                    progress = null;
                }
            } else {
                progress = null;
            }
            if ((dirtyFlags & 896) != 0) {
                ObservableBoolean observableBoolean2 = rankItemData != null ? rankItemData.getLoading() : null;
                updateRegistration(7, observableBoolean2);
                if (observableBoolean2 != null) {
                    // The root's visibility comes from the loading flag, not from hasScore.
                    rootVisible = observableBoolean2.get();
                } else {
                    rootVisible = false;
                }
            } else {
                rootVisible = false;
            }
        } else {
            // No relevant bit is set here, so these defaults only complete the assignments. Every
            // apply step below tests a mask inside 1023, so none of them runs.
            statusText = null;
            badgeResId = 0;
            countText2 = null;
            valueText = null;
            visible = false;
            scoreText2 = null;
            progress = null;
            rootVisible = false;
        }
        // Listeners and rotations depend only on bit 512, so they are set once per full rebind and
        // not on each data change. The thumbnail turns by 57.0 and the icon by -57.0 through
        // setMirroredRotation.
        if ((dirtyFlags & 512) != 0) {
            this.thumbnailImage.setOnClickListener(this.thumbnailClickListener);
            BindingAdapters.setMirroredRotation(this.thumbnailImage, 57.0f);
            this.iconImage.setOnClickListener(this.iconClickListener);
            BindingAdapters.setMirroredRotation(this.iconImage, -57.0f);
            this.titleText.setOnClickListener(this.titleClickListener);
            this.subtitleText.setOnClickListener(this.subtitleClickListener);
            this.scoreText.setOnClickListener(this.scoreClickListener);
            this.valueTextView.setOnClickListener(this.valueClickListener);
            this.badgeImage.setOnClickListener(this.badgeClickListener);
            this.countText.setOnClickListener(this.countClickListener);
            this.loadingProgress.setOnClickListener(this.loadingClickListener);
            this.playImage.setOnClickListener(this.playClickListener);
            this.shareImage.setOnClickListener(this.shareClickListener);
            this.statusText.setOnClickListener(this.statusClickListener);
        }
        if ((dirtyFlags & 784) != 0) {
            // One hasScore value drives the visibility of the thumbnail, icon, title, subtitle and
            // score text together.
            BindingAdapters.setVisible(this.thumbnailImage, visible, (Boolean) null, true, null, null);
            BindingAdapters.setVisible(this.iconImage, visible, (Boolean) null, true, null, null);
            BindingAdapters.setVisible(this.titleText, visible, (Boolean) null, true, null, null);
            BindingAdapters.setVisible(this.subtitleText, visible, (Boolean) null, true, null, null);
            BindingAdapters.setVisible(this.scoreText, visible, (Boolean) null, true, null, null);
        }
        if ((dirtyFlags & 800) != 0) {
            // Only bits 32, 256 or 512 reach this, so a change in another slot leaves the score
            // text untouched.
            TextViewBindingAdapter.setText(this.scoreText, scoreText2);
        }
        if ((dirtyFlags & 896) != 0) {
            // Mask 896 is the loading bit 128 plus 256 and 512.
            BindingAdapters.setVisible(this.rootLayout, rootVisible, (Boolean) null, true, null, null);
        }
        if ((dirtyFlags & 776) != 0) {
            // The score title is shown in valueTextView, the view held directly by this class.
            TextViewBindingAdapter.setText(this.valueTextView, valueText);
        }
        if ((dirtyFlags & 770) != 0) {
            // The rank icon observable supplies the badge's image resource.
            BindingAdapters.setImageRes(this.badgeImage, badgeResId);
        }
        if ((dirtyFlags & 772) != 0) {
            // The rank text goes to countText.
            TextViewBindingAdapter.setText(this.countText, countText2);
        }
        if ((dirtyFlags & 832) != 0) {
            // Mask 832 is the progress bit 64 plus 256 and 512.
            BindingAdapters.setProgressOrIndeterminate(this.loadingProgress, progress);
        }
        if ((dirtyFlags & 769) != 0) {
            // The rank subtitle goes to statusText.
            TextViewBindingAdapter.setText(this.statusText, statusText);
        }
    }

    // every clickable view of the item forwards to the same handler
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Each source id from 1 to 12 runs the same steps: read the view model, get its
        // login-state handler and call onClickRankHelp. A null view model or handler makes the
        // click do nothing, and any id outside 1 to 12 falls to the default and returns.
        switch (sourceId) {
            // Id 11 comes from the subtitle listener and 12 from the score listener; the order of
            // the cases does not change the result.
            case 11:
                MainViewModel viewModel2 = this.mViewModel;
                if (viewModel2 != null) {
                    ScoreAndRankViewState loginStateHandler = viewModel2.getLoginStateHandler();
                    if (loginStateHandler != null) {
                        loginStateHandler.onClickRankHelp();
                        return;
                    }
                    return;
                }
                return;
            case 12:
                MainViewModel viewModel3 = this.mViewModel;
                if (viewModel3 != null) {
                    ScoreAndRankViewState loginStateHandler2 = viewModel3.getLoginStateHandler();
                    if (loginStateHandler2 != null) {
                        loginStateHandler2.onClickRankHelp();
                        return;
                    }
                    return;
                }
                return;
            // Ids 1 to 3 come from the count text, the badge and the status text.
            case 1:
                MainViewModel viewModel4 = this.mViewModel;
                if (viewModel4 != null) {
                    ScoreAndRankViewState loginStateHandler3 = viewModel4.getLoginStateHandler();
                    if (loginStateHandler3 != null) {
                        loginStateHandler3.onClickRankHelp();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                MainViewModel viewModel5 = this.mViewModel;
                if (viewModel5 != null) {
                    ScoreAndRankViewState loginStateHandler4 = viewModel5.getLoginStateHandler();
                    if (loginStateHandler4 != null) {
                        loginStateHandler4.onClickRankHelp();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                MainViewModel viewModel6 = this.mViewModel;
                if (viewModel6 != null) {
                    ScoreAndRankViewState loginStateHandler5 = viewModel6.getLoginStateHandler();
                    if (loginStateHandler5 != null) {
                        loginStateHandler5.onClickRankHelp();
                        return;
                    }
                    return;
                }
                return;
            // Ids 4 to 7 come from the play image, the value text, the share image and the loading
            // progress.
            case 4:
                MainViewModel viewModel7 = this.mViewModel;
                if (viewModel7 != null) {
                    ScoreAndRankViewState loginStateHandler6 = viewModel7.getLoginStateHandler();
                    if (loginStateHandler6 != null) {
                        loginStateHandler6.onClickRankHelp();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                MainViewModel viewModel8 = this.mViewModel;
                if (viewModel8 != null) {
                    ScoreAndRankViewState loginStateHandler7 = viewModel8.getLoginStateHandler();
                    if (loginStateHandler7 != null) {
                        loginStateHandler7.onClickRankHelp();
                        return;
                    }
                    return;
                }
                return;
            case 6:
                MainViewModel viewModel9 = this.mViewModel;
                if (viewModel9 != null) {
                    ScoreAndRankViewState loginStateHandler8 = viewModel9.getLoginStateHandler();
                    if (loginStateHandler8 != null) {
                        loginStateHandler8.onClickRankHelp();
                        return;
                    }
                    return;
                }
                return;
            case 7:
                MainViewModel viewModel10 = this.mViewModel;
                if (viewModel10 != null) {
                    ScoreAndRankViewState loginStateHandler9 = viewModel10.getLoginStateHandler();
                    if (loginStateHandler9 != null) {
                        loginStateHandler9.onClickRankHelp();
                        return;
                    }
                    return;
                }
                return;
            // Ids 8 to 10 come from the thumbnail, the icon and the title.
            case 8:
                MainViewModel viewModel11 = this.mViewModel;
                if (viewModel11 != null) {
                    ScoreAndRankViewState loginStateHandler10 = viewModel11.getLoginStateHandler();
                    if (loginStateHandler10 != null) {
                        loginStateHandler10.onClickRankHelp();
                        return;
                    }
                    return;
                }
                return;
            case 9:
                MainViewModel viewModel12 = this.mViewModel;
                if (viewModel12 != null) {
                    ScoreAndRankViewState loginStateHandler11 = viewModel12.getLoginStateHandler();
                    if (loginStateHandler11 != null) {
                        loginStateHandler11.onClickRankHelp();
                        return;
                    }
                    return;
                }
                return;
            case 10:
                MainViewModel viewModel13 = this.mViewModel;
                if (viewModel13 != null) {
                    ScoreAndRankViewState loginStateHandler12 = viewModel13.getLoginStateHandler();
                    if (loginStateHandler12 != null) {
                        loginStateHandler12.onClickRankHelp();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including bit 512 from invalidateAll before the first pass.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so pending field bits are dropped; 512 is in every
            // mask, so every observable is still reread.
            this.mDirtyFlags = 512;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 3 is accepted and routed to setViewModel, and any other id returns false. A
        // value of the wrong type passed with id 3 makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (3 != variableId) {
            variableSet = false;
        } else {
            setViewModel((MainViewModel) variable);
        }
        return variableSet;
    }
}
