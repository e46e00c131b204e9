/*
 * Builds a horizontal bar at construction with one equal-width transparent button per entry of
 * LABELS. A click stores the tab index in selectedTab, redraws every tab's alpha through
 * showSelected, and then calls the listener method for that index. resetToHome changes the
 * selection without notifying anyone, and setEnabled passes the enabled state on to each tab.
 */
package cl.com.ixdebex.ticketrestaurant.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Barra inferior del home con cuatro pestañas: inicio, comercios, saldo y menu. Marca la pestaña
 * elegida y avisa al listener.
 */
public class IxdebexActionBar extends LinearLayout {

    public static final int TAB_HOME = 0;
    public static final int TAB_COMMERCES = 1;
    /**
     * There is no constant for the menu tab; its index 3 reaches the default branch of selectTab.
     */
    public static final int TAB_BALANCE = 2;

    private static final String[] LABELS = {"Inicio", "Comercios", "Saldo", "Menú"};

    /**
     * Acciones de cada pestaña de la barra.
     */
    public interface OnIxdebexActionBarListener {

        void onHomeSelected();

        void onCommercesSelected();

        void onBalanceSelected();

        void onMenuSelected();
    }

    /**
     * Sized from LABELS so each label gets one button, and index i matches LABELS[i] and the tab
     * constants.
     */
    private final Button[] tabs = new Button[LABELS.length];
    private OnIxdebexActionBarListener listener;
    /**
     * Starts at home, so the constructor's showSelected call shows Inicio at full alpha and dims
     * the rest.
     */
    private int selectedTab = TAB_HOME;

    public IxdebexActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < LABELS.length; i++) {
            Button tab = new Button(context);
            tab.setText(LABELS[i]);
            tab.setAllCaps(false);
            tab.setBackgroundColor(Color.TRANSPARENT);
            tab.setTextColor(Color.WHITE);
            // Drops horizontal padding but keeps vertical padding, leaving the whole equal-width
            // slot for the label.
            tab.setPadding(0, tab.getPaddingTop(), 0, tab.getPaddingBottom());
            // Copy of the loop variable, because the lambda can only capture an effectively final
            // value.
            final int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            // Width 0 with weight 1 gives each of the four tabs an equal share of the bar width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabs[i] = tab;
        }
        // Applies the initial look before any click.
        showSelected();
    }

    public void setOnIxdebexActionBarListener(OnIxdebexActionBarListener listener) {
        this.listener = listener;
    }

    /**
     * Marca la pestaña de inicio sin avisar al listener.
     */
    public void resetToHome() {
        selectedTab = TAB_HOME;
        showSelected();
    }

    /**
     * Habilita o deshabilita la barra junto con sus pestañas.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (Button tab : tabs) {
            tab.setEnabled(enabled);
        }
    }

    private void selectTab(int index) {
        selectedTab = index;
        showSelected();
        // Selection and look are updated even when no listener is set.
        if (listener == null) {
            return;
        }
        switch (index) {
            case TAB_HOME:
                listener.onHomeSelected();
                break;
            case TAB_COMMERCES:
                listener.onCommercesSelected();
                break;
            case TAB_BALANCE:
                listener.onBalanceSelected();
                break;
            // Index 3 (Menú) and any other index end up here.
            default:
                listener.onMenuSelected();
                break;
        }
    }

    /**
     * La pestaña elegida se ve entera y las demas atenuadas.
     */
    private void showSelected() {
        for (int i = 0; i < tabs.length; i++) {
            // Example: with selectedTab 2, Saldo is drawn at alpha 1 and the other three tabs at
            // 0.6.
            tabs[i].setAlpha(i == selectedTab ? 1f : 0.6f);
        }
    }
}
