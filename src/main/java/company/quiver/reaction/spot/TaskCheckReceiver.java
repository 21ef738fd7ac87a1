/*
 * Schedules one-shot alarms: schedule sets an alarm that fires after delay milliseconds, and
 * onReceive then calls SuperOffersManager.onResume with the received context.
 */
package company.quiver.reaction.spot;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TaskCheckReceiver extends BroadcastReceiver {

	private final String tag = "TaskCheckReceiver";

    public static void schedule(Context context, int delay) {
	    AlarmManager alarmManager = (AlarmManager) context
			    .getSystemService(Context.ALARM_SERVICE);
	    Intent intent = new Intent(context, TaskCheckReceiver.class);
	    // Request code 0 with the same intent yields an equal PendingIntent, so each new schedule
	    // replaces the alarm already pending.
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
	    // An RTC alarm uses wall-clock time and does not wake the device. If the device is asleep,
	    // delivery waits until it next wakes.
	    alarmManager.set(AlarmManager.RTC,
			    System.currentTimeMillis() + delay, pendingIntent );
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		SuperOffersManager.onResume(context);
	}
}
