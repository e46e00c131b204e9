/* Stand-in for AndroidX LinearLayoutManager: items in one row or column, vertical by default
   (stubs/, see README) */
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int orientation;

    public LinearLayoutManager(Context context) {
        this.orientation = VERTICAL;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    void applyTo(LinearLayout items) {
        items.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }
}
