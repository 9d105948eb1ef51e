/*
 * Plain stand-in for Google Sign-In (play-services-auth), which can't be had here. Only the members
 * this app calls. GoogleSignInOptions, GoogleSignInAccount, Scope, Status and ApiException are the
 * REAL classes of play-services-base/basement on the class path; this stand-in only builds accounts.
 *
 * Test / start-run hook:
 *   GoogleSignIn.signInAs(email)  - the user is signed in as email: getLastSignedInAccount and
 *                                   silentSignIn answer that account, and the sign-in intent's
 *                                   result yields it. signInAs(null) signs out and forgets it.
 * Without the hook there is no last signed-in account, and the result of the sign-in intent
 * yields an account for DEFAULT_EMAIL. A null result intent (the user backed out) fails with
 * ApiException(CommonStatusCodes.CANCELED).
 * An account's server auth code is serverAuthCodeFor(email) ("code-" + email), so the same
 * e-mail signs in as the same user of the backend replacement; its id is a number derived from
 * the e-mail, its display name is the e-mail's local part.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collection;

public final class GoogleSignIn {

    /** The e-mail of the account a sign-in intent yields when no test chose one. */
    public static final String DEFAULT_EMAIL = "tester@example.com";
    /** Extra of the sign-in intent (and of its result) naming the account's e-mail. */
    public static final String EXTRA_EMAIL = "stand_in.sign_in.email";
    /** Action of the sign-in intent. No activity answers it: the run supplies the result. */
    public static final String ACTION_SIGN_IN = "stand_in.google.SIGN_IN";

    private static String chosenEmail;
    private static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {}

    /** Test hook: see the top of the file. */
    public static synchronized void signInAs(String email) {
        chosenEmail = email;
        lastAccount = email == null ? null : accountFor(email, new ArrayList<>());
    }

    /** The server auth code the accounts of this e-mail carry. */
    public static String serverAuthCodeFor(String email) {
        return "code-" + email;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /**
     * The context is ignored, and the account lives only in this process's memory until signInAs
     * or a sign-in sets it. The real call reads the account stored on the device.
     */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    /**
     * Any non-null intent succeeds here, even one without the e-mail extra, which then takes the
     * chosen or default e-mail. The real call reads the account that Google's sign-in activity put
     * into the result.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Sign-in canceled")));
        }
        String email = data.getStringExtra(EXTRA_EMAIL);
        if (email == null) email = chosenEmailOrDefault();
        GoogleSignInAccount account = accountFor(email, new ArrayList<>());
        setLast(account);
        return Tasks.forResult(account);
    }

    static synchronized String chosenEmailOrDefault() {
        return chosenEmail != null ? chosenEmail : DEFAULT_EMAIL;
    }

    static synchronized void setLast(GoogleSignInAccount account) {
        lastAccount = account;
    }

    static GoogleSignInAccount accountFor(String email, Collection<Scope> scopes) {
        // The id is 100000000000000000 plus the lower-cased e-mail's hash read as an unsigned
        // 32-bit number. For example, a hash of -1 gives 100000004294967295. A real account's id
        // comes from Google instead. Two spellings of one e-mail that differ only in case share an
        // id but get different server auth codes.
        String id = String.valueOf(100000000000000000L + (email.toLowerCase().hashCode() & 0xffffffffL));
        int at = email.indexOf('@');
        String name = at < 0 ? email : email.substring(0, at);
        long expiresSeconds = System.currentTimeMillis() / 1000 + 365L * 24 * 3600;
        // (version, id, idToken, email, displayName, photoUrl, serverAuthCode, expiration in
        //  seconds, obfuscated id, granted scopes, given name, family name)
        return new GoogleSignInAccount(3, id, "id-token-" + id, email, name, null,
                serverAuthCodeFor(email), expiresSeconds, id, new ArrayList<>(scopes), name, null);
    }
}
