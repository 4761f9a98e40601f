/*
 * Keeps the player's definition and speed settings in a private SharedPreferences file, reached
 * through a lazily created singleton. init must run before any getter or setter, because the
 * preferences and editor are only assigned there.
 */
package com.allenex.lib.wycplayer_module.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerSp {

    private static final String SP_NAME = "_player_module";
    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private PlayerSp() {
    }

    public static final PlayerSp getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
        // Later calls return here, so the context from the first call stays in use.
        if (null != sharedPreferences) {
            return;
        }

        this.context = context;
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

    }

    public void setPlayerDefinition(int definition) {
        editor.putInt("PLAYER_DEFINITION", definition);
        // commit writes synchronously, so the value is stored by the time the method returns.
        editor.commit();
    }

    public int getPlayerDefinition() {
        // Returns 3 when no definition has been saved yet.
        return sharedPreferences.getInt("PLAYER_DEFINITION", 3);
    }

    /**
     * 设置播放器播放的速度
     *
     * @param speed
     */
    public void setPlayerSpeed(float speed) {
        editor.putFloat("PLAYER_SPEED", speed);
        editor.commit();
    }

    /**
     * 得到播放器播放的速度
     */
    public float getPlayerSpeed() {
        return sharedPreferences.getFloat("PLAYER_SPEED", (float) 1);
    }

    private static class SingletonHolder {
        private static final PlayerSp INSTANCE = new PlayerSp();
    }

}
