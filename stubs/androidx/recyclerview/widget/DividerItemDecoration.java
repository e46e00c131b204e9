/* Stand-in for AndroidX DividerItemDecoration: the theme's list divider drawn below each item of a
   vertical list, the only orientation LinearLayoutManager lays out here (stubs/, see README) */
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike AndroidX, which also accepts HORIZONTAL, this stub throws for any orientation but
 * VERTICAL. Each divider spans only its own child's left to right edge, not the list's full width
 * inside its padding.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItemDecoration(Context context, int orientation) {
        if (orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("Only VERTICAL lists are laid out here");
        }
        TypedArray attrs = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = attrs.getDrawable(0);
        attrs.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        if (divider == null) {
            outRect.setEmpty();
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.itemViewCount(); i++) {
            View child = parent.itemViewAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int bottom = child.getBottom() + params.bottomMargin;
            divider.setBounds(child.getLeft(), bottom - divider.getIntrinsicHeight(), child.getRight(), bottom);
            divider.draw(canvas);
        }
    }
}
