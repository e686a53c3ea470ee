package app.nordeno.android.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapter.AppHelper;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.viewmodels.evlerel.AddNewCardJob;
import app.nordeno.android.viewmodels.evlerel.DeckCardViewModel;
import app.nordeno.android.viewmodels.evlerel.ImportCardsJob;

import com.google.android.material.button.MaterialButton;

import java.util.Objects;

/**
 * Binding for the deck edit screen. Dirty bits: 0x1 isHighlighted, 0x2 isSearchVisible, 0x4 name,
 * 0x8 isExpanded, 0x10 the viewModel variable, 0x20 full rebind.
 */
public class EvleRelBinding extends ImageActionBinding implements ClickListener.ClickHandler {
    public InverseBindingListener
            titleChangeListener;
    @NonNull
    public final AppCompatEditText nameEditText;
    @NonNull
    public final MaterialButton newCardButton;
    @NonNull
    public final RelativeLayout toolbarLayout;
    @Nullable
    public final View.OnClickListener onCancelClickListener;
    @Nullable
    public final View.OnClickListener onSaveClickListener;
    @Nullable
    public final View.OnClickListener onImportClickListener;
    @Nullable
    public final View.OnClickListener onCloseClickListener;
    @Nullable
    public final View.OnClickListener onBackClickListener;
    @Nullable
    public final View.OnClickListener onAddCardClickListener;
    public long dirtyFlags;
    @NonNull
    public final RelativeLayout progressLayout;

