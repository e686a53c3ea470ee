package app.nordeno.android.generated.callback;

/** Tells the binding (with the number of its source) that a view was detached from its window. */
public final class DetachCallback implements androidx.databinding.adapters.ViewBindingAdapter.OnViewDetachedFromWindow {
    final DetachHandler mListener;
    final int mSourceId;

    public DetachCallback(DetachHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onViewDetachedFromWindow(android.view.View callbackArg_0) {
        mListener.onViewDetached(mSourceId, callbackArg_0);
    }

    public interface DetachHandler {
        void onViewDetached(int sourceId, android.view.View callbackArg_0);
    }
}
