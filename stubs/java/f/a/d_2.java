// Stand-in for the rating dialog helper library's "later" listener: closes the dialog.
package f.a;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class d_2 implements View.OnClickListener {
    private final AlertDialog dialog;

    public d_2(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
