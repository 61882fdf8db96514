/*
 * Shows a paged run of remote images, one zoomable view per page. setLink, setExt and setPagecount
 * store the parts of the address, and setPagecount then calls showPage. showPage builds one url
 * per page from the service url and installs a fresh MyPagerAdapter. The adapter reads the outer
 * url list for its count and creates each page's view on demand, filling it in when the async
 * loader calls back. Tapping a loaded page opens ScaleImageActivity with that image's url.
 */
package com.alsabex.mzmf.scview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.activity.ScaleImageActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.model.core.AsyncImageLoader;
import com.alsabex.mzmf.scview.zoomimage.ImageZoomState;
import com.alsabex.mzmf.scview.zoomimage.ImageZoomView;
import com.alsabex.mzmf.util.log.SCLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SCViewPager extends ViewPager implements ViewPager.OnPageChangeListener, Commandable
{
    /**
     * Page urls in page order; the adapter's count and positions index straight into this list.
     */
    private ArrayList<String> imageUrlList = new ArrayList<String>();
    private Context mContext;
    private String link;// url地址
    private String ext;// 扩展名
    private String pagecount;// 总页数

    public SCViewPager(Context context)
    {
        super(context);
        mContext = context;
    }

    public void addImageUrl(String imageUrl)
    {
        imageUrlList.add(imageUrl);

    }

    public void onPageScrollStateChanged(int state)
    {

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position)
    {

    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public String getExt()
    {
        return ext;
    }

    public void setExt(String ext)
    {
        this.ext = ext;
    }

    public String getPagecount()
    {
        return pagecount;
    }

    /**
     * Call setLink and setExt before this setter: it triggers showPage, which returns without
     * adding pages while either of them is still null.
     */
    public void setPagecount(String pagecount)
    {
        this.pagecount = pagecount;
        showPage();
    }

    public class MyPagerAdapter extends PagerAdapter
    {

        Map<String, Object> outresult = new HashMap<String, Object>();

        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager) container).removeView((View) object);
        }

        public void finishUpdate(View container)
        {

        }

        public int getCount()
        {
            return imageUrlList.size();
        }

        /**
         * The view is attached and returned at once, still empty, and the bitmap arrives later
         * through the callback. The boolean passed to the loader is true only for the pages
         * directly before and after the current item: with item 3 showing, positions 2 and 4.
         */
        public Object instantiateItem(View container, final int position)
        {
            final ImageZoomView zoomView = new ImageZoomView(mContext, null);
            AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance();
            asyncImageLoader.loadDrawable(mContext, imageUrlList.get(position), new AsyncImageLoader.ImageCallback()
            {
                public void imageLoaded(Bitmap imageDrawable, final String imageUrl)
                {

                    if (zoomView != null && imageDrawable != null)
                    {
                        zoomView.setImage(imageDrawable);
                        final ImageZoomState zoomState = new ImageZoomState();
                        zoomView.setImageZoomState(zoomState);

                        // The click listener is set only once a bitmap has loaded, so a page that
                        // is still loading does not respond to taps.
                        zoomView.setOnClickListener(new OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                Intent intent = new Intent(mContext, ScaleImageActivity.class);
                                if (imageUrl != null)
                                {
                                    intent.putExtra("imageFilePath", imageUrl);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }, SCViewPager.this.getCurrentItem() == position - 1 || SCViewPager.this.getCurrentItem() == position + 1, 1);

            ((ViewPager) container).addView(zoomView, 0);

            return zoomView;
        }

        /**
         * instantiateItem returns the page view itself as its key, so an identity comparison is
         * enough.
         */
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        public void restoreState(Parcelable state, ClassLoader loader)
        {

        }

        public Parcelable saveState()
        {
            return null;
        }

        public void startUpdate(View container)
        {

        }
    }

    public void showPage()
    {
        // 容错
        if (this.pagecount == null || this.link == null || this.ext == null)
        {
            SCLog.d("ViewPager==>\u93c2\u56e8\u3002\u7459\uff46\u703d\u9351\u6d2a\u654a");
            return;
        }
        // Builds service url + "/" + link + index + "." + ext for indexes 0 to pagecount - 1: link
        // "p", ext "jpg" and pagecount "3" give .../p0.jpg, .../p1.jpg and .../p2.jpg. A
        // non-numeric pagecount makes parseInt throw NumberFormatException. The urls are appended
        // to whatever the list already holds.
        for (int i = 0; i < Integer.parseInt(this.pagecount); i++)
        {
            this.addImageUrl(((SCApplication) this.mContext.getApplicationContext()).getApp().getServiceUrl() + "/"
                    + link + i + "." + ext);
        }
        MyPagerAdapter adapter = new MyPagerAdapter();
        // Not its own page listener: its onPageScrolled is also ViewPager's, which calls the
        // listener, so a swipe would recurse without end.
        this.setAdapter(adapter);
    }

    @Override
    public void call()
    {

    }
}
