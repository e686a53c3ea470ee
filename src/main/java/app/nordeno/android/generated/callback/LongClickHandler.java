package app.nordeno.android.generated.callback;

/**
 * Long-click callback of the binding classes: hands the long click to the binding with the number
 * of its source. The click always counts as consumed.
 */
public final class LongClickHandler implements android.view.View.OnLongClickListener {
    final LongClickHandlerListener_void mListener;
    final int mSourceId;

    public LongClickHandler(LongClickHandlerListener_void listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public boolean onLongClick(android.view.View callbackArg_0) {
        mListener.onLongClick(mSourceId, callbackArg_0);
        return true;
    }

    public interface LongClickHandlerListener_void {
        void onLongClick(int sourceId, android.view.View callbackArg_0);
    }
}
