/*
 * Posts app notifications on one channel whose id and name are both the package name, with a raw
 * resource called notification as the sound. showNotification is the entry point. It returns early
 * on empty text, then builds a PendingIntent and a builder. If bigImageUrl looks like a web URL
 * and downloads to a bitmap, it posts a big-picture notification under id 101; otherwise it hands
 * the same builder to showBasicNotification, which posts under id 0. Each path then also plays the
 * sound directly through playDefaultSound.
 */
package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.text.TextUtils
import android.util.Patterns
import androidx.core.app.NotificationCompat
import com.zalraro.sub_for_sub.R
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList

class NotificationHelper(val context: Context) {
    val packageName: String = context.packageName
    val channelName: String = context.packageName

    /**
     * Plays the raw notification resource as a ringtone, apart from any notification; any
     * exception, such as a missing resource, is printed and swallowed.
     */
    fun playDefaultSound() {
        try {
            val soundUri = Uri.parse("android.resource://" + context.packageName + "/raw/notification")
            RingtoneManager.getRingtone(context, soundUri).play()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showNotification(
        title: String,
        shortDesc: String,
        notificationIntent: Intent,
        bigImageUrl: String?,
    ) {
        // With empty text nothing is posted and no sound plays.
        if (TextUtils.isEmpty(shortDesc)) return
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so
        // an older notification still holding it stops firing; Android 12 and above require a
        // mutability flag, hence FLAG_MUTABLE.
        val pendingIntent: PendingIntent =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    context,
                    0,
                    notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                )
            } else {
                PendingIntent.getActivity(
                    context,
                    0,
                    notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_UPDATE_CURRENT,
                )
            }
        val style: NotificationCompat.BigPictureStyle
        val bmp: Bitmap?
        val notification: Notification
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, packageName)
        val soundUri = Uri.parse("android.resource://" + context.packageName + "/raw/notification")
        if (!TextUtils.isEmpty(bigImageUrl)) {
            // bigImageUrl cannot be null here because isEmpty returned false, so !! does not
            // throw; values such as "abc" or "not a url" fail this test and get the basic
            // notification.
            if (bigImageUrl?.length!! > 4 && Patterns.WEB_URL.matcher(bigImageUrl)
                    .matches()
            ) {
                // The download runs synchronously on the thread that called showNotification. Only
                // IOException is caught and turned into null; decodeStream also returns null for
                // data it cannot decode, and both cases lead to the basic notification.
                bmp = try {
                    val url = URL(bigImageUrl)
                    val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
                    connection.setDoInput(true)
                    connection.connect()
                    val input: InputStream = connection.getInputStream()
                    input.use { BitmapFactory.decodeStream(it) }
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
                if (bmp != null) {
                    style = NotificationCompat.BigPictureStyle()
                    style.bigPicture(bmp)
                    style.setBigContentTitle(null)
                    builder.setSubText(title)
                    builder.setAutoCancel(true)
                    builder.setContentTitle(title)
                    builder.setContentIntent(pendingIntent)
                    builder.setSound(soundUri)
                    builder.setSmallIcon(
                        R.drawable.ic_launcher_notification,
                    )
                    builder.setLargeIcon(bmp)
                    builder.setStyle(style)
                    // This second setLargeIcon call replaces bmp with the launcher drawable, so
                    // the downloaded image is shown only as the big picture.
                    builder.setLargeIcon(
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.drawable.ic_launcher_notification,
                        ),
                    )
                    builder.priority = NotificationCompat.PRIORITY_DEFAULT
                    builder.setContentText(shortDesc)
                    notification = builder.build()
                    val notificationManager: NotificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Channels exist only from Android O; creating one whose id already exists
                    // keeps the existing channel, so repeating this on every post does not reset
                    // it.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        val channel = NotificationChannel(
                            packageName,
                            channelName,
                            NotificationManager.IMPORTANCE_DEFAULT,
                        )
                        notificationManager.createNotificationChannel(channel)
                    }
                    // Id 101 differs from the basic path's 0, so a big-picture and a basic
                    // notification can be shown together, while a new one of the same kind
                    // replaces the last.
                    notificationManager.notify(101 /* ID of notification */, notification)
                } else {
                    showBasicNotification(builder, title, shortDesc, pendingIntent, soundUri)
                }
            } else {
                showBasicNotification(builder, title, shortDesc, pendingIntent, soundUri)
            }
            playDefaultSound()
        } else {
            showBasicNotification(builder, title, shortDesc, pendingIntent, soundUri)
            playDefaultSound()
        }
    }

    /**
     * Fills the given builder with title, text, tap intent, sound and small icon, then posts it
     * under id 0, replacing the previous basic notification.
     */
    fun showBasicNotification(
        builder: NotificationCompat.Builder,
        title: String,
        shortDesc: String,
        pendingIntent: PendingIntent,
        soundUri: Uri,
    ) {
        val expandedText = ArrayList<CharSequence>()
        expandedText.add("$shortDesc")
        builder.setTicker("$title")
        builder.setAutoCancel(true)
        builder.setContentTitle(title)
        builder.setContentIntent(pendingIntent)
        builder.setSound(soundUri)
        builder.setSmallIcon(
            R.drawable.ic_launcher_notification,
        )
        builder.priority = NotificationCompat.PRIORITY_DEFAULT
        builder.setContentText(shortDesc)
        val notification: Notification = builder.build()
        val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(
                    packageName,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT,
                )
            notificationManager.createNotificationChannel(channel)
        }
        notificationManager.notify(0 /* ID of notification */, notification)
    }
}
