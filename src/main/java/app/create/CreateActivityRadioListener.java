/*
 * Keeps the create screen's action type in step with the checked radio button: each of the four
 * buttons sets the view model's action type string and passes a matching number to the coin
 * adapter's updateAction, while any other id changes nothing.
 */
package app.create;

import android.widget.RadioGroup;

import com.zalraro.sub_for_sub.R;
import com.zalraro.sub_for_sub.ui.create.CreateActivity;

public final class CreateActivityRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final CreateActivity activity;

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Comment, like, subscribe and view map to 5, 4, 3 and 2.
            case R.id.comment_radio_btn:
                activity.getViewModel().setActionType("comment");
                activity.getCoinAdapter().updateAction(5);
                break;
            case R.id.like_radio_btn:
                activity.getViewModel().setActionType("like");
                activity.getCoinAdapter().updateAction(4);
                break;
            case R.id.subs_radio_btn:
                activity.getViewModel().setActionType("subscribe");
                activity.getCoinAdapter().updateAction(3);
                break;
            case R.id.view_radio_btn:
                activity.getViewModel().setActionType("view");
                activity.getCoinAdapter().updateAction(2);
                break;
            default:
                break;
        }
    }

    public CreateActivityRadioListener(CreateActivity activity) {
        this.activity = activity;
    }
}
