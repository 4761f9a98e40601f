/*
 * Serves a caller-supplied list of fragments to a ViewPager, with page 0 titled as the catalog and
 * every other page as the handout. The other methods forward player state to those pages by index:
 * lecture updates, course id and course name go to the fragment at 0, and handout URL and scroll
 * position go to the fragment at 1. Most forwarders first check the fragment type and do nothing,
 * or return an empty string, when the slot holds another type. The handout methods call get(1), so
 * the list needs at least two entries.
 */
package com.allenex.lib.wycplayer_module.player.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.fragment.PlayerCatalogFragment;
import com.allenex.lib.wycplayer_module.player.fragment.PlayerHandOutFragment;

import java.util.List;

public class PlayerActivityVPAdapter extends FragmentPagerAdapter {

    /**
     * Caller-owned list whose order fixes each page's role: index 0 is the catalog, index 1 the
     * handout.
     */
    private List<Fragment> fragments;

    public PlayerActivityVPAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.initFragment();
    }

    /**
     * Called once from the constructor; it has no body, so construction only stores the list.
     */
    private void initFragment() {

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 gets the handout title.
        return position == 0 ? "目录" : "讲义";
    }

    public void setHandoutUrl(String handoutUrl) {
        if (!(fragments.get(1) instanceof PlayerHandOutFragment))
            return;
        ((PlayerHandOutFragment) fragments.get(1)).setCourseHandOutUrl(handoutUrl);
    }

    /**
     * 更新目录当前播放的节
     */
    public void setCurrentPlayLecture(PlayInfoBean itemPlayInfo) {
        if (!(fragments.get(0) instanceof PlayerCatalogFragment))
            return;
        ((PlayerCatalogFragment) fragments.get(0)).setCurrentLecture(itemPlayInfo);
    }

    public void setCurrentPlayLecture(LectureBean currentLecture) {
        if (!(fragments.get(0) instanceof PlayerCatalogFragment))
            return;
        ((PlayerCatalogFragment) fragments.get(0)).setCurrentLecture(currentLecture);
    }

    /**
     * Overload that hands a raw id string to the catalog fragment.
     */
    public void setCurrentPlayLecture(String liveId) {
        if (!(fragments.get(0) instanceof PlayerCatalogFragment))
            return;
        ((PlayerCatalogFragment) fragments.get(0)).setCurrentLecture(liveId);
    }

    /**
     * Asks the catalog fragment at index 0 to reload through its initData method.
     */
    public void setCurrentPlayRestart(){
        ((PlayerCatalogFragment) fragments.get(0)).initData();
    }

    /**
     * 记录讲义滚动位置
     */
    public void setHandoutPosition(long scrollY) {
        if (!(fragments.get(1) instanceof PlayerHandOutFragment))
            return;
        ((PlayerHandOutFragment) fragments.get(1)).setHandoutPosition(scrollY);
    }

    public String getCcCourseId() {
        // Returns an empty string rather than null when page 0 is not the catalog fragment.
        if (!(fragments.get(0) instanceof PlayerCatalogFragment))
            return "";
        return ((PlayerCatalogFragment) fragments.get(0)).getCcCourseId();
    }

    public String getCourseName() {
        if (!(fragments.get(0) instanceof PlayerCatalogFragment))
            return "";
        return ((PlayerCatalogFragment) fragments.get(0)).getCourseName();
    }


}
