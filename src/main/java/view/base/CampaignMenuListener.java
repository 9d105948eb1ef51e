/*
 * Turns a popup menu selection into a call on the CampaignView's listener. Pause, refund and
 * resume go through one generic callback with a CampaignAction, while recreate, remove and report
 * each have their own callback. The listener is fetched from the view on every selection, so one
 * set after the menu opened is still used, and a null one makes the selection a no-op.
 */
package view.base;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zalraro.sub_for_sub.R;
import com.zalraro.sub_for_sub.data.model.CampaignItem;
import com.zalraro.sub_for_sub.view.CampaignView;

import action.CampaignAction;

public final class CampaignMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final CampaignItem campaignItem;
    public final CampaignView view;

    public CampaignMenuListener(CampaignView campaignView, CampaignItem campaignItem) {
        this.view = campaignView;
        this.campaignItem = campaignItem;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        CampaignView campaignView = this.view;
        CampaignItem campaignItem = this.campaignItem;
        switch (menuItem.getItemId()) {
            case R.id.item_paused: {
                CampaignView.Listener listener = campaignView.listener;
                if (listener != null) {
                    // The entry revealed for active campaigns sends PAUSE.
                    listener.onCampaignAction(campaignItem, CampaignAction.PAUSE);
                }
                break;
            }
            case R.id.item_recreate: {
                CampaignView.Listener listener = campaignView.listener;
                if (listener != null) {
                    listener.onRecreate(campaignItem);
                }
                break;
            }
            case R.id.item_refund: {
                CampaignView.Listener listener = campaignView.listener;
                if (listener != null) {
                    listener.onCampaignAction(campaignItem, CampaignAction.REFUND);
                }
                break;
            }
            // CampaignClickListener never makes remove visible, so this case fires only if the
            // menu resource shows it.
            case R.id.item_remove: {
                CampaignView.Listener listener = campaignView.listener;
                if (listener != null) {
                    listener.onRemove(campaignItem);
                }
                break;
            }
            case R.id.item_report: {
                CampaignView.Listener listener = campaignView.listener;
                if (listener != null) {
                    listener.onReport(campaignItem);
                }
                break;
            }
            case R.id.item_resumed: {
                CampaignView.Listener listener = campaignView.listener;
                if (listener != null) {
                    listener.onCampaignAction(campaignItem, CampaignAction.RESUME);
                }
                break;
            }
            // Ids not listed fall through without any callback.
            default:
                break;
        }
        // Returning false tells PopupMenu the selection was not consumed, even when a callback
        // ran.
        return false;
    }
}
