package com.sap.ariba.mint.aribasupplier.GCM

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.text.format.DateUtils
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService

import crypto.keys.PreferenceStore

/**
 * Shows each data message as a notification and keeps a running counter in PreferenceStore that
 * serves as the notification ID.
 */
class MyFcmListenerService : FirebaseMessagingService() {

    private val channelId = "com.sap.ariba.mint.aribasupplier"

    /**
     * Create and show a custom notification containing the received message.
     *
     * @param message received message text.
     * @param data the message's data, which the tap hands to DashboardActivity to open what it names.
     */
    @SuppressLint("RemoteViewLayout")
    private fun showNotification(message: String?, data: Map<String, String>) {

        val intent = Intent(this, DashboardActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        for ((key, value) in data) intent.putExtra(key, value)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // Creating a channel that already exists changes nothing except its name and description,
        // so repeating this for every message keeps one channel.
        val mChannel = NotificationChannel(channelId, getString(R.string.PUSH_NOTIFICATIONS), NotificationManager.IMPORTANCE_DEFAULT)
        mChannel.description = getString(R.string.PUSH_NOTIFICATIONS)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)
        val collapsedView = RemoteViews(applicationContext.packageName, R.layout.notification_big)
        collapsedView.setTextViewText(R.id.notification_time, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME))
        collapsedView.setTextViewText(R.id.notification_message, message)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setCustomContentView(collapsedView)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ico_app_new))
                .setSmallIcon(R.drawable.ico_app_new)
                .setContentTitle(getString(R.string.ARIBA_SUPPLIER))
                .setContentText(message).setAutoCancel(true)
                .setSound(defaultSoundUri)
        // Set Notification Count
        var nCount = 0
        // A missing or unparsable stored count falls back to 0. The exception is swallowed so a
        // bad value never blocks the notification.
        try {
            val countData = PreferenceStore.getInstance().get(PreferenceStore.PreferenceKey.instance.notificationCountKey())
            nCount = Integer.parseInt(countData!!)
        } catch (exp: Exception) {

        }
        // FLAG_ONE_SHOT lets the intent fire only once. Android 12 and later require a mutability
        // flag such as FLAG_IMMUTABLE. The notification's ID as the request code keeps each
        // notification's own extras.
        val pendingIntent = PendingIntent.getActivity(this, nCount, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        notificationBuilder.setContentIntent(pendingIntent)
        // Each notification uses the current count as its ID, so earlier ones are not replaced.
        // For example, a stored "4" shows ID 4 and then saves "5".
        notificationManager.notify(nCount /* ID of notification */, notificationBuilder.build())
        nCount += 1
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.instance.notificationCountKey(), nCount.toString())
    }

    /**
     * An empty data payload shows nothing. A missing "message" key passes null text.
     */
    override fun onMessageReceived(fcmMessage: RemoteMessage) {
        if (fcmMessage.data.isNotEmpty()) {
            showNotification(fcmMessage.data["message"], fcmMessage.data)
        }
    }

    /**
     * Resets the counter to "0", saves the token and sends it to the server with the device's
     * configuration, ignoring errors (before sign-in there is no device to send it for). After the
     * reset, new IDs restart at 0 and can replace notifications still shown with the same ID.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        try {
            PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.instance.notificationCountKey(), "0")
            PreferenceStore.getInstance().save(PreferenceStore.PreferenceKey.instance.tokenKey(), token)
            NetworkingService.getInstance().anPOSTNotificationConfig(null)
        }catch(ex : Exception){}
    }
}
