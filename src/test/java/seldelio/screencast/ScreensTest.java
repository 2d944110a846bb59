/*
 * Robolectric tests of the small navigation screens. Each test builds a fresh activity, takes one
 * way out, and checks the next started activity and that the source is finishing. StartActivity is
 * rebuilt before each action because every action finishes it. The banner test sets the network
 * before each build and checks the banner right after setup.
 */
package seldelio.screencast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.screentv.mirroringfor.tv.cast.remote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start, guide and info screens, and the banners of the guide and info screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static void assertOpened(Activity from, Class<?> to) {
        // getNextStartedActivity removes the intent it returns, so each check sees only what the
        // latest action started.
        assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void startScreenLeadsToGuideInfoAndBackHome() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.guide_btn).performClick();
        assertOpened(start, GuideActivity.class);

        // A new instance, because the previous one is already finishing after it opened the guide.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.info_btn).performClick();
        assertOpened(start, InfoActivity.class);

        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        assertOpened(start, MainActivity.class);
    }

    @Test
    public void guideBackArrowReturnsToStartScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The guide returns through its on-screen back view, the info screen through the Back key.
        guide.findViewById(R.id.back).performClick();
        assertOpened(guide, StartActivity.class);
    }

    @Test
    public void infoBackKeyReturnsToStartScreen() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.onBackPressed();
        assertOpened(info, StartActivity.class);
    }

    @Test
    public void guideAndInfoBannersLoadOnlineAndAreInvisibleOffline() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(GuideActivity.class, InfoActivity.class)) {
            Net.online(true);
            AdView banner = (AdView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.adView);
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertTrue(banner.isLoading());
            Net.online(false);
            banner = (AdView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.adView);
            // Offline, these banners are INVISIBLE and not loading, so they still keep their space
            // in the layout.
            assertEquals(View.INVISIBLE, banner.getVisibility());
            assertFalse(banner.isLoading());
        }
    }
}
