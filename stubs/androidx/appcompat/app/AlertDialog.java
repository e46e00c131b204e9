/* Stand-in for AndroidX appcompat AlertDialog and its Builder, on top of the platform
   android.app.AlertDialog (stubs/, see README) */
package androidx.appcompat.app;

import android.content.Context;
import android.view.LayoutInflater;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private int viewLayoutResId;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** The content is inflated from this layout when the dialog is created. */
        public Builder setView(int layoutResId) {
            this.viewLayoutResId = layoutResId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            if (viewLayoutResId != 0) {
                dialog.setView(LayoutInflater.from(context).inflate(viewLayoutResId, null));
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
    }
}
