/*
 * Builds Notification objects for push messages. The first overload fills a custom RemoteViews
 * layout with the message title and text and both icons, then sets the small icon, ticker and
 * auto-cancel on the builder. The second overload returns a notification from a builder with
 * nothing set.
 */
package com.allenex.lib.umpush_lib

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.widget.RemoteViews
import com.umeng.message.entity.UMessage

class UMNotificationHelper {
    companion object {
        fun getDefaultNotification(context: Context?, msg: UMessage?, smallBitmapResource: Int, largeBitmap: Bitmap): Notification? {
            val builder = Notification.Builder(context)
            // context and msg are nullable, so null values are passed through unchecked rather
            // than rejected.
            val remoteView = RemoteViews(context?.packageName, R.layout.push_notification_view)
            remoteView.setTextViewText(R.id.notification_title, msg?.title)
            remoteView.setTextViewText(R.id.notification_text, msg?.text)

            remoteView.setImageViewBitmap(R.id.notification_large_icon, largeBitmap)
            remoteView.setImageViewResource(R.id.notification_small_icon, smallBitmapResource)
            builder.setContent(remoteView)
            // The small icon is set on the builder as well as in the custom layout.
            builder.setSmallIcon(smallBitmapResource)
            builder.setTicker(msg?.ticker)
            // Auto-cancel removes the notification once the user taps it.
            builder.setAutoCancel(true)
            return builder.notification
        }

        fun getDefaultNotification(context: Context?): Notification? {
            val builder = Notification.Builder(context)

            // No icon, content or text is set on this builder.
            return builder.notification
        }

    }
}
