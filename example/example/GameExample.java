/*
 * Runs the SDK end to end the way a host game would. It starts an OfferServer on the offers file
 * and points every TrackingEvent send at it, then makes an activity to act as the game. From there
 * it calls init and opens the offer wall. It taps the first offer, installs that offer's package
 * and fires the install-check alarm, then resumes and pauses the game. Each AndroidHost call after
 * an SDK call is what makes the queued work actually happen: started services are run, looper time
 * passes, background requests get time to finish.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import company.quiver.reaction.spot.Models.SuperReward;
import company.quiver.reaction.spot.SuperOfferWall;
import company.quiver.reaction.spot.SuperOffersManager;
import stubs.OfferServer;
import unnamed.TrackingEvent;

/**
 * The game's part, as a Unity game plays it, against the stand-in offer server; Robolectric plays
 * Android. Offers come from example/offers.json, or the file named by -Doffers=PATH.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        // OfferServer gets 0 and the offers file path. Its baseUrl is written to the property that
        // TrackingEvent.baseUrl reads on each send, so every event after this line goes to this
        // server rather than to the host written in the code.
        OfferServer server = new OfferServer(0, System.getProperty("offers", "example/offers.json"));
        System.setProperty(TrackingEvent.BASE_URL_PROPERTY, server.baseUrl());
        Activity game = Robolectric.setupActivity(Activity.class);
        // The payload's device_id is read from ANDROID_ID, so it is set before init sends
        // anything.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");

        SuperOffersManager.setDebug(true);
        SuperOffersManager.setRewardsListener(rewards -> {
            for (SuperReward reward : rewards) {
                System.out.println("game listener: rewarded " + reward.points + " for " + reward.title);
            }
        });
        SuperOffersManager.init(game, "example-key", "player-1");
        // init only queues its services. They run here, then two seconds of main-looper time and a
        // settle let delayed and background work end.
        AndroidHost.runStartedServices();
        AndroidHost.passTime(Duration.ofSeconds(2));
        AndroidHost.settle();

        SuperOffersManager.showOfferWall();
        // Robolectric records the start request instead of opening the activity, so the wall is
        // built by hand from that same intent.
        Intent started = shadowOf(game.getApplication()).getNextStartedActivity();
        SuperOfferWall wall = Robolectric.buildActivity(SuperOfferWall.class, started).setup().get();
        AndroidHost.settle();
        TabHost tabs = wall.findViewById(android.R.id.tabhost);
        System.out.println("offer wall shows: " + AndroidHost.texts(wall.getWindow().getDecorView())
                + ", tabs " + shadowOf(shadowOf(tabs).getSpecByTag("simple")).getIndicatorLabel()
                + " | " + shadowOf(shadowOf(tabs).getSpecByTag("extra")).getIndicatorLabel());

        // The player taps the first offer and installs its app.
        AndroidHost.tap(wall.getWindow().getDecorView(), SuperOfferWall.offerData.offers.get(0).title);
        // The tap opened the offer's url as an ACTION_VIEW intent. The same click stored the
        // pending offer and scheduled the install check.
        System.out.println("Android opens " + shadowOf(game.getApplication()).getNextStartedActivity().getDataString());
        SuperOffersManager.onPause();
        PackageInfo installed = new PackageInfo();
        installed.packageName = SuperOfferWall.offerData.offers.get(0).packageName;
        // Once the package is installed, the check that the alarm triggers can find it.
        shadowOf(game.getPackageManager()).installPackage(installed);
        // The due alarm is the one the click scheduled CHECK_DELAY later. Its work is left to
        // settle, and any service it started is run.
        AndroidHost.fireDueAlarm();
        AndroidHost.settle();
        AndroidHost.runStartedServices();

        // The player comes back to the game.
        SuperOffersManager.onResume(game);
        AndroidHost.settle();
        AndroidHost.passTime(Duration.ofSeconds(2));
        AndroidHost.settle();
        SuperOffersManager.onPause();
        // Stopped last, after the final settle, so no request in flight loses its server.
        server.stop();
    }
}
