// Stand-in for Cloud Functions' HttpsCallableResult (firebase-functions, not served). The app reads
// no result, so it carries none.
package com.google.firebase.functions;

public class HttpsCallableResult {
    HttpsCallableResult(Object data) {
    }
}
