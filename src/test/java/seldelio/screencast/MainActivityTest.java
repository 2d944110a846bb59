/*
 * Robolectric tests of MainActivity, the home screen, with the network set by Net.online. The
 * seven runtime permissions are granted up front so the launch does not stop at a request. Clicks
 * run performClick and then idle the main looper, so posted work finishes before the asserts.
 * Started activities are read from the shadow's queue and dialogs from ShadowDialog. The rating
 * answer is read from the activity's prefs, and tests write its editor to reset rateus between
 * dialog rounds.
 */
package seldelio.screencast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.screentv.mirroringfor.tv.cast.remote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;

/** The home screen: its buttons, permissions, rating and feedback dialogs, and its banner. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The order matters: the request test compares whole arrays, so this must match the order the
     * screen asks in.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_SETTINGS", "android.permission.CHANGE_CONFIGURATION",
            "android.permission.READ_PHONE_STATE", "android.permission.RECEIVE_BOOT_COMPLETED",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    /** Opens the home screen with the permissions already granted. */
    static MainActivity open(boolean online) {
        Net.online(online);
        // Granting before building means the create step finds all seven already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void click(MainActivity home, int id) {
        home.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Offline, the button shows the toast and opens nothing. */
    static void assertOfflineOnlyToasts(MainActivity home, int id) {
        Net.online(false);
        click(home, id);
        assertEquals("No Internet Access", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes what it returns, so null here means this click started
        // nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void asksForAllSevenPermissionsOnlyWhenOneIsMissing() {
        // Built without open(), so nothing is granted, and the screen asks for the full list with
        // request code 10.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // With all seven granted, no request is made at all.
        assertNull(shadowOf(open(false)).getLastRequestedPermission());
    }

    @Test
    public void startOpensStartScreenAndFinishes() {
        MainActivity home = open(false);
        click(home, R.id.start_btn);
        assertEquals(StartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareSendsIconAndTextThroughChooserOnlyOnline() {
        MainActivity home = open(true);
        click(home, R.id.share_btn);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND in a chooser. The inner intent carries the credit text and a
        // content URI for the stored icon.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(AppConfig.appName + " Created By :" + AppConfig.developerName, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Storage refused: the icon cannot be stored, so only the text is shared.
        shadowOf(home.getContentResolver()).registerOutputStreamSupplier(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"), () -> {
                    // Writing that images entry throws SecurityException. The share must still
                    // start, with the text and no EXTRA_STREAM.
                    throw new SecurityException();
                });
        click(home, R.id.share_btn);
        share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConfig.appName + " Created By :" + AppConfig.developerName, share.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        assertOfflineOnlyToasts(home, R.id.share_btn);
    }

    @Test
    public void privacyLoadsThePolicyAddressOnlyOnline() {
        MainActivity home = open(true);
        click(home, R.id.privacy_btn);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The started intent is fed to a real WebActivity build to check the address its WebView
        // loaded.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(AppConfig.privacyPolicyUrl, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        assertOfflineOnlyToasts(home, R.id.privacy_btn);
    }

    @Test
    public void moreAppsViewsTheAddressOrSaysWhatIsMissing() {
        MainActivity home = open(true);
        click(home, R.id.more_btn);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AppConfig.moreAppsUrl, view.getDataString());

        // From here Robolectric resolves no activity for the store intent, so the screen shows its
        // toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(home, R.id.more_btn);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        assertOfflineOnlyToasts(home, R.id.more_btn);
    }

    static Dialog backToRatingDialog(MainActivity home) {
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void ratingDialogButtonsStoreTheAnswerAndMoveOn() {
        MainActivity home = open(false);
        Dialog rating = backToRatingDialog(home);
        // Back and outside taps cannot close the rating dialog, so only its buttons do.
        assertFalse(shadowOf(rating).isCancelable());
        // star123 stores rateus true, closes the rating dialog and opens the feedback dialog,
        // recognized by its btn_yes.
        rating.findViewById(R.id.star123).performClick();
        assertTrue(home.prefs.getBoolean("rateus", false));
        assertFalse(rating.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);

        // Each round resets rateus first, because Back skips the rating dialog once it is true.
        home.prefsEditor.putBoolean("rateus", false).commit();
        backToRatingDialog(home).findViewById(R.id.star45).performClick();
        assertTrue(home.prefs.getBoolean("rateus", false));
        // star45 opens the store page through the market scheme and this package name.
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.prefsEditor.putBoolean("rateus", false).commit();
        backToRatingDialog(home).findViewById(R.id.star45).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        home.prefsEditor.putBoolean("rateus", false).commit();
        // maybe leaves rateus false, and the screen then opens the exit screen and finishes.
        backToRatingDialog(home).findViewById(R.id.maybe).performClick();
        assertFalse(home.prefs.getBoolean("rateus", true));
        assertEquals(Back_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backWhenRatedGoesStraightToExitScreen() {
        MainActivity home = open(false);
        home.prefsEditor.putBoolean("rateus", true).commit();
        home.onBackPressed();
        assertEquals(Back_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A null latest dialog means Back showed no dialog in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackDialogNoClosesYesThanksAndCloses() {
        MainActivity home = open(false);
        backToRatingDialog(home).findViewById(R.id.ratenow).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.btn_no).performClick();
        assertFalse(feedback.isShowing());

        // Called directly to open a second feedback dialog; its yes toast text is compared
        // exactly.
        home.showFeedbackDialog();
        feedback = ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.btn_yes).performClick();
        assertEquals("Thnank For Submit Feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isShowing());
    }

    @Test
    public void bannerLoadsOnlineAndIsGoneOffline() {
        AdView banner = (AdView) open(true).findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isLoading());
        // Offline, the home banner is GONE and not loading, where the guide, info and exit screens
        // use INVISIBLE.
        banner = (AdView) open(false).findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(banner.isLoading());
    }
}
