/*
 * Opens the offer wall after init and checks what it shows: the header, its balance, the rows of
 * each tab, and the tab labels. It also checks the offerwall request the server received, the
 * rewards handed to the game's listener, and that the close control finishes the activity. A
 * second case stops the server before opening, and expects a toast and the no-connection view.
 */
package company.quiver.reaction.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import company.quiver.reaction.spot.Models.SuperReward;
import example.AndroidHost;

public class OfferWallTest extends SdkTestBase {

    @Test
    public void showOfferWallShowsTheOffersOfEachTabAndHandsOnTheRewards() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.gamma";
        // With com.example.gamma already installed, the expected screen lists only the Alpha and
        // Beta rows.
        shadowOf(game.getPackageManager()).installPackage(installed);
        final List<SuperReward> rewards = new ArrayList<>();
        SuperOffersManager.setRewardsListener(rewards::addAll);
        SuperOffersManager.init(game, "key-1", "dave");

        SuperOfferWall wall = openWall();
        List<String> texts = AndroidHost.texts(wall.getWindow().getDecorView());
        // In screen order: the header title, subtitle and balance, then each row's title,
        // description and "+points".
        assertEquals(List.of("Earn Gems", "Complete any offer to earn Gems!", "7",
                "Try Alpha", "Install Alpha", "+100", "Try Beta", "Install Beta", "+200"), texts);
        // Robolectric's TabHost keeps the tabs' specs, not their indicator views
        TabHost tabs = wall.findViewById(android.R.id.tabhost);
        assertEquals("Apps", shadowOf(shadowOf(tabs).getSpecByTag("simple")).getIndicatorLabel());
        assertEquals("Games", shadowOf(shadowOf(tabs).getSpecByTag("extra")).getIndicatorLabel());
        assertTrue(server.requests().contains("/offerwall {app_key=key-1, device_id=device-1, user_id=dave}"));
        // The offerwall answer carried one reward, and it reached the listener set before init.
        assertEquals(1, rewards.size());
        assertEquals("Daily", rewards.get(0).title);

        // The header is content's first child; the second child of its first child is the close
        // control.
        ViewGroup header = (ViewGroup) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) header.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(wall.isFinishing());
    }

    @Test
    public void withTheServerDownTheWallShowsNoConnection() throws Exception {
        SuperOffersManager.init(game, "key-1", "erin");
        // Stopped after init, so only the wall's own request fails.
        server.stop();
        SuperOfferWall wall = openWall();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(AndroidHost.texts(wall.getWindow().getDecorView()).contains("No Internet Connection"));
    }
}