    public EvleRelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout yields 10 tagged views. The constructor below reads bindings[0] to
        // bindings[9] by fixed index, so a layout change must keep these positions.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, null));
    }

    private EvleRelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 4 is the number of observable slots, localFieldId 0 to 3, that executeBindings
        // registers and onFieldChange handles.
        super(bindingComponent, root, 4, (AppCompatImageButton) bindings[3], (RelativeLayout) bindings[4], (AppCompatImageButton) bindings[6], (MaterialButton) bindings[2], (TextView) bindings[8], (MaterialButton) bindings[1]);
        // writes edits of the name field back into the view model
        this.titleChangeListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String _string = TextViewBindingAdapter.getTextString(EvleRelBinding.this.nameEditText);
                final DeckCardViewModel viewModel = EvleRelBinding.this.mButtonModel;
                final boolean b = viewModel != null;
                if (b) {
                    final ObservableField<String> name = viewModel.getSearchText();
                    if (name != null) {
                        name.set(_string);
                    }
                }
            }
        };
        // Set to all bits until invalidateAll below narrows it to the full-rebind bit.
        this.dirtyFlags = -1L;
        this.backButton.setTag(null);
        this.containerLayout.setTag(null);
        this.closeButton.setTag(null);
        this.actionButton.setTag(null);
        this.menuButton.setTag(null);
        this.labelText.setTag(null);
        this.toolbarLayout = (RelativeLayout) bindings[0];
        this.toolbarLayout.setTag(null);
        this.nameEditText = (AppCompatEditText) bindings[5];
        this.nameEditText.setTag(null);
        this.progressLayout = (RelativeLayout) bindings[7];
        this.progressLayout.setTag(null);
        this.newCardButton = (MaterialButton) bindings[9];
        this.newCardButton.setTag(null);
        this.setRootTag(root);
        // Each id picks a case in onClick. Cases 2 and 5 both save, and cases 3 and 4 both
        // close.
        this.onCancelClickListener = new ClickListener(this, 4);
        this.onSaveClickListener = new ClickListener(this, 2);
        this.onImportClickListener = new ClickListener(this, 6);
        this.onCloseClickListener = new ClickListener(this, 5);
        this.onBackClickListener = new ClickListener(this, 3);
        this.onAddCardClickListener = new ClickListener(this, 1);
        // Queues the first pass that attaches the click listeners, which only happens on the 0x20
        // bit.
        this.invalidateAll();
    }

    // which is the id given to the ClickListener instances in the constructor
    @Override
    public final void onClick(final int which, final View v) {
        boolean b = true;
        switch (which) {
            case 1: {
                final DeckCardViewModel viewModel = this.mButtonModel;
                if (viewModel != null) {
                    Objects.requireNonNull(viewModel);
                    // The event is logged before the isHighlighted check, so blocked clicks are
                    // logged too.
                    AnalyticsLogger.INSTANCE.logSelectContent("evlerel_card_add", null);
                    // no card is added while the flag is set
                    if (kotlin.jvm.internal.Intrinsics.areEqual(viewModel.isHighlighted().get(), Boolean.TRUE)) {
                        break;
                    }
                    // With no scope from flow(), the click only logs and starts nothing.
                    final kotlinx.coroutines.CoroutineScope scope = viewModel.flow();
                    if (scope != null) {
                        final kotlin.coroutines.CoroutineContext context = kotlinx.coroutines.Dispatchers.getDefault();
                        final NordeNoApplication.Companion companion = NordeNoApplication.Companion;
                        kotlinx.coroutines.BuildersKt.launch(scope, context.plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                                (s, c) -> new AddNewCardJob("bg-untitled", viewModel).run(c));
                    }
                }
                break;
            }
            case 2:
                b = (this.mButtonModel != null);
                if (b) {
                    this.mButtonModel.saveSelected();
                    break;
                }
                break;
            case 3:
                b = (this.mButtonModel != null);
                if (b) {
                    this.mButtonModel.toggleCardSearch();
                    break;
                }
                break;
            case 4:
                b = (this.mButtonModel != null);
                if (b) {
                    this.mButtonModel.toggleCardSearch();
                    break;
                }
                break;
            case 5:
                b = (this.mButtonModel != null);
                if (b) {
                    this.mButtonModel.saveSelected();
                    break;
                }
                break;
            case 6: {
                final DeckCardViewModel viewModel3 = this.mButtonModel;
                if (viewModel3 != null) {
                    Objects.requireNonNull(viewModel3);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "view");
                    AnalyticsLogger.INSTANCE.logSelectContent("evlerel_import_start", null);
                    // Blocks repeated taps on the import button while the job below is launched.
                    AppHelper.disableForAWhile(viewModel3.flow(), v, 2000L);
                    // isExpanded drives progressLayout visibility through bit 0x8, so this hides
                    // it before the import starts.
                    viewModel3.isExpanded().set(Boolean.FALSE);
                    final kotlinx.coroutines.CoroutineScope scope2 = viewModel3.flow();
                    if (scope2 != null) {
                        final kotlin.coroutines.CoroutineContext context2 = kotlinx.coroutines.Dispatchers.getDefault();
                        final NordeNoApplication.Companion companion2 = NordeNoApplication.Companion;
                        kotlinx.coroutines.BuildersKt.launch(scope2, context2.plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                                (s, c) -> new ImportCardsJob("bg-untitled").run(c));
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        Boolean previousDisabled = null;
        Boolean disabled = null;
        String importName = null;
        Boolean visible = null;
        // Flags are copied and cleared under the lock. A change that arrives during this pass sets
        // new bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final DeckCardViewModel viewModel = this.mButtonModel;
        // 0x3F covers every bit. When none is set, nothing is read from the view model and every
        // value stays null.
        final long bitMask = dirtyFlags & 0x3FL;
        if (bitMask != 0L) {
            // Each mask is one field bit plus 0x10 and 0x20. For example, 0x31 = 0x1 | 0x10 |
            // 0x20, so a new view model or a full rebind rereads every field.
            long bitMask2 = dirtyFlags & 0x31L;
            if (bitMask2 != 0L) {
                final ObservableField<Boolean> disabled2 = (viewModel != null) ? viewModel.isHighlighted() : null;
                // Moves the observer in slot 0 to the current field. A null field leaves the slot
                // without a source, so later changes no longer reach onFieldChange.
                this.updateRegistration(0, disabled2);
                if (disabled2 != null) {
                    disabled = disabled2.get();
                }
            }
            final long bitMask3 = dirtyFlags & 0x32L;
            if (bitMask3 != 0L) {
                final ObservableField<Boolean> visible2 = (viewModel != null) ? viewModel.isSearchVisible() : null;
                this.updateRegistration(1, visible2);
                if (visible2 != null) {
                    visible = visible2.get();
                }
            }
            final long bitMask4 = dirtyFlags & 0x34L;
            if (bitMask4 != 0L) {
                final ObservableField<String> importName2 = (viewModel != null) ? viewModel.getSearchText() : null;
                this.updateRegistration(2, importName2);
                if (importName2 != null) {
                    importName = importName2.get();
                }
            }
            final long bitMask5 = dirtyFlags & 0x38L;
            if (bitMask5 != 0L) {
                final ObservableField<Boolean> previousDisabled2 = (viewModel != null) ? viewModel.isExpanded() : null;
                this.updateRegistration(3, previousDisabled2);
                if (previousDisabled2 != null) {
                    previousDisabled = previousDisabled2.get();
                }
            }
        }
        // Listeners do not depend on the view model, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x20L) != 0x0L) {
            this.backButton.setOnClickListener(this.onBackClickListener);
            this.closeButton.setOnClickListener(this.onCancelClickListener);
            this.actionButton.setOnClickListener(this.onSaveClickListener);
            this.menuButton.setOnClickListener(this.onCloseClickListener);
            this.labelText.setOnClickListener(this.onAddCardClickListener);
            // Only the after-change callback is set, so each edit is pushed back into
            // viewModel.name.
            TextViewBindingAdapter.setTextWatcher(this.nameEditText, null, null, null, this.titleChangeListener);
            this.newCardButton.setOnClickListener(this.onImportClickListener);
        }
        if ((dirtyFlags & 0x32L) != 0x0L) {
            BindingAdapters.setVisible(this.containerLayout, visible, null, null, null, null);
        }
        if ((dirtyFlags & 0x31L) != 0x0L) {
            BindingAdapters.setVisibleInvert(this.actionButton, disabled, null, null, null, null);
            BindingAdapters.setVisibleInvert(this.labelText, disabled, null, null, null, null);
        }
        if ((dirtyFlags & 0x34L) != 0x0L) {
            TextViewBindingAdapter.setText(this.nameEditText, importName);
        }
        if ((dirtyFlags & 0x38L) != 0x0L) {
            BindingAdapters.setVisible(this.progressLayout, previousDisabled, null, null, null, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the 0x20 bit is needed, because every mask above includes it.
            this.dirtyFlags = 32L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object observable, final int fieldId) {
        boolean b = false;
        switch (localFieldId) {
            case 0:
                // Only fieldId 0, a whole-field change, marks the slot dirty. Other ids return
                // false and cause no rebind.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x1L;
                        b = true;
                    }
                }
                return b;
            case 1:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x2L;
                        b = true;
                    }
                }
                return b;
            case 2:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x4L;
                        b = true;
                    }
                }
                return b;
            case 3:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x8L;
                        b = true;
                    }
                }
                return b;
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean b = true;
        // Only variable id 3 (the view model) is accepted. Other ids return false so the caller
        // knows the variable is not part of this layout.
        if (3 == variableId) {
            this.mButtonModel = (DeckCardViewModel) variable;
            synchronized (this) {
                // Bit 0x10 makes the next pass reread all four fields and re-register their
                // observers against the new view model.
                this.dirtyFlags |= 0x10L;
            }
            this.notifyPropertyChanged(3);
            super.requestRebind();
        } else {
            b = false;
        }
        return b;
    }
}
