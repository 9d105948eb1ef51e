package app.dialog;

import android.view.View;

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
            case 0: {
                BaseDialogFragment baseDialog = this.dialog;
                h6.e_2.i(baseDialog, "this$0");
                // Builds a body holding category "daily" for the selection listener. Unlike the
                // other type, no final call on the dialog follows.
                oc.u_2.a_2 builder = new oc.u_2.a_2();
                builder.d(oc.u_2.f);
                builder.a("category", "daily");
                oc.u_2 body = builder.c();
                BaseDialogFragment.SelectionListener selectionListener = baseDialog.selectionListener;
                if (selectionListener != null) {
                    selectionListener.onSelect(body);
                }
                return;
            }
            default: {
                DailyBonusDialog dailyBonusDialog = this.dialog;
                h6.e_2.i(dailyBonusDialog, "this$0");
                dailyBonusDialog.z0(false, false, false);
                return;
            }
        }
    }
}
