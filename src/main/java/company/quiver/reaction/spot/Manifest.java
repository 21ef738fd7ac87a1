/*
 * Gives this package its own copy of the same permission name constant.
 */
package company.quiver.reaction.spot;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.crush.money.permission.C2D_MESSAGE";
    }
}
