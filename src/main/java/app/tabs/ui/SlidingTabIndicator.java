package app.tabs.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.WeakHashMap;

import slide.IndicatorUpdateListener;

import tabindicator.BaseIndicatorInterpolator;

import units.Dimensions;

import views.ViewRegistry;

/**
 * Built only in code, because the constructor needs the owning TabLayout, so it cannot be inflated
 * from XML.
 */
@SuppressLint("ViewConstructor")
public final class SlidingTabIndicator extends LinearLayout {
    public static final int INITIAL_OFFSET = 0;

    public ValueAnimator indicatorAnimator;

    public final TabLayout tabLayout;

    public SlidingTabIndicator(TabLayout _tabLayout, Context context) {
        super(context);
        tabLayout = _tabLayout;
        // LinearLayout skips drawing by default; without this the draw override that paints the
        // indicator would not run.
        setWillNotDraw(false);
    }

    public void snapIndicatorTo(int position) {
        // Bounds of -1/-1 are what updateIndicatorOffset writes when the selected title has no
        // width. They let the snap through even when q2 is nonzero.
        if (tabLayout.q2 != 0 &&
                (tabLayout.getTabSelectedIndicator().getBounds().left != -1 ||
                        tabLayout.getTabSelectedIndicator().getBounds().right != -1)) {
            return;
        }
        View currentTitle = getChildAt(position);
        Drawable currentDrawable = tabLayout.o;
        RectF indicator = BaseIndicatorInterpolator.boundsForTab(tabLayout, currentTitle);
        currentDrawable.setBounds(
                (int) indicator.left,
                currentDrawable.getBounds().top,
                (int) indicator.right,
                currentDrawable.getBounds().bottom);
        tabLayout.a = position;
    }

    public void setIndicatorHeight(int height) {
        Rect indicatorRect = tabLayout.o.getBounds();
        // Top is set to 0 so the bounds height equals the requested height, which draw reads back.
        tabLayout.o.setBounds(
                indicatorRect.left, 0, indicatorRect.right, height);
        requestLayout();
    }

    /**
     * Setting the position of the indicator.
     *
     * @param selectedTitle     The currently selected tab view.
     * @param nextTitle         The tab view the indicator moves towards.
     * @param positionOffset    The fraction of the move between the two tabs.
     */
    public void updateIndicatorOffset(View selectedTitle, View nextTitle, float positionOffset) {
        // A title that is missing or not yet laid out cannot give bounds, so the -1/-1 marker is
        // stored instead. Its zero width keeps draw from painting.
        if (selectedTitle != null && selectedTitle.getWidth() > 0) {
            tabLayout.I.updateIndicator(
                    tabLayout,
                    selectedTitle,
                    nextTitle,
                    positionOffset,
                    tabLayout.o);
        } else {
            tabLayout.o.setBounds(
                    -1,
                    tabLayout.o.getBounds().top,
                    -1,
                    tabLayout.o.getBounds().bottom);
        }
        WeakHashMap viewMap = ViewRegistry.viewMap;
        postInvalidateOnAnimation();
    }

