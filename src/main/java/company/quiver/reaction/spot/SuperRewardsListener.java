/*
 * Callback that gets a non-empty reward list from SuperOffersManager.handleRewards.
 */
package company.quiver.reaction.spot;

import company.quiver.reaction.spot.Models.SuperReward;

import java.util.List;

public interface SuperRewardsListener {

	void onRewarded(List<SuperReward> rewards);
}
