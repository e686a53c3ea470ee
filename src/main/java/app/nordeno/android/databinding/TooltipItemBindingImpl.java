package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.BindingAdapters;
import app.nordeno.ui.listeners.TooltipClickListener;
import app.nordeno.android.viewmodels.main.stats.StatsItem;

/**
 * Binds one StatsItem to a row of title, subtitle and separator. The separator and the subtitle
 * both show the item's tooltip text, on long press and on click.
 */
public class TooltipItemBindingImpl extends SeparatorBaseBinding {

    @NonNull
    public final android.widget.RelativeLayout container;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;

    public TooltipItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The root plus three tagged children give four slots: 0 container, 1 title, 2 separator,
        // 3 subtitle. There is no id map, so every slot must come from a tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private TooltipItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            );
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.subtitleView = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.subtitleView.setTag(null);
        this.titleView = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.titleView.setTag(null);
        this.separator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) forces a full rebind. It overwrites rather than ORs pending bits,
                // because everything is rebound anyway.
                mDirtyFlags = 0x2L;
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
        // Id 3 is the viewModel variable. Any other id returns false, telling the caller this
        // layout does not hold that variable.
        if (3 == variableId) {
            setViewModel((StatsItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable StatsItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTooltip = null;
        java.lang.String viewModelSubtitle = null;
        int viewModelHeight = 0;
        int viewModelColor = 0;
        StatsItem viewModel = this.viewModel;
        java.lang.String viewModelTitle = null;

        // Mask 0x3 is the viewModel bit plus the full-rebind bit, so any change rebinds every
        // view. A null viewModel leaves null text, zero height and zero color.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.tooltip
                    viewModelTooltip = viewModel.getTooltip();
                    // read viewModel.height
                    viewModelHeight = viewModel.getHeight();
                    // read viewModel.color
                    viewModelColor = viewModel.getColor();
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.getSubtitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.separator, androidx.databinding.adapters.Converters.convertColorToDrawable(viewModelColor));
            BindingAdapters.setViewHeight(this.separator, viewModelHeight);
            androidx.appcompat.widget.TooltipCompat.setTooltipText(this.separator, viewModelTooltip);
            // A new listener is built on every rebind, so clicks always carry the current tooltip
            // text.
            this.separator.setOnClickListener(new TooltipClickListener(null, null, viewModelTooltip));
            BindingAdapters.setText(this.titleView, viewModelTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitle);
            androidx.appcompat.widget.TooltipCompat.setTooltipText(this.subtitleView, viewModelTooltip);
            this.subtitleView.setOnClickListener(new TooltipClickListener(null, null, viewModelTooltip));
        }
    }
    // dirty flag: bit 0 viewModel, bit 1 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
