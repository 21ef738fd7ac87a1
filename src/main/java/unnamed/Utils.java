/*
 * Holds small view helpers: converting dp to pixels, a shared touch listener that dims a pressed
 * view, and listing installed packages.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class Utils {

    public static int dpToPx(int dp, DisplayMetrics metrics) {
        // Scales by the display density and truncates. For example, 10 dp at density 1.5 gives 15
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Dims the view while it is pressed. Returns false, so the view's click still runs.
     */
    public static View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        }
    };

    public static List<PackageInfo> getInstalledPackages(Context context) {
        // Asks with flags 0, so the package entries carry no extra details.
        return context.getPackageManager().getInstalledPackages(0);
    }
}
