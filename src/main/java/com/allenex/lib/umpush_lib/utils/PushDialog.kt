/*
 * A non-cancellable dialog with a title and left and right buttons. The constructor inflates the
 * layout and wires both buttons to the stored listener. setTextAndOnClick then fills in the texts,
 * picks a one-button or two-button style and sets that listener, so it must run before any button
 * can be tapped.
 */
package com.allenex.lib.umpush_lib.utils

import android.app.Dialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.allenex.lib.umpush_lib.R

/**
 * 推送消息弹框
 */

class PushDialog(context: Context) : Dialog(context, R.style.PushDialog) {

    /**
     * This is set only by setTextAndOnClick. Both click handlers dereference it with !!, so a tap
     * before that call throws.
     */
    private var onPushDialogBtnClickListener: OnPushDialogBtnClickListener? = null

    init {

        setContentView(R.layout.push_inner_dialog)

        // Outside taps and the back key are both ignored, so the dialog closes only through the
        // listener's callbacks or an outside dismiss call.
        setCanceledOnTouchOutside(false)

        setCancelable(false)

        findViewById<TextView>(R.id.dialog_left_tv).setOnClickListener {
            onPushDialogBtnClickListener!!.onLeftClick(this)
        }
        findViewById<TextView>(R.id.dialog_right_tv).setOnClickListener {
            onPushDialogBtnClickListener!!.onRightClick(this)
        }
    }

    fun setTextAndOnClick(title: String, left: String, right: String, onPushDialogBtnClickListener: OnPushDialogBtnClickListener) {
        findViewById<TextView>(R.id.dialog_title_tv).text = title
        findViewById<TextView>(R.id.dialog_left_tv).text = left
        findViewById<TextView>(R.id.dialog_right_tv).text = right
        // An empty left text hides the left button and the divider, and restyles the right button
        // as the only button. Any other text restores all three views with the two-button style,
        // so each call resets the views whichever way it goes.
        if (left.isEmpty()) {
            findViewById<TextView>(R.id.dialog_left_tv).visibility = View.GONE
            findViewById<View>(R.id.dialog_center_line).visibility = View.GONE
            findViewById<TextView>(R.id.dialog_right_tv).setBackgroundResource(R.mipmap.btn_know)
            findViewById<TextView>(R.id.dialog_right_tv).setTextColor(ContextCompat.getColor(context, R.color.cFEF1))
        } else {
            findViewById<TextView>(R.id.dialog_left_tv).visibility = View.VISIBLE
            findViewById<View>(R.id.dialog_center_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.dialog_right_tv).setBackgroundResource(R.drawable.push_dialog_button_bg)
            findViewById<TextView>(R.id.dialog_right_tv).setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        this.onPushDialogBtnClickListener = onPushDialogBtnClickListener
    }

    interface OnPushDialogBtnClickListener {
        fun onLeftClick(dialog: Dialog)
        fun onRightClick(dialog: Dialog)
    }
}
