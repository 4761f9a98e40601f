/*
 * Gives subclasses the DBExecutor held in the provider's static field, read once when each
 * instance is built.
 */
package com.allenex.lib.wycplayer_module.player.db;

import com.allenex.lib.wycplayer_module.provider.PlayerProviderImp;
import com.yunqing.core.db.DBExecutor;

public class BaseDB {
    protected DBExecutor dbExecutor = null;

    public BaseDB() {
        dbExecutor = PlayerProviderImp.dbExecutor;
    }
}
