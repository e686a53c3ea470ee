// Stand-in for Play Core's Tasks: makes tasks that are already finished, as every stand-in request
// is answered at once.
package com.google.android.play.core.tasks;

public final class Tasks {
    private Tasks() { }

    public static <ResultT> Task<ResultT> forResult(ResultT result) { return new Done<>(result, null); }

    public static <ResultT> Task<ResultT> forException(Exception exception) { return new Done<>(null, exception); }

    private static final class Done<ResultT> extends Task<ResultT> {
        private final ResultT result;
        private final Exception exception;

        Done(ResultT result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override public boolean isComplete() { return true; }

        @Override public boolean isSuccessful() { return exception == null; }

        @Override public ResultT getResult() {
            if (exception != null) throw new IllegalStateException(exception);
            return result;
        }

        @Override public Exception getException() { return exception; }

        @Override public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
            listener.onComplete(this);
            return this;
        }
    }
}
