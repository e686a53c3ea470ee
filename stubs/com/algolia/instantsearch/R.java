// Stand-in for the R class of the InstantSearch library, which is not in the build. The app's
// resources declare no SearchBox attributes, so the styleable holds no resolved attribute ids and
// a SearchBox reads its defaults (autofocus and submit button off).
package com.algolia.instantsearch;

public final class R {
    private R() { }

    public static final class styleable {
        /** 0 = autofocus, 1 = submitButtonEnabled. */
        public static final int[] SearchBox = {0, 0};

        private styleable() { }
    }
}
