package cl.calbemex.beneficiarios.common.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import cl.calbemex.beneficiarios.common.R;

/**
 * A SimpleIxdebexDialog that can also show the built-in help of the card (TNP) login: with
 * isTNPInfo true the given texts and icon are replaced by that help.
 */
public class IxdebexDialog extends SimpleIxdebexDialog {

    public IxdebexDialog(Context context, String title, String text1, String text2, String actionText,
                         View.OnClickListener listener, Drawable icon, boolean isTNPInfo) {
        super(context,
                isTNPInfo ? context.getString(R.string.dialog_tnp_info_title) : title,
                isTNPInfo ? context.getString(R.string.dialog_tnp_info_text1) : text1,
                isTNPInfo ? context.getString(R.string.dialog_tnp_info_text2) : text2,
                actionText,
                listener,
                isTNPInfo ? ContextCompat.getDrawable(context, R.drawable.tarjeta) : icon);
    }
}
