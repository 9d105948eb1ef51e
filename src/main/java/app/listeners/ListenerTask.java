/*
 * Runnable that, using an int action code fixed at construction, either passes the player's
 * getInstance() result to every listener or calls the player's own a() method.
 */
package app.listeners;

import youtube.c_2;

public final class ListenerTask implements Runnable {
    public final int action;
    public final PlayerStateDispatcher dispatcher;

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        PlayerStateDispatcher playerStateDispatcher = this.dispatcher;
        // Action 0 calls a on each listener, and any other value except 1 calls g. Action 1 skips
        // the listeners and calls a() on the player once.
        switch (i) {
            case 0:
                for (c_2 listener : playerStateDispatcher.player.getListeners()) {
                    listener.a(playerStateDispatcher.player.getInstance());
                }
                return;
            case 1:
                playerStateDispatcher.player.a();
                return;
            default:
                for (c_2 listener : playerStateDispatcher.player.getListeners()) {
                    listener.g(playerStateDispatcher.player.getInstance());
                }
                return;
        }
    }

    public ListenerTask(PlayerStateDispatcher playerStateDispatcher, int i) {
        this.action = i;
        this.dispatcher = playerStateDispatcher;
    }
}
