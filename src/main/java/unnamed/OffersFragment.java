/*
 * Builds one tab's scrolling list of offer rows from the shared SuperOfferWall.offerData, keeping
 * only offers whose type equals the fragment's "type" argument. The list fills when the view is
 * created and again on each local "offers_updated" broadcast. An "offers_hide" broadcast empties
 * it. Tapping a row opens the offer's url. If the offer names a package, the tap also records it
 * in PendingStore with the click time and schedules TaskCheckReceiver to check for the install
 * CHECK_DELAY ms later.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import company.quiver.reaction.spot.SuperOfferWall;
import company.quiver.reaction.spot.TaskCheckReceiver;

/**
 * One tab's page: the offers in SuperOfferWall.offerData whose type is the "type" argument.
 * Refills on "offers_updated" and empties on "offers_hide".
 */
public class OffersFragment extends Fragment {

    /**
     * How long after a click the install check runs again, in ms.
     */
    static final int CHECK_DELAY = 60 * 1000;

    /**
     * Created in onCreateView; fill writes into it, so fill cannot run before the view exists.
     */
    private LinearLayout list;

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "offers_updated" passes true. "offers_hide" passes false, which just clears the
            // rows.
            fill("offers_updated".equals(intent.getAction()));
        }
    };

    /**
     * The view shown in place of the offers when they could not be loaded.
     */
    public static View createNoConnectionView(Context context) {
        TextView view = new TextView(context);
        // These are RelativeLayout params, so CENTER_IN_PARENT only takes effect when the caller
        // adds the view to a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        view.setText("No Internet Connection");
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setTextColor(Color.parseColor("#4d4d4d"));
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        // The row list sits in a ScrollView so a long list of offers can scroll.
        scroll.addView(list);
        IntentFilter filter = new IntentFilter("offers_updated");
        filter.addAction("offers_hide");
        // Registered once per created view and unregistered in onDestroyView, so a recreated view
        // never holds two registrations.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, filter);
        // Shows whatever offerData already holds; data loaded later arrives by broadcast.
        fill(true);
        return scroll;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    private void fill(boolean show) {
        // Clearing first keeps a refill from adding rows twice. It also leaves the list empty when
        // hiding, when nothing is loaded yet, or when offers is null.
        list.removeAllViews();
        if (!show || SuperOfferWall.offerData == null || SuperOfferWall.offerData.offers == null) {
            return;
        }
        // The arguments must hold "type". If the key is absent, getInt gives 0, which matches
        // neither the simple tab (1) nor the extra tab (2), so no rows are shown.
        int type = getArguments().getInt("type");
        for (OfferResponse.Offer offer : SuperOfferWall.offerData.offers) {
            if (offer.type == type) {
                list.addView(createItem(offer));
            }
        }
    }

    private View createItem(final OfferResponse.Offer offer) {
        Context context = getActivity();
        // 10 dp in pixels. At density 2 that is 20 px on every side.
        int padding = Utils.dpToPx(10, getResources().getDisplayMetrics());
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(padding, padding, padding, padding);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 gives the text column all the width the points label leaves free.
        texts.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView title = new TextView(context);
        title.setText(offer.title);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.parseColor("#262626"));
        texts.addView(title);
        TextView description = new TextView(context);
        description.setText(offer.description);
        description.setTextColor(Color.parseColor("#4d4d4d"));
        texts.addView(description);
        item.addView(texts);

        TextView points = new TextView(context);
        // For example, 100 points shows as "+100".
        points.setText("+" + offer.points);
        points.setTextColor(Color.parseColor("#338ed1"));
        points.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.addView(points);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.url)));
                // An offer without a package is only opened. Each click on one with a package adds
                // a new row, so two clicks store two pending offers.
                if (offer.packageName != null) {
                    new PendingStore(context).addOffer(new PendingOffer(offer.packageName, System.currentTimeMillis()));
                    TaskCheckReceiver.schedule(context, CHECK_DELAY);
                }
            }
        });
        return item;
    }
}
