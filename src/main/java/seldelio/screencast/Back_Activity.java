/*
 * Shows an exit screen whose grid lists apps read from a JSON array cached in preferences, and
 * refetches that array from a server once the cache is six or more hours old. onCreate calls
 * refreshAppList. It compares the current time with the stored fetch time. It then either renders
 * the cached JSON through showExitApps or starts fetchExitApps on a background thread. A
 * successful fetch stores the response and a new timestamp, then calls refreshAppList again, which
 * now renders. The back button opens a dialog that either returns to MainActivity or ends the app.
 */
package seldelio.screencast;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.screentv.mirroringfor.tv.cast.remote.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.AppListAdapter;
import unnamed.PrefsManager;

public class Back_Activity extends AppCompatActivity {

    /**
     * Parallel lists: index i of each holds the name, URL and image of the same entry. They are
     * static, so they outlive the activity and every instance shares them. showExitApps clears and
     * refills all three together.
     */
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appUrls = new ArrayList<>();
    public static ArrayList<String> appImages = new ArrayList<>();
    public GridView appGrid;
    public PrefsManager prefs;
    /**
     * Whole hours between the stored fetch time and now, set by refreshAppList.
     */
    public int elapsedHours;
    public Dialog exitDialog;
    /**
     * Set to true only by a successful fetch. It stops showExitApps from fetching again when the
     * stored array is empty, so an empty reply does not start fetch after fetch.
     */
    public boolean fetchAttempted = false;

    @Override
    public void onBackPressed() {
        // A new dialog is built on every back press. It cannot be cancelled, so only its two
        // buttons close it.
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.setCancelable(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AdView adView = (AdView) exitDialog.findViewById(R.id.adView);

        // The banner loads only when a network is up. Otherwise it is INVISIBLE and still keeps
        // its space in the layout.
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        } else {
            adView.setVisibility(View.INVISIBLE);
        }

        Button btnNo = (Button) exitDialog.findViewById(R.id.btn_no);
        Button btnYes = (Button) exitDialog.findViewById(R.id.btn_yes);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "No" goes back to the main screen and finishes this one.
                startActivity(new Intent(Back_Activity.this, MainActivity.class));
                finish();
                exitDialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Yes" closes every activity of the task and then ends the process.
                finishAffinity();
                System.exit(0);
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs = PrefsManager.getInstance(this);
        bindViews();

        AdView adView = (AdView) findViewById(R.id.adView1);

        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        } else {
            adView.setVisibility(View.INVISIBLE);
        }
        // This must come after prefs and bindViews are set, because refreshAppList reads prefs and
        // puts the adapter on appGrid.
        refreshAppList();
    }

    public final void bindViews() {
        appGrid = (GridView) findViewById(R.id.applist3);
    }

    /**
     * Posts on a new thread. onSuccess keeps the raw response as exit_json, stamps the time and
     * re-enters refreshAppList. The fresh stamp gives 0 elapsed hours, so that call renders
     * instead of fetching again. onFailure does nothing, so the grid stays as it was and
     * fetchAttempted stays false.
     */
    public final void fetchExitApps() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String apiUrl = "";
                String postData = "app_id=" + AppConfig.appId + "&category=exit";
                ApiClient.post(apiUrl, postData, false, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        fetchAttempted = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + statusCode);
                        getPrefs(Back_Activity.this).putString("exit_json", response);
                        saveExitTime();
                        refreshAppList(Back_Activity.this);
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Static accessors that read or forward to the given activity's fields and methods.
     */
    public static PrefsManager getPrefs(Back_Activity activity) {
        return activity.prefs;
    }

    public static Dialog getExitDialog(Back_Activity activity) {
        return activity.exitDialog;
    }

    public static void refreshAppList(Back_Activity activity) {
        activity.refreshAppList();
    }

    /**
     * Picks the cache or the network. A stored time from 0 to 5 whole hours ago shows the cached
     * list. An older or future stored time fetches when online and otherwise shows whatever is
     * cached.
     */
    public final void refreshAppList() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = format.format(calendar.getTime());
        String storedTime = prefs.getString("time_of_get_app_EXIT");
        try {
            Date current = format.parse(currentTime);
            Date stored = format.parse(storedTime);
            // Integer division truncates. Stored at 10:00:00 and now 15:59:59 gives 5, so the
            // cache is used. At 16:00:00 it gives 6 and a fetch starts. Any exception while
            // parsing leaves 0, which counts as fresh.
            elapsedHours = (int) ((current.getTime() - stored.getTime()) / (1000 * 60 * 60));
        } catch (Exception e) {
            e.printStackTrace();
            elapsedHours = 0;
        }

        // Cached list is reused for 6 hours before fetching again
        if (elapsedHours >= 0 && elapsedHours < 6) {
            showExitApps();
        } else {
            // A stale cache is still shown when offline, rather than an empty grid.
            if (isNetworkAvailable()) {
                fetchExitApps();
            } else {
                showExitApps();
            }
        }
    }

    public final void showExitApps() {
        // Expects a JSON array of objects, each with string fields app_name, url and app_img. A
        // missing field throws JSONException and ends parsing.
        String stored = prefs.getString("exit_json");
        if (!TextUtils.isEmpty(stored)) {
            try {
                JSONArray jsonArray = new JSONArray(stored);
                if (jsonArray.length() > 0) {
                    // The lists are cleared only when the new array has entries, so an empty array
                    // leaves the previous entries in place.
                    appNames.clear();
                    appUrls.clear();
                    appImages.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String name = obj.getString("app_name");
                        String url = obj.getString("url");
                        String img = obj.getString("app_img");
                        appImages.add(img);
                        appNames.add(name);
                        appUrls.add(url);
                    }

                    // runOnUiThread is used because this method is also reached from the fetch
                    // callback, which fetchExitApps starts from a background thread.
                    AppListAdapter adapter = new AppListAdapter(Back_Activity.this, appUrls, appImages, appNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            appGrid.setAdapter(adapter);
                        }
                    });
                } else {
                    // An empty stored array triggers at most one fetch per activity instance.
                    if (!fetchAttempted) fetchExitApps();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With nothing stored, a fetch starts even when the stored time is recent.
            fetchExitApps();
        }

        // The listener is set again on every call. position indexes appUrls, which matches the
        // adapter's order because the same loop built both lists.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = Uri.parse(appUrls.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Back_Activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // A connection that is still being set up also counts as available.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean setFetchAttempted(Back_Activity activity, boolean v) {
        activity.fetchAttempted = v;
        return v;
    }

    /**
     * Uses the same pattern that refreshAppList parses, so changing one pattern means changing the
     * other.
     */
    public void saveExitTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String strDate = format.format(calendar.getTime());
        prefs.putString("time_of_get_app_EXIT", strDate);
    }
}
