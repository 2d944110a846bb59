/*
 * Feeds a grid from three parallel lists. names sets the count and each cell's label, images gives
 * each icon's address, and urls is what getItem returns. Each getView starts a new thread that
 * downloads and decodes the icon, then posts it to the main looper. There a tag check drops the
 * bitmap if the cell has since been bound to another image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.screentv.mirroringfor.tv.cast.remote.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * One grid cell per app, in the order of the lists: its name, and its icon loaded from its image
 * address off the main thread.
 */
public class AppListAdapter extends BaseAdapter {

    public Context context;
    /**
     * All three lists are read by the same position, while getCount uses only names, so images and
     * urls must be at least as long as names or getView and getItem throw.
     */
    public ArrayList<String> urls, images, names;

    public AppListAdapter(Context context, ArrayList<String> urls, ArrayList<String> images, ArrayList<String> names) {
        this.context = context;
        this.urls = urls;
        this.images = images;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.app_item, parent, false);
        ((TextView) view.findViewById(R.id.app_name)).setText(names.get(position));
        final ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
        final String image = images.get(position);
        // Clearing first keeps a recycled cell from showing the previous app's icon while the new
        // one loads.
        icon.setImageDrawable(null);
        // The tag tells a recycled cell that a late icon belongs to another app.
        icon.setTag(image);
        // A new thread per call with no cache, so binding the same cell again downloads its icon
        // again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(image).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Compares against the tag now on the view, so a bitmap whose cell was
                            // meanwhile rebound to another image address is dropped. A stream that
                            // cannot be decoded gives a null bitmap, which leaves the icon empty.
                            if (image.equals(icon.getTag())) {
                                icon.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return view;
    }
}
