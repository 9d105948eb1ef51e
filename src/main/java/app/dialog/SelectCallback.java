package app.dialog;

public interface SelectCallback {
    /**
     * Callback that receives the PremiumFragment where a selection was made.
     */
    void onSelect(PremiumFragment dialog);
}
