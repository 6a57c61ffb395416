package keyboard.util;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;

public class CharacterUtils {

    // Called while keys are drawn, so one Paint (in the default typeface) serves every call
    private static final Paint paint = new Paint();

    /** True when the default typeface has a glyph for every character of text. */
    public static boolean canDisplay(Context context, String text) {
        // Paint.hasGlyph exists from API 23; older systems are taken to show the text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (!paint.hasGlyph(new String(Character.toChars(codePoint))))
                return false;
            i += Character.charCount(codePoint);
        }
        return true;
    }
}
