/*
 * Shows a full-screen offer wall built entirely in code, with a header holding a title and close
 * button, a subtitle bar, a two-tab pager of offer lists and a footer with the balance. Each
 * resume clears the current offer list, broadcasts "offers_hide" and starts an AsyncTask that
 * POSTs a payload to the offer endpoint. The task parses the JSON answer with Gson, drops offers
 * for apps already installed and hands any rewards to SuperOffersManager. On success the static
 * offerData is replaced, the texts are filled in, the tabs are rebuilt and "offers_updated" is
 * broadcast. On failure a toast and the fallback view appear instead.
 */
package company.quiver.reaction.spot;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapCache;
import unnamed.OfferResponse;
import unnamed.OffersFragment;
import unnamed.TabsAdapter;
import unnamed.TrackingEvent;
import unnamed.Utils;
import unnamed.ViewIds;

public class SuperOfferWall extends FragmentActivity{
    private TabHost tabHost;

    private ViewPager offerPager;
    private TabsAdapter pagerAdapter;


    /**
     * Static, so it outlives any one activity instance. It is replaced only when a load succeeds,
     * and its offers list is emptied in place at the start of each reload.
     */
    public static OfferResponse offerData;

    private View fallbackView;
    private RelativeLayout loadingOverlay;
    private TextView coinsView, titleView, subtitleView;
    /**
     * Tab index taken before a reload, so setupTabs can select the same tab again after the tabs
     * are rebuilt.
     */
    private int selectedTab;
    public static List<String> excludedPackages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an API key nothing is built. The activity closes at once, and the return keeps
        // the rest of onCreate from running.
        if(SuperOffersManager.getApiKey() == null) {
            finish();
            return;
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        RelativeLayout content = new RelativeLayout(this);
        content.setBackgroundColor(Color.parseColor("#FFFFFF"));
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        content.setLayoutParams(contentParams);
        // The footer gets its generated id here because the tab host below is placed ABOVE it by
        // that id. It is only added to the layout after the subtitle bar.
        View footerView = createFooterView();
        footerView.setId(ViewIds.generate());

        View headerView = createHeaderView();
        headerView.setId(ViewIds.generate());
        content.addView(headerView);

        View subtitleBar = createSubtitleView();
        subtitleBar.setId(ViewIds.generate());
        // This reuses the params that createSubtitleView set on the bar, which is why the cast to
        // RelativeLayout.LayoutParams holds.
        RelativeLayout.LayoutParams subtitleBarParams = (RelativeLayout.LayoutParams)subtitleBar.getLayoutParams();
        subtitleBarParams.addRule(RelativeLayout.BELOW, headerView.getId());
        subtitleBar.setLayoutParams(subtitleBarParams);
        content.addView(subtitleBar);

        content.addView(footerView);


        // The tab host fills the space between the subtitle bar and the footer.
        tabHost = new TabHost(this, null);
        RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabParams.addRule(RelativeLayout.ABOVE, footerView.getId());
        tabParams.addRule(RelativeLayout.BELOW, subtitleBar.getId());
        tabHost.setLayoutParams(tabParams);
        // TabHost.setup() finds its parts by the framework ids tabhost, tabs and tabcontent, so
        // these ids must be set before setup runs.
        tabHost.setId(android.R.id.tabhost);
        content.addView(tabHost);

        LinearLayout tabContainer = new LinearLayout(this);
        tabContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabContainer.setId(ViewIds.generate());
        tabContainer.setOrientation(LinearLayout.VERTICAL);

        tabHost.addView(tabContainer);

        TabWidget tabWidget = new TabWidget(this);
        LinearLayout.LayoutParams tabWidgetParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabWidgetParams.weight = 0;
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setLayoutParams(tabWidgetParams);
        tabWidget.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.addView(tabWidget);

        FrameLayout frameTabContent = new FrameLayout(this);
        frameTabContent.setId(android.R.id.tabcontent);
        // The tab content frame is sized 0 by 0 because TabHost requires it, while the ViewPager
        // below actually shows the pages.
        LinearLayout.LayoutParams frameTabContentParams = new LinearLayout.LayoutParams(0, 0);
        frameTabContentParams.weight = 0;
        frameTabContent.setLayoutParams(frameTabContentParams);
        tabContainer.addView(frameTabContent);


        FrameLayout realTabContent = new FrameLayout(this);
        realTabContent.setId(ViewIds.generate());
        realTabContent.setLayoutParams(frameTabContentParams);
        frameTabContent.addView(realTabContent);


        offerPager = new ViewPager(this);
        offerPager.setId(ViewIds.generate());
        // A height of 0 with weight 1 gives the pager all the height left under the tab widget,
        // which has weight 0.
        LinearLayout.LayoutParams offerPagerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        offerPagerParams.weight = 1;
        offerPager.setLayoutParams(offerPagerParams);
        tabContainer.addView(offerPager);


         // createNoConnectionView may return null, so every later use of fallbackView checks for
         // null first.
         fallbackView = OffersFragment.createNoConnectionView(this);
        if(fallbackView != null) {
            fallbackView.setVisibility(View.GONE);
            content.addView(fallbackView);
        }

        loadingOverlay = new RelativeLayout(this);
        RelativeLayout.LayoutParams loaderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingOverlay.setLayoutParams(loaderParams);

        ProgressBar progressBar = new ProgressBar(this);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(Utils.dpToPx(80, metrics), Utils.dpToPx(80, metrics));
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressParams);



