/* Stand-in for AndroidX PagerAdapter: supplies the pages of a ViewPager (stubs/, see README) */
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    /** Whether this view is the page made for this key object. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** Adds the page for this position to the container and returns its key object. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page that instantiateItem made for this position. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
