package seldelio.screencast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.screentv.mirroringfor.tv.cast.remote.R;

/**
 * Opened by Start on the home screen. Leads to the guide and info screens, which come back to a
 * new StartActivity; Back returns home.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.guide_btn).setOnClickListener(this);
        findViewById(R.id.info_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_btn:
                startActivity(new Intent(StartActivity.this, GuideActivity.class));
                finish();
                break;
            case R.id.info_btn:
                startActivity(new Intent(StartActivity.this, InfoActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(StartActivity.this, MainActivity.class));
        finish();
    }
}