        // The overlay stays hidden until OffersLoadTask.onPreExecute shows it.
        loadingOverlay.setVisibility(View.GONE);

        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFF9100, PorterDuff.Mode.SRC_IN);

        loadingOverlay.addView(progressBar);
        // Being clickable, the overlay takes touches while loading, so they don't reach the views
        // below it.
        loadingOverlay.setClickable(true);
        content.addView(loadingOverlay);
        setContentView(content);



        // setup() must run once the ids above are in place and before TabsAdapter adds any tabs.
        tabHost.setup();

        pagerAdapter = new TabsAdapter(
                this, tabHost, offerPager);
        // This restores the tab whose tag was saved under "tab". The tags setupTabs uses are
        // "simple" and "extra".
        if (savedInstanceState != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
    }

    /**
     * Builds the dark header bar and assigns titleView, whose text is set only after offers load.
     * The close button finishes the activity.
     */
    private View createHeaderView() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        RelativeLayout headerLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(headerParams);
        headerLayout.setBackgroundColor(Color.parseColor("#262626"));

        titleView = new TextView(this);
        // applyDimension turns dp into pixels for the current density. For example, at density 2.0
        // the 30dp height becomes 60px.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics));
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics), 0, 0, 0);
        titleView.setLayoutParams(titleParams);

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTextColor(Color.parseColor("#DCDBDB"));

        titleView.setId(ViewIds.generate());
        headerLayout.addView(titleView);

        ImageView closeButton = new ImageView(this);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics));
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        closeButton.setPadding(padding, padding, padding, padding);

        closeButton.setLayoutParams(closeParams);
        Bitmap closeBmp = BitmapCache.getCloseBitmap();
        closeButton.setImageBitmap(closeBmp);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeButton.setOnTouchListener(Utils.touchListener);
        headerLayout.addView(closeButton);
        return headerLayout;
    }

    /**
     * Assigns the subtitleView field, which holds the text; the bar around it is returned.
     */
    private View createSubtitleView() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        RelativeLayout subtitleBar = new RelativeLayout(this);
        RelativeLayout.LayoutParams subtitleBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        subtitleBar.setLayoutParams(subtitleBarParams);
        subtitleBar.setBackgroundColor(Color.parseColor("#338ed1"));

        subtitleView = new TextView(this);
        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        subtitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        subtitleParams.setMargins( 0,  padding, padding, 0);

        subtitleView.setLayoutParams(subtitleParams);

        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitleView.setTextColor(Color.parseColor("#FFFFFF"));

        subtitleView.setId(ViewIds.generate());
        subtitleBar.addView(subtitleView);



        return subtitleBar;
    }

    /**
     * Builds the grey footer bar, pinned to the parent bottom, and assigns coinsView, which
     * onPostExecute fills with the balance.
     */
    private View createFooterView() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();


        RelativeLayout footerLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerLayout.setLayoutParams(footerParams);
        footerLayout.setBackgroundColor(Color.parseColor("#cccccc"));


        RelativeLayout.LayoutParams coinsParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        coinsParams.addRule(RelativeLayout.CENTER_VERTICAL);
        coinsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        // The margins are 0 left, 5dp top, 5dp right and 0 bottom, which nudges the centred text
        // down and to the left.
        coinsParams.setMargins( 0,  padding, padding, 0);


        coinsView = new TextView(this);
        coinsView.setGravity(Gravity.CENTER);
        coinsView.setLayoutParams(coinsParams);

        coinsView.setTextColor(Color.parseColor("#4d4d4d"));

        coinsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        footerLayout.addView(coinsView);

        return  footerLayout;

    }

    @Override
    protected void onResume() {
        super.onResume();

        updateOffers();
    }

    /**
     * Public, so the list can also be refreshed while the activity is showing. The pager stays
     * deactivated until setupTabs runs.
     */
    public void updateOffers() {

        offerPager.setActivated(false);


        if(fallbackView != null)
            fallbackView.setVisibility(View.GONE);
        // The current tab is read before the reload, so the user's tab survives the rebuild.
        selectedTab = tabHost.getCurrentTab();

        // Clearing in place empties the same list object that other holders of offerData.offers
        // see, before the new answer arrives.
        if(offerData != null && offerData.offers != null) {
            offerData.offers.clear();
        }
       LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("offers_hide"));
        fetchOffers();

    }

    private void fetchOffers() {
        // A new task is created on each call, because an AsyncTask instance can be executed only
        // once.
        new OffersLoadTask().execute();
    }


    /**
     * An inner, non-static class, so the task can reach the activity's views and use it as a
     * Context.
     */
    class OffersLoadTask extends AsyncTask<Void, Void, OfferResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the UI thread before doInBackground, so the spinner is up for
            // the whole request.
            loadingOverlay.setVisibility(View.VISIBLE);

        }

        @Override
        protected OfferResponse doInBackground(Void... params) {
            HttpURLConnection conn = null;
            String response = null;
            int respCode = 0;
            OfferResponse offer = null;
            try {

                // The URL is the base from TrackingEvent, with the given default, plus the offer
                // wall path.
                conn = (HttpURLConnection) new URL(TrackingEvent.baseUrl("https://offerwall.example") + TrackingEvent.Type.OFFERWALL.getPath()).openConnection();
                // A read times out after 10 s and a connect after 15 s. Either one throws, is
                // caught below and leaves response null.
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);


                String urlParameters = TrackingEvent.Type.OFFERWALL.buildPayload(SuperOfferWall.this, null);


                if(SuperOffersManager.isDebug()) {
                    Log.e(SuperOffersManager.logTag, TrackingEvent.Type.OFFERWALL.getPath() + " request: " +urlParameters);
                }


                // Writing the UTF-8 body sends the POST. getResponseCode then waits for the
                // server's answer.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(urlParameters);
                writer.flush();
                writer.close();
                os.close();


                StringBuilder sb = new StringBuilder();

                respCode = conn.getResponseCode();
                // For any status other than 200, the error body is read only for the log. response
                // stays null, so the task returns null.
                if (respCode != HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                    Log.e(SuperOffersManager.logTag, "code: " + conn.getResponseCode() + ", data: " + sb.toString());
                } else {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                    response = sb.toString();
                }
                conn.connect();



            } catch (Exception e) {
                // Any failure in the request lands here and leaves response null, so onPostExecute
                // shows the no-connection state.
                e.printStackTrace();
            }
            if (SuperOffersManager.isDebug()) {
                Log.d(SuperOffersManager.logTag, TrackingEvent.Type.OFFERWALL.getPath() + " answer: " + respCode + " " + response);
            }
            // If Gson yields null, for example from an empty body, offer.mode throws inside this
            // try. That is caught, and null is returned.
            if (response != null) {
                try {
                    Gson gson = new Gson();
                    offer = gson.fromJson(response, OfferResponse.class);
                    // mode 2 replaces the first offer's texts and points with fixed ones
                     if(offer.mode == 2 && offer.offers != null && offer.offers.size() > 0) {
                        offer.offers.get(0).title = "Click to earn more coins";
                        offer.offers.get(0).description = "Download & Run This App";
                        offer.currencyName = "Coins";
                        offer.offers.get(0).points = 200;
                    }
                    if(offer.offers != null && offer.offers.size() > 0) {
                        // drop offers whose app is already installed
                        List<OfferResponse.Offer> garbage = new ArrayList<>();
                        List<PackageInfo> installedPackages = Utils.getInstalledPackages(SuperOfferWall.this);
                        for(OfferResponse.Offer item:offer.offers) {
                            if(item.url != null && !item.url.contains("http")) {
                                item.url = "http:" + item.url;
                            }
                            // The inner loop stops at the first installed package that matches.
                            // Matches are gathered and removed after the loop, because removing
                            // from the list while iterating it would throw
                            // ConcurrentModificationException.
                            for(PackageInfo p:installedPackages) {
                                if(item.packageName != null && item.packageName.equals(p.packageName)) {
                                    garbage.add(item);
                                    break;
                                }
                            }

                        }
                        offer.offers.removeAll(garbage);
                    }
                    // Rewards are passed on even when every offer was filtered out. This runs on
                    // the background thread.
                    SuperOffersManager.handleRewards(offer.rewards);
                } catch (ClassCastException ex) {
                    Log.e("SuperOfferWall", "Gson proguard settings error. Try to add to your proguard config file: -keepattributes Signature");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return offer;
        }

        @Override
        protected void onPostExecute(OfferResponse offer) {
            super.onPostExecute(offer);
            if(loadingOverlay != null)
                loadingOverlay.setVisibility(View.GONE);
            if(offer != null) {
                // Only a non-null answer replaces the static offerData. On failure the previous
                // object, with its offers already cleared, stays in place.
                offerData = offer;
                if(titleView != null)
                    titleView.setText("Earn " + offerData.currencyName);
                if(coinsView != null)
                    coinsView.setText(offerData.balance + "");


                if(subtitleView != null)
                    subtitleView.setText("Complete any offer to earn " + offerData.currencyName + "!");

                setupTabs();
            } else {


                // Every kind of failure is shown to the user as no connection.
                Toast.makeText(SuperOfferWall.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                if(fallbackView != null)
                    fallbackView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Rebuilds both tabs from offerData, so it must run only after offerData is set. It
     * reactivates the pager that updateOffers deactivated.
     */
    private void setupTabs() {


        offerPager.setActivated(true);

        // Existing tabs are cleared first, so repeated loads don't add duplicate tabs.
        pagerAdapter.clearTabs();

        Bundle simple = new Bundle();
        // Both tabs use OffersFragment, told apart by the argument "type": 1 for "simple" and 2
        // for "extra".
        simple.putInt("type", 1);
        pagerAdapter.addTab(tabHost.newTabSpec("simple").setIndicator(offerData.simpleTabTitle),
                OffersFragment.class, simple);

        Bundle extra = new Bundle();
        extra.putInt("type", 2);
        pagerAdapter.addTab(tabHost.newTabSpec("extra").setIndicator(offerData.extraTabTitle),
                OffersFragment.class, extra);

        // The saved index is reused only if it falls inside the new tab count. With two tabs, 0
        // and 1 pass.
        if(pagerAdapter.getCount() > selectedTab) {
            offerPager.setCurrentItem(selectedTab);
        }


        // Sent only after the tabs exist, so local receivers see the new offerData.
        LocalBroadcastManager.getInstance(SuperOfferWall.this).sendBroadcast(new Intent("offers_updated"));

    }

}
