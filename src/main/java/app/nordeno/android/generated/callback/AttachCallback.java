package app.nordeno.android.generated.callback;

/** Tells the binding (with the number of its source) that a view was attached to a window. */
public final class AttachCallback implements androidx.databinding.adapters.ViewBindingAdapter.OnViewAttachedToWindow {
    final AttachHandler mListener;
    final int mSourceId;

    public AttachCallback(AttachHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onViewAttachedToWindow(android.view.View callbackArg_0) {
        mListener.onViewAttached(mSourceId, callbackArg_0);
    }

    public interface AttachHandler {
        void onViewAttached(int sourceId, android.view.View callbackArg_0);
    }
}
