/*
 * Splash screen that starts loading an interstitial and waits five seconds. If the ad is loaded by
 * then, it is shown, and closing it opens MainActivity. Otherwise MainActivity opens at once and
 * the splash finishes.
 */
package seldelio.screencast;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.screentv.mirroringfor.tv.cast.remote.R;

public class Splash_screen extends AppCompatActivity {

    public InterstitialAd interstitialAd;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        interstitialAd = createInterstitialAd();
        loadInterstitial();

        // Built on the main thread, so the delayed task runs there. The field is kept so onDestroy
        // can cancel it.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // When the ad is shown, moving on is left to onAdClosed. This runnable does not
                // navigate in that case.
                if (interstitialAd.isLoaded()) {
                    showInterstitialIfReady();
                } else {
                    // No ad within 5000 ms means going straight to MainActivity.
                    startActivity(new Intent(Splash_screen.this, MainActivity.class));
                    finish();
                }
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the delay, the splash screen neither opens MainActivity nor shows the ad.
        handler.removeCallbacksAndMessages(null);
    }

    public final void loadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Unlike the other screens, onAdClosed here reloads and then opens MainActivity and finishes.
     * After an ad is shown, this is the only path onward from the splash.
     */
    public final InterstitialAd createInterstitialAd() {
        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                loadInterstitial();
                startActivity(new Intent(Splash_screen.this, MainActivity.class));
                finish();
            }
        });
        return ad;
    }

    /**
     * Repeats the isLoaded check already made in the delayed task, and guards against a null
     * field.
     */
    public final void showInterstitialIfReady() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
