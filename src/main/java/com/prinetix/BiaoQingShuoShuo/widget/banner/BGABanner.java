/*
 * setData builds every page view and dot up front, keeps them in views, and installs a new
 * PagerAdapter that returns those same views. The adapter and the click listeners read models when
 * they run. Page changes update the dots and the tip through showPosition. Auto play is a Runnable
 * that reposts itself, started only while attached and with more than one page, and removed on
 * detach. setData and attachment both restart it, removing any pending post first.
 */
package com.prinetix.BiaoQingShuoShuo.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: one page per model, inflated from the layout given to setData and filled by the
 * Adapter, turning to the next page every few seconds while shown (with more than one page), with
 * a dot per page and the page's tip (when tips are given) along the bottom. A tap on a page goes
 * to the Delegate.
 */
public class BGABanner extends FrameLayout {

    /**
     * The interval is in milliseconds.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout dots;
    private final TextView tipView;
    /**
     * There is one view per model at the same index, and the pager reuses these views instead of
     * inflating new ones.
     */
    private final List<View> views = new ArrayList<>();
    private List<?> models = new ArrayList<>();
    private List<String> tips;
    private Adapter adapter;
    private Delegate delegate;
    /**
     * The attached flag stops setData from starting auto play before the view is in a window.
     */
    private boolean attached;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                // The modulo wraps from the last page to the first, so with 3 pages it goes 2 → 0.
                // It stops reposting once there is one page or none.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // generateViewId gives the pager an id that does not clash with resource ids.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        bottom.setPadding(padding, padding, padding, padding);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setSingleLine(true);
        // Weight 1 gives the tip the remaining width, leaving the dots at the right.
        bottom.addView(tipView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dots = new LinearLayout(context);
        bottom.addView(dots, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** One page per model, each inflated from layoutResId; tips may be null. */
    @SuppressWarnings("unchecked")
    public void setData(int layoutResId, List<?> models, List<String> tips) {
        // Null is treated as an empty list, which gives no pages and no dots.
        this.models = models != null ? models : new ArrayList<>();
        this.tips = tips;
        views.clear();
        dots.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < this.models.size(); i++) {
            // Inflating against the pager supplies layout params without attaching the view.
            // instantiateItem attaches it.
            final View itemView = inflater.inflate(layoutResId, viewPager, false);
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        // Each listener uses the position captured for its own view.
                        delegate.onBannerItemClick(BGABanner.this, itemView, BGABanner.this.models.get(position), position);
                    }
                }
            });
            views.add(itemView);

            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(4);
            dots.addView(dot, params);
        }
        // A single page shows no dots.
        dots.setVisibility(views.size() > 1 ? VISIBLE : GONE);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View itemView = views.get(position);
                // The parent check stops a view from being added twice, since adding a view that
                // already has a parent throws.
                if (itemView.getParent() == null) {
                    container.addView(itemView);
                }
                if (adapter != null) {
                    // fillBannerItem runs every time the pager instantiates the page, not only
                    // once, so it has to cope with repeated calls for the same view.
                    adapter.fillBannerItem(BGABanner.this, itemView, BGABanner.this.models.get(position), position);
                }
                return itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view here lets instantiateItem add the same view back later.
                container.removeView((View) object);
            }
        });
        // The first page's dots and tip are set here directly rather than left to the page change
        // listener.
        showPosition(0);
        restartAutoPlay();
    }

    private void showPosition(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // 0x80FFFFFF is half-transparent white, used for the dots of the other pages.
            shape.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(shape);
        }
        // If there are fewer tips than pages, the later pages show no tip.
        boolean hasTip = tips != null && position < tips.size();
        tipView.setText(hasTip ? tips.get(position) : null);
    }

    private void restartAutoPlay() {
        // Removing first means at most one auto play chain is pending.
        removeCallbacks(autoPlay);
        if (attached && views.size() > 1) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        // This rounds to the nearest pixel. Example: 8dp at density 2.625 gives 21 + 0.5, cast to
        // 21.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
