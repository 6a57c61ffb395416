/*
 * Fills a grid of emoji cells for one tab of the keyboard and reports taps on them to the input
 * service. Items are drawable names, and emojis is a parallel array of text emoji read at the same
 * position, so emojis must be at least as long as items when text emoji are on. Each bind picks
 * the text view or the image view from KeyboardSettings.useTextEmoji and fills the visible one. It
 * also attaches a touch listener that uses mode to send ACTION_UP to one of five
 * SimpleGreenIME.instance handlers.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import calvolix.myphotokeyboard.henilshahapps.FancyAdapter.EmojiTextView;
import calvolix.myphotokeyboard.henilshahapps.R;
import calvolix.myphotokeyboard.henilshahapps.service.SimpleGreenIME;
import keyboard.KeyboardSettings;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class EmojiAdapter extends BaseAdapter {
    Context context;
    /**
     * Shared across calls and overwritten on every bind, so it refers only to the row most
     * recently bound.
     */
    EmojiTextView textView;
    ArrayList<String> items;
    int mode;
    String[] emojis;
    ImageView imageView;

    private LayoutInflater inflater;

    public EmojiAdapter(Context ctx, ArrayList<String> items, String[] originalEmojis, int m) {

        context = ctx;
        this.items = items;
        this.mode = m;
        this.emojis = originalEmojis;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    /**
     * Resolves a drawable in this package by name, giving 0 when none matches.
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

        final EmojiViewHolder viewHolder;
        View vi = convertView;

        if (convertView == null) {
            viewHolder = new EmojiViewHolder();
            vi = inflater.inflate(R.layout.emoji_item, null);
            vi.setTag(viewHolder);
        } else {
            viewHolder = (EmojiViewHolder) vi.getTag();
        }

        // Looked up on every bind because the holder keeps only the background layout.
        textView = (EmojiTextView) vi.findViewById(R.id.imageView1);
        imageView = (ImageView) vi.findViewById(R.id.imageView2);
        viewHolder.background = (RelativeLayout) vi.findViewById(R.id.lybg);
        // Reset so a recycled cell starts without any colour set earlier.
        viewHolder.background.setBackgroundColor(Color.TRANSPARENT);

        // Emojis are shown either as text or as drawables, depending on the setting
        if (KeyboardSettings.useTextEmoji) {
            // Both visibilities are set in each branch, so a recycled cell never shows both forms
            // after the setting changes.
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }


        // The setting is read again here: text mode takes emojis[position], while image mode turns
        // the item into a drawable, so item "smile" becomes the drawable named smile.
        if (KeyboardSettings.useTextEmoji) {
            textView.setText(emojis[position]);
        } else {
            int res = getDrawableId(items.get(position), Drawable.class);
            imageView.setBackgroundResource(res);
        }

        // Rebuilt on each bind so position matches the emoji now in the cell.
        vi.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    // Modes 0 to 4 select the first to fifth tab handler; any other mode consumes
                    // the tap without a call.
                    if (mode == 0) {
                        SimpleGreenIME.instance.onEmojiClick(position);
                    } else if (mode == 1) {
                        SimpleGreenIME.instance.onSecondTabEmojiClick(position);
                    } else if (mode == 2) {
                        SimpleGreenIME.instance.onThirdTabEmojiClick(position);
                    } else if (mode == 3) {
                        SimpleGreenIME.instance.onFourthTabEmojiClick(position);
                    } else if (mode == 4) {
                        SimpleGreenIME.instance.onFifthTabEmojiClick(position);
                    }
                    return true;
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Claiming ACTION_DOWN is what lets this view receive the ACTION_UP that ends
                    // the gesture.
                    return true;
                }
                return true;
            }
        });

        return vi;

    }

    /**
     * Holds only the background layout; the emoji views are found anew on each bind.
     */
    class EmojiViewHolder {
        RelativeLayout background;
    }
}
