/*
 * Configures a client of the platform auth service on top of g_2. It supplies the service
 * interface name and start action, turns the bound IBinder into a b_2 interface, and returns
 * extras copied from the escalated scopes. m reports whether the sign-in options name an account
 * and hold a non-empty options.b.
 */
package auth;

import a4.c_2;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import h4.g_2;
import h4.u_2;

import auth.b_2;

public final class AuthClient extends g_2 {

    public final Bundle extras;

    public AuthClient(
        Context context,
        Looper looper,
        h4.d_2 signInOptions,
        c_2 escalatedScopes,
        g4.b_2 connectedListener,
        g4.g_2 connectionFailedListener
    )
    {
        super(
            context,
            looper,
            16,
            signInOptions,
            connectedListener,
            connectionFailedListener
        );

        // A null escalatedScopes gives an empty Bundle, so t never returns null; otherwise the
        // copy keeps later changes to escalatedScopes.s out of extras.
        this.extras = escalatedScopes == null ? new Bundle() : new Bundle(escalatedScopes.s);
    }

    @Override
    public final boolean m() {
        h4.d_2 options = this.y;

        Account account = options.a;
        String accountName = (account != null) ? account.name : null;

        // A missing account or an empty name returns false without looking at the scopes.
        if (!TextUtils.isEmpty(accountName)) {
            com.google.android.gms.common.api.a_2 scope = a4.b_2.a;

            u_2 apiOptions = (u_2) options.d.get(scope);
            if (apiOptions != null) {
                throw null;
            }

            return !options.b.isEmpty();
        }

        return false;
    }

    @Override
    public final String w() {
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    public final IInterface o(IBinder binder)
    {
        b_2 result;

        if (binder == null) {
            result = null;
        } else {
            android.os.IInterface iface =
                binder.queryLocalInterface(
                    "com.google.android.gms.auth.api.internal.IAuthService"
                );

            // An in-process object that already implements b_2 is used directly; a remote binder
            // is wrapped in a new b_2 proxy.
            if (iface instanceof b_2) {
                result = (b_2) iface;
            } else {
                result = new b_2(binder);
            }
        }

        return result;
    }

    @Override
    public final String x() {
        return "com.google.android.gms.auth.service.START";
    }

    @Override
    public final int g() {
        return 12451000;
    }

    @Override
    public final Bundle t() {
        return this.extras;
    }
}
