package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One event for the offer server: its type and extra form fields. Sent by SuperSendService;
 * saved to PendingStore when the server does not take it.
 */
public class TrackingEvent {

    /**
     * Java system property that, when set, replaces the server hosts written in the code (e.g.
     * "http://127.0.0.1:8080").
     */
    public static final String BASE_URL_PROPERTY = "offers.baseUrl";

    public static String baseUrl(String host) {
        return System.getProperty(BASE_URL_PROPERTY, host);
    }

    public enum Type {
        INIT("/init"), INSTALL("/install"), COMPLETE("/complete"), REWARDS("/rewards"), OFFERWALL("/offerwall");

        private final String path;

        Type(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        /**
         * Form-encoded body: app_key, device_id (ANDROID_ID) and user_id, then the params.
         */
        public String buildPayload(Context context, Map<String, String> params) throws UnsupportedEncodingException {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String data = "app_key=" + URLEncoder.encode(OfferWallCore.getApiKey(), "UTF-8");
            data += "&device_id=" + URLEncoder.encode(androidId, "UTF-8");
            data += "&user_id=" + URLEncoder.encode(OfferWallCore.getUserId(), "UTF-8");
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    data += "&" + URLEncoder.encode(param.getKey(), "UTF-8") + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
                }
            }
            return data;
        }
    }

    final Type type;
    final Map<String, String> params;

    public TrackingEvent(Type type, Map<String, String> params) {
        this.type = type;
        this.params = params;
    }

    /**
     * POSTs the payload to the type's path. True only on HTTP 200; any failure gives false.
     */
    public boolean send(Context context) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl("https://offers.example") + type.getPath()).openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(type.buildPayload(context, params).getBytes("UTF-8"));
            os.close();
            int code = conn.getResponseCode();
            conn.disconnect();
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.e(OfferWallCore.logTag, type.getPath() + " not sent: " + e);
            return false;
        }
    }

    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("type", type.name());
        values.put("params", new Gson().toJson(params));
        db.insert(PendingStore.SENDS, null, values);
    }
}
