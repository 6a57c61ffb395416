package tasks;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import calvolix.myphotokeyboard.henilshahapps.FancyActivity.KeyboardSetupActivity;

/**
 * Runs while the user is in the system's input-method settings. Once this keyboard is enabled it
 * cancels itself and, when bringBack is true, brings KeyboardSetupActivity back to the front.
 */
public class ReminderTask extends java.util.TimerTask {

    private final Context context;
    private final boolean bringBack;

    public ReminderTask(Context context, boolean bringBack) {
        this.context = context;
        this.bringBack = bringBack;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (info.getPackageName().equals(context.getPackageName())) {
                cancel();
                if (bringBack) {
                    Intent intent = new Intent(context, KeyboardSetupActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                }
                return;
            }
        }
    }
}
