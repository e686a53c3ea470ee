package app.nordeno.android.generated.callback;

/**
 * Click callback of the binding classes: a view's click is handed to the binding's
 * {@link ClickHandler#onClick} together with the number that tells which view (or expression)
 * it came from, so one method in each binding class dispatches all of its clicks.
 */
public final class ClickListener implements android.view.View.OnClickListener {
    final ClickHandler mListener;
    final int mSourceId;

    public ClickListener(ClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface ClickHandler {
        void onClick(int sourceId, android.view.View callbackArg_0);
    }
}
