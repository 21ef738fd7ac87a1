package unnamed;

/**
 * An offer the user opened: its app's package and when, in ms since the epoch.
 */
public class PendingOffer {
    public final String packageName;
    public final long addedAt;

    public PendingOffer(String packageName, long addedAt) {
        this.packageName = packageName;
        this.addedAt = addedAt;
    }
}
