/*
 * Keeps the sync interval as the "sync_interval" int in the private "super_offers" preferences;
 * writes are applied asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sync interval, kept in SharedPreferences. 1 until written.
 */
public class PrefsHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("super_offers", Context.MODE_PRIVATE);
    }

    public static int readSyncInterval(Context context) {
        // Gives 1 when nothing has been written.
        return prefs(context).getInt("sync_interval", 1);
    }

    public static void writeSyncInterval(Context context, int interval) {
        prefs(context).edit().putInt("sync_interval", interval).apply();
    }
}
