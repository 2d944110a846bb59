/*
 * Home screen. onCreate requests runtime permissions, loads a banner and an interstitial, and
 * opens the "rate" preferences. One onClick switch handles four buttons. Start opens StartActivity
 * behind an interstitial. Share, privacy and more-apps first check the network. The back button
 * reads the rateus flag: once set, it goes straight to Back_Activity; otherwise it shows a rating
 * dialog. That dialog's buttons write the flag through the shared editor, then open the store, a
 * feedback dialog or Back_Activity.
 */
package seldelio.screencast;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.screentv.mirroringfor.tv.cast.remote.R;

import unnamed.AppConfig;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout moreButton;
    public Button shareButton, privacyButton;
    public InterstitialAd interstitialAd;
    /**
     * Holds this same instance. The rating dialog uses it for the package name in the store link.
     */
    public AppCompatActivity activity;
    public LinearLayout startButton;
    
    public AdView adView;
    /**
     * Opened in onCreate from the "rate" file. Its rateus boolean decides whether back shows the
     * rating dialog. The editor is created once and reused by every dialog button.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runtime permissions are checked only on API 23 and up. If any one is missing, all seven
        // are requested together under request code 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestPermissions is asynchronous, so onCreate carries on while the user answers.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_SETTINGS") != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CHANGE_CONFIGURATION") != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.RECEIVE_BOOT_COMPLETED") != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_SETTINGS",
                                "android.permission.CHANGE_CONFIGURATION",
                                "android.permission.READ_PHONE_STATE",
                                "android.permission.RECEIVE_BOOT_COMPLETED",
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.CAMERA",
                        }
                        , 10);
            }
        }
        // Must follow setContentView, since bindViews looks up views in the inflated layout.
        bindViews();
        activity = MainActivity.this;
        adView = (AdView) findViewById(R.id.adView);

        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adView.loadAd(adRequest);
        } else {
            // Unlike the other screens, the banner is GONE here, so its space collapses when
            // offline.
            adView.setVisibility(View.GONE);
        }

        interstitialAd = createInterstitialAd();
        loadInterstitial();
        // prefs is assigned last in onCreate. onBackPressed and the dialog buttons depend on it
        // and on prefsEditor.
        prefs = getSharedPreferences("rate", MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    public final void bindViews() {
        startButton = (LinearLayout) findViewById(R.id.start_btn);
        startButton.setOnClickListener(this);
        moreButton = (LinearLayout) findViewById(R.id.more_btn);
        moreButton.setOnClickListener(this);
        privacyButton = (Button) findViewById(R.id.privacy_btn);
        privacyButton.setOnClickListener(this);
        shareButton = (Button) findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {

        // Each case matches one of the four views given this listener in bindViews.
        switch (v.getId()) {

            case R.id.share_btn:
                if (isNetworkAvailable()) {
                    shareApp();
                } else {
                    Toast.makeText(MainActivity.this, "No Internet Access", Toast.LENGTH_LONG).show();
                }
                break;

            // Start needs no network. The ad, if loaded, shows as StartActivity opens, and finish
            // removes this screen from the back stack.
            case R.id.start_btn:
                Intent startIntent = new Intent(MainActivity.this, StartActivity.class);
                startActivity(startIntent);
                showInterstitialIfReady();
                finish();
                break;

            case R.id.privacy_btn:
                if (isNetworkAvailable()) {
                    // The privacy page runs in WebActivity, started from the application context.
                    startActivity(new Intent(getApplicationContext(), WebActivity.class));
                } else {
                    Toast.makeText(MainActivity.this, "No Internet Access", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.more_btn:
                if (isNetworkAvailable()) {
                    openMoreApps();
                } else {
                    Toast.makeText(MainActivity.this, "No Internet Access", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    public final void openMoreApps() {
        // Opens AppConfig.moreAppsUrl with ACTION_VIEW. If no app can handle it, the user sees a
        // toast instead of a crash.
        Uri uri = Uri.parse(AppConfig.moreAppsUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares the app name and developer text, plus the launcher icon saved to the media store as
     * an image, through a chooser.
     */
    public final void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, AppConfig.appName + " Created By :" + AppConfig.developerName);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        // insertImage gives null when the icon cannot be stored; then only the text is shared.
        String iconUri = MediaStore.Images.Media.insertImage(getContentResolver(), icon, null, null);
        if (iconUri != null) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(iconUri));
        }
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    /**
     * Same setup as the other screens: the unit id comes from resources, and the ad reloads after
     * it is closed.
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
     * Nothing is shown when the ad is null or still loading.
     */
    public final void showInterstitialIfReady() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // rateus defaults to false, so the first back press shows the rating dialog. Once any
        // button sets it true, back goes straight to Back_Activity.
        if (prefs.getBoolean("rateus", false)) {
            Intent intent = new Intent(MainActivity.this, Back_Activity.class);
            startActivity(intent);
            finish();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rating_cusyom_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button star123 = (Button) dialog.findViewById(R.id.star123);
            Button star45 = (Button) dialog.findViewById(R.id.star45);
            Button maybe = (Button) dialog.findViewById(R.id.maybe);
            Button ratenow = (Button) dialog.findViewById(R.id.ratenow);
            // "Rate now" and the 1–3 star button behave the same. Each sets rateus, closes the
            // rating dialog, opens the feedback dialog and shows a thanks toast, and this activity
            // stays open.
            ratenow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefsEditor.putBoolean("rateus", true);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    dialog.dismiss();
                    showFeedbackDialog();
                    Toast.makeText(MainActivity.this, "Thanks For Give FeedBack", Toast.LENGTH_LONG).show();
                }
            });
            star123.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   
                    prefsEditor.putBoolean("rateus", true);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    dialog.dismiss();
                    showFeedbackDialog();
                    Toast.makeText(MainActivity.this, "Thanks For Give FeedBack", Toast.LENGTH_LONG).show();
                }
            });
            // The 4–5 star button sets rateus and opens this package's store page via a market
            // URI. A toast replaces the crash when no store app is installed.
            star45.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   
                    prefsEditor.putBoolean("rateus", true);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    dialog.dismiss();
                    Intent rateNow = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    try {
                        startActivity(rateNow);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // "Maybe" stores false, so the rating dialog returns on the next back press from this
            // screen. It leaves for Back_Activity now.
            maybe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   
                    prefsEditor.putBoolean("rateus", false);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    dialog.dismiss();
                    Intent exitintent = new Intent(MainActivity.this, Back_Activity.class);
                    startActivity(exitintent);
                    finish();
                }
            });
            // The dialog is not cancellable, so only its four buttons close it.
            dialog.show();
        }

    }

    /**
     * Non-cancellable feedback dialog. Both buttons close it, and "yes" also shows a toast. This
     * code collects and sends nothing.
     */
    public void showFeedbackDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.comment_diaog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button nobtn = (Button) dialog.findViewById(R.id.btn_no);
        Button yesbtn = (Button) dialog.findViewById(R.id.btn_yes);
        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, "Thnank For Submit Feedback", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Needs createInterstitialAd to have run. It is called once in onCreate and again after each
     * ad close.
     */
    public void loadInterstitial() {
        // Load ads into Interstitial Ads
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
