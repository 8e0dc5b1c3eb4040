// Stand-in for the rating dialog helper library's star click listener.
package ratedialog;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;

/** A tap on star k lights stars 1..k, enables OK and leaves k on OK's tag for OkClickListener. */
public class StarClickListener implements View.OnClickListener {
    private final ImageButton[] stars;
    private final int activeRes;
    private final int inactiveRes;
    private final AppCompatButton ok;
    private final String okText;

    public StarClickListener(ImageButton[] stars, int activeRes, int inactiveRes, AppCompatButton ok, String okText) {
        this.stars = stars;
        this.activeRes = activeRes;
        this.inactiveRes = inactiveRes;
        this.ok = ok;
        this.okText = okText;
    }

    @Override
    public void onClick(View v) {
        int chosen = 0;
        for (int i = 0; i < stars.length; i++) {
            if (stars[i] == v) {
                chosen = i + 1;
            }
        }
        if (chosen == 0) {
            return;
        }
        for (int i = 0; i < stars.length; i++) {
            stars[i].setImageResource(i < chosen ? activeRes : inactiveRes);
        }
        ok.setEnabled(true);
        ok.setText(chosen + "/5\n" + okText);
        ok.setTag(chosen);
        RatingHelper.starTapped = true;
    }
}
