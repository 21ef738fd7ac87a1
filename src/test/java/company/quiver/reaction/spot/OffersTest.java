/*
 * Follows a clicked offer through the install check. Tapping a row opens its url and stores it as
 * pending. Once its package is installed and the alarm fires, the pending row goes and a complete
 * event is sent. A second case stores one expired offer and one fresh offer, and checks that
 * resuming drops only the expired one, starts no service and sends no complete event.
 */
package company.quiver.reaction.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;

import java.util.List;

import example.AndroidHost;
import unnamed.OfferWallCore;
import unnamed.PendingOffer;
import unnamed.PendingStore;

public class OffersTest extends SdkTestBase {

    @Test
    public void aClickedOfferCompletesOnceItsAppIsInstalled() throws Exception {
        SuperOffersManager.init(game, "key-1", "frank");
        AndroidHost.runStartedServices();
        assertTrue(AndroidHost.tap(openWall().getWindow().getDecorView(), "Try Alpha"));
        Intent view = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://alpha.example", view.getDataString());
        // The tap stored the offer's package as pending.
        assertEquals("com.example.alpha", new PendingStore(game).loadOffers().get(0).packageName);

        PackageInfo alpha = new PackageInfo();
        alpha.packageName = "com.example.alpha";
        shadowOf(game.getPackageManager()).installPackage(alpha);
        // True because the click scheduled the check alarm.
        assertTrue(AndroidHost.fireDueAlarm());
        // The check works in the background. It waits first for the pending row to go, then for
        // the started service that will send the event.
        AndroidHost.waitFor(() -> new PendingStore(game).loadOffers().isEmpty());
        AndroidHost.waitFor(() -> shadowOf(game.getApplication()).peekNextStartedService() != null);
        AndroidHost.runStartedServices();
        assertTrue(server.requests().contains("/complete {app_key=key-1, device_id=device-1, package_name=com.example.alpha, user_id=frank}"));
    }

    @Test
    public void anOfferNotInstalledInTimeIsDroppedWithoutAnEvent() throws Exception {
        SuperOffersManager.init(game, "key-1", "gina");
        AndroidHost.runStartedServices();
        PendingStore store = new PendingStore(game);
        long now = System.currentTimeMillis();
        // Alpha is 1000 ms older than EXPIRED_TIME_TASK; Beta was added just now.
        store.addOffer(new PendingOffer("com.example.alpha", now - OfferWallCore.EXPIRED_TIME_TASK - 1000));
        store.addOffer(new PendingOffer("com.example.beta", now));

        // onResume runs the check, which removes the expired, uninstalled Alpha and keeps Beta.
        SuperOffersManager.onResume(game);
        AndroidHost.waitFor(() -> store.loadOffers().size() == 1);
        List<PendingOffer> left = store.loadOffers();
        assertEquals(1, left.size());
        assertEquals("com.example.beta", left.get(0).packageName);
        assertEquals(null, shadowOf(game.getApplication()).peekNextStartedService());
        assertEquals(0, requests("/complete", "gina"));
    }
}
