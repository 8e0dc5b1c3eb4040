// Stand-in for the rating dialog helper library's OK listener: hands the chosen stars to the app.
package ratedialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

/**
 * On tap reads the stars StarClickListener left on OK's tag (the first constructor argument when none was
 * chosen), dismisses the dialog and calls the callback. The other views and texts are kept
 * only because the caller passes them.
 */
public class OkClickListener implements View.OnClickListener {

    /** Receives the number of stars chosen. */
    public interface Callback {
        void onRatingChosen(int stars);
    }

    private final int defaultStars;
    private final AlertDialog dialog;
    private final AppCompatButton ok;
    private final Callback callback;

    public OkClickListener(int defaultStars, Activity activity, String thanks, AlertDialog dialog,
               TextView title, TextView prompt, View starsLay, Button stop,
               TextView googleText, ImageView googleImage, String googlePrompt,
               AppCompatButton ok, String clickHere, Button later, String laterText,
               Callback callback) {
        this.defaultStars = defaultStars;
        this.dialog = dialog;
        this.ok = ok;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        Object tag = ok.getTag();
        int chosen = tag instanceof Integer ? (Integer) tag : defaultStars;
        dialog.dismiss();
        callback.onRatingChosen(chosen);
    }
}
