/*
 * Serves as the player module's ARouter provider. init stores the context, sets up PlayerSp and
 * the database executor, and publishes this object as the static instance that getInstance
 * returns. Player API calls go through a Retrofit service that is built lazily, and addPlayRecord
 * passes the stored context to the play report upload.
 */
package com.allenex.lib.wycplayer_module.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.wycplayer_module.http.PlayerApiService;
import com.allenex.lib.wycplayer_module.player.utils.PlayUtils;
import com.allenex.lib.wycplayer_module.sp.PlayerSp;
import com.yunqing.core.db.DBExecutor;

@Route(path = "/player/player_provider")
public class PlayerProviderImp implements Providers.IPlayerProvider {
    private Context context;
    private PlayerApiService apiService;
    private static PlayerProviderImp instance;
    public static DBExecutor dbExecutor;

    /**
     * Returns null until init has run, since only init assigns the instance.
     */
    public static PlayerProviderImp getInstance() {
        return instance;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        PlayerSp.getInstance().init(context);
        instance = this;
        dbExecutor = DBExecutor.getInstance(context);
    }

    public Context getAppContext() {
        return context;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    public PlayerApiService getOkhttpUtils() {
        // The service is created from the shared Retrofit client on the first call and then
        // reused.
        if (null == apiService) {
            apiService = OkHttpUtils.getRetrofit().create(PlayerApiService.class);
        }
        return apiService;
    }

    @Override
    public void addPlayRecord() {
        PlayUtils.uploadPlayReport(context);
    }
}
