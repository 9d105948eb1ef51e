package app.dialog;

import android.view.View;

/**
 * Id 0 builds a result with category "refer" and passes it to the host's listener. Any other id
 * only calls z0 on the host.
 */
public final class CollectClickListener implements View.OnClickListener {
    public final int id;
    public final InviteSuccessDialog host;

    public CollectClickListener(InviteSuccessDialog inviteSuccessDialog, int id) {
        this.id = id;
        this.host = inviteSuccessDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                InviteSuccessDialog inviteSuccessDialog = this.host;
                h6.e_2.i(inviteSuccessDialog, "this$0");
                oc.u_2.a_2 builder = new oc.u_2.a_2();
                builder.d(oc.u_2.f);
                builder.a("category", "refer");
                String str = inviteSuccessDialog.transaction.value;
                // Null becomes an empty string, so the transaction parameter is always added.
                if (str == null) {
                    str = "";
                }
                builder.a("transaction", str);
                oc.u_2 build = builder.c();
                // With no listener set, the built object is dropped and the click has no further
                // effect.
                BaseDialogFragment.ResultListener resultListener = inviteSuccessDialog.resultListener;
                if (resultListener != null) {
                    resultListener.onResult(build);
                    break;
                }
                break;
            default:
                androidx.fragment.app.m_2 dialog = this.host;
                h6.e_2.i(dialog, "this$0");
                dialog.z0(false, false, false);
                break;
        }
    }
}
