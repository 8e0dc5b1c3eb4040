// Stand-in for androidx.viewbinding's ViewBinding (the androidx.databinding:viewbinding artifact is not served here).
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A generated binding of a layout's views. */
public interface ViewBinding {

    /** The outermost view of the layout; bindings may narrow its type. */
    @NonNull
    View getRoot();
}
