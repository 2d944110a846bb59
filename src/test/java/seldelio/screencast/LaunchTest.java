/*
 * Launches the app as a home screen would. It resolves this package's MAIN/LAUNCHER activity,
 * loads that class by name and builds it through Robolectric. The tests then advance the paused
 * main looper on its virtual clock. They check that the splash screen opens MainActivity at five
 * seconds, whether or not its interstitial ad had loaded.
 */
package seldelio.screencast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app starts from the manifest's launcher activity and reaches the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @SuppressWarnings("unchecked")
    static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; callers cast the result to Splash_screen.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        return Robolectric.buildActivity(type, main).setup().get();
    }

    @Test
    public void splashShowsTheLoadedInterstitialThenOpensHome() throws Exception {
        long start = SystemClock.uptimeMillis();
        Splash_screen splash = (Splash_screen) launch();
        // Measured from before launch, so setup time is subtracted. The looper runs to 4999 ms
        // after start, one ms short of the handoff.
        ShadowLooper.idleMainLooper(start + 4999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // onAdClosed loaded the next one.
        assertTrue(splash.interstitialAd.isLoaded());
    }

    @Test
    public void splashWithNoAdLoadedOpensHomeDirectly() throws Exception {
        Splash_screen splash = (Splash_screen) launch();
        // A newly made InterstitialAd has loaded nothing, so the splash must go straight on to
        // home.
        splash.interstitialAd = new InterstitialAd(splash);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
