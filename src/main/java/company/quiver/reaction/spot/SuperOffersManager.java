/*
 * Extends OfferWallCore as a process-wide singleton. It hands the rewards from the offer wall's
 * answer to a registered listener, limits when syncing may be scheduled, and forwards reward JSON
 * from the core to the Unity object "MyOfferSDK".
 */
package company.quiver.reaction.spot;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import company.quiver.reaction.spot.Models.SuperReward;

import java.util.List;

import unnamed.OfferWallCore;

public class SuperOffersManager extends OfferWallCore {

    public static SuperOffersManager instance = new SuperOffersManager();

    private static SuperRewardsListener rewardsListener;

    protected SuperOffersManager() {
        super();
    }

    /**
     * The game's listener for the rewards that come with the offer wall's answer.
     */
    public static void setRewardsListener(SuperRewardsListener listener) {
        rewardsListener = listener;
    }

    /**
     * Does nothing when no listener is set or the list is null or empty. The listener runs on the
     * caller's thread, which for SuperOfferWall is the background task.
     */
    public static void handleRewards(List<SuperReward> rewards) {
        if (rewardsListener != null && rewards != null && !rewards.isEmpty()) {
            rewardsListener.onRewarded(rewards);
        }
    }

    @Override
    public void scheduleSync() {
        // Sync is scheduled only with a live context, a non-null userId and syncDelay equal to 1.
        // In any other case the call is dropped.
        if(contextRef != null && contextRef.get() != null && syncDelay == 1 && userId != null) {
            super.scheduleSync();
        }
    }

    @Override
    protected void onResponse(String rewardsJson) {
        Log.d(logTag, "UNITY");
        // The JSON is wrapped as an object. For example, an array "[...]" is sent as
        // {"rewards":[...]}.
        UnityPlayer.UnitySendMessage("MyOfferSDK", "onReward", "{\"rewards\":" + rewardsJson + "}");
    }

}
