/*
 * Binds a deck screen's coordinator layout, where the title text follows the title LiveData of a
 * DeckViewViewModel and five ViewStubProxy wrappers hold lazily inflated sections. setInfo, or a
 * new title value, sets a bit in pendingFlags and requests a rebind. executeBindings clears the
 * bits under the lock, moves the LiveData observer to the current model, writes the title and then
 * runs the binding of every stub that has been inflated.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.nordeno.android.basic.R;
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel;

import com.google.android.material.appbar.AppBarLayout;

public class DeckViewBinding3 extends InfoBinding {

    @Nullable
    public static final SparseIntArray deckViewIndexMap;

    static {
        // Lists only views without bound expressions, which fill slots 2-9 of the ten-slot array;
        // slot 0 is the coordinator and slot 1 the title text.
        deckViewIndexMap = new SparseIntArray();
        deckViewIndexMap.put(R.id.deckview_appBarLayout, 2);
        deckViewIndexMap.put(R.id.deckview_toolbar, 3);
        deckViewIndexMap.put(R.id.deckview_mainscrollview, 4);
        deckViewIndexMap.put(R.id.deckview_stub_icons, 5);
        deckViewIndexMap.put(R.id.deckview_stub_learningsettings_help0, 6);
        deckViewIndexMap.put(R.id.deckview_stub_learningsettings, 7);
        deckViewIndexMap.put(R.id.deckview_stub_ownersettings, 8);
        deckViewIndexMap.put(R.id.deckview_stub_info, 9);
    }

    // Dirty bits: 0 title live data, 1 info, 2 full rebind
    public long pendingFlags = -1L;

    public DeckViewBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, deckViewIndexMap));
    }

    private DeckViewBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the count of observed slots, matching the single LiveData registered in slot 0.
        // Each stub gets this binding as its container, so a binding created when the stub
        // inflates is linked back to this one.
        super(bindingComponent, root, 1, (AppBarLayout) bindings[2], (CoordinatorLayout) bindings[0],
                (NestedScrollView) bindings[4],
                new ViewStubProxy((ViewStub) bindings[5]), new ViewStubProxy((ViewStub) bindings[9]),
                new ViewStubProxy((ViewStub) bindings[7]), new ViewStubProxy((ViewStub) bindings[6]),
                new ViewStubProxy((ViewStub) bindings[8]), (AppCompatTextView) bindings[1], (Toolbar) bindings[3]);
        this.coordinator.setTag(null);
        this.stubContent.setContainingBinding(this);
        this.stubEmpty.setContainingBinding(this);
        this.stubError.setContainingBinding(this);
        this.stubFooter.setContainingBinding(this);
        this.stubHeader.setContainingBinding(this);
        this.titleText.setTag(null);
        setRootTag(root);
        // Starts from bit 2 alone, replacing the initial -1L; mask 0x7 includes it, so the first
        // pass reads the title.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInfoTitleLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only a fieldId of 0 marks bit 0; returning true lets the base class schedule a rebind, while
     * other ids are ignored.
     */
    private boolean onChangeInfoTitleLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> InfoTitleLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0L;
        }
        DeckViewViewModel info1 = info;
        java.lang.String infoTitleLiveDataValue = null;

        // Mask 0x7 covers all three bits, so a new title value, a new info or a full rebind each
        // re-read and rewrite the title. With a null info the registration is dropped and the
        // title is set to null.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<String> infoTitleLiveData;
            if (info1 != null) {
                // read info.titleLiveData
                infoTitleLiveData = info1.getTitleLiveData();
            } else {
                infoTitleLiveData = null;
            }
            updateLiveDataRegistration(0, infoTitleLiveData);
            if (infoTitleLiveData != null) {
                infoTitleLiveDataValue = infoTitleLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, infoTitleLiveDataValue);
        }
        // Stub bindings run on every pass whatever the dirty bits are; getBinding stays null until
        // its stub inflates, so sections never shown are skipped.
        if (this.stubContent.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.stubContent.getBinding());
        }
        if (this.stubEmpty.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.stubEmpty.getBinding());
        }
        if (this.stubError.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.stubError.getBinding());
        }
        if (this.stubFooter.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.stubFooter.getBinding());
        }
        if (this.stubHeader.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.stubHeader.getBinding());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setInfo((DeckViewViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setInfo(@Nullable DeckViewViewModel Info) {
        this.info = Info;
        synchronized (this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
}
