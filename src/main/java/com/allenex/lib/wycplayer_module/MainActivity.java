/*
 * A minimal launcher screen for the player module. It stores a fixed user id in the shared BaseSp
 * singleton when the view is set up, has no presenter, and opens the player route with a
 * hard-coded lecture argument when its button handler runs.
 */
package com.allenex.lib.wycplayer_module;

import android.support.annotation.Nullable;
import android.view.View;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.wycplayer_module.player.PlayerContract;
import com.allenex.lib.wycplayer_module.player.PlayerPresenter;

public class MainActivity extends BaseMvpActivity<PlayerPresenter, PlayerContract.PlayerContractView> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // The player reads user data from this same singleton, so this must run before player() is
        // tapped.
        BaseSp.getInstance().setUserId("3984");
    }

    @Override
    public void initData() {

    }

    @Nullable
    @Override
    protected PlayerPresenter initPresenter() {
        return null;
    }


    public void player(View view) {
        // Only the third argument is filled in; the other three route arguments are passed as
        // empty strings.
        RouterUtils.goPlayerActivity("", "", "1268", "");
    }
}
