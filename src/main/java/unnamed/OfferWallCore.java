/*
 * Holds the offer wall's static setup (API key, user id, a weak application context, the sync
 * interval) and the logic for reward syncing and offer completion. init stores that setup, queues
 * an INIT tracking event and any saved pending sends, starts the send service through the
 * "send_service_start" intent and schedules a sync. Syncs are main-looper handler messages 1 and
 * 2; each one starts a RewardsTask that POSTs the key and ids to the rewards endpoint and passes
 * the body to onResponse. The static methods act on SuperOffersManager.instance, so that instance
 * must exist before init, onPause or onResume is called.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import company.quiver.reaction.spot.SuperOfferWall;
import company.quiver.reaction.spot.SuperOffersManager;
import company.quiver.reaction.spot.SuperSendService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OfferWallCore {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; processCompletedOffers drops uninstalled
     * offers older than this.
     */
    public static final int EXPIRED_TIME_TASK = 24 * 60 * 60 * 1000;
    /**
     * Holds the application context weakly, so each reader must check get() for null.
     */
    protected static WeakReference<Context> contextRef;
    protected static int syncDelay = 1;
    protected static String userId;
    public static String logTag = "MyOffers";
    private static String apiKey;
    private static boolean debugEnabled;
    /**
     * Volatile because init sets it and scheduleSync reads and clears it, and scheduleSync can run
     * on the thread started by onResume.
     */
    protected volatile boolean initialSync = false;
    /**
     * Runs on the main looper, so both message codes are handled on the UI thread; the fetch
     * itself runs on the thread pool, so two tasks can overlap.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 || msg.what == 2) {
                if (SuperOffersManager.instance != null) {
                    new RewardsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    };

    protected OfferWallCore() {
    }

    /**
     * The interval is saved through PrefsHelper only while a context is alive, but the static
     * field is updated either way.
     */
    public synchronized static void setSyncInterval(int interval) {
        if (contextRef != null && contextRef.get() != null) {
            PrefsHelper.writeSyncInterval(contextRef.get(), interval);
        }
        syncDelay = interval;
    }

    /**
     * Called on the main thread with the body of an HTTP 200 response, never with null.
     */
    protected abstract void onResponse(String rewardsJson);

    public static String getApiKey() {
        return apiKey;
    }

    public static WeakReference<Context> getContextRef() {
        return contextRef;
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Throws if SuperOffersManager.instance is null, because the last two lines dereference it.
     */
    public static void init(Context context, String apiKey, String userId) {
        Log.d(logTag, "init");
        syncDelay = PrefsHelper.readSyncInterval(context);
        OfferWallCore.apiKey = apiKey;
        OfferWallCore.userId = userId;
        OfferWallCore.contextRef = new WeakReference<Context>(context.getApplicationContext());

        // A null or empty user id falls back to ANDROID_ID, read through the context stored just
        // above.
        if (userId == null || userId.isEmpty()) {
            OfferWallCore.userId = Settings.Secure.getString(getContextRef().get().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        Map<String, String> params = new HashMap<>();
        // Seconds since the epoch, e.g. 1,700,000,000,123 ms gives "1700000000".
        params.put("timestamp", System.currentTimeMillis() / 1000 + "");
        SuperSendService.enqueue(new TrackingEvent(TrackingEvent.Type.INIT, params));

        // The service is started here only when it is idle; a non-empty saved list below starts it
        // again regardless.
        if (!SuperSendService.isSending) {
            Intent intentSend = new Intent("send_service_start");
            intentSend.setPackage(context.getPackageName());
            context.startService(intentSend);
        }
        List<TrackingEvent> initSends = new PendingStore(context).loadSends();
        if (initSends != null && initSends.size() > 0) {
            SuperSendService.enqueueAll(initSends);
            Intent intentSend = new Intent("send_service_start");
            intentSend.setPackage(context.getPackageName());
            context.startService(intentSend);
        }
        // Setting initialSync makes scheduleSync post both the early and the late fetch.
        SuperOffersManager.instance.initialSync = true;
        SuperOffersManager.instance.scheduleSync();
    }

    public static boolean isDebug() {
        return debugEnabled;

    }

    /**
     * Drops pending fetch messages; a RewardsTask that is already running still completes and
     * calls onResponse.
     */
    public static void onPause() {
        SuperOffersManager.instance.handler.removeMessages(1);
        SuperOffersManager.instance.handler.removeMessages(2);
    }

    /**
     * Refreshes the context, then checks completed offers off the main thread; scheduleSync can be
     * called there because it only posts handler messages.
     */
    public static void onResume(Context context) {
        OfferWallCore.contextRef = new WeakReference<Context>(context.getApplicationContext());
        new Thread() {
            @Override
            public void run() {
                SuperOffersManager.instance.processCompletedOffers();
                SuperOffersManager.instance.scheduleSync();
            }
        }.start();
    }

    public static void setDebug(Boolean debug) {
        debugEnabled = debug;
    }

    /**
     * Needs init first, for a non-null apiKey, and a live context; NEW_TASK is needed because the
     * context is the application context, not an activity.
     */
    public static void showOfferWall() {
        if (apiKey != null) {
            if (OfferWallCore.contextRef != null && OfferWallCore.contextRef.get() != null) {
                Intent offerWallIntent = new Intent(OfferWallCore.contextRef.get(), SuperOfferWall.class);
                offerWallIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                OfferWallCore.contextRef.get().startActivity(offerWallIntent);
            } else {
                Log.e(OfferWallCore.logTag, "Context is missing");
            }
        } else {
            Log.e(OfferWallCore.logTag, "Wrong parameter: apiKey");
        }
    }

    /**
     * After init, the first call posts message 1 at 2 s and message 2 at 30 s, so two fetches run.
     * Later calls replace any pending message 1 with a new one 2 s out, so calls made within 2 s
     * of each other give one fetch, and message 2 is left alone.
     */
    protected void scheduleSync() {
        if (initialSync) {
            initialSync = false;
            handler.sendEmptyMessageDelayed(1, 2000);
            handler.sendEmptyMessageDelayed(2, 30000);
        } else {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    /**
     * Returns silently if the context has been collected. Example: an offer added 25 h ago whose
     * package is absent gives 90,000,000 > 86,400,000 and is removed; one added 1 h ago is kept
     * for the next check.
     */
    protected void processCompletedOffers() {
        Context context = contextRef.get();
        if (context != null) {
            boolean needSend = false;
            PendingStore pendingStore = new PendingStore(context);
            List<PendingOffer> offers = pendingStore.loadOffers();

            for (PendingOffer pendingOffer : offers) {
                if (PackageChecker.isInstalled(context, pendingOffer.packageName)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("package_name", pendingOffer.packageName);
                    SuperSendService.enqueue(new TrackingEvent(TrackingEvent.Type.COMPLETE, params));
                    pendingStore.removeOffer(pendingOffer);
                    needSend = true;
                } else if (System.currentTimeMillis() - pendingOffer.addedAt > EXPIRED_TIME_TASK) {
                    pendingStore.removeOffer(pendingOffer);
                }
            }
            // Starts the service only if at least one COMPLETE event was queued and no send is in
            // progress.
            if (needSend && !SuperSendService.isSending) {
                Intent intentSend = new Intent("send_service_start");
                intentSend.setPackage(context.getPackageName());
                context.startService(intentSend);
            }
        }
    }


    /**
     * An inner class so that onPostExecute can reach the outer instance's onResponse.
     */
    class RewardsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result means a non-200 status or a caught exception, and onResponse is
            // skipped.
            if (result != null) {
                onResponse(result);
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            try {
                String androidId = Settings.Secure.getString(getContextRef().get().getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                URL url = new URL(TrackingEvent.baseUrl("https://offers.example") + TrackingEvent.Type.REWARDS.getPath());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Form-encoded as UTF-8, so a user id "a b" is sent as "a+b".
                String data = "app_key=" + URLEncoder.encode(getApiKey(), "UTF-8");
                data += "&device_id=" + URLEncoder.encode(androidId, "UTF-8");
                data += "&user_id=" + URLEncoder.encode(getUserId(), "UTF-8");


                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();
                StringBuilder sb = new StringBuilder();

                // On an error status the error stream is logged and result stays null.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    bufferedReader.close();
                    Log.e(logTag, sb.toString());
                } else {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    bufferedReader.close();
                    result = sb.toString();
                }

                conn.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With debug on, the answer is logged at error level even when it is null.
            if (isDebug()) {
                Log.e(logTag, TrackingEvent.Type.REWARDS.getPath() + " answer: " + result);
            }
            return result;
        }
    }

}
