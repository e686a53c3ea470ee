/*
 * Keeps mboundView1's visibility in step with the messagesVisible ObservableBoolean of a
 * MainMessagesViewState held as detail. setDetail and changes to that observable set dirty bits
 * and request a rebind, and executeBindings re-reads the observable and applies the flag. The
 * observable is registered again on every pass, so replacing detail moves the observer to the new
 * state's observable.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;

import app.adapter.BindingAdapters;
import app.nordeno.android.viewmodels.main.MainMessagesViewState;

/**
 * Binds the visible flag of a MainMessagesViewState to the visibility of mboundView1. Dirty bits: 0x1
 * means the visible observable changed, 0x2 means detail was replaced, and 0x4 means a full
 * rebind.
 */
public class LearningToggleBinding extends DetailBinding  {

    /**
     * The field starts with all bits set, and the constructor's invalidateAll replaces that value
     * with 0x4 before the first pass.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout mboundView1;

    public LearningToggleBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills two slots for the two LinearLayouts, with no included layouts and no
        // extra id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private LearningToggleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single observable, messagesVisible, registered as
        // index 0.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 is enough because any of the three bits makes executeBindings
                // re-read everything.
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
        // Only variable id 3 is handled; any other id returns false and changes nothing.
        if (3 == variableId) {
            setDetail((MainMessagesViewState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetail(@Nullable MainMessagesViewState Detail) {
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetailVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetailVisible(ObservableBoolean DetailVisible, int fieldId) {
        // Only a fieldId of 0 marks the bit; any other fieldId returns false.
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
            // The flags are copied and cleared under the lock, so a change during the pass sets a
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean DetailVisible = null;
        boolean detailVisibleGet = false;
        MainMessagesViewState Detail = this.mDetail;

        if ((dirtyFlags & 0x7L) != 0) {
                if (Detail != null) {
                    // read Detail.messagesVisible
                    DetailVisible = Detail.getMessagesVisible();
                }
                // Registering null, when detail is null, removes the observer from a previous
                // state's observable.
                updateRegistration(0, DetailVisible);

                // A missing detail or observable leaves detailVisibleGet false, and that false is
                // passed to setVisible.
                if (DetailVisible != null) {
                    // read Detail.messagesVisible.get()
                    detailVisibleGet = DetailVisible.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.setVisible(this.mboundView1, detailVisibleGet, null, null, null, null);
        }
    }
}
