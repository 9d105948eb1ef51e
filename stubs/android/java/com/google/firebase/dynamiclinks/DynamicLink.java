/*
 * Plain stand-in for Firebase Dynamic Links (a service that can't be had here). Only the members
 * this app calls. The link is built locally, no network: a https URL on the domain prefix with the
 * deep link and the parameters as query ("<prefix>/?link=...&apn=...&ibi=...&st=...&sd=...&si=...").
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import com.google.android.gms.tasks.Task;

public final class DynamicLink {

    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private Uri longLink;
        private AndroidParameters androidParameters;
        private IosParameters iosParameters;
        private SocialMetaTagParameters socialMetaTagParameters;

        Builder() {}

        public Uri getLink() {
            return link;
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public String getDomainUriPrefix() {
            return domainUriPrefix;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Uri getLongLink() {
            return longLink;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            this.androidParameters = parameters;
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            this.iosParameters = parameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            this.socialMetaTagParameters = parameters;
            return this;
        }

        /** The long link; needs a link and a domain prefix, or a long link. */
        public DynamicLink buildDynamicLink() {
            // Only the apn, ibi, st, sd and si parameters are written. The real builder writes
            // more, such as the other Android and iOS options.
            if (longLink != null) return new DynamicLink(longLink);
            if (link == null || domainUriPrefix == null) {
                throw new IllegalArgumentException("A link and a domain URI prefix are required");
            }
            String prefix = domainUriPrefix.endsWith("/") ? domainUriPrefix.substring(0, domainUriPrefix.length() - 1) : domainUriPrefix;
            Uri.Builder b = Uri.parse(prefix + "/").buildUpon().appendQueryParameter("link", link.toString());
            if (androidParameters != null && androidParameters.packageName != null) {
                b.appendQueryParameter("apn", androidParameters.packageName);
            }
            if (iosParameters != null) b.appendQueryParameter("ibi", iosParameters.bundleId);
            SocialMetaTagParameters s = socialMetaTagParameters;
            if (s != null) {
                if (s.title != null) b.appendQueryParameter("st", s.title);
                if (s.description != null) b.appendQueryParameter("sd", s.description);
                if (s.imageUrl != null) b.appendQueryParameter("si", s.imageUrl.toString());
            }
            return new DynamicLink(b.build());
        }

        /** The short link of buildDynamicLink(), made locally (see FirebaseDynamicLinks). */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            // suffix is ignored and the link is made locally. The real call asks the Dynamic Links
            // service for a short link whose path is of the kind suffix names.
            return FirebaseDynamicLinks.shorten(buildDynamicLink().getUri());
        }
    }

    public static final class AndroidParameters {
        final String packageName;

        AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {
            private final String packageName;

            /** Without a package name no "apn" parameter is written. */
            public Builder() {
                // The real no-argument builder takes the app's own package name instead, so links
                // built with it carry an apn parameter.
                this(null);
            }

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }

    public static final class IosParameters {
        final String bundleId;

        IosParameters(String bundleId) {
            this.bundleId = bundleId;
        }

        public static final class Builder {
            private final String bundleId;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public IosParameters build() {
                return new IosParameters(bundleId);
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

            public Builder() {}

            public String getTitle() {
                return title;
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public String getDescription() {
                return description;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Uri getImageUrl() {
                return imageUrl;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
