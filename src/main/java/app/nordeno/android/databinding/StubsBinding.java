/*
 * Declares a layout holding two ViewStubProxy fields and a bindable CardViewViewModel. The
 * constructor passes the binding component, root and observed-field count to ViewDataBinding and
 * keeps both proxies. Subclasses implement setViewModel to attach the model.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class StubsBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Each proxy wraps a ViewStub, and its binding exists only after that stub is inflated.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy firstStub;
    @NonNull
    public final androidx.databinding.ViewStubProxy secondStub;
    @Bindable
    public app.nordeno.android.viewmodels.cardview.CardViewViewModel viewModel;

    public StubsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.databinding.ViewStubProxy firstStub, androidx.databinding.ViewStubProxy secondStub
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstStub = firstStub;
        this.secondStub = secondStub;
    }

    /**
     * viewModel starts null, and this is the declared way to set it.
     */
    public abstract void setViewModel(@Nullable app.nordeno.android.viewmodels.cardview.CardViewViewModel viewModel);
}
