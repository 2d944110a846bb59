/*
 * Guide screen with a back icon, a banner ad and an interstitial ad that starts loading on create.
 * Leaving, by the icon or the system back, opens StartActivity, shows the interstitial if one is
 * ready and finishes this activity.
 */
package seldelio.screencast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.screentv.mirroringfor.tv.cast.remote.R;

public class GuideActivity extends AppCompatActivity {

    public ImageView backButton;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // createInterstitialAd must run before loadInterstitial, which uses the field. Loading
        // starts at once, so an ad may be ready by the time the user leaves.
        interstitialAd = createInterstitialAd();
        loadInterstitial();
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon follows the same path as the system back button.
                onBackPressed();
            }
        });

        AdView adView = (AdView) findViewById(R.id.adView);
        // The banner is requested only when connected. Otherwise it is hidden but keeps its space.
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        } else {
            adView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // A connection that is still connecting counts as available.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // If no ad has loaded, the user simply moves on to StartActivity.
        Intent intent = new Intent(GuideActivity.this, StartActivity.class);
        startActivity(intent);
        showInterstitialIfReady();
        finish();
    }

    public void loadInterstitial() {
        // Load ads into Interstitial Ads
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The unit id comes from string resources. Load and failure callbacks do nothing. onAdClosed
     * requests a fresh ad so a later show has one.
     */
    public InterstitialAd createInterstitialAd() {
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
            }
        });
        return ad;
    }

    /**
     * Shows only a fully loaded ad. The null check covers a call before createInterstitialAd has
     * set the field.
     */
    public final void showInterstitialIfReady() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
