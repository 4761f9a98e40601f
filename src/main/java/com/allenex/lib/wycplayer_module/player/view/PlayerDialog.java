/*
 * Dialog that keeps the context it was built with, so modifyDialogStyle can stretch its window
 * across the screen and centre it.
 */
package com.allenex.lib.wycplayer_module.player.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;

public class PlayerDialog extends Dialog {


    private Context context;


    public PlayerDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    public PlayerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    /**
     * 修饰dialog
     */
    public void modifyDialogStyle() {
        // Any exception is swallowed, including a ClassCastException when the context is not an
        // Activity, and the window is then left as it was.
        try {
            if (getWindow() != null){
                if (context == null){
                    return;
                }
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
                WindowManager.LayoutParams windowParams = getWindow().getAttributes();
                windowParams.gravity = Gravity.CENTER;
                // The width is replaced by the display's width, and the height keeps the
                // MATCH_PARENT set by setLayout above.
                windowParams.width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                getWindow().setAttributes(windowParams);
            }
        }catch (Exception e){
            ;
        }
    }
}
