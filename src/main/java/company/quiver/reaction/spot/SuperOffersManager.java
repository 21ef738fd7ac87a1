package company.quiver.reaction.spot;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import unnamed.OfferWallCore;

public class SuperOffersManager extends OfferWallCore {

    /**
     * Created eagerly when the class loads.
     */
    public static SuperOffersManager instance = new SuperOffersManager();

    protected SuperOffersManager() {
        super();
    }

    @Override
    public void scheduleSync() {
        // Sync is scheduled only with a live context, a user id, and syncDelay equal to 1;
        // otherwise nothing happens.
        if(contextRef != null && contextRef.get() != null && syncDelay == 1 && userId != null) {
            super.scheduleSync();
        }
    }

    @Override
    void onResponse(String j) {
        Log.d(logTag, "UNITY");
        UnityPlayer.UnitySendMessage("MyOfferSDK", "onReward", "{\"rewards\":" + j + "}");
    }

}
