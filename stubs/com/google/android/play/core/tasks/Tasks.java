// Stand-in for Play Core's Tasks: makes tasks that have already succeeded, as every stand-in
// request is answered at once.
package com.google.android.play.core.tasks;

public final class Tasks {
    private Tasks() { }

    public static <ResultT> Task<ResultT> forResult(ResultT result) { return new Done<>(result); }

    private static final class Done<ResultT> extends Task<ResultT> {
        private final ResultT result;

        Done(ResultT result) { this.result = result; }

        @Override public boolean isSuccessful() { return true; }

        @Override public ResultT getResult() { return result; }

        @Override public Exception getException() { return null; }

        @Override public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
            listener.onComplete(this);
            return this;
        }
    }
}
