package com.velvano.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Notification extends BroadcastReceiver {

	private static final String CHANNEL = "barrett";
	/**
	 * This ignores the intent, so no broadcast delivered to this receiver has any effect.
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {
	}
	
	public static void NotificationMessage(Context context,String message)
	{
		
	} 
	
	public static void SetAlarmOneToNotification(String message, int millsec)
	{
		Utils.LogI("SetAlarmOneToNotification not implemented");
	}
	
	public static void CleanAllExistNotification()
	{
	}
	
	public static void ClearAllAlarm()
	{
		Utils.LogI("ClearAllAlarm not implemented");
	}
	
	
}
