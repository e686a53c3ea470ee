package app.nordeno.android.generated.callback;

/**
 * An action without arguments (a Kotlin {@code () -> Unit}, e.g. the editor action of a search
 * field) handed to the binding with the number of its source.
 */
public final class ActionListener implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    final ActionHandler mListener;
    final int mSourceId;

    public ActionListener(ActionHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public kotlin.Unit invoke() {
        mListener.onAction(mSourceId);
        return kotlin.Unit.INSTANCE;
    }

    public interface ActionHandler {
        void onAction(int sourceId);
    }
}
