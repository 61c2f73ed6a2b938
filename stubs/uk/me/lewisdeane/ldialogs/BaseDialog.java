// Stand-in for L-Dialogs' BaseDialog (the library can't be had here): an AlertDialog, with the
// alignment its callers give its title and buttons.
package uk.me.lewisdeane.ldialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;

public class BaseDialog extends AlertDialog {
    public enum Alignment {
        CENTER(Gravity.CENTER_HORIZONTAL);

        final int gravity;

        Alignment(int gravity) {
            this.gravity = gravity;
        }
    }

    protected BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
