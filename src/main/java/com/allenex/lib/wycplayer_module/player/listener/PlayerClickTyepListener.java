/*
 * Callback for a collect click, carrying an int type code.
 */
package com.allenex.lib.wycplayer_module.player.listener;

public interface PlayerClickTyepListener {

    void clickToCollect(int type);

}
