/*
 * Drives a TabHost and a ViewPager from one list of tabs. addTab records a fragment class and its
 * arguments at the next index. It gives the tab an empty content view and tells the pager the
 * count changed. The pager builds each page's fragment from those lists. Switching a tab moves the
 * pager to the same index, and swiping the pager selects the same tab.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages one fragment per tab and keeps the tab host and the pager on the same index both ways.
 */
public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    /**
     * classes and args are parallel lists. An index in them is both the tab index and the page
     * index.
     */
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<Bundle> args = new ArrayList<>();

    public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.tabHost = tabHost;
        this.viewPager = pager;
        // Registering both listeners here is what keeps the tabs and pages in step.
        tabHost.setOnTabChangedListener(this);
        pager.setAdapter(this);
        pager.setOnPageChangeListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle arguments) {
        // The tab's own content is an empty view: the pager shows the page.
        tabSpec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(context);
            }
        });
        classes.add(clss);
        args.add(arguments);
        tabHost.addTab(tabSpec);
        // Without this, the pager would keep the old page count.
        notifyDataSetChanged();
    }

    public void clearTabs() {
        // Tabs and both lists are cleared together so indexes stay aligned.
        tabHost.clearAllTabs();
        classes.clear();
        args.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a fresh fragment by class name with that tab's arguments.
        return Fragment.instantiate(context, classes.get(position).getName(), args.get(position));
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab to page: the host's current index becomes the pager's.
        viewPager.setCurrentItem(tabHost.getCurrentTab());
    }

    @Override
    public void onPageSelected(int position) {
        // Page to tab: the swiped-to index becomes the current tab.
        tabHost.setCurrentTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
