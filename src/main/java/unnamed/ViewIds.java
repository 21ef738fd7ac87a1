package unnamed;

import android.view.View;

public class ViewIds {

    /**
     * A new view id on each call.
     */
    public static int generate() {
        return View.generateViewId();
    }
}
