/*
 * Runnable that hands one stored float to every listener the dispatcher's player returns, using an
 * int action code fixed at construction to pick which listener method is called.
 */
package app.listeners;

import youtube.c_2;

public final class FloatListenerTask implements Runnable {
    public final int action;
    public final PlayerStateDispatcher dispatcher;
    public final float value;

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        float f = this.value;
        PlayerStateDispatcher playerStateDispatcher = this.dispatcher;
        // Action 0 calls c, 1 calls i, and any other value calls d, so for example action 7 ends
        // up calling d. Each call gets the player's getInstance() result and the stored float, and
        // the listener list is read when run() executes.
        switch (i) {
            case 0:
                for (c_2 listener : playerStateDispatcher.player.getListeners()) {
                    listener.c(playerStateDispatcher.player.getInstance(), f);
                }
                return;
            case 1:
                for (c_2 listener : playerStateDispatcher.player.getListeners()) {
                    listener.i(playerStateDispatcher.player.getInstance(), f);
                }
                return;
            default:
                for (c_2 listener : playerStateDispatcher.player.getListeners()) {
                    listener.d(playerStateDispatcher.player.getInstance(), f);
                }
                return;
        }
    }

    /**
     * The arguments come in a different order from the fields: the float comes before the action
     * code.
     */
    public FloatListenerTask(PlayerStateDispatcher playerStateDispatcher, float f, int i) {
        this.action = i;
        this.dispatcher = playerStateDispatcher;
        this.value = f;
    }
}
