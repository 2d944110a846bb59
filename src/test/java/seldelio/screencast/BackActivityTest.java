/*
 * Robolectric tests of Back_Activity, the exit screen, against an AppsApiServer on a free local
 * port that setup points AppConfig.appsApiUrl at. Each test seeds the cached list and its fetch
 * time in PrefsManager, opens the screen, then checks the POSTs the server recorded, the stored
 * prefs and the grid adapter. The request runs off the main thread, so tests idle the main looper
 * or poll with Net.await.
 */
package seldelio.screencast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import appsapi.AppsApiServer;

import com.google.android.gms.ads.AdView;
import com.screentv.mirroringfor.tv.cast.remote.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppConfig;
import unnamed.PrefsManager;

/** The exit screen against the stand-in apps API server, and the rules of the six-hour cache. */
@RunWith(RobolectricTestRunner.class)
public class BackActivityTest {

    /**
     * One app whose icon address is port 1, where nothing answers, so only its name and count
     * matter.
     */
    static final String CACHED = "[{\"app_name\":\"Cached\",\"url\":\"https://example.com/cached\",\"app_img\":\"http://localhost:1/x.png\"}]";
    AppsApiServer server;
    PrefsManager prefs;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is why the address is read from
        // server.url() afterwards.
        server = new AppsApiServer(0, AppsApiServer.DATA.resolve("apps.tsv"));
        AppConfig.appsApiUrl = server.url();
        prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        Net.online(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores a cached list fetched the given number of seconds ago. */
    void cache(String json, long secondsAgo) {
        prefs.putString("exit_json", json);
        // The time is stored in the same dd-MM-yyyy HH:mm:ss pattern the screen parses. For
        // example, secondsAgo 3600 stores local time one hour before now.
        prefs.putString("time_of_get_app_EXIT",
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - secondsAgo * 1000)));
    }

    static Back_Activity open() {
        return Robolectric.buildActivity(Back_Activity.class).setup().get();
    }

    static ListAdapter grid(Back_Activity exit) {
        return ((GridView) exit.findViewById(R.id.applist3)).getAdapter();
    }

    @Test
    public void firstOpenFetchesStoresAndFillsTheGrid() throws Exception {
        Back_Activity exit = open();
        AdView banner = (AdView) exit.findViewById(R.id.adView1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isLoading());
        assertTrue(Net.await(() -> grid(exit) != null));
        // The first recorded body is the form with the app id and category=exit, which the server
        // uses to filter apps.tsv.
        assertEquals("app_id=" + AppConfig.appId + "&category=exit", server.posts.get(0));
        assertTrue(prefs.getString("exit_json").contains("Sample Weather"));
        assertTrue(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(prefs.getString("time_of_get_app_EXIT")) != null);
        // The exit category yields three cells here. Position 1 is the second app, Sample Weather.
        assertEquals(3, grid(exit).getCount());
        View cell = grid(exit).getView(1, null, (GridView) exit.findViewById(R.id.applist3));
        assertEquals("Sample Weather", ((TextView) cell.findViewById(R.id.app_name)).getText().toString());
        ImageView icon = (ImageView) cell.findViewById(R.id.app_icon);
        assertTrue(Net.await(() -> icon.getDrawable() != null));
    }

    @Test
    public void cacheIsUsedForLessThanSixHoursThenFetchedAgainOnline() throws Exception {
        // A margin for the time that opening takes.
        cache(CACHED, 6 * 3600 - 30);
        // Thirty seconds under six hours counts as fresh: the cached single app is shown and
        // nothing is posted.
        Back_Activity exit = open();
        ShadowLooper.idleMainLooper();
        assertEquals("Cached", Back_Activity.appNames.get(0));
        assertEquals(1, grid(exit).getCount());
        assertTrue(server.posts.isEmpty());

        // At six hours, slightly more by the time it is read, the cache is stale. The next open
        // posts once and the grid grows to three.
        cache(CACHED, 6 * 3600);
        Back_Activity later = open();
        assertTrue(Net.await(() -> grid(later) != null && grid(later).getCount() == 3));
        assertEquals(1, server.posts.size());
    }

    @Test
    public void offlineShowsTheStaleListAndInvisibleBanners() {
        // Offline, even a seven-hour-old cache is shown and no request is made. The screen's
        // banner and the exit dialog's banner both end up INVISIBLE.
        Net.online(false);
        cache(CACHED, 7 * 3600);
        Back_Activity exit = open();
        ShadowLooper.idleMainLooper();
        assertEquals(1, grid(exit).getCount());
        assertTrue(server.posts.isEmpty());
        assertEquals(View.INVISIBLE, exit.findViewById(R.id.adView1).getVisibility());
        exit.onBackPressed();
        assertEquals(View.INVISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void failedRequestLeavesCacheAndTime() throws Exception {
        cache(CACHED, 7 * 3600);
        String time = prefs.getString("time_of_get_app_EXIT");
        // An error status, then no server at all.
        for (String url : new String[]{server.url().replace("/apps", "/missing"), "http://localhost:1/apps"}) {
            // First a path the server has no context for, which answers an error status, then port
            // 1 with no server at all. Both failures must leave the cached list and its time
            // untouched.
            AppConfig.appsApiUrl = url;
            open();
            // The request runs on another thread, so it gets half a second before the main looper
            // is drained.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            assertEquals(CACHED, prefs.getString("exit_json"));
            assertEquals(time, prefs.getString("time_of_get_app_EXIT"));
        }
    }

    @Test
    public void emptyArrayAfterAFetchIsNotFetchedAgain() throws Exception {
        // An empty temp file gives the server no apps, so it answers an empty JSON array.
        Path none = Files.createTempFile("apps", ".tsv");
        server.stop();
        server = new AppsApiServer(0, none);
        AppConfig.appsApiUrl = server.url();
        // Even with a fresh time, a cached [] makes the screen post once. The awaited stored time
        // shows the answer was handled, and the half-second wait then checks that no second POST
        // follows.
        cache("[]", 0);
        open();
        assertTrue(Net.await(() -> server.posts.size() == 1 && !prefs.getString("time_of_get_app_EXIT").isEmpty()));
        Thread.sleep(500);
        assertEquals(1, server.posts.size());
    }

    @Test
    public void tappingACellViewsThatAppsAddressOrSaysWhatIsMissing() throws Exception {
        Back_Activity exit = open();
        assertTrue(Net.await(() -> grid(exit) != null));
        GridView appGrid = (GridView) exit.findViewById(R.id.applist3);
        // Position 2 is the third exit app, whose address is opened with ACTION_VIEW.
        appGrid.performItemClick(null, 2, 2);
        Intent view = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/apps/flashlight", view.getDataString());

        // Robolectric now refuses intents no activity resolves, which drives the screen's toast
        // for a missing store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        appGrid.performItemClick(null, 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsExitDialogWithBannerAndNoReturnsHome() {
        cache(CACHED, 0);
        Back_Activity exit = open();
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdView banner = (AdView) dialog.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isLoading());
        assertNotNull(dialog.findViewById(R.id.btn_yes));
        dialog.findViewById(R.id.btn_no).performClick();
        // No leaves the exit screen for the home screen and finishes it.
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }
}
