package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the `hasScore` data of a `MainViewModel` to a header, a loading container, the help views
 * and sixteen included day rows. Every click target here leads to the same help action.
 */
public class ModuleMainEndscoresBinding extends EntryBinding implements app.nordeno.android.generated.callback.ClickListener.ClickHandler {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The slot count of 27 must match the 27 passed to `mapBindings`. Slots 0..26 cover every
        // tagged view, every include and the one view found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(27);
        // The sixteen day rows are included inside the view in slot 4, the container
        // `LinearLayout`. They fill slots 10 through 25, one layout per slot.
        sIncludes.setIncludes(4, 
            new String[] {"item_main_dayscore", "item_main_dayscore", "item_main_dayscore", "item_main_dayscore", "item_main_dayscore", "item_main_dayscore", "item_main_dayscore", "item_main_dayscore", "item_main_dayscore", "item_main_dayscore", "item_main_dayscore", "item_main_dayscore", "item_main_dayscore", "item_main_dayscore", "item_main_dayscore", "item_main_dayscore"},
            new int[] {10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25},
            new int[] {app.nordeno.android.basic.R.layout.item_main_dayscore, app.nordeno.android.basic.R.layout.item_main_dayscore, app.nordeno.android.basic.R.layout.item_main_dayscore, app.nordeno.android.basic.R.layout.item_main_dayscore, app.nordeno.android.basic.R.layout.item_main_dayscore,
                app.nordeno.android.basic.R.layout.item_main_dayscore, app.nordeno.android.basic.R.layout.item_main_dayscore, app.nordeno.android.basic.R.layout.item_main_dayscore, app.nordeno.android.basic.R.layout.item_main_dayscore, app.nordeno.android.basic.R.layout.item_main_dayscore,
                app.nordeno.android.basic.R.layout.item_main_dayscore, app.nordeno.android.basic.R.layout.item_main_dayscore, app.nordeno.android.basic.R.layout.item_main_dayscore, app.nordeno.android.basic.R.layout.item_main_dayscore, app.nordeno.android.basic.R.layout.item_main_dayscore,
                app.nordeno.android.basic.R.layout.item_main_dayscore});
        // The bottom anchor has no binding tag, so it is looked up by id and stored in slot 26. It
        // becomes the fourth view passed to the base constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 26 is the last slot, so this entry is why the array needs 27 rather than 26.
        sViewsWithIds.put(app.nordeno.android.basic.R.id.main_endgoals_scoreline_anchorbottom, 26);
    }
    // Dirty flags tracking which bindings need to be re-evaluated
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout container2;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    @NonNull
    public final android.widget.RelativeLayout headerLayout;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore0;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore1;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore2;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore3;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore4;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore5;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore6;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore7;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore8;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore9;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore10;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore11;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore12;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore13;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore14;
    @Nullable
    public final app.nordeno.android.databinding.SeparatorBaseBinding dayScore15;
    @NonNull
    public final android.view.View separator;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView actionText;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback6;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public ModuleMainEndscoresBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves the root's views into a 27-entry array indexed by slot, then hands it to the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private ModuleMainEndscoresBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots. It must match the registration ids 0..4 used in
        // `executeBindings` and `onFieldChange`.
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[4], (android.widget.ImageView) bindings[3], (android.view.View) bindings[5]
            , (android.view.View) bindings[26], (androidx.appcompat.widget.AppCompatImageView) bindings[8], (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // The layout tags used to locate views are cleared once each view has been mapped.
        this.container.setTag(null);
        this.iconView.setTag(null);
        this.topDivider.setTag(null);
        this.thumbnailView.setTag(null);
        this.captionText.setTag(null);
        this.container2 = (android.widget.LinearLayout) bindings[0];
        this.container2.setTag(null);
        this.titleView = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.titleView.setTag(null);
        this.headerLayout = (android.widget.RelativeLayout) bindings[2];
        this.headerLayout.setTag(null);
        this.dayScore0 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[10];
        setContainedBinding(this.dayScore0);
        this.dayScore1 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[11];
        setContainedBinding(this.dayScore1);
        // Field names and slots do not line up past `dayScore1`. `dayScore2..7` take slots 20..25,
        // and `dayScore8..15` take slots 12..19. Together that is the layout order 0,1,8..15,2..7.
        this.dayScore2 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[20];
        setContainedBinding(this.dayScore2);
        this.dayScore3 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[21];
        setContainedBinding(this.dayScore3);
        this.dayScore4 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[22];
        setContainedBinding(this.dayScore4);
        this.dayScore5 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[23];
        setContainedBinding(this.dayScore5);
        this.dayScore6 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[24];
        setContainedBinding(this.dayScore6);
        this.dayScore7 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[25];
        setContainedBinding(this.dayScore7);
        this.dayScore8 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[12];
        setContainedBinding(this.dayScore8);
        this.dayScore9 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[13];
        setContainedBinding(this.dayScore9);
        this.dayScore10 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[14];
        setContainedBinding(this.dayScore10);
        this.dayScore11 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[15];
        setContainedBinding(this.dayScore11);
        this.dayScore12 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[16];
        setContainedBinding(this.dayScore12);
        this.dayScore13 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[17];
        setContainedBinding(this.dayScore13);
        this.dayScore14 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[18];
        setContainedBinding(this.dayScore14);
        this.dayScore15 = (app.nordeno.android.databinding.SeparatorBaseBinding) bindings[19];
        setContainedBinding(this.dayScore15);
        this.separator = (android.view.View) bindings[6];
        this.separator.setTag(null);
        this.actionText = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.actionText.setTag(null);
        // Marks the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        mCallback2 = new app.nordeno.android.generated.callback.ClickListener(this, 2);
        mCallback5 = new app.nordeno.android.generated.callback.ClickListener(this, 5);
        mCallback3 = new app.nordeno.android.generated.callback.ClickListener(this, 3);
        mCallback6 = new app.nordeno.android.generated.callback.ClickListener(this, 6);
        mCallback4 = new app.nordeno.android.generated.callback.ClickListener(this, 4);
        mCallback1 = new app.nordeno.android.generated.callback.ClickListener(this, 1);
        // This must stay after every `dayScore` field is assigned, because `invalidateAll` calls
        // into each of them. It sets the 0x40 bit so the first pass also wires the listeners and
        // the fixed values.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change that arrives during this pass sets
        // a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.nordeno.android.viewmodels.main.MainViewModel entry = this.entry;
        app.nordeno.android.viewmodels.main.RankItemData hasScore = null;
        int barMaxPx = 0;
        androidx.databinding.ObservableField<java.lang.Integer> hasScoreTotalScore = null;
        java.lang.Integer totalScore = null;
        androidx.databinding.ObservableBoolean hasScoreLoading = null;
        boolean loading = false;
        androidx.databinding.ObservableBoolean hasScoreScoresHelpVisible = null;
        boolean scoresHelpVisible = false;
        androidx.databinding.ObservableField<java.lang.String> hasScoreScoreText = null;
        java.lang.String scoreText = null;
        androidx.databinding.ObservableArrayList<app.nordeno.android.viewmodels.main.RankItemData.StatsItem> scoreDays = (androidx.databinding.ObservableArrayList<app.nordeno.android.viewmodels.main.RankItemData.StatsItem>) null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore0Item = null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore1Item = null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore2Item = null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore3Item = null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore4Item = null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore5Item = null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore6Item = null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore7Item = null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore8Item = null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore9Item = null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore10Item = null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore11Item = null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore12Item = null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore13Item = null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore14Item = null;
        app.nordeno.android.viewmodels.main.RankItemData.StatsItem dayScore15Item = null;

        // 0x7f is the union of all seven bits, so any pending change reaches this read phase.
        if ((dirtyFlags & 0x7fL) != 0) {

                if (entry != null) {
                    // read entry.hasScore
                    hasScore = entry.getHasScore();
                }
                // 0x60 means only a new entry or a full invalidate refreshes `barMaxPx`. It is a
                // plain field, so changing it alone triggers nothing.
                if ((dirtyFlags & 0x60L) != 0) {
                        if (hasScore != null) {
                            // read hasScore.barMaxPx
                            barMaxPx = hasScore.getBarMaxPx();
                        }
                }
                // The 0x61 mask adds the total-score bit to 0x60. For example, after `setEntry`
                // the flags are 0x20, and 0x20 & 0x61 is nonzero, so the field is re-read.
                if ((dirtyFlags & 0x61L) != 0) {
                        if (hasScore != null) {
                            // read hasScore.totalScore
                            hasScoreTotalScore = hasScore.getTotalScore();
                        }
                        // Slot 0 always follows the current `totalScore` observable. When
                        // `hasScore` is null, null is registered, which drops the listener on the
                        // old observable.
                        updateRegistration(0, hasScoreTotalScore);
                        if (hasScoreTotalScore != null) {
                            // `totalScore` stays null when there is no observable. That null is
                            // what `setViewHeight` receives below.
                            totalScore = hasScoreTotalScore.get();
                        }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                        if (hasScore != null) {
                            // read hasScore.loading
                            hasScoreLoading = hasScore.getLoading();
                        }
                        // Slot 1 tracks `loading`. If it is missing, `loading` keeps its default
                        // of false.
                        updateRegistration(1, hasScoreLoading);
                        if (hasScoreLoading != null) {
                            loading = hasScoreLoading.get();
                        }
                }
                if ((dirtyFlags & 0x64L) != 0) {
                        if (hasScore != null) {
                            // read hasScore.scoresHelpVisible
                            hasScoreScoresHelpVisible = hasScore.getScoresHelpVisible();
                        }
                        // Slot 2 tracks the help visibility flag, which defaults to false when
                        // absent.
                        updateRegistration(2, hasScoreScoresHelpVisible);
                        if (hasScoreScoresHelpVisible != null) {
                            scoresHelpVisible = hasScoreScoresHelpVisible.get();
                        }
                }
                if ((dirtyFlags & 0x68L) != 0) {
                        if (hasScore != null) {
                            // read hasScore.scoreText
                            hasScoreScoreText = hasScore.getScoreText();
                        }
                        // Slot 3 tracks `scoreText`. A null here reaches `setText` as a null text.
                        updateRegistration(3, hasScoreScoreText);
                        if (hasScoreScoreText != null) {
                            scoreText = hasScoreScoreText.get();
                        }
                }
                if ((dirtyFlags & 0x70L) != 0) {
                        if (hasScore != null) {
                            // read hasScore.scoreDays
                            scoreDays = hasScore.getScoreDays();
                        }
                        // Slot 4 watches the list itself, so adding, removing or replacing an item
                        // marks 0x10. A change inside an item does not mark it.
                        updateRegistration(4, scoreDays);
                        if (scoreDays != null) {
                            // `getFromList` returns null for an index past the end. A list shorter
                            // than 16 leaves the remaining rows with a null model, and extra items
                            // beyond 16 are ignored.
                            dayScore0Item = getFromList(scoreDays, 0);
                            dayScore1Item = getFromList(scoreDays, 1);
                            dayScore2Item = getFromList(scoreDays, 2);
                            dayScore3Item = getFromList(scoreDays, 3);
                            dayScore4Item = getFromList(scoreDays, 4);
                            dayScore5Item = getFromList(scoreDays, 5);
                            dayScore6Item = getFromList(scoreDays, 6);
                            dayScore7Item = getFromList(scoreDays, 7);
                            dayScore8Item = getFromList(scoreDays, 8);
                            dayScore9Item = getFromList(scoreDays, 9);
                            dayScore10Item = getFromList(scoreDays, 10);
                            dayScore11Item = getFromList(scoreDays, 11);
                            dayScore12Item = getFromList(scoreDays, 12);
                            dayScore13Item = getFromList(scoreDays, 13);
                            dayScore14Item = getFromList(scoreDays, 14);
                            dayScore15Item = getFromList(scoreDays, 15);
                        }
                }
        }
        if ((dirtyFlags & 0x60L) != 0) {
            {
                app.adapter.BindingAdapters.setViewHeight(this.container, barMaxPx);
            }
        }
        // 0x40 is set only by `invalidateAll`. These listeners and fixed values are applied on the
        // first pass and after a full invalidate, never on an ordinary change.
        if ((dirtyFlags & 0x40L) != 0) {
            {
                app.adapter.BindingAdapters.setColorFilterRes(this.iconView, androidx.databinding.ViewDataBinding.getColorFromResource(this.iconView, app.nordeno.android.basic.R.color.primaryColor));
                this.thumbnailView.setOnClickListener(mCallback5);
                // A fixed rotation of -57 degrees, passed to the mirrored-rotation adapter.
                app.adapter.BindingAdapters.setMirroredRotation(this.thumbnailView, -57.0f);
                this.captionText.setOnClickListener(mCallback4);
                this.titleView.setOnClickListener(mCallback1);
                this.headerLayout.setOnClickListener(mCallback2);
                this.separator.setOnClickListener(mCallback3);
                this.actionText.setOnClickListener(mCallback6);
            }
        }
        // The top divider's height follows `totalScore`, possibly null, under the same 0x61 mask
        // used to read it.
        if ((dirtyFlags & 0x61L) != 0) {
            {
                app.adapter.BindingAdapters.setViewHeight(this.topDivider, totalScore);
            }
        }
        // The thumbnail, caption and action text all follow one visibility flag. Only the action
        // text passes `true` in the third argument.
        if ((dirtyFlags & 0x64L) != 0) {
            {
                app.adapter.BindingAdapters.setVisible(this.thumbnailView, scoresHelpVisible, null, null, null, null);
                app.adapter.BindingAdapters.setVisible(this.captionText, scoresHelpVisible, null, null, null, null);
                app.adapter.BindingAdapters.setVisible(this.actionText, scoresHelpVisible, null, true, null, null);
            }
        }
        // The container's visibility follows `loading` and passes `true` in the third argument.
        if ((dirtyFlags & 0x62L) != 0) {
            {
                app.adapter.BindingAdapters.setVisible(this.container2, loading, null, true, null, null);
            }
        }
        // Row fields take list items by slot order, not by field number. For example, `dayScore2`
        // (slot 20) shows item 10, and `dayScore8` (slot 12) shows item 2. Item `i` appears in
        // slot `10 + i`.
        if ((dirtyFlags & 0x70L) != 0) {
            {
                this.dayScore0.setModel(dayScore0Item);
                this.dayScore1.setModel(dayScore1Item);
                this.dayScore2.setModel(dayScore10Item);
                this.dayScore3.setModel(dayScore11Item);
                this.dayScore4.setModel(dayScore12Item);
                this.dayScore5.setModel(dayScore13Item);
                this.dayScore6.setModel(dayScore14Item);
                this.dayScore7.setModel(dayScore15Item);
                this.dayScore8.setModel(dayScore2Item);
                this.dayScore9.setModel(dayScore3Item);
                this.dayScore10.setModel(dayScore4Item);
                this.dayScore11.setModel(dayScore5Item);
                this.dayScore12.setModel(dayScore6Item);
                this.dayScore13.setModel(dayScore7Item);
                this.dayScore14.setModel(dayScore8Item);
                this.dayScore15.setModel(dayScore9Item);
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, scoreText);
            }
        }
        // Included rows are flushed in slot order, 10 through 25. This runs on every pass so a
        // row's own pending changes are applied even when this binding's flags are clear.
        executeBindingsOn(dayScore0);
        executeBindingsOn(dayScore1);
        executeBindingsOn(dayScore8);
        executeBindingsOn(dayScore9);
        executeBindingsOn(dayScore10);
        executeBindingsOn(dayScore11);
        executeBindingsOn(dayScore12);
        executeBindingsOn(dayScore13);
        executeBindingsOn(dayScore14);
        executeBindingsOn(dayScore15);
        executeBindingsOn(dayScore2);
        executeBindingsOn(dayScore3);
        executeBindingsOn(dayScore4);
        executeBindingsOn(dayScore5);
        executeBindingsOn(dayScore6);
        executeBindingsOn(dayScore7);
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // Unknown source ids fall to `default` and are ignored.
        switch(sourceId) {
            case 1: {
                // entry
                app.nordeno.android.viewmodels.main.MainViewModel entry1 = this.entry;
                if (entry1 != null) {
                    // entry.hasScore
                    app.nordeno.android.viewmodels.main.RankItemData hasScore = entry1.getHasScore();
                    if (hasScore != null) {
                        hasScore.onClickScoresHelp();
                    }
                }
                break;
            }
            case 2: {
                // entry
                app.nordeno.android.viewmodels.main.MainViewModel entry1 = this.entry;
                if (entry1 != null) {
                    // entry.hasScore
                    app.nordeno.android.viewmodels.main.RankItemData hasScore = entry1.getHasScore();
                    if (hasScore != null) {
                        hasScore.onClickScoresHelp();
                    }
                }
                break;
            }
            case 3: {
                // entry
                app.nordeno.android.viewmodels.main.MainViewModel entry1 = this.entry;
                if (entry1 != null) {
                    // entry.hasScore
                    app.nordeno.android.viewmodels.main.RankItemData hasScore = entry1.getHasScore();
                    if (hasScore != null) {
                        hasScore.onClickScoresHelp();
                    }
                }
                break;
            }
            case 4: {
                // entry
                app.nordeno.android.viewmodels.main.MainViewModel entry1 = this.entry;
                if (entry1 != null) {
                    // entry.hasScore
                    app.nordeno.android.viewmodels.main.RankItemData hasScore = entry1.getHasScore();
                    if (hasScore != null) {
                        hasScore.onClickScoresHelp();
                    }
                }
                break;
            }
            case 5: {
                // entry
                app.nordeno.android.viewmodels.main.MainViewModel entry1 = this.entry;
                if (entry1 != null) {
                    // entry.hasScore
                    app.nordeno.android.viewmodels.main.RankItemData hasScore = entry1.getHasScore();
                    if (hasScore != null) {
                        hasScore.onClickScoresHelp();
                    }
                }
                break;
            }
            case 6: {
                // entry
                app.nordeno.android.viewmodels.main.MainViewModel entry1 = this.entry;
                if (entry1 != null) {
                    // entry.hasScore
                    app.nordeno.android.viewmodels.main.RankItemData hasScore = entry1.getHasScore();
                    if (hasScore != null) {
                        hasScore.onClickScoresHelp();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked under the same lock that `executeBindings` uses. Any included row
        // with pending work also counts as pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (dayScore0.hasPendingBindings()) {
            return true;
        }
        if (dayScore1.hasPendingBindings()) {
            return true;
        }
        if (dayScore8.hasPendingBindings()) {
            return true;
        }
        if (dayScore9.hasPendingBindings()) {
            return true;
        }
        if (dayScore10.hasPendingBindings()) {
            return true;
        }
        if (dayScore11.hasPendingBindings()) {
            return true;
        }
        if (dayScore12.hasPendingBindings()) {
            return true;
        }
        if (dayScore13.hasPendingBindings()) {
            return true;
        }
        if (dayScore14.hasPendingBindings()) {
            return true;
        }
        if (dayScore15.hasPendingBindings()) {
            return true;
        }
        if (dayScore2.hasPendingBindings()) {
            return true;
        }
        if (dayScore3.hasPendingBindings()) {
            return true;
        }
        if (dayScore4.hasPendingBindings()) {
            return true;
        }
        if (dayScore5.hasPendingBindings()) {
            return true;
        }
        if (dayScore6.hasPendingBindings()) {
            return true;
        }
        if (dayScore7.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough. 0x40 is in every mask, so the next pass
                // re-reads and re-applies everything.
                mDirtyFlags = 0x40L;
        }
        // Each included row is invalidated too, so a full rebind reaches all sixteen rows.
        dayScore0.invalidateAll();
        dayScore1.invalidateAll();
        dayScore8.invalidateAll();
        dayScore9.invalidateAll();
        dayScore10.invalidateAll();
        dayScore11.invalidateAll();
        dayScore12.invalidateAll();
        dayScore13.invalidateAll();
        dayScore14.invalidateAll();
        dayScore15.invalidateAll();
        dayScore2.invalidateAll();
        dayScore3.invalidateAll();
        dayScore4.invalidateAll();
        dayScore5.invalidateAll();
        dayScore6.invalidateAll();
        dayScore7.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is `entry`. Any other id returns false so the caller can tell it was not
        // accepted here.
        if (3 == variableId) {
            setEntry((app.nordeno.android.viewmodels.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEntry(@Nullable app.nordeno.android.viewmodels.main.MainViewModel Entry) {
        // The entry is stored without the lock. Only the dirty bit is set under it.
        this.entry = Entry;
        synchronized(this) {
            // Bit 0x20 falls inside every read mask, so a new entry re-reads every field of
            // `hasScore` and moves all five registrations to the new observables.
            mDirtyFlags |= 0x20L;
        }
        // Observers of this binding are told that property 3 changed, then a rebind is scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // `localFieldId` is the slot given to `updateRegistration`. Each case sets the matching
        // bit from 0x1 to 0x10, and a true return schedules a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeEntryHasScoreTotalScore((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeEntryHasScoreLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeEntryHasScoreScoresHelpVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeEntryHasScoreScoreText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeEntryHasScoreScoreDays((androidx.databinding.ObservableArrayList<app.nordeno.android.viewmodels.main.RankItemData.StatsItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEntryHasScoreTotalScore(androidx.databinding.ObservableField<java.lang.Integer> EntryHasScoreTotalScore, int fieldId) {
        // Only field id 0 is treated as a change. Any other id returns false and leaves the flags
        // untouched.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEntryHasScoreLoading(androidx.databinding.ObservableBoolean EntryHasScoreLoading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEntryHasScoreScoresHelpVisible(androidx.databinding.ObservableBoolean EntryHasScoreScoresHelpVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEntryHasScoreScoreText(androidx.databinding.ObservableField<java.lang.String> EntryHasScoreScoreText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEntryHasScoreScoreDays(androidx.databinding.ObservableArrayList<app.nordeno.android.viewmodels.main.RankItemData.StatsItem> EntryHasScoreScoreDays, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed down to every included row as well, in slot order, so their
        // observers share this binding's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        dayScore0.setLifecycleOwner(lifecycleOwner);
        dayScore1.setLifecycleOwner(lifecycleOwner);
        dayScore8.setLifecycleOwner(lifecycleOwner);
        dayScore9.setLifecycleOwner(lifecycleOwner);
        dayScore10.setLifecycleOwner(lifecycleOwner);
        dayScore11.setLifecycleOwner(lifecycleOwner);
        dayScore12.setLifecycleOwner(lifecycleOwner);
        dayScore13.setLifecycleOwner(lifecycleOwner);
        dayScore14.setLifecycleOwner(lifecycleOwner);
        dayScore15.setLifecycleOwner(lifecycleOwner);
        dayScore2.setLifecycleOwner(lifecycleOwner);
        dayScore3.setLifecycleOwner(lifecycleOwner);
        dayScore4.setLifecycleOwner(lifecycleOwner);
        dayScore5.setLifecycleOwner(lifecycleOwner);
        dayScore6.setLifecycleOwner(lifecycleOwner);
        dayScore7.setLifecycleOwner(lifecycleOwner);
    }
}
