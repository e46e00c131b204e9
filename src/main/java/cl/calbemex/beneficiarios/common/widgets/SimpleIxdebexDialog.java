/*
 * Builds a message dialog from a title, two texts, an action text, a click listener and an icon,
 * all set in the constructor and read once in onCreate. onCreate drops the title bar, clears the
 * window background, inflates the layout and hides each optional view whose value is null. Only
 * one of the two buttons is left visible: the action button when both a listener and an action
 * text are given, otherwise the close button, which dismisses the dialog.
 */
package cl.calbemex.beneficiarios.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cl.calbemex.beneficiarios.common.R;

public class SimpleIxdebexDialog extends Dialog {

    private final String title;
    private final String text1;
    private final String text2;
    private final String actionText;
    private final View.OnClickListener listener;
    private final Drawable icon;

    public SimpleIxdebexDialog(Context context, String title, String text1, String text2, String actionText, View.OnClickListener listener, Drawable icon) {
        super(context);

        this.title = title;
        this.text1 = text1;
        this.text2 = text2;
        this.listener = listener;
        this.actionText = actionText;
        this.icon = icon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.simple_ixdebex_dialog);

        ImageButton closeBtn = findViewById(R.id.dialog_closeBtn);
        Button actionBtn = findViewById(R.id.dialog_actionBtn);
        TextView titleTv = findViewById(R.id.dialog_titleTv);
        TextView text1tv = findViewById(R.id.dialog_text1tv);
        TextView text2Tv = findViewById(R.id.dialog_text2Tv);
        ImageView iconIv = findViewById(R.id.dialog_iconIv);

        if (icon != null) {
            iconIv.setImageDrawable(icon);
        } else {
            iconIv.setVisibility(View.GONE);
        }

        if (title != null) {
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        // text1 is set without a null check, so a null value shows an empty text view instead of
        // hiding it.
        text1tv.setText(text1);

        if (text2 == null) {
            text2Tv.setVisibility(View.GONE);
        } else {
            text2Tv.setVisibility(View.VISIBLE);
            text2Tv.setText(text2);
        }

        // The action button needs both values. With only one of them, for example a listener but a
        // null actionText, the close button is shown instead and the listener is never attached.
        if (listener != null && actionText != null) {
            actionBtn.setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.GONE);

            actionBtn.setText(actionText);
            // The dialog does not dismiss itself on this click, so closing it is up to the
            // caller's listener.
            actionBtn.setOnClickListener(listener);
        } else {
            actionBtn.setVisibility(View.GONE);
            closeBtn.setVisibility(View.VISIBLE);

            closeBtn.setOnClickListener(view -> onCloseRequested(view));
        }
    }

    private void onCloseRequested(View view) {
        close();
    }

    private void close() {
        dismiss();
    }
}
