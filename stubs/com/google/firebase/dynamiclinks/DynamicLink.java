// Stand-in for Dynamic Links' DynamicLink and its builders (see FirebaseDynamicLinks). The long
// link is domainUriPrefix/?link=...&apn=...&st=...&sd=...&si=...
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Holds only the Uri that the builder assembles locally. Unlike Dynamic Links, no request is ever
 * sent to a server, and the chosen short-link suffix has no effect.
 */
public final class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    @NonNull
    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private Uri link;
        private Uri longLink;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;
        private SocialMetaTagParameters socialMetaTagParameters;

        Builder() {
        }

        @NonNull
        public Builder setLink(@NonNull Uri link) {
            this.link = link;
            return this;
        }

        @NonNull
        public Builder setDomainUriPrefix(@NonNull String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        @NonNull
        public Builder setLongLink(@NonNull Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        @NonNull
        public Builder setAndroidParameters(@NonNull AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        @NonNull
        public Builder setSocialMetaTagParameters(@NonNull SocialMetaTagParameters socialMetaTagParameters) {
            this.socialMetaTagParameters = socialMetaTagParameters;
            return this;
        }

        @NonNull
        public DynamicLink buildDynamicLink() {
            if (longLink != null) return new DynamicLink(longLink);
            if (domainUriPrefix == null || link == null) {
                throw new IllegalArgumentException("FDL domain and link are required");
            }
            String prefix = domainUriPrefix.endsWith("/") ? domainUriPrefix : domainUriPrefix + "/";
            Uri.Builder b = Uri.parse(prefix).buildUpon().appendQueryParameter("link", link.toString());
            if (androidParameters != null) b.appendQueryParameter("apn", androidParameters.packageName);
            if (socialMetaTagParameters != null) {
                SocialMetaTagParameters s = socialMetaTagParameters;
                if (s.title != null) b.appendQueryParameter("st", s.title);
                if (s.description != null) b.appendQueryParameter("sd", s.description);
                if (s.imageUrl != null) b.appendQueryParameter("si", s.imageUrl.toString());
            }
            return new DynamicLink(b.build());
        }

        /** No shortening service: the short link is the long link. */
        @NonNull
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            // The suffix argument is ignored, so SHORT and every other option return the same long
            // link. The real builder asks the service for a short path of that kind.
            Uri uri = buildDynamicLink().getUri();
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return uri;
                }
            });
        }
    }

    public static final class AndroidParameters {
        final String packageName;

        AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {
            private final String packageName;

            public Builder(@NonNull String packageName) {
                this.packageName = packageName;
            }

            @NonNull
            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final String title;
        final String description;
        final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static final class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public Builder() {
            }

            @NonNull
            public Builder setTitle(@NonNull String title) {
                this.title = title;
                return this;
            }

            @NonNull
            public Builder setDescription(@NonNull String description) {
                this.description = description;
                return this;
            }

            @NonNull
            public Builder setImageUrl(@NonNull Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            @NonNull
            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
