package calvolix.myphotokeyboard.henilshahapps.FancyAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text view of the emoji and hint rows, usable in layouts. */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
