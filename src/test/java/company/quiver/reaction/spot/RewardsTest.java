package company.quiver.reaction.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Collections;

import example.AndroidHost;
import unnamed.TrackingEvent;

public class RewardsTest extends SdkTestBase {

    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout;

    @Before
    public void captureOutput() {
        stdout = System.out;
        // Autoflush puts each println in the buffer at once, so the polling below can see it.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
    }

    @Test
    public void aCreditedRewardReachesTheGameAfterInit() throws Exception {
        SuperOffersManager.init(game, "key-1", "hank");
        AndroidHost.runStartedServices();
        assertTrue(new TrackingEvent(TrackingEvent.Type.COMPLETE, Collections.singletonMap("package_name", "com.example.beta")).send(game));

        AndroidHost.passTime(Duration.ofSeconds(2));
        String reward = "UnitySendMessage MyOfferSDK onReward {\"rewards\":[{\"title\":\"Try Beta\",\"points\":200}]}";
        AndroidHost.waitFor(() -> out.toString().contains(reward));
        assertTrue(out.toString(), out.toString().contains(reward));
    }

    @Test
    public void noRewardsRequestAfterOnPauseOrWithTheSyncOff() throws Exception {
        SuperOffersManager.init(game, "key-1", "iris");
        SuperOffersManager.onPause();
        AndroidHost.passTime(Duration.ofSeconds(31));

        SuperOffersManager.setSyncInterval(0);
        SuperOffersManager.init(game, "key-1", "iris");
        AndroidHost.passTime(Duration.ofSeconds(31));
        // Gives any request still under way time to reach the server before the count.
        Thread.sleep(500);
        assertEquals(0, requests("/rewards", "iris"));
    }
}
