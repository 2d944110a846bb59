/*
 * Shows one WebView that loads AppConfig.privacyPolicyUrl. The field is read in onCreate, so a
 * value set beforehand, as a test does, takes effect on the next open.
 */
package seldelio.screencast;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.screentv.mirroringfor.tv.cast.remote.R;

import unnamed.AppConfig;

/**
 * Shows the privacy policy from AppConfig.privacyPolicyUrl.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(AppConfig.privacyPolicyUrl);
    }
}
