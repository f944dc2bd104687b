/*
 * Robolectric tests for the device helpers. Notification posts on the "barrett" channel. Its
 * alarms schedule broadcasts that post their message when received. Clearing empties both the
 * alarms and the tray. MarketStaring opens this package's Play Store page. Each test builds a
 * fresh GameActivity first.
 */
package com.velvano.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velvano.example.UnityHostExample.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private GameActivity activity;
    private NotificationManager notifications;

    @Before
    public void startGame() {
        // setup() drives create, start and resume, so GameActivity.onCreate has run before each
        // test.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the newest posted notification's body text after checking it went on channel
     * "barrett"; with nothing posted, size() - 1 is -1 and get throws.
     */
    private String lastPostedText() {
        ShadowNotificationManager posted = shadowOf(notifications);
        android.app.Notification last = posted.getAllNotifications().get(posted.size() - 1);
        assertEquals("barrett", last.getChannelId());
        return last.extras.getString(android.app.Notification.EXTRA_TEXT);
    }

    @Test
    public void notificationMessagePostsOnBarrettChannel() {
        Notification.NotificationMessage(activity, "Energy is full");
        assertNotNull(notifications.getNotificationChannel("barrett"));
        assertEquals("Energy is full", lastPostedText());
    }

    @Test
    public void alarmBroadcastPostsItsMessageAndClearingRemovesAll() {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Read before scheduling so the trigger time can be bounded, e.g. the 60000 ms alarm must
        // fire at or after before + 60000.
        long before = System.currentTimeMillis();
        Notification.SetAlarmOneToNotification("Come back", 60000);
        Notification.SetAlarmOneToNotification("Chest ready", 120000);
        // peekNextScheduledAlarm gives the earliest alarm, so of the 60 s and 120 s alarms it must
        // be the first; the upper bound rules out the 120 s one.
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime < before + 120000);

        // Takes the alarm's saved broadcast and hands it straight to a new receiver, as the alarm
        // firing would.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        new Notification().onReceive(activity, broadcast);
        assertEquals("Come back", lastPostedText());

        Notification.ClearAllAlarm();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        Notification.CleanAllExistNotification();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void marketStarOpensThisAppInTheStore() {
        MarketStaring.MarketStar();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
