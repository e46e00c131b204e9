/* Stand-in for AndroidX LinearLayoutManager: items in one column, the vertical default that the
   app's (Context) constructor gives (stubs/, see README) */
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    public int getOrientation() {
        return RecyclerView.VERTICAL;
    }

    @Override
    void applyTo(LinearLayout items) {
        items.setOrientation(LinearLayout.VERTICAL);
    }
}
