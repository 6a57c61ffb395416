package calvolix.myphotokeyboard.henilshahapps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import calvolix.myphotokeyboard.henilshahapps.FancyActivity.StartActivity;
import calvolix.myphotokeyboard.henilshahapps.service.SimpleGreenIME;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not part of the test run: starts the app under Robolectric, its host
 * here, as a person would (the launcher, each screen its menu opens, and the keyboard service with
 * its input view for a text field) and saves each screen as a PNG in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final File dir = new File("target/screens");

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        // a device always has a default keyboard, which the setup screen compares with this one
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        Robolectric.setupContentProvider(PicassoProvider.class);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        save(start.getWindow().getDecorView(), "StartActivity");
        ArrayList<View> buttons = new ArrayList<>();
        collectButtons(start.getWindow().getDecorView(), buttons);
        for (View button : buttons) {
            while (shadowOf(start).getNextStartedActivity() != null) {
                // drop what was started before this click
            }
            button.performClick();
            Intent next = shadowOf(start).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                continue;
            }
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            settle();
            save(activity.getWindow().getDecorView(), screen.getSimpleName());
        }

        SimpleGreenIME ime = Robolectric.buildService(SimpleGreenIME.class).create().get();
        View input = ime.onCreateInputView();
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        ime.onStartInputView(info, false);
        int width = start.getResources().getDisplayMetrics().widthPixels;
        input.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        save(input, "SimpleGreenIME");
    }

    /** Lets background loaders and image loads finish before a screen is saved. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    private static void collectButtons(View view, ArrayList<View> out) {
        if (view instanceof Button) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectButtons(group.getChildAt(i), out);
            }
        }
    }

    private void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
