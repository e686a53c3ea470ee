/*
 * Connects one subscriptions view model to the views of a subscriptions screen and sends that
 * screen's clicks back to the model. The constructor finds the views, clears their binding tags,
 * creates eight ClickListeners with source ids 1 to 8, and calls invalidateAll to schedule the
 * first pass. Three things set bits in dirtyFlags under synchronized(this): setItem, the LiveData
 * change callbacks reached through onFieldChange, and invalidateAll. executeBindings then takes
 * and clears those bits, re-registers the LiveData it reads, and pushes the values into the views.
 * onClick works the other way: it picks a view model action from the listener's source id and
 * reads the current model at the moment of the click.
 */
package app.nordeno.android.databinding;

import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;

import app.nordeno.android.basic.R;
import app.nordeno.android.infrastructure.admob.PurchaseCacheManager.SkuType;
import app.nordeno.android.generated.callback.ClickListener;
import app.adapter.AppHelper;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.infrastructure.admob.PurchaseCacheManager;
import app.nordeno.billing.spec.wrapper.PurchaseWrapper;
import app.nordeno.billing.spec.wrapper.SkuDetailsWrapper;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.viewmodels.subscriptions.BackgroundSubscriptionJob;
import app.nordeno.android.viewmodels.subscriptions.IoSubscriptionJob;
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel;

/**
 * Binds a SubscriptionsViewModel to the subscriptions layout. Each of the 34 LiveData fields it
 * observes owns one dirty bit, and executeBindings updates only the views whose bits are set.
 * Clicks come back through onClick by source id.
 */
public class SubscriptionsBindingImpl extends ItemDetailBinding implements ClickListener.ClickHandler {

    /**
     * Maps the layout ids of eleven views to their slots 37 to 47 in the array that mapBindings
     * fills. These slot numbers must match the casts in the private constructor. For example, the
     * annual title id goes to slot 46, which the constructor passes to the superclass as its third
     * view, and the root layout id goes to slot 38, which is cast to a ScrollView.
     */
    @Nullable
    public static final SparseIntArray subscriptionsIdIndices = new SparseIntArray();

    static {
        subscriptionsIdIndices.put(R.id.subscriptions_toolbar, 37);
        subscriptionsIdIndices.put(R.id.subscriptions_rootlayout, 38);
        subscriptionsIdIndices.put(R.id.subscriptions_free_sign, 39);
        subscriptionsIdIndices.put(R.id.subscriptions_free_description, 40);
        subscriptionsIdIndices.put(R.id.subscriptions_premium_sign, 41);
        subscriptionsIdIndices.put(R.id.subscriptions_pro_description, 42);
        subscriptionsIdIndices.put(R.id.subscriptions_monthly_title, 43);
        subscriptionsIdIndices.put(R.id.subscriptions_quarterly_title, 44);
        subscriptionsIdIndices.put(R.id.subscriptions_pro_description_yearly, 45);
        subscriptionsIdIndices.put(R.id.subscriptions_annual_title, 46);
        subscriptionsIdIndices.put(R.id.subscriptions_pro_goodtoknow, 47);
    }
    /**
     * Slot 0, the ConstraintLayout at the top of the layout. Its plain tag is cleared in the
     * constructor, and setRootTag then stores the binding on the root view.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Slot 1. executeBindings sets its visibility from the adsEnabled LiveData (bit 11), together
     * with the free divider and topCard.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout freeCardLayout;
    /**
     * Slot 11. Its visibility follows hasActivePlans (bit 16), the same value that drives
     * dateText.
     */
    @NonNull
    public final View premiumDivider;
    /**
     * Slot 2. Its visibility follows adsEnabled (bit 11), so it appears and disappears with
     * freeCardLayout.
     */
    @NonNull
    public final android.view.View freeDivider;
    /**
     * Slot 20. It takes both its text and its visibility from monthlyStripText (bit 31); the
     * visibility goes through setVisibleIfNotEmpty.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView premiumTitle;
    /**
     * Slot 23. Shown through setVisibleInvert with hasMonthlyPlan (bit 10), the same bit that
     * enables secondaryButton.
     */
    @NonNull
    public final android.widget.ProgressBar monthlyProgress;
    /**
     * Slot 26. Text and visibility both come from quarterlyStripText (bit 5).
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView quarterlyTitle;
    /**
     * Slot 29. Inverted visibility from hasQuarterlyPlan (bit 24), which also enables
     * tertiaryButton.
     */
    @NonNull
    public final android.widget.ProgressBar quarterlyProgress;
    /**
     * Slot 32. Text and visibility both come from yearlyStripText (bit 21).
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView annualTitle;
    /**
     * Slot 35. Inverted visibility from hasYearlyPlan (bit 26), which also enables cancelButton.
     */
    @NonNull
    public final android.widget.ProgressBar annualProgress;
    /**
     * Slot 6. Visible according to isLoadingRewardAd (bit 0), the bit that also sets
     * primaryButton's hidden state.
     */
    @NonNull
    public final android.widget.ProgressBar freeProgress;
    /**
     * Slot 9. It gets text from autoplayHelpMessage (bit 20) and visibility from showAutoplayHelp
     * (bit 9), and its clicks arrive in onClick as source id 4.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView autoplayHelpText;
    /**
     * ClickListener with source id 2. The bit-35 block of executeBindings attaches it to
     * enabledSwitch.
     */
    @Nullable
    public final android.view.View.OnClickListener autoplayListener;
    /**
     * Source id 6, attached to secondaryButton. Its onClick case starts a monthly purchase that
     * replaces nothing.
     */
    @Nullable
    public final android.view.View.OnClickListener subscribeMonthlyListener;
    /**
     * Source id 5, attached to actionButton. Its onClick case opens the store's subscription page
     * for the current PREMIUM sku.
     */
    @Nullable
    public final android.view.View.OnClickListener openSubscriptionsListener;
    /**
     * Source id 7, attached to tertiaryButton. Its onClick case starts a quarterly purchase that
     * replaces any monthly one.
     */
    @Nullable
    public final android.view.View.OnClickListener subscribeQuarterlyListener;
    /**
     * Source id 3, attached to menuButton.
     */
    @Nullable
    public final android.view.View.OnClickListener closeListener;
    /**
     * Source id 1, attached to primaryButton. Its onClick case launches a background job on the
     * Default dispatcher.
     */
    @Nullable
    public final android.view.View.OnClickListener rewardListener;
    /**
     * Source id 4, attached to autoplayHelpText.
     */
    @Nullable
    public final android.view.View.OnClickListener backListener;
    /**
     * Source id 8, attached to cancelButton. Its onClick case starts a yearly purchase that
     * replaces a monthly plan, or a quarterly one if there is no monthly plan.
     */
    @Nullable
    public final android.view.View.OnClickListener subscribeYearlyListener;

    // Bits 0-33: the view model's LiveData fields (by local field id), bit 34: the view model, bit 35: the listeners.
    public long dirtyFlags = -1L;

