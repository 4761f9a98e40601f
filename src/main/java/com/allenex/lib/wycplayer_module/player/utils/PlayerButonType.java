/*
 * Holds the constants for how the player is entered and which control-bar button fired. Interface
 * fields are implicitly public static final. Values repeat across groups, for example 1 for
 * PLAY_IS_PLAY, PLAY_IS_DRAG_TRUE, PLAY_IS_HAVE_CHAPTER and PLAYER_DEFINITION_SUPER, so a value
 * only has meaning next to its own group, while button event codes use the range 5001 to 5018.
 */
package com.allenex.lib.wycplayer_module.player.utils;

/**
 * 进入播放器的类型及控制条控制按钮事件的类型
 */

public interface PlayerButonType {
    String  COLLECT_PLATFORM ="edu";

    int     PLAY_IS_PLAY            = 1;
    int     PLAY_IS_DRAG_FALSE      = 0;//控制条是否拖动
    int     PLAY_IS_DRAG_TRUE       = 1;//控制条是否拖动
    int     PLAY_IS_DOWNLOAD        = 2;//是否下载
    int     PLAY_IS_HAVE_CHAPTER    = 1;//是否有章节

    int     PLAY_COLLECTION         = 5001;//收藏
    int     PLAY_COLLECT_NO         =0;//未收藏
    int     PLAY_COLLECT_TRUE         =1;//收藏

    int     PLAY_NEXT               = 5002;//下一集
    int     PLAY_CATALAG            = 5003;//目录
    int     PLAY_DEFINITION         = 5004;//清晰度
    int     PLAY_SPEED              = 5005;//速度
    int     PLAY_DOWNLOAD           = 5006;//下载
    int     RV_TYPE_CATALOG         = 5007;//目录
    int     PLAYER_DEFINITION       = 5008;//清晰度
    /**
     * Definition levels 1 to 3; PLAYER_DEFINITION_LOCAL adds 4.
     */
    int     PLAYER_DEFINITION_SUPER = 1;
    int     PLAYER_DEFINITION_HIGH = 2;
    int     PLAYER_DEFINITION_STANDER = 3;

    /**
     * The float values are the playback rates; the int codes 5009 to 5011 name the buttons that
     * select them, for example PLAY_SPEED_2 with 1.2f.
     */
    float   PLAY_SPEED_11     = 1f;//1倍
    float   PLAY_SPEED_22   = 1.2f;//1.2倍
    float   PLAY_SPEED_33   = 1.5f;//1.5倍
    int     PLAY_SPEED_1    = 5009;//1倍
    int     PLAY_SPEED_2    = 5010;//1.2倍
    int     PLAY_SPEED_3    = 5011;//1.5倍

    int     PLAY_IS_SMALL = 5012;//是否显示localImage

    int     PLAY_SEEK_BAR  = 5013;//SeekBar;

    int PLAYER_HANDOUT= 5014;
    int PLAYER_BACK= 5015;
    int PLAYER_ERROR= 5016;
    int PLAYER_HANDOUT_CHANGE_POSITION= 5017;
    int PLAYER_BACKGROUND= 5018;
    int PLAYER_DEFINITION_LOCAL=4;
}
