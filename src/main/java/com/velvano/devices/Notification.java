package com.velvano.devices;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.unity3d.player.UnityPlayer;

public class Notification extends BroadcastReceiver {

	private static final String CHANNEL = "barrett";
	private static final String EXTRA_MESSAGE = "message";
	private static int lastNotificationId = 0;
	private static int alarmCount = 0;
	/**
	 * Posts the message that a scheduled alarm carries.
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {
		NotificationMessage(context, intent.getStringExtra(EXTRA_MESSAGE));
	}
	
	public static void NotificationMessage(Context context,String message)
	{
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
		ApplicationInfo app = context.getApplicationInfo();
		manager.notify(++lastNotificationId, new android.app.Notification.Builder(context, CHANNEL)
				.setContentTitle(app.loadLabel(context.getPackageManager()))
				.setContentText(message)
				.setSmallIcon(app.icon)
				.setAutoCancel(true)
				.build());
	} 
	
	public static void SetAlarmOneToNotification(String message, int millsec)
	{
		Context context = UnityPlayer.currentActivity;
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millsec, AlarmIntent(context, alarmCount++, message));
	}
	
	public static void CleanAllExistNotification()
	{
		Context context = UnityPlayer.currentActivity;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
	
	public static void ClearAllAlarm()
	{
		Context context = UnityPlayer.currentActivity;
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int i = 0; i < alarmCount; i++) {
			alarmManager.cancel(AlarmIntent(context, i, null));
		}
		alarmCount = 0;
	}
	
	/**
	 * Alarm i's broadcast to this receiver; the same i gives the same alarm, whatever the message.
	 */
	private static PendingIntent AlarmIntent(Context context, int i, String message)
	{
		Intent intent = new Intent(context, Notification.class).putExtra(EXTRA_MESSAGE, message);
		return PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	
}