    /**
     * mapBindings walks the view tree under root and fills a 48-slot array, slots 0 to 47. It
     * finds some views through their binding tags and the rest through subscriptionsIdIndices. The
     * private constructor then casts each slot to its expected view type, so a layout change that
     * moves a view to another slot shows up there as a ClassCastException.
     */
    public SubscriptionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 48, null, subscriptionsIdIndices));
    }

    /**
     * The 34 passed to the superclass is the number of local field ids, 0 to 33, that
     * onFieldChange dispatches and that executeBindings registers. The 36 views that follow are
     * stored by the superclass in its own fields.
     */
    private SubscriptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 34
                , (com.google.android.material.button.MaterialButton) bindings[15]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[46]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[8]
                , (androidx.appcompat.widget.SwitchCompat) bindings[7]
                , (androidx.cardview.widget.CardView) bindings[3]
                , (androidx.cardview.widget.CardView) bindings[19]
                , (androidx.cardview.widget.CardView) bindings[25]
                , (androidx.cardview.widget.CardView) bindings[31]
                , (com.google.android.material.button.MaterialButton) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[43]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[41]
                , (com.google.android.material.button.MaterialButton) bindings[22]
                , (com.google.android.material.button.MaterialButton) bindings[28]
                , (com.google.android.material.button.MaterialButton) bindings[34]
                , (android.view.View) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[42]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[47]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
                , (android.widget.ProgressBar) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
                , (app.nordeno.android.infrastructure.tools.AutoResizeTextView) bindings[27]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
                , (android.widget.ScrollView) bindings[38]
                , (androidx.appcompat.widget.Toolbar) bindings[37]
                );
        // Clearing the tags removes the markers mapBindings used to find these views, so later tag
        // lookups on them see null. The views found only by id, such as the toolbar in slot 37,
        // are not cleared here.
        this.actionButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.freeCardLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.freeCardLayout.setTag(null);
        this.premiumDivider = (View) bindings[11];
        this.premiumDivider.setTag(null);
        this.freeDivider = (android.view.View) bindings[2];
        this.freeDivider.setTag(null);
        this.premiumTitle = (androidx.appcompat.widget.AppCompatTextView) bindings[20];
        this.premiumTitle.setTag(null);
        this.monthlyProgress = (android.widget.ProgressBar) bindings[23];
        this.monthlyProgress.setTag(null);
        this.quarterlyTitle = (androidx.appcompat.widget.AppCompatTextView) bindings[26];
        this.quarterlyTitle.setTag(null);
        this.quarterlyProgress = (android.widget.ProgressBar) bindings[29];
        this.quarterlyProgress.setTag(null);
        this.annualTitle = (androidx.appcompat.widget.AppCompatTextView) bindings[32];
        this.annualTitle.setTag(null);
        this.annualProgress = (android.widget.ProgressBar) bindings[35];
        this.annualProgress.setTag(null);
        this.freeProgress = (android.widget.ProgressBar) bindings[6];
        this.freeProgress.setTag(null);
        this.autoplayHelpText = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.autoplayHelpText.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.countText.setTag(null);
        this.hintText.setTag(null);
        this.menuButton.setTag(null);
        this.enabledSwitch.setTag(null);
        this.topCard.setTag(null);
        this.middleCard.setTag(null);
        this.bottomCard.setTag(null);
        this.footerCard.setTag(null);
        this.primaryButton.setTag(null);
        this.valueText.setTag(null);
        this.labelText.setTag(null);
        this.secondaryButton.setTag(null);
        this.tertiaryButton.setTag(null);
        this.cancelButton.setTag(null);
        this.divider.setTag(null);
        this.detailText.setTag(null);
        this.statusText.setTag(null);
        this.dateText.setTag(null);
        this.timeText.setTag(null);
        this.progressBar.setTag(null);
        this.footerText.setTag(null);
        this.titleAutoText.setTag(null);
        // Stores this binding on the root view under the data-binding tag key, so a later lookup
        // from the root view returns this instance.
        setRootTag(root);
        // listeners
        this.autoplayListener = new ClickListener(this, 2);
        this.subscribeMonthlyListener = new ClickListener(this, 6);
        this.openSubscriptionsListener = new ClickListener(this, 5);
        this.subscribeQuarterlyListener = new ClickListener(this, 7);
        this.closeListener = new ClickListener(this, 3);
        this.rewardListener = new ClickListener(this, 1);
        this.backListener = new ClickListener(this, 4);
        this.subscribeYearlyListener = new ClickListener(this, 8);
        // Before this call dirtyFlags is -1, so every bit is set and hasPendingBindings already
        // reports true. invalidateAll replaces that value with bit 35 alone. Because every section
        // mask includes bit 35, the first pass still reads all 34 fields and attaches the eight
        // listeners.
        invalidateAll();
    }

    /**
     * Each ClickListener calls this with its fixed source id and the view that was clicked. Every
     * case reads this.item at the time of the click and does nothing when it is null, so clicks
     * before setItem, or after setItem(null), are dropped.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel item = this.item;
                // item != null
                boolean itemJavaLangObjectNull = false;
                itemJavaLangObjectNull = (item) != (null);
                // Reward click from primaryButton. Inside the try, the order is throttle, then
                // analytics, then launch, so a throw from either of the first two calls skips the
                // launch and ends in the catch.
                if (itemJavaLangObjectNull) {
                    try {
                        // Cases 1, 5, 6, 7 and 8 each pass the view model's coroutine scope, the
                        // clicked view and 2000 ms to AppHelper.disableForAWhile. What happens to
                        // the view during that time is decided inside AppHelper.
                        AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(item), callbackArg_0, 2000L);
                        // The event is logged with a null value. Case 2 is the only analytics call
                        // in this method that passes a value.
                        AnalyticsLogger.INSTANCE.logEventValue("subscriptions_getreward", null);
                        // The catch below covers only what is thrown while this call runs.
                        // NordeNoApplication.exceptionHandler is also added to the context
                        // argument.
                        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(item),
                                kotlinx.coroutines.Dispatchers.getDefault().plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                                (s, c) -> new BackgroundSubscriptionJob("bg-untitled", item, callbackArg_0).run(c));
                    } catch (Throwable e) {
                        // The tag names the action, so a log entry shows which click failed. The
                        // false argument is the same in every catch in this method.
                        NordeNoApplication.Companion.log(e, "onClickGetReward_SubscriptionsViewModel", false);
                    }
                }
                break;
            }
            case 2: {
                app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel item = this.item;
                // item != null
                boolean itemJavaLangObjectNotNull = false;
                itemJavaLangObjectNotNull = (item) != (null);
                // Autoplay switch click from enabledSwitch. Unlike case 1, there is no throttle
                // call here, so every toggle logs and launches its own job.
                if (itemJavaLangObjectNotNull) {
                    try {
                        // Only a SwitchCompat gives a checked state; any other view yields false.
                        // CompoundButton toggles itself before it calls its click listener, so
                        // isChecked is the new state: tapping an unchecked switch logs true and
                        // passes true to the job.
                        CompoundButton button = callbackArg_0 instanceof SwitchCompat ? (SwitchCompat) callbackArg_0 : null;
                        boolean checked = button != null && button.isChecked();
                        AnalyticsLogger.INSTANCE.logEventValue("subscriptions_autoplay", checked);
                        // The lambda captures the checked value read at click time, so the job on
                        // the IO dispatcher works with that value even if the switch changes again
                        // before the job runs. The switch's displayed state is still rewritten
                        // from autoplayVideo (bit 1) whenever the view model updates that
                        // LiveData.
                        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(item),
                                kotlinx.coroutines.Dispatchers.getIO().plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                                (s, c) -> new IoSubscriptionJob("io-untitled", checked, item, callbackArg_0).run(c));
                    } catch (Throwable e) {
                        NordeNoApplication.Companion.log(e, "onClickAutoplay_SubscriptionsViewModel", false);
                    }
                }
                break;
            }
            case 3: {
                app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel item = this.item;
                // item != null
                boolean itemJavaLangObjectNullItem = false;
                itemJavaLangObjectNullItem = (item) != (null);
                // Source id 3 comes from menuButton. The view model call has no try block here, so
                // an exception it throws is not caught by this method.
                if (itemJavaLangObjectNullItem) {

                    item.onClickAutoplayHelp();
                }
                break;
            }
            case 4: {
                app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel item = this.item;
                // item != null
                boolean itemJavaLangObjectNullItem = false;
                itemJavaLangObjectNullItem = (item) != (null);
                // Source id 4 comes from autoplayHelpText, and it makes the same view model call
                // as case 3.
                if (itemJavaLangObjectNullItem) {

                    item.onClickAutoplayHelp();
                }
                break;
            }
            case 5: {
                app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel item = this.item;
                // item != null
                boolean itemJavaLangObjectNull = false;
                itemJavaLangObjectNull = (item) != (null);
                // Open-subscriptions click from actionButton. That button is shown according to
                // hasAnySubscription, but this case also requires a PREMIUM purchase with a sku.
                if (itemJavaLangObjectNull) {
                    try {
                        AnalyticsLogger analytics = AnalyticsLogger.INSTANCE;
                        analytics.logEventValue("subscriptions_opensubscriptions", null);
                        AppHelper appHelper = AppHelper.INSTANCE;
                        appHelper.disableForAWhile(ViewModelKt.getViewModelScope(item), callbackArg_0, 2000L);
                        // The purchase snapshot is read once, and only the first PREMIUM purchase
                        // in it is used. If there are no purchases of that type, firstOrNull
                        // yields null and so does sku.
                        PurchaseCacheManager.PurchaseSnapshot purchaseCache = item.getPurchaseCache();
                        PurchaseWrapper premiumPurchase = kotlin.collections.CollectionsKt.firstOrNull(purchaseCache.getPurchasesOfType(SkuType.PREMIUM));
                        String sku = premiumPurchase != null ? premiumPurchase.getSku() : null;
                        // A null or empty sku logs a non-fatal exception, passing false, and
                        // leaves the switch. The break inside the try exits the switch directly
                        // and does not reach the catch.
                        if (sku == null || sku.length() == 0) {
                            analytics.logException(new Exception("Pro el\u0151fizet\u00e9s n\u00e9lk\u00fcl akartunk navig\u00e1lni az el\u0151fizet\u00e9sekre."),
                                    false);
                            break;
                        }
                        // The query carries the purchase's sku and the fixed package name exactly
                        // as shown, appended by plain string concatenation.
                        String url = "https://play.google.com/store/account/subscriptions?sku=" + sku
                                + "&package=app.nordeno.android.basic";
                        // The action string is the value of Intent.ACTION_VIEW, so the parsed URI
                        // opens in whatever activity handles it. AppHelper receives null as its
                        // second argument.
                        appHelper.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)), null);
                    } catch (Throwable e) {
                        NordeNoApplication.Companion.log(e, "onClickOpenSubscriptions_SubscriptionsViewModel", false);
                    }
                }
                break;
            }
            case 6: {
                app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel item = this.item;
                // item != null
                boolean itemJavaLangObjectNullItem = false;
                itemJavaLangObjectNullItem = (item) != (null);
                if (itemJavaLangObjectNullItem) {
                    try {
                        AnalyticsLogger.INSTANCE.logEventValue("subscriptions_subscribemonthly", null);
                        AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(item), callbackArg_0, 2000L);
                        // With null as the old purchase, the monthly purchase replaces nothing.
                        // When getMonthlySkuDetails returns null, the click does nothing more than
                        // log the event and call the throttle.
                        SkuDetailsWrapper skuDetails = item.getMonthlySkuDetails();
                        if (skuDetails != null) {
                            item.launchPurchase(skuDetails, null);
                        }
                    } catch (Throwable e) {
                        NordeNoApplication.Companion.log(e, "onClickSubscribeMonthly_SubscriptionsViewModel", false);
                    }
                }
                break;
            }
            case 7: {
                app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel item = this.item;
                // item != null
                boolean itemJavaLangObjectNullItem = false;
                itemJavaLangObjectNullItem = (item) != (null);
                if (itemJavaLangObjectNullItem) {
                    try {
                        AnalyticsLogger.INSTANCE.logEventValue("subscriptions_subscribequarterly", null);
                        AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(item), callbackArg_0, 2000L);
                        PurchaseCacheManager.PurchaseSnapshot purchaseCache = item.getPurchaseCache();
                        // The monthly purchase, if any, is the one being replaced
                        PurchaseWrapper oldPurchase = kotlin.collections.CollectionsKt.firstOrNull(purchaseCache.getPurchasesOfType(SkuType.MONTHLY));
                        // oldPurchase is the first MONTHLY purchase, or null if there is none, so
                        // a user with no monthly plan gets a plain quarterly purchase. If the
                        // quarterly sku details are null, no purchase starts.
                        SkuDetailsWrapper skuDetails = item.getQuarterlySkuDetails();
                        if (skuDetails != null) {
                            item.launchPurchase(skuDetails, oldPurchase);
                        }
                    } catch (Throwable e) {
                        NordeNoApplication.Companion.log(e, "onClickSubscribeQuarterly_SubscriptionsViewModel", false);
                    }
                }
                break;
            }
            case 8: {
                app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel item = this.item;
                // item != null
                boolean itemJavaLangObjectNullItem = false;
                itemJavaLangObjectNullItem = (item) != (null);
                if (itemJavaLangObjectNullItem) {
                    try {
                        AnalyticsLogger.INSTANCE.logEventValue("subscriptions_subscribeyearly", null);
                        AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(item), callbackArg_0, 2000L);
                        PurchaseCacheManager.PurchaseSnapshot purchaseCache = item.getPurchaseCache();
                        // Replace the monthly purchase, or else the quarterly one
                        PurchaseWrapper oldPurchase = kotlin.collections.CollectionsKt.firstOrNull(purchaseCache.getPurchasesOfType(SkuType.MONTHLY));
                        // Fallback order for the purchase to replace: a user with both a monthly
                        // and a quarterly plan replaces the monthly one; a user with only a
                        // quarterly plan makes the monthly lookup return null, so the quarterly
                        // one is used; a user with neither passes null.
                        if (oldPurchase == null) {
                            // This line reads the purchase cache again through the model instead
                            // of using the snapshot taken above.
                            oldPurchase = kotlin.collections.CollectionsKt.firstOrNull(item.getPurchaseCache().getPurchasesOfType(SkuType.QUARTERLY));
                        }
                        SkuDetailsWrapper skuDetails = item.getYearlySkuDetails();
                        if (skuDetails != null) {
                            item.launchPurchase(skuDetails, oldPurchase);
                        }
                    } catch (Throwable e) {
                        NordeNoApplication.Companion.log(e, "onClickSubscribeYearly_SubscriptionsViewModel", false);
                    }
                }
                break;
            }
            // Source ids outside 1 to 8 fall here and are ignored. The eight listeners built in
            // the constructor only use 1 to 8.
            default:
                break;
        }
    }

    /**
     * Bit 34 (0x400000000) is part of every field mask, so the next pass reads all 34 LiveData
     * fields from the new model and re-registers them. That re-registration moves observation off
     * the old model's LiveData. The listeners are not reattached.
     */
    @Override
    public void setItem(@Nullable app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel Item) {
        // The model is stored before bit 34 is set, so any pass that picks up the bit reads this
        // model through this.item.
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x400000000L;
        }
        // 3 is the same variable id that setVariable accepts. requestRebind then schedules
        // executeBindings rather than running the pass inline.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including bit 35 on its own, which only reattaches
        // listeners. This binding checks no nested bindings.
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        // This assigns rather than ORs, so any pending field bits are replaced. Nothing is lost,
        // because bit 35 is in every mask. Example: pending 0x4 (yearly price) becomes
        // 0x800000000, and 0x800000000 & 0xc00000004 is non-zero, so titleText is still refreshed.
        synchronized (this) {
            dirtyFlags = 0x800000000L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // Only variable id 3 is accepted. A value that is not a SubscriptionsViewModel fails the
        // cast with ClassCastException, and any other id returns false without touching the
        // binding.
        if (3 == variableId) {
            setItem((SubscriptionsViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot that executeBindings passes to
        // updateLiveDataRegistration, and each case casts the object and forwards it. A true
        // result means a bit was set, which the base class answers with a rebind. An unknown id
        // returns false. Example: id 6 goes to onChangeItemMonthlyPrice, which sets 0x40.
        switch (localFieldId) {
            case 0 :
                return onChangeItemIsLoadingRewardAd((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeItemAutoplayVideo((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeItemYearlyPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeItemShowRestore((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeItemSubscribeButtonText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeItemQuarterlyStripText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeItemMonthlyPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeItemIsCanceled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeItemCanceledDescription((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeItemShowAutoplayHelp((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeItemHasMonthlyPlan((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeItemAdsEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeItemQuarterlyRenewText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeItemRewardButtonText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeItemIsPaused((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeItemRewardAvailable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 16 :
                return onChangeItemHasActivePlans((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 17 :
                return onChangeItemIsYearly((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 18 :
                return onChangeItemShowQuarterlyOption((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 19 :
                return onChangeItemShowMonthlyOption((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 20 :
                return onChangeItemAutoplayHelpMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeItemYearlyStripText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 22 :
                return onChangeItemMonthlyRenewText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 23 :
                return onChangeItemHasAnySubscription((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 24 :
                return onChangeItemHasQuarterlyPlan((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 25 :
                return onChangeItemSubscriptionAvailable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 26 :
                return onChangeItemHasYearlyPlan((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 27 :
                return onChangeItemPausedDescription((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 28 :
                return onChangeItemYearlyRenewText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 29 :
                return onChangeItemUpgradeButtonText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 30 :
                return onChangeItemQuarterlyPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 31 :
                return onChangeItemMonthlyStripText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 32 :
                return onChangeItemRewardIconRes((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 33 :
                return onChangeItemFreeHideAdsDescription((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0, 0x1. Only fieldId 0, which LiveData observers report for a value change, sets the
     * bit; any other id returns false and causes no rebind. The same rule holds in the 33 handlers
     * below. Bit 0 drives freeProgress and primaryButton's hidden state.
     */
    private boolean onChangeItemIsLoadingRewardAd(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemIsLoadingRewardAd, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 1, 0x2. Drives the checked state of enabledSwitch, where a null value shows as
     * unchecked.
     */
    private boolean onChangeItemAutoplayVideo(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemAutoplayVideo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 2, 0x4. Drives titleText, which shows the yearly price.
     */
    private boolean onChangeItemYearlyPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ItemYearlyPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 3, 0x8. Drives the visibility of both timeText and progressBar.
     */
    private boolean onChangeItemShowRestore(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemShowRestore, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 4, 0x10. Drives the text of tertiaryButton, the quarterly purchase button.
     */
    private boolean onChangeItemSubscribeButtonText(androidx.lifecycle.MutableLiveData<java.lang.String> ItemSubscribeButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 5, 0x20. Drives both the text and the visibility of quarterlyTitle.
     */
    private boolean onChangeItemQuarterlyStripText(androidx.lifecycle.MutableLiveData<java.lang.String> ItemQuarterlyStripText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 6, 0x40. Drives labelText, which shows the monthly price.
     */
    private boolean onChangeItemMonthlyPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ItemMonthlyPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 7, 0x80. Drives detailText's visibility only; its text comes from bit 8.
     */
    private boolean onChangeItemIsCanceled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemIsCanceled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 8, 0x100. Drives detailText's text only, independently of bit 7.
     */
    private boolean onChangeItemCanceledDescription(androidx.lifecycle.MutableLiveData<java.lang.String> ItemCanceledDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 9, 0x200. Drives autoplayHelpText's visibility; its text is bit 20.
     */
    private boolean onChangeItemShowAutoplayHelp(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemShowAutoplayHelp, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 10, 0x400. Drives monthlyProgress (inverted) and whether secondaryButton is enabled.
     */
    private boolean onChangeItemHasMonthlyPlan(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemHasMonthlyPlan, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 11, 0x800. Drives four views: three follow the value directly and the divider follows it
     * inverted.
     */
    private boolean onChangeItemAdsEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemAdsEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 12, 0x1000. Drives countText, which shows the quarterly renew text.
     */
    private boolean onChangeItemQuarterlyRenewText(androidx.lifecycle.MutableLiveData<java.lang.String> ItemQuarterlyRenewText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 13, 0x2000. Drives primaryButton's text, one of four bits that write to that button.
     */
    private boolean onChangeItemRewardButtonText(androidx.lifecycle.MutableLiveData<java.lang.String> ItemRewardButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 14, 0x4000. Drives statusText's visibility; its text is bit 27.
     */
    private boolean onChangeItemIsPaused(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemIsPaused, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 15, 0x8000. Drives whether primaryButton is enabled, with a null value giving false.
     */
    private boolean onChangeItemRewardAvailable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemRewardAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 16, 0x10000. Drives premiumDivider and dateText together.
     */
    private boolean onChangeItemHasActivePlans(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemHasActivePlans, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 17, 0x20000. Drives footerCard through setVisibleInvert.
     */
    private boolean onChangeItemIsYearly(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemIsYearly, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 18, 0x40000. Drives bottomCard's visibility.
     */
    private boolean onChangeItemShowQuarterlyOption(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemShowQuarterlyOption, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 19, 0x80000. Drives middleCard's visibility.
     */
    private boolean onChangeItemShowMonthlyOption(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemShowMonthlyOption, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 20, 0x100000. Drives autoplayHelpText's text.
     */
    private boolean onChangeItemAutoplayHelpMessage(androidx.lifecycle.MutableLiveData<java.lang.String> ItemAutoplayHelpMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 21, 0x200000. Drives annualTitle's text and visibility.
     */
    private boolean onChangeItemYearlyStripText(androidx.lifecycle.MutableLiveData<java.lang.String> ItemYearlyStripText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 22, 0x400000. Drives subtitleText, which shows the monthly renew text.
     */
    private boolean onChangeItemMonthlyRenewText(androidx.lifecycle.MutableLiveData<java.lang.String> ItemMonthlyRenewText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 23, 0x800000. Drives actionButton's visibility.
     */
    private boolean onChangeItemHasAnySubscription(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemHasAnySubscription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 24, 0x1000000. Drives quarterlyProgress (inverted) and whether tertiaryButton is
     * enabled.
     */
    private boolean onChangeItemHasQuarterlyPlan(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemHasQuarterlyPlan, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 25, 0x2000000. Drives footerText through setVisibleInvert.
     */
    private boolean onChangeItemSubscriptionAvailable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemSubscriptionAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 26, 0x4000000. Drives annualProgress (inverted) and whether cancelButton is enabled.
     */
    private boolean onChangeItemHasYearlyPlan(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemHasYearlyPlan, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 27, 0x8000000. Drives statusText's text.
     */
    private boolean onChangeItemPausedDescription(androidx.lifecycle.MutableLiveData<java.lang.String> ItemPausedDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 28, 0x10000000. Drives hintText, which shows the yearly renew text.
     */
    private boolean onChangeItemYearlyRenewText(androidx.lifecycle.MutableLiveData<java.lang.String> ItemYearlyRenewText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 29, 0x20000000. Drives cancelButton's text; that button starts the yearly purchase.
     */
    private boolean onChangeItemUpgradeButtonText(androidx.lifecycle.MutableLiveData<java.lang.String> ItemUpgradeButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 30, 0x40000000. Drives titleAutoText, which shows the quarterly price.
     */
    private boolean onChangeItemQuarterlyPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ItemQuarterlyPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 31, 0x80000000. Written as a long literal, so it stays a positive single bit. Drives
     * premiumTitle.
     */
    private boolean onChangeItemMonthlyStripText(androidx.lifecycle.MutableLiveData<java.lang.String> ItemMonthlyStripText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 32, 0x100000000, the first bit above 32 bits, which is why dirtyFlags is a long. Drives
     * primaryButton's icon.
     */
    private boolean onChangeItemRewardIconRes(androidx.lifecycle.MutableLiveData<java.lang.Integer> ItemRewardIconRes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 33, 0x200000000, the highest LiveData bit. Drives valueText.
     */
    private boolean onChangeItemFreeHideAdsDescription(androidx.lifecycle.MutableLiveData<java.lang.String> ItemFreeHideAdsDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets its bit again for a later pass instead of being lost or erased by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // this.item is read once, so a setItem during this pass cannot mix fields from two view
        // models. The new model's bit 34 triggers the next pass.
        SubscriptionsViewModel item = this.item;
        // Each view block below tests the same mask as the read block that fills its local. So
        // these null and false defaults reach a view only when the model or its LiveData is null,
        // not when a section was skipped.
        java.lang.Boolean itemIsLoadingRewardAdGet = null;
        boolean itemAutoplayVideoGetBooleanValue = false;
        java.lang.String itemYearlyPriceGet = null;
        java.lang.Boolean itemShowRestoreGet = null;
        java.lang.String itemSubscribeButtonTextGet = null;
        java.lang.String itemQuarterlyStripTextGet = null;
        java.lang.String itemMonthlyPriceGet = null;
        java.lang.Boolean itemIsCanceledGet = null;
        java.lang.String itemCanceledDescriptionGet = null;
        java.lang.Boolean itemShowAutoplayHelpGet = null;
        java.lang.Boolean itemHasMonthlyPlanGet = null;
        boolean itemHasMonthlyPlanGetBooleanValue = false;
        java.lang.Boolean itemAdsEnabledGet = null;
        java.lang.String itemQuarterlyRenewTextGet = null;
        java.lang.String itemRewardButtonTextGet = null;
        java.lang.Boolean itemIsPausedGet = null;
        boolean itemRewardAvailableGetBooleanValue = false;
        java.lang.Boolean itemHasActivePlansGet = null;
        java.lang.Boolean itemIsYearlyGet = null;
        java.lang.Boolean itemShowQuarterlyOptionGet = null;
        java.lang.Boolean itemShowMonthlyOptionGet = null;
        java.lang.String itemAutoplayHelpMessageGet = null;
        java.lang.String itemYearlyStripTextGet = null;
        java.lang.String itemMonthlyRenewTextGet = null;
        java.lang.Boolean itemHasAnySubscriptionGet = null;
        java.lang.Boolean itemHasQuarterlyPlanGet = null;
        boolean itemHasQuarterlyPlanGetBooleanValue = false;
        java.lang.Boolean itemSubscriptionAvailableGet = null;
        java.lang.Boolean itemHasYearlyPlanGet = null;
        boolean itemHasYearlyPlanGetBooleanValue = false;
        java.lang.String itemPausedDescriptionGet = null;
        java.lang.String itemYearlyRenewTextGet = null;
        java.lang.String itemUpgradeButtonTextGet = null;
        java.lang.String itemQuarterlyPriceGet = null;
        java.lang.String itemMonthlyStripTextGet = null;
        java.lang.Integer itemRewardIconResGet = null;
        java.lang.String itemFreeHideAdsDescriptionGet = null;

        // 0xfffffffff covers bits 0 to 35. Because no other bit is ever set, this only skips the
        // field reads when the flags are zero.
        if ((dirtyFlags & 0xfffffffffL) != 0) {
            // Each mask is bit 35 (0x800000000) plus bit 34 (0x400000000) plus the field's own
            // bit. Here that is 0x1, so a new model, invalidateAll, or a change to
            // isLoadingRewardAd each cause this field to be read again.
            if ((dirtyFlags & 0xc00000001L) != 0) {
                LiveData itemIsLoadingRewardAd = null;
                if (item != null) {
                    itemIsLoadingRewardAd = item.isLoadingRewardAd();
                }
                // Registering under slot 0 replaces any observer that slot held, and passing null
                // removes it. This is how setItem moves observation from the old model's LiveData
                // to the new one's.
                updateLiveDataRegistration(0, itemIsLoadingRewardAd);
                if (itemIsLoadingRewardAd != null) {
                    itemIsLoadingRewardAdGet = (Boolean) itemIsLoadingRewardAd.getValue();
                }
            }
            if ((dirtyFlags & 0xc00000002L) != 0) {
                LiveData itemAutoplayVideo = null;
                if (item != null) {
                    itemAutoplayVideo = item.getAutoplayVideo();
                }
                updateLiveDataRegistration(1, itemAutoplayVideo);
                // Only the unboxed value is kept, because the switch needs a primitive; a null
                // LiveData value or a missing model gives false.
                itemAutoplayVideoGetBooleanValue = ViewDataBinding.safeUnbox(
                        itemAutoplayVideo != null ? (Boolean) itemAutoplayVideo.getValue() : null);
            }
            if ((dirtyFlags & 0xc00000004L) != 0) {
                LiveData itemYearlyPrice = null;
                if (item != null) {
                    itemYearlyPrice = item.getYearlyPrice();
                }
                updateLiveDataRegistration(2, itemYearlyPrice);
                if (itemYearlyPrice != null) {
                    itemYearlyPriceGet = (String) itemYearlyPrice.getValue();
                }
            }
            if ((dirtyFlags & 0xc00000008L) != 0) {
                LiveData itemShowRestore = null;
                if (item != null) {
                    itemShowRestore = item.getShowRestore();
                }
                updateLiveDataRegistration(3, itemShowRestore);
                if (itemShowRestore != null) {
                    itemShowRestoreGet = (Boolean) itemShowRestore.getValue();
                }
            }
            if ((dirtyFlags & 0xc00000010L) != 0) {
                LiveData itemSubscribeButtonText = null;
                if (item != null) {
                    itemSubscribeButtonText = item.getSubscribeButtonText();
                }
                updateLiveDataRegistration(4, itemSubscribeButtonText);
                if (itemSubscribeButtonText != null) {
                    itemSubscribeButtonTextGet = (String) itemSubscribeButtonText.getValue();
                }
            }
            if ((dirtyFlags & 0xc00000020L) != 0) {
                LiveData itemQuarterlyStripText = null;
                if (item != null) {
                    itemQuarterlyStripText = item.getQuarterlyStripText();
                }
                updateLiveDataRegistration(5, itemQuarterlyStripText);
                if (itemQuarterlyStripText != null) {
                    itemQuarterlyStripTextGet = (String) itemQuarterlyStripText.getValue();
                }
            }
            if ((dirtyFlags & 0xc00000040L) != 0) {
                LiveData itemMonthlyPrice = null;
                if (item != null) {
                    itemMonthlyPrice = item.getMonthlyPrice();
                }
                updateLiveDataRegistration(6, itemMonthlyPrice);
                if (itemMonthlyPrice != null) {
                    itemMonthlyPriceGet = (String) itemMonthlyPrice.getValue();
                }
            }
            if ((dirtyFlags & 0xc00000080L) != 0) {
                LiveData itemIsCanceled = null;
                if (item != null) {
                    itemIsCanceled = item.isCanceled();
                }
                updateLiveDataRegistration(7, itemIsCanceled);
                if (itemIsCanceled != null) {
                    itemIsCanceledGet = (Boolean) itemIsCanceled.getValue();
                }
            }
            if ((dirtyFlags & 0xc00000100L) != 0) {
                LiveData itemCanceledDescription = null;
                if (item != null) {
                    itemCanceledDescription = item.getCanceledDescription();
                }
                updateLiveDataRegistration(8, itemCanceledDescription);
                if (itemCanceledDescription != null) {
                    itemCanceledDescriptionGet = (String) itemCanceledDescription.getValue();
                }
            }
            if ((dirtyFlags & 0xc00000200L) != 0) {
                LiveData itemShowAutoplayHelp = null;
                if (item != null) {
                    itemShowAutoplayHelp = item.getShowAutoplayHelp();
                }
                updateLiveDataRegistration(9, itemShowAutoplayHelp);
                if (itemShowAutoplayHelp != null) {
                    itemShowAutoplayHelpGet = (Boolean) itemShowAutoplayHelp.getValue();
                }
            }
            if ((dirtyFlags & 0xc00000400L) != 0) {
                LiveData itemHasMonthlyPlan = null;
                if (item != null) {
                    itemHasMonthlyPlan = item.getHasMonthlyPlan();
                }
                updateLiveDataRegistration(10, itemHasMonthlyPlan);
                if (itemHasMonthlyPlan != null) {
                    itemHasMonthlyPlanGet = (Boolean) itemHasMonthlyPlan.getValue();
                }
                // Both forms are kept: the boxed value goes to the visibility adapter and the
                // unboxed value to setEnabledNormal, so a null plan value disables
                // secondaryButton.
                itemHasMonthlyPlanGetBooleanValue = ViewDataBinding.safeUnbox(itemHasMonthlyPlanGet);
            }
            if ((dirtyFlags & 0xc00000800L) != 0) {
                LiveData itemAdsEnabled = null;
                if (item != null) {
                    itemAdsEnabled = item.getAdsEnabled();
                }
                updateLiveDataRegistration(11, itemAdsEnabled);
                if (itemAdsEnabled != null) {
                    itemAdsEnabledGet = (Boolean) itemAdsEnabled.getValue();
                }
            }
            if ((dirtyFlags & 0xc00001000L) != 0) {
                LiveData itemQuarterlyRenewText = null;
                if (item != null) {
                    itemQuarterlyRenewText = item.getQuarterlyRenewText();
                }
                updateLiveDataRegistration(12, itemQuarterlyRenewText);
                if (itemQuarterlyRenewText != null) {
                    itemQuarterlyRenewTextGet = (String) itemQuarterlyRenewText.getValue();
                }
            }
            if ((dirtyFlags & 0xc00002000L) != 0) {
                LiveData itemRewardButtonText = null;
                if (item != null) {
                    itemRewardButtonText = item.getRewardButtonText();
                }
                updateLiveDataRegistration(13, itemRewardButtonText);
                if (itemRewardButtonText != null) {
                    itemRewardButtonTextGet = (String) itemRewardButtonText.getValue();
                }
            }
            if ((dirtyFlags & 0xc00004000L) != 0) {
                LiveData itemIsPaused = null;
                if (item != null) {
                    itemIsPaused = item.isPaused();
                }
                updateLiveDataRegistration(14, itemIsPaused);
                if (itemIsPaused != null) {
                    itemIsPausedGet = (Boolean) itemIsPaused.getValue();
                }
            }
            if ((dirtyFlags & 0xc00008000L) != 0) {
                LiveData itemRewardAvailable = null;
                if (item != null) {
                    itemRewardAvailable = item.getRewardAvailable();
                }
                updateLiveDataRegistration(15, itemRewardAvailable);
                // Only the unboxed value is needed, for enabling primaryButton; null becomes
                // false, so that button is disabled while this LiveData is empty.
                itemRewardAvailableGetBooleanValue = ViewDataBinding.safeUnbox(
                        itemRewardAvailable != null ? (Boolean) itemRewardAvailable.getValue() : null);
            }
            if ((dirtyFlags & 0xc00010000L) != 0) {
                LiveData itemHasActivePlans = null;
                if (item != null) {
                    itemHasActivePlans = item.getHasActivePlans();
                }
                updateLiveDataRegistration(16, itemHasActivePlans);
                if (itemHasActivePlans != null) {
                    itemHasActivePlansGet = (Boolean) itemHasActivePlans.getValue();
                }
            }
            if ((dirtyFlags & 0xc00020000L) != 0) {
                LiveData itemIsYearly = null;
                if (item != null) {
                    itemIsYearly = item.isYearly();
                }
                updateLiveDataRegistration(17, itemIsYearly);
                if (itemIsYearly != null) {
                    itemIsYearlyGet = (Boolean) itemIsYearly.getValue();
                }
            }
            if ((dirtyFlags & 0xc00040000L) != 0) {
                LiveData itemShowQuarterlyOption = null;
                if (item != null) {
                    itemShowQuarterlyOption = item.getShowQuarterlyOption();
                }
                updateLiveDataRegistration(18, itemShowQuarterlyOption);
                if (itemShowQuarterlyOption != null) {
                    itemShowQuarterlyOptionGet = (Boolean) itemShowQuarterlyOption.getValue();
                }
            }
            if ((dirtyFlags & 0xc00080000L) != 0) {
                LiveData itemShowMonthlyOption = null;
                if (item != null) {
                    itemShowMonthlyOption = item.getShowMonthlyOption();
                }
                updateLiveDataRegistration(19, itemShowMonthlyOption);
                if (itemShowMonthlyOption != null) {
                    itemShowMonthlyOptionGet = (Boolean) itemShowMonthlyOption.getValue();
                }
            }
            if ((dirtyFlags & 0xc00100000L) != 0) {
                LiveData itemAutoplayHelpMessage = null;
                if (item != null) {
                    itemAutoplayHelpMessage = item.getAutoplayHelpMessage();
                }
                updateLiveDataRegistration(20, itemAutoplayHelpMessage);
                if (itemAutoplayHelpMessage != null) {
                    itemAutoplayHelpMessageGet = (String) itemAutoplayHelpMessage.getValue();
                }
            }
            if ((dirtyFlags & 0xc00200000L) != 0) {
                LiveData itemYearlyStripText = null;
                if (item != null) {
                    itemYearlyStripText = item.getYearlyStripText();
                }
                updateLiveDataRegistration(21, itemYearlyStripText);
                if (itemYearlyStripText != null) {
                    itemYearlyStripTextGet = (String) itemYearlyStripText.getValue();
                }
            }
            if ((dirtyFlags & 0xc00400000L) != 0) {
                LiveData itemMonthlyRenewText = null;
                if (item != null) {
                    itemMonthlyRenewText = item.getMonthlyRenewText();
                }
                updateLiveDataRegistration(22, itemMonthlyRenewText);
                if (itemMonthlyRenewText != null) {
                    itemMonthlyRenewTextGet = (String) itemMonthlyRenewText.getValue();
                }
            }
            if ((dirtyFlags & 0xc00800000L) != 0) {
                LiveData itemHasAnySubscription = null;
                if (item != null) {
                    itemHasAnySubscription = item.getHasAnySubscription();
                }
                updateLiveDataRegistration(23, itemHasAnySubscription);
                if (itemHasAnySubscription != null) {
                    itemHasAnySubscriptionGet = (Boolean) itemHasAnySubscription.getValue();
                }
            }
            if ((dirtyFlags & 0xc01000000L) != 0) {
                LiveData itemHasQuarterlyPlan = null;
                if (item != null) {
                    itemHasQuarterlyPlan = item.getHasQuarterlyPlan();
                }
                updateLiveDataRegistration(24, itemHasQuarterlyPlan);
                if (itemHasQuarterlyPlan != null) {
                    itemHasQuarterlyPlanGet = (Boolean) itemHasQuarterlyPlan.getValue();
                }
                // Same pattern as the monthly plan: the boxed value feeds quarterlyProgress and
                // the unboxed value enables tertiaryButton.
                itemHasQuarterlyPlanGetBooleanValue = ViewDataBinding.safeUnbox(itemHasQuarterlyPlanGet);
            }
            if ((dirtyFlags & 0xc02000000L) != 0) {
                LiveData itemSubscriptionAvailable = null;
                if (item != null) {
                    itemSubscriptionAvailable = item.getSubscriptionAvailable();
                }
                updateLiveDataRegistration(25, itemSubscriptionAvailable);
                if (itemSubscriptionAvailable != null) {
                    itemSubscriptionAvailableGet = (Boolean) itemSubscriptionAvailable.getValue();
                }
            }
            if ((dirtyFlags & 0xc04000000L) != 0) {
                LiveData itemHasYearlyPlan = null;
                if (item != null) {
                    itemHasYearlyPlan = item.getHasYearlyPlan();
                }
                updateLiveDataRegistration(26, itemHasYearlyPlan);
                if (itemHasYearlyPlan != null) {
                    itemHasYearlyPlanGet = (Boolean) itemHasYearlyPlan.getValue();
                }
                // Same pattern again for the yearly plan, feeding annualProgress and cancelButton.
                itemHasYearlyPlanGetBooleanValue = ViewDataBinding.safeUnbox(itemHasYearlyPlanGet);
            }
            if ((dirtyFlags & 0xc08000000L) != 0) {
                LiveData itemPausedDescription = null;
                if (item != null) {
                    itemPausedDescription = item.getPausedDescription();
                }
                updateLiveDataRegistration(27, itemPausedDescription);
                if (itemPausedDescription != null) {
                    itemPausedDescriptionGet = (String) itemPausedDescription.getValue();
                }
            }
            if ((dirtyFlags & 0xc10000000L) != 0) {
                LiveData itemYearlyRenewText = null;
                if (item != null) {
                    itemYearlyRenewText = item.getYearlyRenewText();
                }
                updateLiveDataRegistration(28, itemYearlyRenewText);
                if (itemYearlyRenewText != null) {
                    itemYearlyRenewTextGet = (String) itemYearlyRenewText.getValue();
                }
            }
            if ((dirtyFlags & 0xc20000000L) != 0) {
                LiveData itemUpgradeButtonText = null;
                if (item != null) {
                    itemUpgradeButtonText = item.getUpgradeButtonText();
                }
                updateLiveDataRegistration(29, itemUpgradeButtonText);
                if (itemUpgradeButtonText != null) {
                    itemUpgradeButtonTextGet = (String) itemUpgradeButtonText.getValue();
                }
            }
            if ((dirtyFlags & 0xc40000000L) != 0) {
                LiveData itemQuarterlyPrice = null;
                if (item != null) {
                    itemQuarterlyPrice = item.getQuarterlyPrice();
                }
                updateLiveDataRegistration(30, itemQuarterlyPrice);
                if (itemQuarterlyPrice != null) {
                    itemQuarterlyPriceGet = (String) itemQuarterlyPrice.getValue();
                }
            }
            if ((dirtyFlags & 0xc80000000L) != 0) {
                LiveData itemMonthlyStripText = null;
                if (item != null) {
                    itemMonthlyStripText = item.getMonthlyStripText();
                }
                updateLiveDataRegistration(31, itemMonthlyStripText);
                if (itemMonthlyStripText != null) {
                    itemMonthlyStripTextGet = (String) itemMonthlyStripText.getValue();
                }
            }
            // 0xd00000000 is 0x800000000 | 0x400000000 | 0x100000000, that is bits 35, 34 and 32.
            if ((dirtyFlags & 0xd00000000L) != 0) {
                LiveData itemRewardIconRes = null;
                if (item != null) {
                    itemRewardIconRes = item.getRewardIconRes();
                }
                updateLiveDataRegistration(32, itemRewardIconRes);
                if (itemRewardIconRes != null) {
                    itemRewardIconResGet = (Integer) itemRewardIconRes.getValue();
                }
            }
            // 0xe00000000 is bits 35, 34 and 33, which makes this the last field read.
            if ((dirtyFlags & 0xe00000000L) != 0) {
                LiveData itemFreeHideAdsDescription = null;
                if (item != null) {
                    itemFreeHideAdsDescription = item.getFreeHideAdsDescription();
                }
                updateLiveDataRegistration(33, itemFreeHideAdsDescription);
                if (itemFreeHideAdsDescription != null) {
                    itemFreeHideAdsDescriptionGet = (String) itemFreeHideAdsDescription.getValue();
                }
            }
        }
        // Listeners are attached only on bit 35, which only invalidateAll sets. setItem sets bit
        // 34 alone and leaves them in place. That works because onClick reads item at click
        // time rather than holding on to a view model.
        if ((dirtyFlags & 0x800000000L) != 0) {
            // Each listener's source id is fixed, so this mapping alone decides which onClick case
            // a view triggers; for example, autoplayHelpText sends id 4.
            this.actionButton.setOnClickListener(openSubscriptionsListener);
            this.autoplayHelpText.setOnClickListener(backListener);
            this.menuButton.setOnClickListener(closeListener);
            this.enabledSwitch.setOnClickListener(autoplayListener);
            this.primaryButton.setOnClickListener(rewardListener);
            this.secondaryButton.setOnClickListener(subscribeMonthlyListener);
            this.tertiaryButton.setOnClickListener(subscribeQuarterlyListener);
            this.cancelButton.setOnClickListener(subscribeYearlyListener);
        }
        if ((dirtyFlags & 0xc00800000L) != 0) {
            // Shows the button that opens subscriptions; its click still needs a PREMIUM sku
            // before anything opens.
            BindingAdapters.setVisible(this.actionButton, itemHasAnySubscriptionGet, null, null, null, null);
        }
        if ((dirtyFlags & 0xc00000800L) != 0) {
            BindingAdapters.setVisible(this.freeCardLayout, itemAdsEnabledGet, null, null, null, null);
            BindingAdapters.setVisible(this.freeDivider, itemAdsEnabledGet, null, null, null, null);
            BindingAdapters.setVisible(this.topCard, itemAdsEnabledGet, null, null, null, null);
            // The divider gets the inverted adapter with the same value, so it takes the opposite
            // state to the three views above it.
            BindingAdapters.setVisibleInvert(this.divider, itemAdsEnabledGet, null, null, null, null);
        }
        if ((dirtyFlags & 0xc00010000L) != 0) {
            BindingAdapters.setVisible(this.premiumDivider, itemHasActivePlansGet, null, null, null, null);
            BindingAdapters.setVisible(this.dateText, itemHasActivePlansGet, null, null, null, null);
        }
        if ((dirtyFlags & 0xc80000000L) != 0) {
            BindingAdapters.setText(this.premiumTitle, itemMonthlyStripTextGet);
            // The same string supplies the text and the visibility, so premiumTitle is shown or
            // hidden as the strip text changes.
            BindingAdapters.setVisibleIfNotEmpty(this.premiumTitle, itemMonthlyStripTextGet, null, null, null);
        }
        if ((dirtyFlags & 0xc00000400L) != 0) {
            BindingAdapters.setVisibleInvert(this.monthlyProgress, itemHasMonthlyPlanGet, null, null, null, null);
            // The unboxed value means a null hasMonthlyPlan leaves secondaryButton disabled.
            BindingAdapters.setEnabledNormal(this.secondaryButton, itemHasMonthlyPlanGetBooleanValue);
        }
        if ((dirtyFlags & 0xc00000020L) != 0) {
            BindingAdapters.setText(this.quarterlyTitle, itemQuarterlyStripTextGet);
            BindingAdapters.setVisibleIfNotEmpty(this.quarterlyTitle, itemQuarterlyStripTextGet, null, null, null);
        }
        if ((dirtyFlags & 0xc01000000L) != 0) {
            BindingAdapters.setVisibleInvert(this.quarterlyProgress, itemHasQuarterlyPlanGet, null, null, null, null);
            BindingAdapters.setEnabledNormal(this.tertiaryButton, itemHasQuarterlyPlanGetBooleanValue);
        }
        if ((dirtyFlags & 0xc00200000L) != 0) {
            BindingAdapters.setText(this.annualTitle, itemYearlyStripTextGet);
            BindingAdapters.setVisibleIfNotEmpty(this.annualTitle, itemYearlyStripTextGet, null, null, null);
        }
        if ((dirtyFlags & 0xc04000000L) != 0) {
            BindingAdapters.setVisibleInvert(this.annualProgress, itemHasYearlyPlanGet, null, null, null, null);
            BindingAdapters.setEnabledNormal(this.cancelButton, itemHasYearlyPlanGetBooleanValue);
        }
        if ((dirtyFlags & 0xc00000001L) != 0) {
            // This block and the three blocks at bits 13, 15 and 32 each set a different aspect of
            // primaryButton, so they update independently.
            BindingAdapters.setVisible(this.freeProgress, itemIsLoadingRewardAdGet, null, null, null, null);
            BindingAdapters.setHiddenState(this.primaryButton, itemIsLoadingRewardAdGet, null, null, null, null);
        }
        if ((dirtyFlags & 0xc00100000L) != 0) {
            // The text comes from bit 20, while the visibility in the next block comes from bit 9.
            TextViewBindingAdapter.setText(this.autoplayHelpText, itemAutoplayHelpMessageGet);
        }
        if ((dirtyFlags & 0xc00000200L) != 0) {
            // The fourth argument passed here is Boolean.TRUE, while the other setVisible calls in
            // this method pass null there.
            BindingAdapters.setVisible(this.autoplayHelpText, itemShowAutoplayHelpGet, null, java.lang.Boolean.TRUE, null, null);
        }
        if ((dirtyFlags & 0xc00000004L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, itemYearlyPriceGet);
        }
        if ((dirtyFlags & 0xc00400000L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, itemMonthlyRenewTextGet);
        }
        if ((dirtyFlags & 0xc00001000L) != 0) {
            TextViewBindingAdapter.setText(this.countText, itemQuarterlyRenewTextGet);
        }
        if ((dirtyFlags & 0xc10000000L) != 0) {
            TextViewBindingAdapter.setText(this.hintText, itemYearlyRenewTextGet);
        }
        if ((dirtyFlags & 0xc00000002L) != 0) {
            // The switch is checked from the unboxed autoplayVideo value. The data binding adapter
            // only calls setChecked when that value differs from the current state.
            CompoundButtonBindingAdapter.setChecked(this.enabledSwitch, itemAutoplayVideoGetBooleanValue);
        }
        if ((dirtyFlags & 0xc00080000L) != 0) {
            BindingAdapters.setVisible(this.middleCard, itemShowMonthlyOptionGet, null, null, null, null);
        }
        if ((dirtyFlags & 0xc00040000L) != 0) {
            BindingAdapters.setVisible(this.bottomCard, itemShowQuarterlyOptionGet, null, null, null, null);
        }
        if ((dirtyFlags & 0xc00020000L) != 0) {
            BindingAdapters.setVisibleInvert(this.footerCard, itemIsYearlyGet, null, null, null, null);
        }
        if ((dirtyFlags & 0xc00002000L) != 0) {
            TextViewBindingAdapter.setText(this.primaryButton, itemRewardButtonTextGet);
        }
        if ((dirtyFlags & 0xc00008000L) != 0) {
            // A null rewardAvailable reached this point as false, so the reward button is
            // disabled.
            BindingAdapters.setEnabledNormal(this.primaryButton, itemRewardAvailableGetBooleanValue);
        }
        if ((dirtyFlags & 0xd00000000L) != 0) {
            // Receives the boxed Integer, which is null when there is no model or no value.
            BindingAdapters.setIconRes(this.primaryButton, itemRewardIconResGet);
        }
        if ((dirtyFlags & 0xe00000000L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, itemFreeHideAdsDescriptionGet);
        }
        if ((dirtyFlags & 0xc00000040L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, itemMonthlyPriceGet);
        }
        if ((dirtyFlags & 0xc00000010L) != 0) {
            TextViewBindingAdapter.setText(this.tertiaryButton, itemSubscribeButtonTextGet);
        }
        if ((dirtyFlags & 0xc20000000L) != 0) {
            TextViewBindingAdapter.setText(this.cancelButton, itemUpgradeButtonTextGet);
        }
        if ((dirtyFlags & 0xc00000100L) != 0) {
            // detailText gets its text here from bit 8 and its visibility from bit 7 below.
            TextViewBindingAdapter.setText(this.detailText, itemCanceledDescriptionGet);
        }
        if ((dirtyFlags & 0xc00000080L) != 0) {
            BindingAdapters.setVisible(this.detailText, itemIsCanceledGet, null, null, null, null);
        }
        if ((dirtyFlags & 0xc08000000L) != 0) {
            // statusText gets its text from bit 27 and its visibility from bit 14 below.
            TextViewBindingAdapter.setText(this.statusText, itemPausedDescriptionGet);
        }
        if ((dirtyFlags & 0xc00004000L) != 0) {
            BindingAdapters.setVisible(this.statusText, itemIsPausedGet, null, null, null, null);
        }
        if ((dirtyFlags & 0xc00000008L) != 0) {
            // timeText and progressBar share showRestore, so they are always shown or hidden
            // together.
            BindingAdapters.setVisible(this.timeText, itemShowRestoreGet, null, null, null, null);
            BindingAdapters.setVisible(this.progressBar, itemShowRestoreGet, null, null, null, null);
        }
        if ((dirtyFlags & 0xc02000000L) != 0) {
            // footerText follows subscriptionAvailable inverted.
            BindingAdapters.setVisibleInvert(this.footerText, itemSubscriptionAvailableGet, null, null, null, null);
        }
        if ((dirtyFlags & 0xc40000000L) != 0) {
            // titleAutoText is the AutoResizeTextView from slot 27, and this is the last view
            // update of the pass.
            TextViewBindingAdapter.setText(this.titleAutoText, itemQuarterlyPriceGet);
        }
    }
}
