/*
 * Binds a single frame layout to a DeckSelection. The constructor maps the one view, clears its
 * tag and schedules a rebind. setVariable with id 3 installs a click listener that calls
 * onClickMore, or removes it when the value is null. The dirty flags only record whether a rebind
 * is pending, and executeBindings just clears them, because the listener is applied directly in
 * setVariable rather than during the binding pass.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.nordeno.android.viewmodels.main.DeckSelection;

public class DeckFrameBinding
		extends
		PlainBinding {

	/**
	 * Starts with every bit set. The constructor's invalidateAll replaces it with 0x2, and
	 * executeBindings resets it to 0; hasPendingBindings reports on exactly this value.
	 */
	public long dirtyFlags = -1;

	@NonNull
	public final FrameLayout frameLayout;

	public DeckFrameBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View decorView) {
		super(bindingComponent, decorView, 0);

		final Object[] bindings = mapBindings(bindingComponent, decorView, 1, null, null);
		this.frameLayout = (FrameLayout) bindings[0];
		this.frameLayout.setTag(null);

		this.setRootTag(decorView);

		invalidateAll();
	}

	@Override
	public boolean setVariable(final int variableId, @Nullable final Object variable) {
		boolean variableSet = true;

		if (3 == variableId) {
			// the variable is accepted; a tap on the frame asks for more slots
			final DeckSelection deckSelection = (DeckSelection) variable;
			this.frameLayout.setOnClickListener(deckSelection != null ? view -> deckSelection.onClickMore() : null);
		} else {
			variableSet = false;
		}

		return variableSet;
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return (this.dirtyFlags != 0);
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 0x2L;
		}

		this.requestRebind();
	}

	@Override
	public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0;
		}
	}
}
