// Stand-in for Google's User Messaging Platform (UMP). No consent server is reached: after the
// first update the status is REQUIRED with a form available; showing the form completes at once
// and leaves consent OBTAINED, kept in the app's preferences, so it is asked only once.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * One Info per process holds the status; loadConsentForm gives a Form only while that status is
 * REQUIRED, and showing that Form sets OBTAINED through Info.
 */
public final class UserMessagingPlatform {
    private static final String PREFS = "ump_standin";
    private static final String KEY_OBTAINED = "consent_obtained";
    private static Info info;

    private UserMessagingPlatform() { }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (info == null) info = new Info(context.getApplicationContext());
        return info;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        Info consent = (Info) getConsentInformation(context);
        if (!consent.isConsentFormAvailable()) {
            onFailure.onConsentFormLoadFailure(new FormError(2, "No available form can be built."));
            return;
        }
        onSuccess.onConsentFormLoadSuccess(new Form(consent));
    }

    private static final class Info implements ConsentInformation {
        private final SharedPreferences prefs;
        private int status = ConsentStatus.UNKNOWN;

        Info(Context context) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        @Override public synchronized int getConsentStatus() { return status; }

        @Override public synchronized int getConsentType() {
            return status == ConsentStatus.OBTAINED ? ConsentType.PERSONALIZED : ConsentType.UNKNOWN;
        }

        @Override public synchronized boolean isConsentFormAvailable() { return status == ConsentStatus.REQUIRED; }

        /**
         * The activity and params are ignored and NOT_REQUIRED is never set here, whereas the real
         * library asks its server and can report that consent is not required.
         */
        @Override public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                       OnConsentInfoUpdateSuccessListener onSuccess,
                                                       OnConsentInfoUpdateFailureListener onFailure) {
            synchronized (this) {
                status = prefs.getBoolean(KEY_OBTAINED, false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
            }
            onSuccess.onConsentInfoUpdateSuccess();
        }

        synchronized void obtained() {
            status = ConsentStatus.OBTAINED;
            prefs.edit().putBoolean(KEY_OBTAINED, true).apply();
        }
    }

    private static final class Form implements ConsentForm {
        private final Info consent;
        private boolean shown;

        Form(Info consent) { this.consent = consent; }

        @Override public void show(Activity activity, OnConsentFormDismissedListener listener) {
            if (activity == null || activity.isDestroyed()) {
                listener.onConsentFormDismissed(new FormError(3, "Activity is destroyed."));
                return;
            }
            if (shown) {
                listener.onConsentFormDismissed(new FormError(3, "The consent form has already been shown."));
                return;
            }
            shown = true;
            consent.obtained();
            listener.onConsentFormDismissed(null);
        }
    }
}
