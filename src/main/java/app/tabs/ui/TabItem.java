package app.tabs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import styles.Styleables;

import support.StyledAttributes;

/**
 * Reads its caption, icon and layout once from XML attributes; the fields are final and never
 * change afterwards.
 */
public final class TabItem extends View {
    /**
     * Constant representing no custom layout was specified on the TabItem.
     */
    private static final int NO_TAB_ITEM_CUSTOM_LAYOUT = 0;

    /**
     * The caption for the {@link TabItem}.
     */
    public final CharSequence text;

    /**
     * The icon image {@link Drawable} for the {@link TabItem}.
     */
    public final Drawable icon;

    /**
     * The custom layout for the {@link TabItem}.
     */
    @LayoutRes
    public final int customLayout;

    public TabItem(@NonNull Context context) {
        this(context, null);
    }

    /**
     * All values are read before recycle(), since the attributes are not touched after that.
     */
    @SuppressLint("ResourceType")
    public TabItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        StyledAttributes attributes =
                new StyledAttributes(context, context.obtainStyledAttributes(attrs, Styleables.TabItem));
        text = attributes.getText(Styleables.TabItem_android_text);
        icon = attributes.getDrawable(Styleables.TabItem_android_icon);
        // Stays 0 when no layout attribute is given.
        customLayout = attributes.getResourceId(Styleables.TabItem_android_layout, NO_TAB_ITEM_CUSTOM_LAYOUT);
        attributes.recycle();
    }
}
