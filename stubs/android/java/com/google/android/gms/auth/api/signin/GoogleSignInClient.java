/*
 * Plain stand-in for Google Sign-In's client (play-services-auth), which can't be had here. Only
 * the members this app calls; the accounts and the test hook are described in GoogleSignIn.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** An intent no activity answers; its result goes to GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        if (context != null) intent.setPackage(context.getPackageName());
        return intent.putExtra(GoogleSignIn.EXTRA_EMAIL, GoogleSignIn.chosenEmailOrDefault());
    }

    /** The last signed-in account (with this client's scopes), or ApiException(SIGN_IN_REQUIRED). */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount last = GoogleSignIn.getLastSignedInAccount(context);
        if (last == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "Sign-in required")));
        }
        GoogleSignInAccount account = GoogleSignIn.accountFor(last.getEmail(), options.getScopes());
        GoogleSignIn.setLast(account);
        return Tasks.forResult(account);
    }

    /**
     * Only the in-memory last account is forgotten, while the real call clears the account stored
     * on the device. chosenEmail stays, so the next sign-in intent still names the same e-mail.
     */
    public Task<Void> signOut() {
        GoogleSignIn.setLast(null);
        return Tasks.forResult(null);
    }
}
