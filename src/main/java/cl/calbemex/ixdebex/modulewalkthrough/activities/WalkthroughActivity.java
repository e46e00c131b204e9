/*
 * Shows the walkthrough pages in a ViewPager and keeps the footer in step with whichever page has
 * settled. showPage is the one place that updates currentPage, the dots, the back button and the
 * next button's label; it runs once at start and then on every page selection. The footer buttons
 * and the system back key only ask the pager to move, and the page listener then calls showPage.
 * Every way of ending goes through finishWalkthrough, which saves the seen flag, closes the screen
 * and tells the module.
 */
package cl.calbemex.ixdebex.modulewalkthrough.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.ixdebex.modulewalkthrough.R;
import cl.calbemex.ixdebex.modulewalkthrough.WalkthroughModule;

/**
 * Six pages on how to pay with the app, with a dot per page and a footer to go back, skip, or go
 * on; the next button turns into the end button on the last page. Ending it (end, skip, or back
 * on the first page) records that the walkthrough was seen.
 */
public class WalkthroughActivity extends AppCompatActivity {

    /**
     * Page order and count come from this array; the adapter count and the last-page test read its
     * length, but the dots are a separate list of six views, so a new page needs a matching dot.
     */
    private static final int[] STEPS = {
            R.layout.walkthrough_step1,
            R.layout.walkthrough_step2,
            R.layout.walkthrough_step3,
            R.layout.walkthrough_step4,
            R.layout.walkthrough_step5,
            R.layout.walkthrough_step6
    };

    private ViewPager viewPager;
    private ImageView[] dots;
    private View backButton;
    private TextView nextButton;
    /**
     * Index of the settled page, set only by showPage; the footer buttons and the back key move
     * relative to it.
     */
    private int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, which fixes the window's features.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_walkthrough_main);

        viewPager = findViewById(R.id.viewPagerWalkthrough);
        // Fixed to the six dot ids of the layout; showPage indexes it by page, so its length must
        // match STEPS.
        dots = new ImageView[]{
                findViewById(R.id.dot1),
                findViewById(R.id.dot2),
                findViewById(R.id.dot3),
                findViewById(R.id.dot4),
                findViewById(R.id.dot5),
                findViewById(R.id.dot6)
        };
        backButton = findViewById(R.id.footerBackButton);
        nextButton = findViewById(R.id.footerButtonNext);

        viewPager.setAdapter(new StepsAdapter());
        // Fires for swipes and for the animated setCurrentItem calls below, so showPage runs for
        // both.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the settled page matters here.
            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the settled page matters here.
            }
        });

        // The button is invisible on page 0 and takes no taps there, so currentPage - 1 is never
        // negative.
        backButton.setOnClickListener(view -> viewPager.setCurrentItem(currentPage - 1, true));
        findViewById(R.id.footerSkipButton).setOnClickListener(view -> finishWalkthrough());
        nextButton.setOnClickListener(view -> {
            // On the last index, 5 of six pages, the button ends the walkthrough instead of moving
            // on.
            if (currentPage == STEPS.length - 1) {
                finishWalkthrough();
            } else {
                viewPager.setCurrentItem(currentPage + 1, true);
            }
        });

        // The listener does not fire for the initial page 0, so the footer is set up by hand here.
        showPage(0);
    }

    @Override
    public void onBackPressed() {
        // Back steps one page until the first; there it ends the walkthrough like skip, saving the
        // flag, rather than simply closing.
        if (currentPage > 0) {
            viewPager.setCurrentItem(currentPage - 1, true);
        } else {
            finishWalkthrough();
        }
    }

    private void showPage(int page) {
        currentPage = page;
        for (int i = 0; i < dots.length; i++) {
            // Only the current page's dot is full; for example page 2 fills dots[2] and empties
            // the other five.
            dots[i].setImageResource(i == page ? R.drawable.ic_indicator_full : R.drawable.ic_indicator_void);
        }
        // INVISIBLE keeps the button's space, so the footer does not shift on page 0, and it also
        // blocks taps.
        backButton.setVisibility(page == 0 ? View.INVISIBLE : View.VISIBLE);
        nextButton.setText(page == STEPS.length - 1 ? R.string.footer_button_end : R.string.footer_button_next);
    }

    private void finishWalkthrough() {
        // Saves true under isShowWalkthrough whichever of end, skip or back led here.
        Preferences.savePreferenceBoolean(this, "isShowWalkthrough", true);
        finish();
        // finish only schedules the close, so this still runs; the module clears its callback
        // before calling it, so a second end notifies nobody.
        WalkthroughModule.getInstance(this).notifyWalkthroughFinished();
    }

    /**
     * One static layout per page.
     */
    private final class StepsAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return STEPS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its inflated view, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false because addView adds the page next; the pager expects the
            // returned object to be that added view.
            View page = LayoutInflater.from(WalkthroughActivity.this).inflate(STEPS[position], container, false);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem added, so a page the pager drops is rebuilt
            // when it comes back.
            container.removeView((View) object);
        }
    }
}
