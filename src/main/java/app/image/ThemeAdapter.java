/*
 * Supplies grid cells for a list of ThemeItems. Each cell gets a fixed 160 by 168 dp size, loads
 * its theme image through Picasso from an asset URI or a file, and shows a checkbox only when the
 * theme's path equals selectedPath. getView rewrites theme.path for that comparison and puts the
 * full image path back before returning.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import calvolix.myphotokeyboard.henilshahapps.R;

import keyboard.KeyboardSettings;

import java.io.File;
import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter {
    private Activity activity;
    String selectedPath;

    private ArrayList<ThemeItem> themes;
    private static LayoutInflater inflater = null;
    public BaseImageLoader imageLoader;
    int screenWidth;
    int screenHeight;
    LinearLayout.LayoutParams itemLayoutParams;

    public ThemeAdapter(Activity act, ArrayList<ThemeItem> themes, String selectedPath) {

        this.selectedPath = selectedPath;
        this.activity = act;
        this.themes = themes;

        // The inflater is static, so every new adapter replaces the one that earlier adapters use.
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new BaseImageLoader(activity.getApplicationContext());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;

        // dpToPx converts the fixed cell size once, and every inflated cell reuses these params.
        this.itemLayoutParams = new LinearLayout.LayoutParams(KeyboardSettings.dpToPx(activity.getApplicationContext(), 160), KeyboardSettings.dpToPx(activity.getApplicationContext(), 168));
    }

    @Override
    public int getCount() {
        return this.themes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ThemeItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        ImageView checkbox;
        FrameLayout frame;
        ImageView image;
        RelativeLayout container;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ThemeItem theme = this.themes.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.raw_item_themes, null);
            holder = new ViewHolder();

            holder.container = (RelativeLayout) convertView.findViewById(R.id.themeIts);
            holder.container.setLayoutParams(this.itemLayoutParams);

            holder.image = (ImageView) convertView.findViewById(R.id.btnAlbum);
            holder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);

            holder.frame = (FrameLayout) convertView.findViewById(R.id.frame);

            convertView.setTag(holder);
        } else {
            // Recycled cells keep the holder and layout params set when they were first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        String img = theme.path;
        // File-system themes are cut to their folder, so /x/neon/neon.png becomes /x/neon, and
        // selectedPath loses the asset prefix. That replace is stored in the field, so every later
        // row compares against the stripped value.
        if (!img.contains("file:///android_asset/albums")){
            theme.path = theme.path.substring(0,theme.path.lastIndexOf("/"));
            selectedPath = selectedPath.replace("file:///android_asset/albums","");
        }

        if(theme.path.equals(selectedPath)){
            holder.checkbox.setVisibility(View.VISIBLE);
        }else{
            holder.checkbox.setVisibility(View.GONE);
        }

        RequestCreator picaso;
        String themeName;
        File file;

        String substring;

        if (theme.fromAssets) {
            substring = img.substring(img.lastIndexOf("/") + 2, img.lastIndexOf("."));

            // load from assets
            picaso = Picasso.get().load(img);
        } else {
            substring = img.substring(img.lastIndexOf("/") + 1, img.lastIndexOf("."));
            // load from the file system
            file = new File(img);
            picaso = Picasso.get().load(file);
        }

        // fit() scales the image to the ImageView's measured size, and Picasso replaces any
        // earlier request still bound to a recycled view.
        picaso.fit().into(holder.image);

        // Restores the full image path that onItemClick later passes on.
        theme.path = img;

        // Each space-separated word gets an upper-case first letter and a trailing space, so my
        // neon theme gives My Neon Theme with a final space. A single word such as beauty_girl
        // gives Beauty_girl. The name must be non-empty.
        if (substring.contains(" ")) {
            String[] words = substring.trim().split(" +");
            themeName = "";
            for (String str : words) {
                themeName = new StringBuilder(themeName).append(str.substring(0, 1).toUpperCase()).append(str.substring(1, str.length())).append(" ").toString();
            }
        } else {
            themeName = substring.substring(0, 1).toUpperCase() + substring.substring(1, substring.length());
        }

        return convertView;
    }

}
