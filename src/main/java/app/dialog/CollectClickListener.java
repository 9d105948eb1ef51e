/*
 * Handles clicks inside an InviteSuccessDialog. The id picks one of two actions: build a multipart
 * form from the host's transaction for its result listener, or close the dialog.
 */
package app.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import okhttp3.MultipartBody;

/**
 * Id 0 builds a result with category "refer" and passes it to the host's listener. Any other id
 * only dismisses the host.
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
                MultipartBody.Builder builder = new MultipartBody.Builder();
                // FORM makes the body multipart/form-data, so each part added below becomes a
                // named form field.
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("category", "refer");
                // A null transaction id becomes an empty string, so the transaction field is still
                // sent, only empty.
                String transactionId = inviteSuccessDialog.getTransaction().getId();
                if (transactionId == null) {
                    transactionId = "";
                }
                builder.addFormDataPart("transaction", transactionId);
                MultipartBody body = builder.build();
                // With no listener set, the built body is dropped, and this branch never dismisses
                // the dialog in either case.
                BaseDialogFragment.ResultListener resultListener = inviteSuccessDialog.getResultListener();
                if (resultListener != null) {
                    resultListener.onResult(body);
                    break;
                }
                break;
            default:
                DialogFragment dialog = this.host;
                dialog.dismiss();
                break;
        }
    }
}
