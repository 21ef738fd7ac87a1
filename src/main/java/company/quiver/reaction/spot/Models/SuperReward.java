package company.quiver.reaction.spot.Models;

/**
 * Points granted for one offer.
 */
public class SuperReward {
    public String title;
    public int points;
}
