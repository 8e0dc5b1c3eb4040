// Stand-in for the rating dialog helper library's "later" listener: closes the dialog.
package ratedialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class LaterClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public LaterClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
