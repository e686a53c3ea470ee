// Stand-in for androidx.security:security-crypto's MasterKey. The real one keeps its key in the
// device's AndroidKeyStore, which Robolectric's host lacks ("AndroidKeyStore not found"); here the
// key is only a description of the scheme asked for.
package androidx.security.crypto;

import android.content.Context;

public final class MasterKey {
    public enum KeyScheme { AES256_GCM }

    private final KeyScheme keyScheme;

    private MasterKey(KeyScheme keyScheme) {
        this.keyScheme = keyScheme;
    }

    public KeyScheme getKeyScheme() {
        return keyScheme;
    }

    public static final class Builder {
        private KeyScheme keyScheme = KeyScheme.AES256_GCM;

        public Builder(Context context) {
        }

        public Builder setKeyScheme(KeyScheme keyScheme) {
            this.keyScheme = keyScheme;
            return this;
        }

        public MasterKey build() {
            return new MasterKey(keyScheme);
        }
    }
}
