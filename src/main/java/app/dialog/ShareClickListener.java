/*
 * Handles the share buttons of an InviteDialog, and every branch runs the same steps. The id
 * chosen at construction picks the target app package. A click within 500 ms of the last accepted
 * click is ignored, measured against the timestamp shared through ClickThrottle. Otherwise,
 * missing share text shows a toast, present text is shared toward the chosen package, and the
 * dialog is dismissed in both cases.
 */
package app.dialog;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import app.util.ClickThrottle;
import app.util.NavigationHelper;
import com.zalraro.sub_for_sub.R;

public final class ShareClickListener implements View.OnClickListener {
    public final int id;
    public final InviteDialog fragment;
    /**
     * Held as given and may be null or empty; each branch checks it before sharing rather than
     * failing.
     */
    public final String shareText;

    public ShareClickListener(String shareText, InviteDialog dialog, int id) {
        this.id = id;
        this.shareText = shareText;
        this.fragment = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                InviteDialog inviteDialog = this.fragment;
                String text = this.shareText;
                // Ignore clicks that come within 500 ms of the previous one.
                boolean throttled;
                // Say the last accepted click was at 10,000 ms. A click at 10,300 gives 300 < 500
                // and is dropped without updating the timestamp. A click at 10,600 gives 600, so
                // it is accepted and the timestamp moves to 10,600.
                if (SystemClock.elapsedRealtime() - ClickThrottle.lastClickTime < 500L) {
                    throttled = true;
                } else {
                    ClickThrottle.lastClickTime = SystemClock.elapsedRealtime();
                    throttled = false;
                }
                if (throttled) {
                    break;
                } else if (text == null || text.length() == 0) {
                    Context context = inviteDialog.requireContext();
                    String message = inviteDialog.getString(R.string.label_cant_find);
                    NavigationHelper.showToast(context, message, Toast.LENGTH_SHORT);
                    inviteDialog.dismiss();
                } else {
                    NavigationHelper.shareText(inviteDialog.requireContext(), text, "com.whatsapp");
                    inviteDialog.dismiss();
                }
                break;
            // Same steps as id 0, differing only in the target package passed to shareText.
            case 1:
                InviteDialog inviteDialog2 = this.fragment;
                String text2 = this.shareText;
                boolean throttled2;
                if (SystemClock.elapsedRealtime() - ClickThrottle.lastClickTime < 500L) {
                    throttled2 = true;
                } else {
                    ClickThrottle.lastClickTime = SystemClock.elapsedRealtime();
                    throttled2 = false;
                }
                if (throttled2) {
                    break;
                } else if (text2 == null || text2.length() == 0) {
                    Context context2 = inviteDialog2.requireContext();
                    String message2 = inviteDialog2.getString(R.string.label_cant_find);
                    NavigationHelper.showToast(context2, message2, Toast.LENGTH_SHORT);
                    inviteDialog2.dismiss();
                } else {
                    NavigationHelper.shareText(inviteDialog2.requireContext(), text2, "com.facebook.orca");
                    inviteDialog2.dismiss();
                }
                break;
            // Any id other than 0 or 1 lands here and passes an empty package string instead of a
            // fixed one.
            default:
                InviteDialog inviteDialog3 = this.fragment;
                String text3 = this.shareText;
                boolean throttled3;
                if (SystemClock.elapsedRealtime() - ClickThrottle.lastClickTime < 500L) {
                    throttled3 = true;
                } else {
                    ClickThrottle.lastClickTime = SystemClock.elapsedRealtime();
                    throttled3 = false;
                }
                // A throttled click leaves the dialog open and changes nothing.
                if (throttled3) {
                    break;
                } else if (text3 == null || text3.length() == 0) {
                    Context context3 = inviteDialog3.requireContext();
                    String message3 = inviteDialog3.getString(R.string.label_cant_find);
                    NavigationHelper.showToast(context3, message3, Toast.LENGTH_SHORT);
                    inviteDialog3.dismiss();
                } else {
                    NavigationHelper.shareText(inviteDialog3.requireContext(), text3, "");
                    inviteDialog3.dismiss();
                }
                break;
        }
    }
}
