package belmenia.com.zoetermeernu;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

import belmenia.com.zoetermeernu.Agenda.AgendaFragment;
import belmenia.com.zoetermeernu.Agenda.AgendaItem;
import belmenia.com.zoetermeernu.News.NewsFragment;
import belmenia.com.zoetermeernu.News.NewsItem;
import belmenia.com.zoetermeernu.P2000.P2000Fragment;

/**
 * Hosts the three tabs (news, agenda, P2000), opens tapped news and agenda items in a web view
 * stacked over the tab, and fills the weather header from downloaded data.
 */
public class MainActivity extends AppCompatActivity implements NewsFragment.OnListFragmentInteractionListener, AgendaFragment.OnListFragmentInteractionListener, DownloadData.downloadComplete {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View weather;

    // Google Analytics
    private Tracker mTracker;
    /**
     * Stack of screen names for analytics and the header title; the last entry is the current
     * screen, and with a single entry the header shows its home state.
     */
    private List<String> screenNames;

    // Google AdMob ads
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setContentInsetsAbsolute(0, 0);
            setSupportActionBar(toolbar);
        }

        // Add customActionbar to the toolbar
        LayoutInflater mInflater = LayoutInflater.from(this);
        View actionBar = mInflater.inflate(R.layout.actionbar, null, false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setCustomView(actionBar);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }

        // Setup the viewpage
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        // Get the weather container
        weather = findViewById(R.id.weather);

        // Set the tab layout
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);

            // Add this new tab listener so that we can reset all fragments
            // to the first view while clicking a tab.
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);

                    // Reset the screen name stack to the title of the selected tab.
                    screenNames.clear();
                    // Resets the stack to one entry, so the reportAnalytics call that follows also
                    // switches the header back to home mode.
                    screenNames.add(((FragmentPagerAdapter)viewPager.getAdapter()).getPageTitle(viewPager.getCurrentItem()).toString());
                    reportAnalytics();

                    // When a user is on a page and clicks a new tab the title needs to be
                    // changed back and the back button removed.
                    actionBarHome();

                    // The adapter returns the instance it was filled with, so this is the fragment
                    // that lives in the pager, not a new copy.
                    Fragment fragment = ((FragmentPagerAdapter)viewPager.getAdapter()).getItem(viewPager.getCurrentItem());

                    FragmentManager fragmentManager = fragment.getFragmentManager();

                    if (fragmentManager != null) {
                        List<Fragment> list = fragmentManager.getFragments();

                        // The manager's list holds the three tab fragments followed by any pushed
                        // pages; one back-stack entry is popped for each fragment past the third.
                        int counter = 0;
                        for (ListIterator<Fragment> li = list.listIterator(); li.hasNext(); ) {
                            counter++;
                            li.next();

                            // Keep the first three fragments (the tab fragments), pop the rest.
                            if (counter > 3) {
                                // This pop is asynchronous, so the list is not changed while the
                                // loop still walks it.
                                fragmentManager.popBackStack();
                            }
                        }
                    }
                }
            });
        }

        // Add the click listener to the image logo.
        ImageView imageViewLogo = (ImageView) findViewById(R.id.logoImageView);
        if (imageViewLogo != null) {
            imageViewLogo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_website)));
                    startActivity(browserIntent);
                }
            });
        }

        // Add the click listener to the back button.
        ImageView imageViewBack = (ImageView) findViewById(R.id.backImageView);
        if (imageViewBack != null) {
            imageViewBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Remove top from list of viewed elements and go back to the previous screen.
                    popFragment();
                }
            });
        }

        // Create and add the news panel to the screenNames list (use as a stack)
        screenNames = new ArrayList<>();
        // Must come before reportAnalytics, because that method reads the last entry and would
        // fail on an empty list.
        screenNames.add(getString(R.string.menu_news));
        reportAnalytics();

        // A layout without adView would throw here on loadAd, since no null check guards it.
        mAdView = (AdView) findViewById(R.id.adView);

        // Google AdMob Ads: Instantiate an AdRequest.Builder and build an AdRequest.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load the adRequest into the mAdView.
        mAdView.loadAd(adRequest);

    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Create a DownloadData object and download the weather data from the URL.
        DownloadData downloadData = new DownloadData(this);
        // Runs on every resume, so the weather header is refreshed each time the activity comes
        // back to the front; the result arrives in getData.
        downloadData.downloadDataFromLink(getString(R.string.url_weather), 0, "");

        // The ad resumes after the super call, mirroring onPause, where it pauses before the super
        // call.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Sends the current screen again after the activity comes back from being stopped.
        super.onRestart();

        // Update Analytics
        reportAnalytics();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The banner is rebuilt on a configuration change, keeping its old layout params and its
        // place in the parent.
        AdView ad = (AdView) findViewById(R.id.adView);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ad.getLayoutParams();
        LinearLayout parentLayout = (LinearLayout) ad.getParent();
        parentLayout.removeView(ad);

        mAdView.destroy();
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getString(R.string.admob_adid));
        mAdView.setId(R.id.adView);
        mAdView.setLayoutParams(lp);
        // Index 1 puts the new banner back in the same place in the parent's children as its
        // layout sets it.
        parentLayout.addView(mAdView, 1);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Set up the viewpager
     *
     * @param viewPager
     */
    private void setupViewPager(ViewPager viewPager) {
        // Adds the tabs only once; a pager that already has an adapter is left as it is.
        if (viewPager.getAdapter() == null) {

            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new NewsFragment(), getString(R.string.menu_news));
            adapter.addFragment(new AgendaFragment(), getString(R.string.menu_agenda));
            adapter.addFragment(new P2000Fragment(), getString(R.string.menu_p2000));
            // Tab order is news, agenda, P2000, and the screen-name reset in the tab listener
            // reads its titles from this adapter.
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Create the Tab Adapter
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The two lists are filled together in addFragment, so the same index gives a fragment and
         * its title.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Is called when a new news is clicked
     *
     * @param item
     */
    @Override
    public void onNewsListFragmentInteraction(NewsItem item) {
        // Hide the tab layout
        tabLayout.setVisibility(View.GONE);
        // The tabs and weather stay hidden until actionBarHome runs, from a tab selection or when
        // the stack goes back to one entry.
        weather.setVisibility(View.GONE);

        // Create a new WebViewFragment and set the URL to open.
        WebViewFragment webViewFragment = WebViewFragment.newInstance(item.link, item.title);

        // Add a new fragment so we can go back
        pushFragment(R.id.fragment_list_news, webViewFragment, item.title);
    }

    /**
     * Is called when a news agenda item is clicked
     *
     * @param item
     */
    @Override
    public void onAgendaListFragmentInteraction(AgendaItem item) {
        // Hide the tab layout
        tabLayout.setVisibility(View.GONE);
        weather.setVisibility(View.GONE);

        // Create a new WebViewFragment and set the URL to open.
        WebViewFragment webViewFragment = WebViewFragment.newInstance(item.link, item.title);

        // Add a new fragment so we can go back
        pushFragment(R.id.fragment_list_agenda, webViewFragment, item.title);
    }

    /**
     * Push a fragment
     *
     * @param fragment
     */
    private void pushFragment(int currentID, Fragment fragment, String title) {
        // reportAnalytics already sets the header title from this entry, and the text is set again
        // below.
        screenNames.add(title);
        reportAnalytics();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The back-stack entry is what popFragment and the tab listener later undo to bring the
        // list back.
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Swaps the list container of the current tab for the web page instead of covering it.
        transaction.replace(currentID, fragment);
        transaction.commit();

        // Change the title and show the back button
        actionBarBack();

        TextView textViewTitle = (TextView) findViewById(R.id.title_text);
        if (textViewTitle != null) {
            textViewTitle.setText(title);
        }
    }

    /**
     * Pop a fragment
     *
     */
    private void popFragment() {
        // Throws if the stack is empty; from a pushed page it holds at least two entries, so one
        // is always left for reportAnalytics.
        screenNames.remove(screenNames.size() - 1);
        reportAnalytics();

        // Detect the current view that is active in the viewpager
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        // getFragmentManager is null while this fragment is detached, and then no pop is done.
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());

        FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager != null) {
            // The pop runs at once, so the tab's list is back before the method returns.
            fragmentManager.popBackStackImmediate();
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void onBackPressed() {
        // The device back key goes the way of the back button while a page is open.
        if (screenNames.size() > 1) {
            popFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Set the Actionbar to the standard view where the app logo and name is shown.
     */
    private void actionBarHome(){
        tabLayout.setVisibility(View.VISIBLE);
        weather.setVisibility(View.VISIBLE);

        TextView textViewAppName = (TextView) findViewById(R.id.title_appname);
        if (textViewAppName != null) {
            textViewAppName.setVisibility(View.VISIBLE);
        }

        TextView textViewTitle = (TextView) findViewById(R.id.title_text);
        if (textViewTitle != null) {
            textViewTitle.setVisibility(View.GONE);
            // Clears the last page title so it does not show when back mode is switched on again.
            textViewTitle.setText("");
        }

        ImageView imageViewLogo = (ImageView) findViewById(R.id.logoImageView);
        if (imageViewLogo != null) {
            imageViewLogo.setVisibility(View.VISIBLE);
        }
        ImageView imageViewBack = (ImageView) findViewById(R.id.backImageView);
        if (imageViewBack != null) {
            imageViewBack.setVisibility(View.GONE);
        }
    }

    /**
     * Put the actionbar in the back button mode, here you will be able to go back two previous views or to the homepage by pressing the back button.
     */
    private void actionBarBack(){
        TextView textViewAppName = (TextView) findViewById(R.id.title_appname);
        if (textViewAppName != null) {
            textViewAppName.setVisibility(View.GONE);
        }
        TextView textViewTitle = (TextView) findViewById(R.id.title_text);
        if (textViewTitle != null) {
            textViewTitle.setVisibility(View.VISIBLE);
        }

        ImageView imageViewLogo = (ImageView) findViewById(R.id.logoImageView);
        if (imageViewLogo != null) {
            imageViewLogo.setVisibility(View.GONE);
        }
        ImageView imageViewBack = (ImageView) findViewById(R.id.backImageView);
        if (imageViewBack != null) {
            imageViewBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Interface of the DownloadData.
     * Called when download is complete
     * @param data
     */
    @Override
    public void getData(String data) {

        try {
            // A missing key or a payload that is not JSON lands in the catch block, and the header
            // keeps its previous values.
            JSONObject dataObject = new JSONObject(data);

            // Set the data
            Double temperture = dataObject.getDouble("temperature");
            Integer status = dataObject.getInt("status");
            Integer compass = dataObject.getInt("compass");

            // Set the tempertue
            TextView tempertureView = (TextView) findViewById(R.id.weatherTemp);
            if (tempertureView != null) {
                NumberFormat nf = NumberFormat.getInstance();
                // At most one decimal, for example 12.46 becomes "12.5" in the locale's format.
                nf.setMaximumFractionDigits(1);

                tempertureView.setText(String.format(getString(R.string.weatherDegrees), nf.format(temperture)));
            }

            // Look up the drawable for the weather status by name.
            String img = "drawable/w_" + status;
            // Gives 0 when no drawable has that name, and the image view then shows nothing.
            int imageResource = getResources().getIdentifier(img, null, getPackageName());

            ImageView statusView = (ImageView) findViewById(R.id.weatherStatus);
            if (statusView != null) {
                statusView.setImageResource(imageResource);
            }

            // Set the rotate direction.
            ImageView compassView = (ImageView) findViewById(R.id.weatherWind);
            if (compassView != null) {
                compassView.setImageResource(R.drawable.compass);

                // The compass value is used straight as a rotation in degrees, clockwise in view
                // coordinates.
                float angleInDegrees = compass;

                // Set the rotate position to the center.
                compassView.setPivotX(compassView.getWidth() / 2);
                compassView.setPivotY(compassView.getHeight() / 2);
                compassView.setRotation(angleInDegrees);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Report the analytics
     *
     * We use a last-in, first-out strucuture to keep track of the current screenname.
     * In this program we named this screenNames.
     */
    private void reportAnalytics() {
        // The top of the stack is the screen being reported; the list must not be empty.
        String screenName = screenNames.get(screenNames.size() - 1);

        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Change the header
        if (screenNames.size() > 1) {
            // Change the header to the current active view name.
            actionBarBack();

            TextView textViewTitle = (TextView) findViewById(R.id.title_text);
            if (textViewTitle != null) {
                textViewTitle.setText(screenName);
            }
        } else {
            actionBarHome();
        }


    }

}
