/*
 * Receives GCM messages and turns each one's "message" extra into a system notification that opens
 * MainActivityMap when tapped.
 */
package com.evtevio.barberreviewshop;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

public class GCMPushReceiverService extends GcmListenerService {

	@Override
	//This method will be called on every new message
	public void onMessageReceived(String from, Bundle data) {
		//Getting the message from the bundle
		String message = data.getString("message");
		//Displaying a notiffication with the message
		sendNotification(message);
	}

	//This method is generating a notification and displaying the notification
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void sendNotification(String message) {
		NotificationCompat.BigPictureStyle notiStyle = new
				NotificationCompat.BigPictureStyle();
		notiStyle.setSummaryText(message);
		Intent intent = new Intent(this, MainActivityMap.class);
		// CLEAR_TOP reuses an existing MainActivityMap in the back stack, removing the activities
		// above it rather than stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ONE_SHOT means the tap intent can be used only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				this,
				0 /*Request code*/,
				intent,
				PendingIntent.FLAG_ONE_SHOT
		);

                 Notification n = new Notification.Builder(getApplicationContext())
                 .setContentTitle("Awesome Wallpaper")
                 .setSubText("")
                 .setContentText(message)
                 .setSmallIcon(R.drawable.logo)
                 .setTicker("Awesome Wallpaper")
                 .setWhen(0)
                 .setContentIntent(pendingIntent)
                 .setAutoCancel(true)
                  .build();

		NotificationManager notificationManager =
				(NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

		// Sound and vibration are OR-ed into defaults after build, keeping any flags already set.
		n.defaults|=Notification.DEFAULT_SOUND;
		n.defaults|=Notification.DEFAULT_VIBRATE;
		// Every message uses id 0, so a new notification replaces the previous one instead of
		// adding another.
		notificationManager.notify(0 /* ID of notification */, n);
	}
}
