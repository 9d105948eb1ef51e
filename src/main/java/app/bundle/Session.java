/*
 * Keeps an l7.a_2 as config, first setting its v field to the current epoch milliseconds when v is
 * zero.
 */
package app.bundle;

import com.google.android.gms.common.util.VisibleForTesting;

import x1.j_2;

public class Session {
    public final l7.a_2 config;

    @VisibleForTesting
    public Session(l7.a_2 data) {
        if (data.v == 0L) {
            data.v = System.currentTimeMillis();
        }
        this.config = data;
        new j_2<>(data);
    }
}
