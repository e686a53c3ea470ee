/*
 * Keeps the views of a statistics screen in step with a DraneVelViewModel through Android data
 * binding. The constructor takes views from the inflated layout, and each observable field of the
 * view model's statsRepository gets its own listener slot, whose changes set bits in dirtyFlags.
 * setViewModel, invalidateAll and onFieldChange only set bits and ask for a rebind.
 * executeBindings later takes and clears those bits under the object lock, re-reads only the
 * marked fields and pushes their values to the views. Clicks flow the other way, through
 * ClickListener into onClick, which looks up statsRepository at click time and calls one of its
 * handlers.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

import app.adapter.BindingAdapters;
import app.nordeno.android.basic.R;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.viewmodels.dranevel.DraneVelViewModelCharts;
import app.nordeno.android.viewmodels.dranevel.DraneVelViewModel;

/**
 * Binds the deck statistics layout to a DraneVelViewModel. Each bit of dirtyFlags marks one input
 * whose views must be refreshed on the next executeBindings pass: bits 0 to 14 are the observable
 * fields of statsRepository, bit 15 is the view model itself, and bit 16 means rebind everything.
 */
public class DraneVelFragmentBinding extends StatsBinding2 implements ClickListener.ClickHandler {

    /**
     * Maps the layout ids of views that have no binding expression to their slots in the array
     * that mapBindings fills, so the five title views land in slots 28 to 32 and reach the
     * superclass constructor.
     */
    @Nullable
    public static final SparseIntArray indexMap = new SparseIntArray();
    static {
        // Each slot number here must match a cast in the private constructor: slot 28 is the
        // fifteenth view argument, 32 the third, 30 the sixth, 29 the ninth and 31 the twelfth.
        indexMap.put(R.id.dranevel_graph_strength_title, 28);
        indexMap.put(R.id.dranevel_graph_cardstate_title, 29);
        indexMap.put(R.id.dranevel_graph_boxes_title, 30);
        indexMap.put(R.id.dranevel_graph_scheduling_title, 31);
        indexMap.put(R.id.dranevel_graph_answered_title, 32);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to the full-rebind bit.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final ScrollView scrollView;
    /**
     * Its visibility comes from statsRepository.isStatsLoaded() through setLoadingVisible, read in
     * slot 14.
     */
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout boxesLayout;
    /**
     * One of five text views that all show the same getTopLabel string from slot 1.
     */
    @NonNull
    public final TextView strengthText;
    @NonNull
    public final LinearLayout strengthLayout;
    @NonNull
    public final TextView cardStateText;
    @NonNull
    public final LinearLayout cardStateLayout;
    @NonNull
    public final TextView strengthCountText;
    @NonNull
    public final TextView boxesText;
    @NonNull
    public final LinearLayout schedulingLayout;
    @NonNull
    public final TextView schedulingText;
    @NonNull
    public final TextView answeredCountText;
    @NonNull
    public final LinearLayout answeredLayout;
    @NonNull
    public final TextView answeredText;
    @NonNull
    public final ProgressBar answeredProgress;
    /**
     * Each listener forwards to onClick with the source id given in the constructor; the
     * id, not the field name, decides which statsRepository handler runs.
     */
    @Nullable
    public final View.OnClickListener boxesClickListener;
    @Nullable
    public final View.OnClickListener cardStateClickListener;
    @Nullable
    public final View.OnClickListener strengthClickListener;
    @Nullable
    public final View.OnClickListener schedulingClickListener;
    @Nullable
    public final View.OnClickListener answeredClickListener;
    @Nullable
    public final View.OnClickListener cardStateSecondClickListener;
    @Nullable
    public final View.OnClickListener boxesSecondClickListener;
    @Nullable
    public final View.OnClickListener strengthSecondClickListener;
    @Nullable
    public final View.OnClickListener schedulingSecondClickListener;
    @Nullable
    public final View.OnClickListener answeredSecondClickListener;

    /**
     * mapBindings walks the view tree under root and collects 33 views into an array, using their
     * binding tags and the ids in indexMap; the private constructor then casts each slot to its
     * view type.
     */
    public DraneVelFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 33 is the slot count, one past the highest index used (32); the null argument means no
        // included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, null, indexMap));
    }
    /**
     * Receives the already-filled array, so every cast below depends on the layout holding the
     * expected view type at that index; a mismatch throws ClassCastException during construction.
     */
    private DraneVelFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of observable-field listener slots handed to the superclass, matching
        // the local field ids 0 to 14 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 15
            , (BarChart) bindings[26]
            , (AppCompatImageButton) bindings[23]
            , (AppCompatTextView) bindings[32]
            , (BarChart) bindings[16]
            , (AppCompatImageButton) bindings[13]
            , (AppCompatTextView) bindings[30]
            , (PieChart) bindings[12]
            , (AppCompatImageButton) bindings[9]
            , (AppCompatTextView) bindings[29]
            , (BarChart) bindings[21]
            , (AppCompatImageButton) bindings[18]
            , (AppCompatTextView) bindings[31]
            , (AppCompatImageButton) bindings[4]
            , (TextView) bindings[7]
            , (AppCompatTextView) bindings[28]
            , (TextView) bindings[27]
            , (TextView) bindings[17]
            , (TextView) bindings[22]
            );
        // Clears the binding markers that mapBindings used to find each view, so the views keep no
        // binding tag once they are mapped.
        this.reviewsChart.setTag(null);
        this.reviewsBackButton.setTag(null);
        this.forecastChart.setTag(null);
        this.forecastBackButton.setTag(null);
        this.pieChart.setTag(null);
        this.pieBackButton.setTag(null);
        this.historyChart.setTag(null);
        this.historyButton.setTag(null);
        this.shareButton.setTag(null);
        this.totalText.setTag(null);
        this.averageText.setTag(null);
        this.streakText.setTag(null);
        this.rangeText.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.boxesLayout = (LinearLayout) bindings[10];
        this.boxesLayout.setTag(null);
        this.strengthText = (TextView) bindings[11];
        this.strengthText.setTag(null);
        this.strengthLayout = (LinearLayout) bindings[14];
        this.strengthLayout.setTag(null);
        this.cardStateText = (TextView) bindings[15];
        this.cardStateText.setTag(null);
        this.cardStateLayout = (LinearLayout) bindings[19];
        this.cardStateLayout.setTag(null);
        this.strengthCountText = (TextView) bindings[2];
        this.strengthCountText.setTag(null);
        this.boxesText = (TextView) bindings[20];
        this.boxesText.setTag(null);
        this.schedulingLayout = (LinearLayout) bindings[24];
        this.schedulingLayout.setTag(null);
        this.schedulingText = (TextView) bindings[25];
        this.schedulingText.setTag(null);
        this.answeredCountText = (TextView) bindings[3];
        this.answeredCountText.setTag(null);
        this.answeredLayout = (LinearLayout) bindings[5];
        this.answeredLayout.setTag(null);
        this.answeredText = (TextView) bindings[6];
        this.answeredText.setTag(null);
        this.answeredProgress = (ProgressBar) bindings[8];
        this.answeredProgress.setTag(null);
        // Links the root view to this binding, so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        boxesClickListener = new ClickListener(this, 3);
        // The source ids 1 to 10 are unique per listener and must match the cases in
        // onClick.
        cardStateClickListener = new ClickListener(this, 7);
        // strengthClickListener has id 4, which onClick sends to onClickBoxes; executeBindings
        // puts it on boxesLayout.
        strengthClickListener = new ClickListener(this, 4);
        // schedulingClickListener has id 5, which onClick sends to onClickHelpStrength; it ends up
        // on forecastBackButton.
        schedulingClickListener = new ClickListener(this, 5);
        // answeredClickListener has id 1, which onClick sends to onClickHelpAnswered; it ends up
        // on shareButton.
        answeredClickListener = new ClickListener(this, 1);
        cardStateSecondClickListener = new ClickListener(this, 9);
        boxesSecondClickListener = new ClickListener(this, 8);
        strengthSecondClickListener = new ClickListener(this, 2);
        // schedulingSecondClickListener has id 10, which onClick sends to onClickHelpScheduling,
        // the same handler as id 9.
        schedulingSecondClickListener = new ClickListener(this, 10);
        answeredSecondClickListener = new ClickListener(this, 6);
        // Runs last, after every view and listener field is assigned, so the first executeBindings
        // pass finds them all in place and binds with the full-rebind bit.
        invalidateAll();
    }

    /**
     * Assigns bit 16 instead of OR-ing it in because every mask tested in executeBindings contains
     * 0x10000; that one bit already forces all fields to be re-read and all views and listeners to
     * be set, so keeping other bits would add nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x10000L;
        }
        // The rebind request is made outside the lock, so scheduling the pass does not hold this
        // binding's monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is owed; reading under the lock pairs with the
            // take-and-clear in executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the only one this layout accepts, the same id setViewModel passes to
        // notifyPropertyChanged; an object of another type under id 3 throws ClassCastException in
        // the cast.
        if (3 == variableId) {
            setViewModel((DraneVelViewModel) variable);
        } else {
            // Returning false for any other id tells the caller the variable was not applied here.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 15 (0x8000) is part of every field mask in executeBindings but not the listener mask, so
     * a new view model makes the next pass re-read all fifteen fields and move each registration
     * onto the new repository, while the click listeners stay as set. A null view model is
     * allowed: statsRepository then reads as null, each slot is unregistered and the adapters
     * receive null values.
     */
    @Override
    public void setViewModel(@Nullable DraneVelViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x8000L;
        }
        // Tells observers of this binding that variable 3 changed, then schedules the rebind
        // through the superclass.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, so slot n
        // arrives here as case n and goes to the handler that sets bit n. For example, a change to
        // the field registered in slot 3 (getPercent) sets 0x8. Ids above 14 fall through to
        // return false, and the object is cast to the ObservableField type its slot was registered
        // with.
        switch (localFieldId) {
            case 0 :
                return onChangeStatsRepositoryStrengthCountVisible((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeStatsRepositoryTitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeStatsRepositoryForecastVisible((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onChangeStatsRepositoryAnsweredProgress((ObservableField<Integer>) object, fieldId);
            case 4 :
                return onChangeStatsRepositoryAnsweredVisible((ObservableField<Boolean>) object, fieldId);
            case 5 :
                return onChangeStatsRepositorySchedulingVisible((ObservableField<Boolean>) object, fieldId);
            case 6 :
                return onChangeStatsRepositoryCardStateVisible((ObservableField<Boolean>) object, fieldId);
            case 7 :
                return onChangeStatsRepositoryPieVisible((ObservableField<Boolean>) object, fieldId);
            case 8 :
                return onChangeStatsRepositoryHistoryVisible((ObservableField<Boolean>) object, fieldId);
            case 9 :
                return onChangeStatsRepositoryBoxesVisible((ObservableField<Boolean>) object, fieldId);
            case 10 :
                return onChangeStatsRepositoryStrengthVisible((ObservableField<Boolean>) object, fieldId);
            case 11 :
                return onChangeStatsRepositoryReviewsVisible((ObservableField<Boolean>) object, fieldId);
            case 12 :
                return onChangeStatsRepositoryTotalLabel((ObservableField<String>) object, fieldId);
            case 13 :
                return onChangeStatsRepositoryAnsweredCountVisible((ObservableField<Boolean>) object, fieldId);
            case 14 :
                return onChangeStatsRepositoryProgressVisible((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Each handler sets its bit only when fieldId is 0, the id an ObservableField reports when its
     * value is set, and returns true so a rebind is scheduled; any other field id leaves the flags
     * alone and returns false.
     */
    private boolean onChangeStatsRepositoryStrengthCountVisible(ObservableField<Boolean> StatsRepositoryStrengthCountVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 1 (0x2) later refreshes all five title text views together.
     */
    private boolean onChangeStatsRepositoryTitle(ObservableField<String> StatsRepositoryTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatsRepositoryForecastVisible(ObservableField<Boolean> StatsRepositoryForecastVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 3 (0x8) covers the Integer progress value, the only Integer-valued field among the
     * fifteen.
     */
    private boolean onChangeStatsRepositoryAnsweredProgress(ObservableField<Integer> StatsRepositoryAnsweredProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatsRepositoryAnsweredVisible(ObservableField<Boolean> StatsRepositoryAnsweredVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatsRepositorySchedulingVisible(ObservableField<Boolean> StatsRepositorySchedulingVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatsRepositoryCardStateVisible(ObservableField<Boolean> StatsRepositoryCardStateVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatsRepositoryPieVisible(ObservableField<Boolean> StatsRepositoryPieVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatsRepositoryHistoryVisible(ObservableField<Boolean> StatsRepositoryHistoryVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatsRepositoryBoxesVisible(ObservableField<Boolean> StatsRepositoryBoxesVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatsRepositoryStrengthVisible(ObservableField<Boolean> StatsRepositoryStrengthVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatsRepositoryReviewsVisible(ObservableField<Boolean> StatsRepositoryReviewsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatsRepositoryTotalLabel(ObservableField<String> StatsRepositoryTotalLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 watches the same getLabelVisible getter as slot 0 but sets its own bit (0x2000), so
     * answeredCountText and strengthCountText are refreshed independently.
     */
    private boolean onChangeStatsRepositoryAnsweredCountVisible(ObservableField<Boolean> StatsRepositoryAnsweredCountVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 14 (0x4000) drives only the loading progressBar.
     */
    private boolean onChangeStatsRepositoryProgressVisible(ObservableField<Boolean> StatsRepositoryProgressVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and then zeros the flags in one locked step, so a field that changes while views
        // are being updated sets a new bit and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // A local stays null when its read block is skipped, but each view update below is gated
        // by the same mask as its read, so a skipped null never reaches a view.
        Integer statsRepositoryAnsweredProgress = null;
        java.lang.Boolean statsRepositoryStrengthCountVisible = null;
        java.lang.Boolean statsRepositoryForecastVisible = null;
        java.lang.String statsRepositoryTitle = null;
        java.lang.Boolean statsRepositoryAnsweredCountVisible = null;
        java.lang.Boolean statsRepositoryAnsweredVisible = null;
        java.lang.Boolean statsRepositoryProgressVisible = null;
        java.lang.Boolean statsRepositoryReviewsVisible = null;
        java.lang.Boolean statsRepositoryHistoryVisible = null;
        java.lang.Boolean statsRepositoryBoxesVisible = null;
        // statsRepository is looked up on every pass; a null view model gives null here, and each
        // read block then registers null, which drops the old listener in that slot.
        DraneVelViewModelCharts statsRepository = viewModel != null ? viewModel.statsRepository : null;
        java.lang.Boolean statsRepositoryPieVisible = null;
        java.lang.Boolean statsRepositoryCardStateVisible = null;
        java.lang.Boolean statsRepositorySchedulingVisible = null;
        java.lang.Boolean statsRepositoryStrengthVisible = null;
        java.lang.String statsRepositoryTotalLabel = null;

        // 0x1ffff covers bits 0 to 16; if none is set, no field is read or registered.
        if ((dirtyFlags & 0x1ffffL) != 0) {

            // Mask 0x18001 is the field's own bit 0 plus bit 15 (new view model) and bit 16 (full
            // rebind), and every block below follows this pattern with its own bit. For example,
            // when only getTopLabel changed the flags are 0x2, so the 0x18002 block runs and this
            // one is skipped.
            if ((dirtyFlags & 0x18001L) != 0) {
                    ObservableField<Boolean> strengthCountVisible = null;
                    if (statsRepository != null) {
                        // read statsRepository.getLabelVisible()
                        strengthCountVisible = statsRepository.getLabelVisible();
                    }
                    // Moves listener slot 0 onto the current field, or clears it when the field is
                    // null, so later changes to this field return through onFieldChange as case 0.
                    updateRegistration(0, strengthCountVisible);

                    if (strengthCountVisible != null) {
                        // read statsRepository.getLabelVisible().get()
                        statsRepositoryStrengthCountVisible = strengthCountVisible.get();
                    }
                }
            if ((dirtyFlags & 0x18002L) != 0) {
                    ObservableField<String> title = null;
                    if (statsRepository != null) {
                        // read statsRepository.getTopLabel()
                        title = statsRepository.getTopLabel();
                    }
                    // The title string registered in slot 1 is later written to strengthText,
                    // cardStateText, boxesText, schedulingText and answeredText.
                    updateRegistration(1, title);

                    if (title != null) {
                        // read statsRepository.getTopLabel().get()
                        statsRepositoryTitle = title.get();
                    }
                }
            if ((dirtyFlags & 0x18004L) != 0) {
                    ObservableField<Boolean> forecastVisible = null;
                    if (statsRepository != null) {
                        // read statsRepository.getHasMonthData()
                        forecastVisible = statsRepository.getHasMonthData();
                    }
                    updateRegistration(2, forecastVisible);

                    if (forecastVisible != null) {
                        // read statsRepository.getHasMonthData().get()
                        statsRepositoryForecastVisible = forecastVisible.get();
                    }
                }
            // The Integer read here goes straight to setProgressOrIndeterminate, null included.
            if ((dirtyFlags & 0x18008L) != 0) {
                    ObservableField<Integer> answeredProgress = null;
                    if (statsRepository != null) {
                        // read statsRepository.getPercent()
                        answeredProgress = statsRepository.getPercent();
                    }
                    updateRegistration(3, answeredProgress);

                    if (answeredProgress != null) {
                        // read statsRepository.getPercent().get()
                        statsRepositoryAnsweredProgress = answeredProgress.get();
                    }
                }
            if ((dirtyFlags & 0x18010L) != 0) {
                    ObservableField<Boolean> answeredVisible = null;
                    if (statsRepository != null) {
                        // read statsRepository.getAnsweredHelpOpen()
                        answeredVisible = statsRepository.getAnsweredHelpOpen();
                    }
                    updateRegistration(4, answeredVisible);

                    if (answeredVisible != null) {
                        // read statsRepository.getAnsweredHelpOpen().get()
                        statsRepositoryAnsweredVisible = answeredVisible.get();
                    }
                }
            if ((dirtyFlags & 0x18020L) != 0) {
                    ObservableField<Boolean> schedulingVisible = null;
                    if (statsRepository != null) {
                        // read statsRepository.getSchedulingHelpOpen()
                        schedulingVisible = statsRepository.getSchedulingHelpOpen();
                    }
                    updateRegistration(5, schedulingVisible);

                    if (schedulingVisible != null) {
                        // read statsRepository.getSchedulingHelpOpen().get()
                        statsRepositorySchedulingVisible = schedulingVisible.get();
                    }
                }
            if ((dirtyFlags & 0x18040L) != 0) {
                    ObservableField<Boolean> cardStateVisible = null;
                    if (statsRepository != null) {
                        // read statsRepository.getStatusHelpOpen()
                        cardStateVisible = statsRepository.getStatusHelpOpen();
                    }
                    updateRegistration(6, cardStateVisible);

                    if (cardStateVisible != null) {
                        // read statsRepository.getStatusHelpOpen().get()
                        statsRepositoryCardStateVisible = cardStateVisible.get();
                    }
                }
            if ((dirtyFlags & 0x18080L) != 0) {
                    ObservableField<Boolean> pieVisible = null;
                    if (statsRepository != null) {
                        // read statsRepository.getChartsVisible()
                        pieVisible = statsRepository.getChartsVisible();
                    }
                    updateRegistration(7, pieVisible);

                    if (pieVisible != null) {
                        // read statsRepository.getChartsVisible().get()
                        statsRepositoryPieVisible = pieVisible.get();
                    }
                }
            if ((dirtyFlags & 0x18100L) != 0) {
                    ObservableField<Boolean> historyVisible = null;
                    if (statsRepository != null) {
                        // read statsRepository.getHasBoxData()
                        historyVisible = statsRepository.getHasBoxData();
                    }
                    updateRegistration(8, historyVisible);

                    if (historyVisible != null) {
                        // read statsRepository.getHasBoxData().get()
                        statsRepositoryHistoryVisible = historyVisible.get();
                    }
                }
            if ((dirtyFlags & 0x18200L) != 0) {
                    ObservableField<Boolean> boxesVisible = null;
                    if (statsRepository != null) {
                        // read statsRepository.getBoxesHelpOpen()
                        boxesVisible = statsRepository.getBoxesHelpOpen();
                    }
                    updateRegistration(9, boxesVisible);

                    if (boxesVisible != null) {
                        // read statsRepository.getBoxesHelpOpen().get()
                        statsRepositoryBoxesVisible = boxesVisible.get();
                    }
                }
            if ((dirtyFlags & 0x18400L) != 0) {
                    ObservableField<Boolean> strengthVisible = null;
                    if (statsRepository != null) {
                        // read statsRepository.getStrengthHelpOpen()
                        strengthVisible = statsRepository.getStrengthHelpOpen();
                    }
                    updateRegistration(10, strengthVisible);

                    if (strengthVisible != null) {
                        // read statsRepository.getStrengthHelpOpen().get()
                        statsRepositoryStrengthVisible = strengthVisible.get();
                    }
                }
            if ((dirtyFlags & 0x18800L) != 0) {
                    ObservableField<Boolean> reviewsVisible = null;
                    if (statsRepository != null) {
                        // read statsRepository.getHasWeeklyData()
                        reviewsVisible = statsRepository.getHasWeeklyData();
                    }
                    updateRegistration(11, reviewsVisible);

                    if (reviewsVisible != null) {
                        // read statsRepository.getHasWeeklyData().get()
                        statsRepositoryReviewsVisible = reviewsVisible.get();
                    }
                }
            // 0x19000 is 0x1000 (bit 12) plus the shared 0x18000 of bits 15 and 16.
            if ((dirtyFlags & 0x19000L) != 0) {
                    ObservableField<String> totalLabel = null;
                    if (statsRepository != null) {
                        // read statsRepository.getPercentLabel()
                        totalLabel = statsRepository.getPercentLabel();
                    }
                    updateRegistration(12, totalLabel);

                    if (totalLabel != null) {
                        // read statsRepository.getPercentLabel().get()
                        statsRepositoryTotalLabel = totalLabel.get();
                    }
                }
            // 0x1a000 is 0x2000 (bit 13) plus 0x18000; this slot reads the same getLabelVisible
            // getter as slot 0 but feeds answeredCountText instead of strengthCountText.
            if ((dirtyFlags & 0x1a000L) != 0) {
                    ObservableField<Boolean> answeredCountVisible = null;
                    if (statsRepository != null) {
                        // read statsRepository.getLabelVisible()
                        answeredCountVisible = statsRepository.getLabelVisible();
                    }
                    updateRegistration(13, answeredCountVisible);

                    if (answeredCountVisible != null) {
                        // read statsRepository.getLabelVisible().get()
                        statsRepositoryAnsweredCountVisible = answeredCountVisible.get();
                    }
                }
            // 0x1c000 is 0x4000 (bit 14) plus 0x18000.
            if ((dirtyFlags & 0x1c000L) != 0) {
                    ObservableField<Boolean> progressVisible = null;
                    if (statsRepository != null) {
                        // read statsRepository.isStatsLoaded()
                        progressVisible = statsRepository.isStatsLoaded();
                    }
                    updateRegistration(14, progressVisible);

                    if (progressVisible != null) {
                        // read statsRepository.isStatsLoaded().get()
                        statsRepositoryProgressVisible = progressVisible.get();
                    }
                }
        }
        // reviewsChart and averageText take the same getHasWeeklyData Boolean, one through
        // setVisible and the other through setVisibleInvert; each update block writes only its own
        // views, so the order of blocks does not matter.
        if ((dirtyFlags & 0x18800L) != 0) {
            BindingAdapters.setVisible(this.reviewsChart, statsRepositoryReviewsVisible, null, null, null, null);
            BindingAdapters.setVisibleInvert(this.averageText, statsRepositoryReviewsVisible, null, null, null, null);
        }
        // Listeners are set only on a full rebind. They need no view model data, because
        // onClick reads the view model at the time of the click.
        if ((dirtyFlags & 0x10000L) != 0) {
            // cardStateSecondClickListener has id 9, so a tap here reaches onClickHelpScheduling.
            this.reviewsBackButton.setOnClickListener(cardStateSecondClickListener);
            // schedulingClickListener has id 5, so a tap here reaches onClickHelpStrength.
            this.forecastBackButton.setOnClickListener(schedulingClickListener);
            // boxesClickListener has id 3, so a tap here reaches onClickBoxes.
            this.pieBackButton.setOnClickListener(boxesClickListener);
            // cardStateClickListener has id 7, so a tap here reaches onClickHelpStatus.
            this.historyButton.setOnClickListener(cardStateClickListener);
            // answeredClickListener has id 1, so a tap here reaches onClickHelpAnswered.
            this.shareButton.setOnClickListener(answeredClickListener);
            // strengthClickListener has id 4, so a tap on this layout also reaches onClickBoxes.
            this.boxesLayout.setOnClickListener(strengthClickListener);
            // answeredSecondClickListener has id 6, so a tap here reaches onClickHelpStrength.
            this.strengthLayout.setOnClickListener(answeredSecondClickListener);
            // boxesSecondClickListener has id 8, so a tap here reaches onClickHelpStatus.
            this.cardStateLayout.setOnClickListener(boxesSecondClickListener);
            // schedulingSecondClickListener has id 10, so a tap here reaches
            // onClickHelpScheduling.
            this.schedulingLayout.setOnClickListener(schedulingSecondClickListener);
            // strengthSecondClickListener has id 2, so a tap here reaches onClickHelpAnswered.
            this.answeredLayout.setOnClickListener(strengthSecondClickListener);
        }
        // forecastChart and streakText share the getHasMonthData Boolean, passed to setVisible and
        // setVisibleInvert.
        if ((dirtyFlags & 0x18004L) != 0) {
            BindingAdapters.setVisible(this.forecastChart, statsRepositoryForecastVisible, null, null, null, null);
            BindingAdapters.setVisibleInvert(this.streakText, statsRepositoryForecastVisible, null, null, null, null);
        }
        if ((dirtyFlags & 0x18080L) != 0) {
            // pieChart is the only view driven by getChartsVisible, and it has no inverted
            // partner.
            BindingAdapters.setVisible(this.pieChart, statsRepositoryPieVisible, null, null, null, null);
        }
        if ((dirtyFlags & 0x18100L) != 0) {
            // historyChart and rangeText share the getHasBoxData Boolean in the same setVisible
            // and setVisibleInvert pairing.
            BindingAdapters.setVisible(this.historyChart, statsRepositoryHistoryVisible, null, null, null, null);
            BindingAdapters.setVisibleInvert(this.rangeText, statsRepositoryHistoryVisible, null, null, null, null);
        }
        if ((dirtyFlags & 0x19000L) != 0) {
            // totalText shows the getPercentLabel string from slot 12.
            TextViewBindingAdapter.setText(this.totalText, statsRepositoryTotalLabel);
        }
        if ((dirtyFlags & 0x1c000L) != 0) {
            // The loading bar reads isStatsLoaded through setLoadingVisible rather than
            // setVisible.
            BindingAdapters.setLoadingVisible(this.progressBar, statsRepositoryProgressVisible, null, null, null, null);
        }
        if ((dirtyFlags & 0x18200L) != 0) {
            // boxesLayout's visibility follows getBoxesHelpOpen, while its click listener, set
            // only on full rebinds, reaches onClickBoxes.
            BindingAdapters.setVisible(this.boxesLayout, statsRepositoryBoxesVisible, null, null, null, null);
        }
        if ((dirtyFlags & 0x18002L) != 0) {
            // All five text views get the same title string, so one change to getTopLabel updates
            // them together.
            TextViewBindingAdapter.setText(this.strengthText, statsRepositoryTitle);
            TextViewBindingAdapter.setText(this.cardStateText, statsRepositoryTitle);
            TextViewBindingAdapter.setText(this.boxesText, statsRepositoryTitle);
            TextViewBindingAdapter.setText(this.schedulingText, statsRepositoryTitle);
            TextViewBindingAdapter.setText(this.answeredText, statsRepositoryTitle);
        }
        if ((dirtyFlags & 0x18400L) != 0) {
            BindingAdapters.setVisible(this.strengthLayout, statsRepositoryStrengthVisible, null, null, null, null);
        }
        if ((dirtyFlags & 0x18040L) != 0) {
            BindingAdapters.setVisible(this.cardStateLayout, statsRepositoryCardStateVisible, null, null, null, null);
        }
        if ((dirtyFlags & 0x18001L) != 0) {
            // Slots 0 and 13 both read getLabelVisible but are applied separately, here and for
            // answeredCountText below.
            BindingAdapters.setVisible(this.strengthCountText, statsRepositoryStrengthCountVisible, null, null, null, null);
        }
        if ((dirtyFlags & 0x18020L) != 0) {
            BindingAdapters.setVisible(this.schedulingLayout, statsRepositorySchedulingVisible, null, null, null, null);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {
            BindingAdapters.setVisible(this.answeredCountText, statsRepositoryAnsweredCountVisible, null, null, null, null);
        }
        if ((dirtyFlags & 0x18010L) != 0) {
            BindingAdapters.setVisible(this.answeredLayout, statsRepositoryAnsweredVisible, null, null, null, null);
        }
        if ((dirtyFlags & 0x18008L) != 0) {
            // Applied whenever bit 3, 15 or 16 is set, with the Integer passed as read.
            BindingAdapters.setProgressOrIndeterminate(this.answeredProgress, statsRepositoryAnsweredProgress);
        }
    }
    // Click callbacks; sourceId is the id given to each ClickListener in the constructor
    @Override
    public final void onClick(int sourceId, View view) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // statsRepository != null
        boolean statsRepositoryJavaLangObjectNull = false;
        // statsRepository
        DraneVelViewModelCharts statsRepository = null;

        // The ten ids pair up onto five handlers: 1 and 2 call onClickHelpAnswered, 3 and 4
        // onClickBoxes, 5 and 6 onClickHelpStrength, 7 and 8 onClickHelpStatus, 9 and 10
        // onClickHelpScheduling. Each case reads this.viewModel at click time, so a view model set
        // since the last pass already receives the click. A null view model or repository, or an
        // id outside 1 to 10, makes the click do nothing.
        switch(sourceId) {
            case 1: {
                // viewModel
                DraneVelViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.statsRepository
                    statsRepository = viewModel.statsRepository;
                    // statsRepository != null
                    statsRepositoryJavaLangObjectNull = (statsRepository) != (null);
                    if (statsRepositoryJavaLangObjectNull) {
                        statsRepository.onClickHelpAnswered();
                    }
                }
                break;
            }
            // The switch jumps by value, so listing case 10 before case 2 has no effect on
            // dispatch.
            case 10: {
                // viewModel
                DraneVelViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.statsRepository
                    statsRepository = viewModel.statsRepository;
                    // statsRepository != null
                    statsRepositoryJavaLangObjectNull = (statsRepository) != (null);
                    if (statsRepositoryJavaLangObjectNull) {
                        statsRepository.onClickHelpScheduling();
                    }
                }
                break;
            }
            // Id 2 comes from answeredLayout and calls the same handler as id 1 from shareButton.
            case 2: {
                // viewModel
                DraneVelViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.statsRepository
                    statsRepository = viewModel.statsRepository;
                    // statsRepository != null
                    statsRepositoryJavaLangObjectNull = (statsRepository) != (null);
                    if (statsRepositoryJavaLangObjectNull) {
                        statsRepository.onClickHelpAnswered();
                    }
                }
                break;
            }
            case 3: {
                // viewModel
                DraneVelViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.statsRepository
                    statsRepository = viewModel.statsRepository;
                    // statsRepository != null
                    statsRepositoryJavaLangObjectNull = (statsRepository) != (null);
                    if (statsRepositoryJavaLangObjectNull) {
                        statsRepository.onClickBoxes();
                    }
                }
                break;
            }
            // Id 4 comes from boxesLayout and calls the same handler as id 3 from pieBackButton.
            case 4: {
                // viewModel
                DraneVelViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.statsRepository
                    statsRepository = viewModel.statsRepository;
                    // statsRepository != null
                    statsRepositoryJavaLangObjectNull = (statsRepository) != (null);
                    if (statsRepositoryJavaLangObjectNull) {
                        statsRepository.onClickBoxes();
                    }
                }
                break;
            }
            case 5: {
                // viewModel
                DraneVelViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.statsRepository
                    statsRepository = viewModel.statsRepository;
                    // statsRepository != null
                    statsRepositoryJavaLangObjectNull = (statsRepository) != (null);
                    if (statsRepositoryJavaLangObjectNull) {
                        statsRepository.onClickHelpStrength();
                    }
                }
                break;
            }
            // Id 6 comes from strengthLayout and calls the same handler as id 5 from
            // forecastBackButton.
            case 6: {
                // viewModel
                DraneVelViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.statsRepository
                    statsRepository = viewModel.statsRepository;
                    // statsRepository != null
                    statsRepositoryJavaLangObjectNull = (statsRepository) != (null);
                    if (statsRepositoryJavaLangObjectNull) {
                        statsRepository.onClickHelpStrength();
                    }
                }
                break;
            }
            case 7: {
                // viewModel
                DraneVelViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.statsRepository
                    statsRepository = viewModel.statsRepository;
                    // statsRepository != null
                    statsRepositoryJavaLangObjectNull = (statsRepository) != (null);
                    if (statsRepositoryJavaLangObjectNull) {
                        statsRepository.onClickHelpStatus();
                    }
                }
                break;
            }
            // Id 8 comes from cardStateLayout and calls the same handler as id 7 from
            // historyButton.
            case 8: {
                // viewModel
                DraneVelViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.statsRepository
                    statsRepository = viewModel.statsRepository;
                    // statsRepository != null
                    statsRepositoryJavaLangObjectNull = (statsRepository) != (null);
                    if (statsRepositoryJavaLangObjectNull) {
                        statsRepository.onClickHelpStatus();
                    }
                }
                break;
            }
            // Id 9 comes from reviewsBackButton and calls the same handler as id 10 from
            // schedulingLayout.
            case 9: {
                // viewModel
                DraneVelViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.statsRepository
                    statsRepository = viewModel.statsRepository;
                    // statsRepository != null
                    statsRepositoryJavaLangObjectNull = (statsRepository) != (null);
                    if (statsRepositoryJavaLangObjectNull) {
                        statsRepository.onClickHelpScheduling();
                    }
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): statsRepository.getLabelVisible()
        flag 1 (0x2L): statsRepository.getTopLabel()
        flag 2 (0x4L): statsRepository.getHasMonthData()
        flag 3 (0x8L): statsRepository.getPercent()
        flag 4 (0x10L): statsRepository.getAnsweredHelpOpen()
        flag 5 (0x20L): statsRepository.getSchedulingHelpOpen()
        flag 6 (0x40L): statsRepository.getStatusHelpOpen()
        flag 7 (0x80L): statsRepository.getChartsVisible()
        flag 8 (0x100L): statsRepository.getHasBoxData()
        flag 9 (0x200L): statsRepository.getBoxesHelpOpen()
        flag 10 (0x400L): statsRepository.getStrengthHelpOpen()
        flag 11 (0x800L): statsRepository.getHasWeeklyData()
        flag 12 (0x1000L): statsRepository.getPercentLabel()
        flag 13 (0x2000L): statsRepository.getLabelVisible()
        flag 14 (0x4000L): statsRepository.isStatsLoaded()
        flag 15 (0x8000L): viewModel
        flag 16 (0x10000L): null
    flag mapping end*/
}
