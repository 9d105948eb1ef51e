/*
 * Plain stand-in for Firebase Dynamic Links (a service that can't be had here). Only the members
 * this app calls, all local, no network:
 * - createDynamicLink() builds the long link (see DynamicLink);
 * - a short link is "<prefix>/<10 hex digits of the long link's SHA-256>" on the long link's
 *   prefix, remembered in memory with its long link;
 * - getDynamicLink(intent) resolves the intent's data: a long link (query "link") or a short link
 *   made in this process gives its deep link; anything else (or no data) gives a null result.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();
    private static final Map<String, Uri> LONG_BY_SHORT = new HashMap<>();

    FirebaseDynamicLinks() {}

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        // Only the intent's data is read. When the intent holds no link, the real call can also
        // fetch from the service a link the user opened before installing the app.
        Uri data = intent == null ? null : intent.getData();
        if (data == null) return Tasks.forResult(null);
        Uri longLink;
        synchronized (LONG_BY_SHORT) {
            longLink = LONG_BY_SHORT.get(data.toString());
        }
        if (longLink == null) longLink = data;
        String link = longLink.isHierarchical() ? longLink.getQueryParameter("link") : null;
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }

    static Task<ShortDynamicLink> shorten(Uri longLink) {
        String text = longLink.toString();
        int query = text.indexOf('?');
        String prefix = query < 0 ? text : text.substring(0, query);
        while (prefix.endsWith("/")) prefix = prefix.substring(0, prefix.length() - 1);
        final Uri shortLink = Uri.parse(prefix + "/" + sha256Hex(text).substring(0, 10));
        synchronized (LONG_BY_SHORT) {
            LONG_BY_SHORT.put(shortLink.toString(), longLink);
        }
        return Tasks.<ShortDynamicLink>forResult(() -> shortLink);
    }

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
