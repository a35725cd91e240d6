// Stand-in for the smarteist autoimageslider library's SliderView, which no registry serves: a
// FrameLayout holding an androidx ViewPager whose pages come from a SliderViewAdapter; swiping
// moves between them. It does not scroll by itself.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Unlike the library's SliderView, which also draws a page indicator and offers setters for it,
 * this stub shows no indicator, and setSliderAdapter is its only setter; the adapter's
 * notifyDataSetChanged reaches the pager through an observer that is removed when the adapter is
 * replaced.
 */
public class SliderView extends FrameLayout {
    private final ViewPager pager;
    private SliderViewAdapter<?> sliderAdapter;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        if (sliderAdapter != null) {
            sliderAdapter.setDataSetObserver(null);
        }
        sliderAdapter = adapter;
        if (adapter == null) {
            pager.setAdapter(null);
            return;
        }
        final PagesAdapter pages = new PagesAdapter(adapter);
        adapter.setDataSetObserver(new Runnable() {
            @Override
            public void run() {
                pages.notifyDataSetChanged();
            }
        });
        pager.setAdapter(pages);
    }

    private static class PagesAdapter extends PagerAdapter {
        private final SliderViewAdapter<?> adapter;

        PagesAdapter(SliderViewAdapter<?> adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = adapter.createPage(container, position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // Every page is made afresh after notifyDataSetChanged, so changed data is shown.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
