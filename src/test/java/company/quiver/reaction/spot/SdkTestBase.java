/*
 * Builds the shared fixture for the SDK tests. Before each test it writes the offers JSON to a
 * temporary file, starts a loopback OfferServer on it, points TrackingEvent at that server through
 * a system property, and creates the game activity with a fixed Android ID. After each test it
 * runs started services, pauses the SDK and stops the server, in that order so those services
 * still reach a live server.
 */
package company.quiver.reaction.spot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import example.AndroidHost;
import stubs.OfferServer;
import unnamed.TrackingEvent;

/**
 * The game's activity, the stand-in offer server with a small offers file, and the server's
 * requests for one path and user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Single quotes keep the literal readable and become double quotes when the file is written.
     * The server adds each user's credited points to the balance of 7.
     */
    static final String OFFERS = "{'mode':1,'currencyName':'Gems','balance':7,'simpleTabTitle':'Apps','extraTabTitle':'Games',"
            + "'rewards':[{'title':'Daily','points':5}],'offers':["
            + "{'title':'Try Alpha','description':'Install Alpha','points':100,'url':'//alpha.example','packageName':'com.example.alpha','type':1},"
            + "{'title':'Try Beta','description':'Install Beta','points':200,'url':'https://beta.example','packageName':'com.example.beta','type':2},"
            + "{'title':'Try Gamma','description':'Install Gamma','points':300,'url':'https://gamma.example','packageName':'com.example.gamma','type':1}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    OfferServer server;
    Activity game;

    @Before
    public void startServer() throws Exception {
        File offers = folder.newFile("offers.json");
        Files.write(offers.toPath(), OFFERS.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, which baseUrl then reports.
        server = new OfferServer(0, offers.getPath());
        System.setProperty(TrackingEvent.BASE_URL_PROPERTY, server.baseUrl());
        game = Robolectric.setupActivity(Activity.class);
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopServer() throws Exception {
        AndroidHost.runStartedServices();
        SuperOffersManager.onPause();
        server.stop();
    }

    /**
     * Opens the wall as the game does and waits for its load to end.
     */
    SuperOfferWall openWall() throws Exception {
        SuperOffersManager.showOfferWall();
        // Robolectric records the wall's launch intent instead of starting it, so the test builds
        // the activity from that intent itself.
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        final ActivityController<SuperOfferWall> wall = Robolectric.buildActivity(SuperOfferWall.class, intent).setup();
        // the header's texts and the balance, then the offers
        AndroidHost.waitFor(() -> AndroidHost.texts(wall.get().getWindow().getDecorView()).size() > 3
                || ShadowToast.getLatestToast() != null);
        return wall.get();
    }

    /**
     * How many requests the server got on the path for the user.
     */
    int requests(String path, String userId) {
        int count = 0;
        for (String request : server.requests()) {
            // Recorded lines look like "/rewards {package_name=x, user_id=iris}" because fields go
            // into a sorted map. The closing brace keeps "iris" from matching "iris2", and the
            // leading space needs another field sorted before user_id.
            if (request.startsWith(path + " {") && request.contains(" user_id=" + userId + "}")) {
                count++;
            }
        }
        return count;
    }
}
