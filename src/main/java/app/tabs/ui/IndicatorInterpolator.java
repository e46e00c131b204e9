/*
 * Places the tab layout's selected-indicator drawable for one animation frame between a start tab
 * and an end tab. Each call to updateIndicator reads both tabs' bounds through
 * BaseIndicatorInterpolator.boundsForTab and writes only the drawable's horizontal bounds, keeping
 * its current top and bottom; the fade mode also sets the drawable's alpha. The mode field is
 * fixed at construction and picks the behaviour for every frame.
 */
package app.tabs.ui;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import interpolation.Lerp;

import tabindicator.BaseIndicatorInterpolator;

/**
 * Indicator interpolator: mode 0 moves the indicator edges left to right and right to left,
 * any other mode fades the indicator between the two tabs.
 */
public final class IndicatorInterpolator extends BaseIndicatorInterpolator {
    public final int mode;

    public IndicatorInterpolator(int _mode) {
        super(27);
        mode = _mode;
    }

    @Override
    public void updateIndicator(TabLayout layout, View startTitle, View endTitle, float animFraction,
                  Drawable currentDrawable) {
        switch (mode) {
            case 0:
                RectF startIndicator = BaseIndicatorInterpolator.boundsForTab(layout, startTitle);
                RectF endIndicator = BaseIndicatorInterpolator.boundsForTab(layout, endTitle);
                float leftFraction;
                float rightFraction;
                // Direction comes from comparing left edges; equal left edges fall to the leftward
                // branch.
                if (startIndicator.left < endIndicator.left) {
                    // switch to the right
                    leftFraction = (float) (1 - Math.cos(animFraction * Math.PI / 2));
                    // Sine and cosine curves split the two edges. At animFraction 0.5, 1 -
                    // cos(π/4) ≈ 0.29 and sin(π/4) ≈ 0.71, so the leading edge (right here, left
                    // in the else branch) has covered about 71% of its distance while the trailing
                    // edge has covered 29%, stretching the indicator mid-move. Both fractions
                    // reach 1 at animFraction 1.
                    rightFraction = (float) Math.sin(animFraction * Math.PI / 2);
                } else {
                    // switch to the left
                    leftFraction = (float) Math.sin(animFraction * Math.PI / 2);
                    rightFraction = (float) (1 - Math.cos(animFraction * Math.PI / 2));
                }
                // Top and bottom are carried over from the drawable's current bounds, so this call
                // changes only the horizontal span.
                currentDrawable.setBounds(
                        Lerp.lerp((int) startIndicator.left, leftFraction, (int) endIndicator.left),
                        currentDrawable.getBounds().top,
                        Lerp.lerp((int) startIndicator.right, rightFraction, (int) endIndicator.right),
                        currentDrawable.getBounds().bottom);
                break;

            default:
                RectF drawableToShow;
                float alpha;
                // Below 0.5 the indicator sits on the start tab, and from 0.5 on it sits on the
                // end tab. Each half maps its own range of animFraction through Lerp.lerpRange,
                // from 1 to 0 and then from 0 to 1.
                if (animFraction < 0.5f) {
                    drawableToShow = BaseIndicatorInterpolator.boundsForTab(layout, startTitle);
                    alpha = Lerp.lerpRange(1, 0, 0F, 0.5f, animFraction);
                } else {
                    drawableToShow = BaseIndicatorInterpolator.boundsForTab(layout, endTitle);
                    alpha = Lerp.lerpRange(0, 1, 0.5F, 1f, animFraction);
                }
                currentDrawable.setBounds(
                        (int) drawableToShow.left,
                        currentDrawable.getBounds().top,
                        (int) drawableToShow.right,
                        currentDrawable.getBounds().bottom);
                // Drawable.setAlpha takes 0–255, so the fraction is scaled by 255 and truncated by
                // the int cast; for example, 0.5 becomes 127.
                currentDrawable.setAlpha((int) (alpha * 255F));
                break;
        }

    }
}
