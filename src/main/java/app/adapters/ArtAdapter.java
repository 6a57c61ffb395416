/*
 * Supplies an adapter view with art thumbnails built from a list of tagged strings, and passes
 * finger lifts on to the keyboard service. getView inflates a row once and keeps its ImageView in
 * a holder tag for reuse. It then fills the row either from a packaged drawable or from a file
 * under the art storage folder, chosen by the item's suffix. A touch listener is attached again on
 * every bind so it captures the current position, and only mode 0 passes taps on to
 * SimpleGreenIME.instance.onArtClick.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import calvolix.myphotokeyboard.henilshahapps.R;
import calvolix.myphotokeyboard.henilshahapps.service.SimpleGreenIME;
import keyboard.KeyboardSettings;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ArtAdapter extends BaseAdapter {
    Context context;

    ArrayList<String> items;
    int mode;

    private LayoutInflater inflater;

    public ArtAdapter(Context ctx, ArrayList<String> items, int m) {

        context = ctx;
        this.items = items;
        this.mode = m;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    /**
     * Looks the name up among this package's drawable resources; Resources.getIdentifier gives 0
     * when no drawable has that name.
     */
    public int getDrawableId(String drawableName, Class<?> clazz) {
        return context.getResources().getIdentifier(
                drawableName, "drawable", context.getPackageName());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ArtViewHolder viewHolder;
        View vi = convertView;

        if (convertView == null) {
            viewHolder = new ArtViewHolder();
            vi = inflater.inflate(R.layout.emoji_art_item, null);
            viewHolder.imageView = (ImageView) vi.findViewById(R.id.imageView1);
            vi.setTag(viewHolder);
        } else {
            viewHolder = (ArtViewHolder) vi.getTag();
        }

        // Items are "name:offline" for bundled drawables or "name:online" for downloaded files
        if (items.get(position).contains(":offline")) {
            // Clearing the image drops any file picture left by a recycled online row, since this
            // row draws through its background instead.
            viewHolder.imageView.setImageURI(null);

            // The name is everything before the last colon, so "star:offline" looks up drawable
            // "star" and "a:b:offline" looks up "a:b".
            int res = getDrawableId(items.get(position).substring(0, items.get(position).lastIndexOf(":")), Drawable.class);
            viewHolder.imageView.setBackgroundResource(res);
        } else if (items.get(position).contains(":online")) {
            // For "pic.png:online" the path becomes KeyboardSettings.storagePath +
            // "/artFiles/pic.png", parsed straight into a Uri.
            Uri uri = Uri.parse(new File(KeyboardSettings.storagePath + "/artFiles/" + items.get(position).substring(0, items.get(position).lastIndexOf(":"))).toString());
            // A transparent background hides a drawable left behind by a recycled offline row.
            viewHolder.imageView.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.imageView.setImageURI(uri);
        }


        // Replaced on each bind so a recycled row reports its new position rather than the one it
        // was first built for.
        vi.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    // Other modes show the art without reacting to taps, though the touch is still
                    // consumed.
                    if (mode == 0) {
                        SimpleGreenIME.instance.onArtClick(position);
                    }
                    return true;
                }

                // Returning true on ACTION_DOWN is what makes the view receive the later ACTION_UP
                // of the same gesture.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                }
                // All three branches return true, so this row keeps every touch event of the
                // gesture.
                return true;
            }
        });

        return vi;
    }

    /**
     * Caches the row's ImageView so recycled rows skip findViewById.
     */
    class ArtViewHolder {
        ImageView imageView;
    }
}
