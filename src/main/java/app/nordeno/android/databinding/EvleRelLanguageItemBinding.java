/*
 * Binds one entry of a language chooser list: its title shows the item's observed localeName, and
 * a click on the item layout applies that item's locale to the side held by
 * LanguageSelectorHelper.selectorRef. setVariable and onFieldChange record bits in mDirtyFlags,
 * and executeBindings consumes them. onClick acts on whatever viewModel is current when the click
 * happens.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.nordeno.android.business.AlertDialogHelper2;
import app.nordeno.android.business.LocaleHelper;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.viewmodels.evlerel.DeckSideViewModel;
import app.nordeno.android.viewmodels.evlerel.LanguageChooserItem;
import app.nordeno.android.viewmodels.evlerel.LanguageSelectorHelper;

import java.lang.ref.WeakReference;

/**
 * The class handles its own clicks; the single listener is built with source id 1, and onClick
 * does not branch on that id.
 */
public class EvleRelLanguageItemBinding extends TextBinding implements ClickListener.ClickHandler {

    // views
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final ConstraintLayout itemLayout;
    // listeners
    @Nullable
    public final View.OnClickListener itemClickListener;

    public EvleRelLanguageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root frame, 1 the clickable item layout, and 2 the title text
        // handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private EvleRelLanguageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed fields; only localeName, in slot 0, is watched.
        super(bindingComponent, root, 1
            , (AppCompatTextView) bindings[2]
            );
        this.titleText.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.itemLayout = (ConstraintLayout) bindings[1];
        this.itemLayout.setTag(null);
        setRootTag(root);
        // listeners
        itemClickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough because both masks tested in executeBindings, 0x7 and 0x4,
                // contain it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 3 is the id of the viewModel variable
            if (3 == variableId) {
                this.viewModel = (LanguageChooserItem) variable;
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                notifyPropertyChanged(3);
                super.requestRebind();
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLocaleName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * A new localeName value sets 0x1 and returns true, so the title is rebound; other field ids
     * are ignored.
     */
    private boolean onChangeViewModelLocaleName(ObservableField<String> ViewModelLocaleName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            mDirtyFlags = 0;
        }
        String viewModelLocaleNameGet = null;
        LanguageChooserItem viewModel = this.viewModel;
        ObservableField<String> viewModelLocaleName = null;

        if ((dirtyFlags & 0x7L) != 0) {
        if (viewModel != null) {
            // read viewModel.localeName
            viewModelLocaleName = viewModel.getLocaleName();
        }
            updateRegistration(0, viewModelLocaleName);

            if (viewModelLocaleName != null) {
                // read viewModel.localeName.get()
                viewModelLocaleNameGet = viewModelLocaleName.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelLocaleNameGet);
        }
        // The click listener is attached once, on invalidateAll, because it is final and reads
        // this.viewModel only when clicked.
        if ((dirtyFlags & 0x4L) != 0) {
            this.itemLayout.setOnClickListener(itemClickListener);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        LanguageChooserItem viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            AnalyticsLogger.INSTANCE.logEventValue("evlerel_language_item", null);
            AppCompatDialog dialog = AlertDialogHelper2.INSTANCE.getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
            // apply the chosen locale to the side that opened the chooser
            WeakReference<DeckSideViewModel> currentSide = LanguageSelectorHelper.selectorRef;
            if (currentSide != null) {
                DeckSideViewModel side = currentSide.get();
                if (side != null) {
                    // The locale is stored on the side before updateFlags runs, so the handler
                    // sees the new value.
                    LocaleHelper.LocaleItem newLocaleInfo = viewModel.getLocale();
                    side.setLocale(newLocaleInfo);
                    side.updateFlags();
                }
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.localeName
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidateAll
      flag mapping end*/
}
