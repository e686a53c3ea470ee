// Stand-in for Mobile Ads' AdError: code, message, domain and cause of an ad failure.
package com.google.android.gms.ads;

/**
 * toString gives a plain one-line text here, unlike Mobile Ads, which gives the error as JSON.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;
    private final AdError cause;

    public AdError(int code, String message, String domain) { this(code, message, domain, null); }

    public AdError(int code, String message, String domain, AdError cause) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }

    public AdError getCause() { return cause; }

    @Override public String toString() { return "AdError(" + code + ", " + message + ", " + domain + ")"; }
}
