package company.quiver.reaction.spot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.TrackingEvent;

public class BMReferrerReceiver extends BroadcastReceiver {

    /**
     * Returns an empty string for a null intent. Each extra prints as key=value followed by a
     * space, e.g. "extras: referrer=abc ".
     */
    public static String describeIntent(Intent intent) {
        if (intent == null) {
            return "";
        }

        StringBuilder info = new StringBuilder("action: ");
        info.append(intent.getAction());
        info.append(" data: ").append(intent.getDataString());
        info.append(" extras: ");
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                info.append(key).append("=").append(intent.getExtras().get(key)).append(" ");
            }
        }

        return info.toString();
    }

    /**
     * Logs the received referrer broadcast, queues an install event and starts the send service.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The whole description is URL-decoded, so percent-encoded referrer values are logged
            // as readable text; one with a stray percent sign is logged as it is.
            String description = describeIntent(intent);
            try {
                description = URLDecoder.decode(description, "utf-8");
            } catch (IllegalArgumentException e) {
            }
            Log.d(SuperOffersManager.logTag, "BMReferrerReceiver: " + description);
            SuperOffersManager.setDebug(true);

            TrackingEvent event = new TrackingEvent(TrackingEvent.Type.INSTALL, null);
            SuperSendService.enqueue(event);

            Intent sendServiceIntent = new Intent("send_service_start");
            // Setting the package keeps this implicit action inside this app, since Android 5.0
            // and later reject implicit service intents.
            sendServiceIntent.setPackage(context.getPackageName());
            context.startService(sendServiceIntent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
