/*
 * Checks the events the SDK posts, using the game activity and the OfferServer from SdkTestBase.
 * Each step calls an SDK method, runs the services it started, and then checks what the server
 * recorded for a path and user. It covers the init event and its user fallback, the install event
 * sent from an install-referrer broadcast, and an event saved while the server was down and later
 * sent by the next init.
 */
package company.quiver.reaction.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

import example.AndroidHost;
import stubs.OfferServer;
import unnamed.PendingStore;
import unnamed.TrackingEvent;

public class EventsTest extends SdkTestBase {

    @Test
    public void initRegistersTheUserAndFallsBackToTheDeviceId() throws Exception {
        SuperOffersManager.init(game, "key-1", "alice");
        AndroidHost.runStartedServices();
        assertEquals(1, requests("/init", "alice"));
        String init = server.requests().get(0);
        // The recorded init lists app_key and device_id, the ANDROID_ID set for the test, followed
        // by a timestamp.
        assertTrue(init, init.contains("app_key=key-1, device_id=device-1, timestamp="));

        // With an empty user id, the init is recorded under the device id instead.
        SuperOffersManager.init(game, "key-1", "");
        AndroidHost.runStartedServices();
        assertEquals(1, requests("/init", "device-1"));
    }

    @Test
    public void installReferrerBroadcastSendsAnInstallEvent() throws Exception {
        SuperOffersManager.init(game, "key-1", "bob");
        AndroidHost.runStartedServices();
        // The broadcast targets the game's own package. Idling the main looper delivers it, and
        // the service the receiver started is then run.
        game.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(game.getPackageName()).putExtra("referrer", "utm_source%3Dads"));
        shadowOf(Looper.getMainLooper()).idle();
        AndroidHost.runStartedServices();
        assertEquals(1, requests("/install", "bob"));

        // A referrer with a bare "%" and a space, which is not valid percent-encoding, still
        // produces a second install event.
        game.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(game.getPackageName()).putExtra("referrer", "100% free"));
        shadowOf(Looper.getMainLooper()).idle();
        AndroidHost.runStartedServices();
        assertEquals(2, requests("/install", "bob"));
    }

    @Test
    public void anEventTheServerMissedIsSavedAndSentOnceByTheNextInit() throws Exception {
        server.stop();
        SuperOffersManager.init(game, "key-1", "carol");
        AndroidHost.runStartedServices();
        assertEquals(0, requests("/init", "carol"));

        // The new server's baseUrl is written to the property again so sends reach it.
        server = new OfferServer(0, folder.getRoot() + "/offers.json");
        System.setProperty(TrackingEvent.BASE_URL_PROPERTY, server.baseUrl());
        SuperOffersManager.init(game, "key-1", "carol");
        AndroidHost.runStartedServices();
        // Two inits: the one saved while the server was down, sent by this init, plus this init's
        // own.
        assertEquals(2, requests("/init", "carol"));

        SuperOffersManager.init(game, "key-1", "carol");
        AndroidHost.runStartedServices();
        // Only one more, so the saved event was sent once, and the store is empty afterwards.
        assertEquals(3, requests("/init", "carol"));
        assertTrue(new PendingStore(game).loadSends().isEmpty());
    }
}
