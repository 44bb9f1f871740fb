/*
 * Each test gets a fresh activity taken through setup by Robolectric, while the local NewsApi
 * server on port 8080 answers the weather and list paths; the server is stopped after every test.
 * Downloads run on AsyncTask's serial executor and deliver on the main looper. So finishDownloads
 * must run after anything that starts a download and before any check on lists or weather. The
 * tests then check header visibility, list rows, opened WebView pages and the lines the analytics
 * Tracker logs.
 */
package belmenia.com.zoetermeernu;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import newsapi.NewsApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its manifest, with the API stand-in serving the weather and two items a list.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private NewsApi api;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        // The server binds localhost:8080 when constructed, so stopApi has to free the port after
        // each test or the next bind fails.
        api = new NewsApi();
        api.put("/weather", "{\"temperature\":12.46,\"status\":3,\"compass\":90}");
        for (String list : new String[]{"news", "agenda", "p2000"}) {
            // Only the first item of each list has description, source and pubdate; the second
            // carries just title and link, so rows with null fields are rendered too.
            api.put("/" + list, "[{\"title\":\"" + list + " 1\",\"description\":\"d\",\"source\":\"s\",\"link\":\"http://localhost:8080/" + list + "/1\",\"pubdate\":1},"
                    + "{\"title\":\"" + list + " 2\",\"link\":\"http://localhost:8080/" + list + "/2\"}]");
        }
        // setup takes the activity through create, start, resume and visible, which starts the
        // fragments' downloads; their results wait until finishDownloads.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        finishDownloads();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Waits for the queued downloads, then hands their results on in the main looper. */
    private void finishDownloads() throws Exception {
        // The marker is queued behind every download already on the serial executor, so once it
        // has run, those downloads have finished in the background; their onPostExecute calls
        // still sit in the main looper.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        // Fails the test with a TimeoutException if the queued downloads take longer than 10
        // seconds.
        marker.get(10, TimeUnit.SECONDS);
        // Running the pending main-looper messages delivers each download result to its getData.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListFragment tab(int position) {
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
        return (ListFragment) ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(position);
    }

    private String titleOfRow(ListAdapter adapter, int position) {
        // A null convertView and a throwaway parent make ItemAdapter inflate a new item_row and
        // fill the text view tagged title.
        View row = adapter.getView(position, null, new android.widget.FrameLayout(activity));
        return ((TextView) row.findViewWithTag("title")).getText().toString();
    }

    private void assertHomeHeader() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weather).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_appname).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.backImageView).getVisibility());
    }

    @Test
    public void startShowsTabsAndHomeHeaderAndReportsNews() {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Nieuws", tabs.getTabAt(0).getText());
        assertEquals("Agenda", tabs.getTabAt(1).getText());
        assertEquals("P2000", tabs.getTabAt(2).getText());
        assertHomeHeader();
        // The analytics Tracker logs each hit as type and screen name under the tag Tracker, so
        // this checks that start-up reported a screen view for the Nieuws tab.
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.equals("screenview: Nieuws")));
    }

    @Test
    public void logoOpensWebsite() {
        activity.findViewById(R.id.logoImageView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost:8080/", intent.getDataString());
    }

    @Test
    public void configurationChangeRebuildsBanner() {
        View banner = activity.findViewById(R.id.adView);
        ViewGroup parent = (ViewGroup) banner.getParent();
        // The same configuration is passed again. The checks expect the old parent to hold a new
        // view with the adView id at index 1, so the banner is swapped in place rather than the
        // whole activity being recreated.
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        View rebuilt = parent.getChildAt(1);
        assertNotSame(banner, rebuilt);
        assertEquals(R.id.adView, rebuilt.getId());
        assertSame(rebuilt, activity.findViewById(R.id.adView));
    }

    @Test
    public void weatherStripShowsServedWeatherAndKeepsItOnBadData() throws Exception {
        TextView temperature = (TextView) activity.findViewById(R.id.weatherTemp);
        ImageView status = (ImageView) activity.findViewById(R.id.weatherStatus);
        ImageView wind = (ImageView) activity.findViewById(R.id.weatherWind);
        // 12.46 is shown rounded to one decimal with a degree sign, status 3 selects drawable w_3,
        // and compass 90 becomes a 90 degree rotation of the wind arrow.
        assertEquals("12.5°", temperature.getText().toString());
        assertEquals(R.drawable.w_3, shadowOf(status.getDrawable()).getCreatedFromResId());
        assertEquals(90f, wind.getRotation(), 0f);

        api.put("/weather", "{\"temperature\":\"warm\"}");
        // The test relies on resume fetching the weather again; the non-numeric temperature must
        // leave the shown value as it was.
        controller.pause().resume();
        finishDownloads();
        assertEquals("12.5°", temperature.getText().toString());

        List<String> received = new ArrayList<>();
        new DownloadData(received::add).downloadDataFromLink("http://localhost:8080", 0, "/missing");
        finishDownloads();
        assertEquals(List.of(""), received);
        // Handing that empty body to the activity must leave both temperature and status icon
        // unchanged.
        activity.getData(received.get(0));
        assertEquals("12.5°", temperature.getText().toString());
        assertEquals(R.drawable.w_3, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listsShowServedItemsInOrder() throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        finishDownloads();
        String[] lists = {"news", "agenda", "p2000"};
        for (int i = 0; i < 3; i++) {
            ListAdapter adapter = tab(i).getListAdapter();
            // Both served items appear, in the order of the JSON array.
            assertEquals(2, adapter.getCount());
            assertEquals(lists[i] + " 1", titleOfRow(adapter, 0));
            assertEquals(lists[i] + " 2", titleOfRow(adapter, 1));
        }
    }

    @Test
    public void bodyThatIsNoArrayLeavesListUnchanged() {
        ListFragment news = tab(0);
        ListAdapter adapter = news.getListAdapter();
        ((DownloadData.downloadComplete) news).getData("{\"title\":\"news 3\"}");
        ((DownloadData.downloadComplete) news).getData("");
        // A JSON object cannot be read as an array, and Gson gives null for an empty body, so
        // neither call replaces the adapter.
        assertSame(adapter, news.getListAdapter());
    }

    private WebView tapFirstRow(int tab, int container) {
        // A tap on row 0 reaches onListItemClick, which hands the item to the activity; idling the
        // looper lets the fragment transaction that opens the page finish.
        tab(tab).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Each tab's page is looked up in the container passed in.
        return (WebView) activity.getSupportFragmentManager().findFragmentById(container).getView();
    }

    @Test
    public void tappedNewsOpensPageAndBackBringsListBack() {
        WebView page = tapFirstRow(0, R.id.fragment_list_news);
        // The page loads the link of the tapped item.
        assertEquals("http://localhost:8080/news/1", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.weather).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.backImageView).getVisibility());
        assertEquals("news 1", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        activity.findViewById(R.id.backImageView).performClick();
        // The back arrow must empty the back stack and detach the WebView, restoring the list
        // header.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(null, page.getParent());
        assertHomeHeader();

        tapFirstRow(0, R.id.fragment_list_news);
        // The system back key must behave like the back arrow, and the last screen view logged is
        // the news tab again.
        activity.onBackPressed();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertHomeHeader();
        assertEquals("screenview: Nieuws", ShadowLog.getLogsForTag("Tracker").get(ShadowLog.getLogsForTag("Tracker").size() - 1).msg);
    }

    @Test
    public void tappedAgendaOpensItsPage() {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        WebView page = tapFirstRow(1, R.id.fragment_list_agenda);
        assertEquals("http://localhost:8080/agenda/1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void tabSwitchPopsOpenPage() {
        // Switching tabs while a page is open must pop the page and report the new tab's screen
        // view.
        tapFirstRow(0, R.id.fragment_list_news);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertHomeHeader();
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.equals("screenview: Agenda")));
    }
}
