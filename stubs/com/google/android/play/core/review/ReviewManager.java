// Stand-in for Play Core's in-app review manager. There is no Play Store: asking for a review flow
// succeeds, and launching it completes at once, as when the store decides to show nothing.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

public class ReviewManager {
    ReviewManager() { }

    public Task<ReviewInfo> requestReviewFlow() { return Tasks.forResult(new ReviewInfo()); }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Tasks.forResult(null);
    }
}
