package unnamed;

import company.quiver.reaction.spot.Models.SuperReward;

import java.util.List;

/**
 * The offer wall's answer, parsed by Gson: JSON names are the field names.
 */
public class OfferResponse {
    public int mode;
    public List<Offer> offers;
    public String currencyName;
    public int balance;
    public String simpleTabTitle;
    public String extraTabTitle;
    public List<SuperReward> rewards;

    public static class Offer {
        public String title;
        public String description;
        public int points;
        public String url;
        public String packageName;
        /**
         * 1 for the "simple" tab, 2 for the "extra" tab.
         */
        public int type;
    }
}
