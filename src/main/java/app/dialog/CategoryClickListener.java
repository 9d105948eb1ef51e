/*
 * Handles clicks in the DailyBonusDialog: type 0 sends a multipart form body to the selection
 * listener, and any other type dismisses the dialog.
 */
package app.dialog;

import android.view.View;

import okhttp3.MultipartBody;

public final class CategoryClickListener implements View.OnClickListener {
    public final int type;
    public final DailyBonusDialog dialog;

    public CategoryClickListener(DailyBonusDialog dailyBonusDialog, int type) {
        this.type = type;
        this.dialog = dailyBonusDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // Builds a form body with the single part category=daily and hands it to the selection
            // listener if one is set. The dialog stays open on this path.
            case 0: {
                BaseDialogFragment baseDialog = this.dialog;
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("category", "daily");
                MultipartBody body = builder.build();
                BaseDialogFragment.SelectionListener selectionListener = baseDialog.getSelectionListener();
                if (selectionListener != null) {
                    selectionListener.onSelect(body);
                }
                return;
            }
            default: {
                DailyBonusDialog dailyBonusDialog = this.dialog;
                dailyBonusDialog.dismiss();
                return;
            }
        }
    }
}
