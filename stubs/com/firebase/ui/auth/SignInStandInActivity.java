// Stand-in for the FirebaseUI sign-in screens (see AuthUI): signs in a local user and returns
// RESULT_OK with an IdpResponse. The user is the one whose e-mail the intent gives (extra email)
// or a default local user; the uid is derived from the e-mail, so the same address always gets
// the same account. Needs the manifest entry
// <activity android:name="com.firebase.ui.auth.SignInStandInActivity" android:exported="false" />
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.AuthStandIn;
import com.google.firebase.standin.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SignInStandInActivity extends Activity {
    public static final String EXTRA_EMAIL = "email";
    static final String EXTRA_PROVIDER = "provider";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String email = in.getStringExtra(EXTRA_EMAIL);
        if (email == null) email = "local.user@localhost";
        String name = email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'));
        String uid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 28);
        String provider = in.getStringExtra(EXTRA_PROVIDER);
        AuthStandIn.signIn(uid, name, email);
        setResult(RESULT_OK, new IdpResponse(provider == null ? "password" : provider).toIntent());
        finish();
    }

    static String packageName() {
        Context app = ObjectMapper.application();
        return app != null ? app.getPackageName() : "app.nordeno.android.basic";
    }
}
