/*
 * Binds a level-up card layout that has no bindable variables and observes nothing. Its only work
 * happens on the first bind: it tints the left and right icons with the primary color resource.
 * The constructor locates the views, partly through a static id map, and then calls invalidateAll.
 * That call schedules the single executeBindings pass that applies the tint.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.basic.R;
import app.adapter.BindingAdapters;

public class LevelUpCardBinding extends ModuleIconsBaseBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cardview_levelup_textranktitle, 3);
        sViewsWithIds.put(R.id.cardview_levelup_textscore, 4);
        sViewsWithIds.put(R.id.cardview_levelup_textscore_large, 5);
        sViewsWithIds.put(R.id.cardview_levelup_iconplus, 6);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x1 is set only by invalidateAll, so the tint is applied on the first bind or after
        // a full invalidation, never in response to data changes.
        if ((dirtyFlags & 0x1L) != 0) {
            // read &r.color.primaryColor
            int androidxDatabindingViewDataBindingSafeUnboxR_color_primaryColor = getColorFromResource(this.leftIcon, R.color.primaryColor);
            // read &r.color.primaryColor
            int androidxDatabindingViewDataBindingSafeUnboxR_color_primaryColor1 = getColorFromResource(this.rightIcon, R.color.primaryColor);

            BindingAdapters.setColorFilterRes(this.leftIcon, androidxDatabindingViewDataBindingSafeUnboxR_color_primaryColor);
            BindingAdapters.setColorFilterRes(this.rightIcon, androidxDatabindingViewDataBindingSafeUnboxR_color_primaryColor1);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    public LevelUpCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots hold the tagged views at 0 to 2 plus the four id-mapped views at 3 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private LevelUpCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.container.setTag(null);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    // dirty flag: 0x1L requests the initial bind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
