/*
 * Abstract binding base for a settings layout that keeps final references to a floating action
 * button and a switch, and exposes a bindable ContactUsViewModel that a subclass sets through
 * setSettings.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.nordeno.viewmodel.contactus.ContactUsViewModel;

public abstract class SettingsBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final SwitchMaterial switchControl;
    @Bindable
    public ContactUsViewModel mSettings;

    public SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FloatingActionButton fab
        , Spinner spinner
        , Toolbar toolbar
        , SwitchMaterial switchControl
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.switchControl = switchControl;
    }
    public abstract void setSettings(@Nullable ContactUsViewModel Settings);
}
