/*
 * Shows or hides three groups of views and the root layout according to three ObservableBoolean
 * flags read from the status model's details. Storing a new model through setStatus or
 * setVariable, or a flip of any flag reported through onFieldChange, sets a bit in mDirtyFlags and
 * schedules a rebind. executeBindings takes and clears the bits, re-reads only the affected flags,
 * moves the listeners onto them and calls BindingAdapters.setVisible for the matching views.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.BindingAdapters;
import app.nordeno.android.viewmodels.cardview.CardViewViewState;
import app.nordeno.android.viewmodels.cardview.CardViewViewModel;

public class PlayerBinding2 extends StatusBinding  {

    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public PlayerBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills twelve slots. Index 0 is the root layout, and indices 1 to 11 are the
        // views passed to StatusBinding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, null));
    }
    private PlayerBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are three observed-field slots: 0 holds the second-group flag, 1 the third and 2
        // the first, matching the switch in onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.captionText.setTag(null);
        this.thirdIcon.setTag(null);
        this.fourthIcon.setTag(null);
        this.fifthIcon.setTag(null);
        this.sixthIcon.setTag(null);
        this.leftText.setTag(null);
        this.rightText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-invalidation bit 0x10 is kept. Every group mask below contains it,
                // so the first pass reads all three flags and sets every view.
                mDirtyFlags = 0x10L;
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
        // Only id 3 is accepted, and it is routed through setStatus; any other id returns false
        // and changes nothing.
        if (3 == variableId) {
            setStatus((CardViewViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setStatus(@Nullable CardViewViewModel Status) {
        // This writes the inherited status field. Bit 0x8 makes the next pass read all three flags
        // again from the new model's details.
        this.status = Status;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration, so slot 2 maps to the
        // first group even though that group is registered last.
        switch (localFieldId) {
            case 0 :
                return onChangeStatusDetailsShowSecondGroup((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeStatusDetailsShowThirdGroup((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeStatusDetailsShowFirstGroup((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStatusDetailsShowSecondGroup(androidx.databinding.ObservableBoolean StatusDetailsShowSecondGroup, int fieldId) {
        // fieldId 0 is the whole-value change an ObservableBoolean reports when it is set. The
        // three handlers differ only in the bit they set: 0x1 for the second group, 0x2 for the
        // third and 0x4 for the first. Any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatusDetailsShowThirdGroup(androidx.databinding.ObservableBoolean StatusDetailsShowThirdGroup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatusDetailsShowFirstGroup(androidx.databinding.ObservableBoolean StatusDetailsShowFirstGroup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and zeroed under the lock, so a flag that flips during this pass sets
        // new bits and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean statusDetailsShowSecondGroup = null;
        androidx.databinding.ObservableBoolean statusDetailsShowThirdGroup = null;
        androidx.databinding.ObservableBoolean statusDetailsShowFirstGroup = null;
        boolean statusDetailsShowSecondGroupGet = false;
        boolean statusDetailsShowThirdGroupGet = false;
        boolean statusDetailsShowFirstGroupGet = false;
        CardViewViewModel status = this.status;
        CardViewViewState statusDetails = null;


        if ((dirtyFlags & 0x1fL) != 0) {



                // With a null status, every flag local stays null and every Get value stays false.
                // Each updateRegistration call with null then drops the listener from the previous
                // details.
                if (status != null) {
                    // read status.details
                    statusDetails = status.getDetails();
                }


                // Each group mask joins its flag bit with 0x8 and 0x10: 0x19 (0x1|0x8|0x10) for
                // the second group, 0x1a for the third and 0x1c for the first. A lone flip of the
                // first flag (0x4) matches only 0x1c, so the other two flags are neither read nor
                // registered again.
                if ((dirtyFlags & 0x19L) != 0) {
                // The second group's flag comes from isTutorialTwo, the third group's from
                // isTutorialThree and the first group's from isTutorialOne.
                if (statusDetails != null) {
                    // read status.details.showSecondGroup
                    statusDetailsShowSecondGroup = statusDetails.isTutorialTwo();
                }
                updateRegistration(0, statusDetailsShowSecondGroup);


                if (statusDetailsShowSecondGroup != null) {
                    // read status.details.showSecondGroup.get()
                    statusDetailsShowSecondGroupGet = statusDetailsShowSecondGroup.get();
                }
            }
                if ((dirtyFlags & 0x1aL) != 0) {
                if (statusDetails != null) {
                    // read status.details.showThirdGroup
                    statusDetailsShowThirdGroup = statusDetails.isTutorialThree();
                }
                updateRegistration(1, statusDetailsShowThirdGroup);


                if (statusDetailsShowThirdGroup != null) {
                    // read status.details.showThirdGroup.get()
                    statusDetailsShowThirdGroupGet = statusDetailsShowThirdGroup.get();
                }
            }
                if ((dirtyFlags & 0x1cL) != 0) {
                if (statusDetails != null) {
                    // read status.details.showFirstGroup
                    statusDetailsShowFirstGroup = statusDetails.isTutorialOne();
                }
                updateRegistration(2, statusDetailsShowFirstGroup);


                if (statusDetailsShowFirstGroup != null) {
                    // read status.details.showFirstGroup.get()
                    statusDetailsShowFirstGroupGet = statusDetailsShowFirstGroup.get();
                }
            }
        }
        // The write masks mirror the read masks, so only views whose flag was read again in this
        // pass are updated.
        if ((dirtyFlags & 0x1cL) != 0) {

            // The first group is the title, the value and the first two icons, and all four follow
            // one flag.
            BindingAdapters.setVisible(this.titleText, statusDetailsShowFirstGroupGet, null, null, null, null);
            BindingAdapters.setVisible(this.valueText, statusDetailsShowFirstGroupGet, null, null, null, null);
            BindingAdapters.setVisible(this.firstIcon, statusDetailsShowFirstGroupGet, null, null, null, null);
            BindingAdapters.setVisible(this.secondIcon, statusDetailsShowFirstGroupGet, null, null, null, null);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The second group covers the caption, the third to sixth icons and the left text.
            BindingAdapters.setVisible(this.captionText, statusDetailsShowSecondGroupGet, null, null, null, null);
            BindingAdapters.setVisible(this.thirdIcon, statusDetailsShowSecondGroupGet, null, null, null, null);
            BindingAdapters.setVisible(this.fourthIcon, statusDetailsShowSecondGroupGet, null, null, null, null);
            BindingAdapters.setVisible(this.fifthIcon, statusDetailsShowSecondGroupGet, null, null, null, null);
            BindingAdapters.setVisible(this.sixthIcon, statusDetailsShowSecondGroupGet, null, null, null, null);
            BindingAdapters.setVisible(this.leftText, statusDetailsShowSecondGroupGet, null, null, null, null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The right text is the only view in the third group.
            BindingAdapters.setVisible(this.rightText, statusDetailsShowThirdGroupGet, null, null, null, null);
        }
        // The dim (the root's background) shows only while a tutorial step shows. At most one step
        // flag is true, so a group that was not re-read above is false.
        if ((dirtyFlags & 0x1fL) != 0) {

            // For example, if only the second flag turns true (dirty 0x1), the first and third
            // locals keep their initial false and the root is passed true. When that flag later
            // turns false, the root is passed false as well.
            BindingAdapters.setVisible(this.rootLayout, statusDetailsShowFirstGroupGet
                    || statusDetailsShowSecondGroupGet || statusDetailsShowThirdGroupGet, null, null, null, null);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): status.details.showSecondGroup
        flag 1 (0x2L): status.details.showThirdGroup
        flag 2 (0x4L): status.details.showFirstGroup
        flag 3 (0x8L): status
        flag 4 (0x10L): null
    flag mapping end*/
}