    /**
     * Set the indicator position, it let the tab selected indicator scroll from previous
     * position to the specified position.
     *
     * @param endPosition             The position which the indicator moving to.
     * @param duration                The duration of the animation.
     * @param becameEmpty             Whether to start a new animation instead of reusing the running one.
     */
    public void animateIndicatorTo(int endPosition, int duration, boolean becameEmpty) {
        // Nothing to animate when already at the target. This also stops onLayout from restarting
        // a move in progress.
        if (tabLayout.a == endPosition) {
            return;
        }

        View startTitle = getChildAt(tabLayout.getSelectedTabPosition());
        View endTitle = getChildAt(endPosition);
        // The target tab has no view yet, so the indicator jumps to the selected tab without
        // animating.
        if (endTitle == null) {
            // If we don't have a view, just update the position now and return
            snapIndicatorTo(tabLayout.getSelectedTabPosition());
            return;
        }
        // Set before the animation starts, so a repeat call with the same target returns early.
        tabLayout.a = endPosition;
        IndicatorUpdateListener updateListener = new IndicatorUpdateListener(this, startTitle, endTitle);

        // When false, indicatorAnimator must already exist; only its listener is swapped, and
        // duration is not used.
        if (becameEmpty) {
            // Create & start a new indicatorAnimator
            ValueAnimator clearAnimator = indicatorAnimator = new ValueAnimator();
            clearAnimator.setInterpolator(tabLayout.J);
            clearAnimator.setDuration(duration);
            clearAnimator.setFloatValues(0, 1);
            clearAnimator.addUpdateListener(updateListener);
            clearAnimator.start();
        } else {
            // Replace the listener of the running indicatorAnimator
            indicatorAnimator.removeAllUpdateListeners();
            indicatorAnimator.addUpdateListener(updateListener);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Thick colored underline below the current selection
        int indicatorHeight = tabLayout.o.getBounds().height();
        // Negative height falls back to the drawable's intrinsic height.
        if (indicatorHeight < 0) {
            indicatorHeight = tabLayout.o.getIntrinsicHeight();
        }
        int indicatorTop = 0;
        int indicatorBottom = 0;

        // 0 places the indicator at the bottom, 1 centres it, 2 puts it at the top and 3 fills the
        // height. Any other value leaves top and bottom at 0. Example: with height 48 and
        // indicator 4, case 0 gives 44..48 and case 1 gives 22..26.
        switch (tabLayout.B) {
            case 0:
                indicatorTop = getHeight() - indicatorHeight;
                indicatorBottom = getHeight();
                break;
            case 1:
                indicatorTop = (getHeight() - indicatorHeight) / 2;
                indicatorBottom = (getHeight() + indicatorHeight) / 2;
                break;
            case 2:
                indicatorTop = INITIAL_OFFSET;
                indicatorBottom = indicatorHeight;
                break;
            case 3:
                indicatorTop = INITIAL_OFFSET;
                indicatorBottom = getHeight();
                break;
        }

        // Draw the selection indicator
        if (tabLayout.o.getBounds().width() > INITIAL_OFFSET) {
            Rect indicatorRect = tabLayout.o.getBounds();
            tabLayout.o.setBounds(
                    indicatorRect.left, indicatorTop, indicatorRect.right, indicatorBottom);
            tabLayout.o.draw(canvas);
        }
        // The indicator is painted before the children, so the tab views draw on top of it.
        super.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
         // A running animation keeps going; only its target listener is replaced. The -1 duration
         // is ignored on this path.
         if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            animateIndicatorTo(tabLayout.getSelectedTabPosition(), -1, false);
        } else {
            // If we've layed out... update the indicator position
            if (tabLayout.a == -1) {
                tabLayout.a = tabLayout.getSelectedTabPosition();
            }
            snapIndicatorTo(tabLayout.a);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Ignore the MeasureSpec when we scroll and are wrapping content
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            return;
        }

        if (tabLayout.z == 1 || tabLayout.C == 2) {
            boolean remeasure = false;

            final int childCount = getChildCount();

            // First we'll find the widest tab
            int largestTabWidth = INITIAL_OFFSET;
            for (int i = 0, z = childCount; i < z; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE) {
                    largestTabWidth = Math.max(largestTabWidth, child.getMeasuredWidth());
                }
            }

            // Before the children have a measured width there is nothing to equalise.
            if (largestTabWidth <= INITIAL_OFFSET) {
                // If we don't have a largest child yet, skip until the next measure pass
                return;
            }
            final int gutter = (int) Dimensions.dpToPx(getContext(), 16);
            // A 16dp gutter is kept on each side. Example: at 1px per dp, tabs 100px wide and a
            // 400px width, 3 tabs (300 <= 368) fit and 4 tabs (400 > 368) overflow.
            boolean isOverflowing = largestTabWidth * childCount > getMeasuredWidth() - gutter * 2;

            if (!isOverflowing) {
                // All tabs fit, give each one the width of the widest tab
                for (int i = INITIAL_OFFSET; i < childCount; i++) {
                    final LinearLayout.LayoutParams lp =
                            (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                    // Weight is cleared so that LinearLayout does not share out the spare width
                    // and undo the equal widths.
                    if (lp.width != largestTabWidth || lp.weight != 0) {
                        lp.width = largestTabWidth;
                        lp.weight = 0;
                        remeasure = true;
                    }
                }
                // Skip the second measure pass when no layout params changed.
                if (!remeasure) {
                    return;
                }
            } else {
                // The tabs don't fit, reset the layout field and update the tab views
                tabLayout.z = 0;
                tabLayout.n(false);
            }
            // Measure again so the changed params or tab views take effect.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
    }
}
