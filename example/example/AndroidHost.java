package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What Android does for the SDK and Robolectric does not do by itself: run the services that the
 * code started, let the main looper's time pass, fire a due alarm. Also reads and taps a screen.
 */
public class AndroidHost {

    /**
     * Each service the code started, found as Android finds it (through the manifest), is run.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            Class<? extends IntentService> service = (Class<? extends IntentService>) Class.forName(info.serviceInfo.name);
            Robolectric.buildIntentService(service, intent).create().handleIntent();
        }
    }

    public static void passTime(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Runs the main looper until the condition holds, while background threads do their work.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 500);
    }

    /**
     * Gives background work (a request to the offer server, say) about a second to end.
     */
    public static void settle() throws Exception {
        waitFor(() -> false, 50);
    }

    private static void waitFor(Callable<Boolean> condition, int rounds) throws Exception {
        for (int i = 0; i < rounds && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets time pass until the next alarm is due, and fires it.
     */
    public static boolean fireDueAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        if (alarm == null) {
            return false;
        }
        passTime(Duration.ofMillis(Math.max(0, alarm.getTriggerAtMs() - System.currentTimeMillis())));
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * A person's tap on the clickable view under root that shows the text.
     */
    public static boolean tap(View root, String text) {
        if (root.isClickable() && texts(root).contains(text)) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tap(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The texts of the visible TextViews under the view, in screen order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
