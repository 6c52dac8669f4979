// Stand-in for the game-center SDK (not served by any registry): the player confirmed leaving.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
