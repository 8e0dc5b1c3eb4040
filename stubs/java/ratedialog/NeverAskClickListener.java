// Stand-in for the rating dialog helper library's "never ask again" listener.
package ratedialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Stores the never-ask flag in the SP_RATE_LIBRARY preferences and closes the dialog. */
public class NeverAskClickListener implements View.OnClickListener {
    public static final String KEY_NEVER_ASK = "SP_KEY_NEVER_ASK_AGAIN";

    private final Activity activity;
    private final AlertDialog dialog;

    public NeverAskClickListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_NEVER_ASK, true)
                .apply();
        dialog.dismiss();
    }
}
