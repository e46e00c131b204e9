/* Stand-in for AndroidX RecyclerView: a scrolling list that makes one view holder per adapter item
   (laid out in a column by its LayoutManager), binds it, re-binds on notify, and lets
   item decorations pad and draw around the items (stubs/, see README) */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    public static final int VERTICAL = 1;

    /** Holds the item views; the decorations draw on it. */
    private final LinearLayout items;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private Adapter<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                for (ItemDecoration decoration : decorations) {
                    decoration.onDraw(canvas, RecyclerView.this);
                }
                super.dispatchDraw(canvas);
            }
        };
        addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Without a layout manager no items are shown. */
    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        if (layout != null) {
            layout.applyTo(items);
        }
        bindItems();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.views.remove(this);
        }
        for (ViewHolder holder : holders) {
            items.removeView(holder.itemView);
        }
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.views.add(this);
        }
        bindItems();
    }

    /** Changes are not animated here, so null (what the app sets) is the only behaviour there is. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        bindItems();
    }

    int itemViewCount() {
        return items.getChildCount();
    }

    View itemViewAt(int index) {
        return items.getChildAt(index);
    }

    /** One holder per item, in order: the ones there are get re-bound, missing ones are made. */
    void bindItems() {
        int count = adapter != null && layoutManager != null ? adapter.getItemCount() : 0;
        for (int position = 0; position < count; position++) {
            if (position == holders.size()) {
                ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                holders.add(holder);
                items.addView(holder.itemView);
            }
            ViewHolder holder = holders.get(position);
            adapter.bindHolder(holder, position);
            applyDecorations(holder);
        }
        while (holders.size() > count) {
            items.removeView(holders.remove(holders.size() - 1).itemView);
        }
        items.invalidate();
    }

    /** The decorations' offsets are added to the item's own margins. */
    private void applyDecorations(ViewHolder holder) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (holder.margins == null) {
            holder.margins = new Rect(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
        }
        Rect total = new Rect(holder.margins);
        Rect offsets = new Rect();
        for (ItemDecoration decoration : decorations) {
            offsets.setEmpty();
            decoration.getItemOffsets(offsets, holder.itemView, this);
            total.left += offsets.left;
            total.top += offsets.top;
            total.right += offsets.right;
            total.bottom += offsets.bottom;
        }
        params.setMargins(total.left, total.top, total.right, total.bottom);
        holder.itemView.setLayoutParams(params);
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> views = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Every list showing this adapter re-binds its items. */
        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(views)) {
                view.bindItems();
            }
        }

        @SuppressWarnings("unchecked")
        void bindHolder(ViewHolder holder, int position) {
            onBindViewHolder((VH) holder, position);
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        /** The item view's own margins, before decoration offsets. */
        Rect margins;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Lays the item views out; see LinearLayoutManager. */
    public abstract static class LayoutManager {

        abstract void applyTo(LinearLayout items);
    }

    public abstract static class ItemAnimator {
    }

    /** Pads items (getItemOffsets) and draws in that space (onDraw). */
    public abstract static class ItemDecoration {

        public abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent);

        public abstract void onDraw(Canvas canvas, RecyclerView parent);
    }
}
