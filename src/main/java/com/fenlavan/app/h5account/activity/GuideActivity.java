/*
 * Onboarding pager that shows four full-page images with a sliding indicator dot and a start
 * button on the last page. onCreate builds one ImageView per drawable into list, and the adapter
 * hands those same views to the ViewPager. The page-change listener moves iv_red_point while pages
 * scroll and toggles the start button on selection. Pressing start stores the START_MAIN flag
 * through CacheUtils, opens MainActivity and closes this screen.
 */
package com.fenlavan.app.h5account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenlavan.app.h5account.R;
import com.fenlavan.app.h5account.util.CacheUtils;
import com.fenlavan.app.h5account.util.DensityUtil;
import com.fenlavan.app.h5account.util.GlobalConstant;

import java.util.ArrayList;

/**
 * 引导的activity
 */
public class GuideActivity extends AppCompatActivity {

    private ViewPager vp_guide;
    private Button btn_guide_start;
    private View iv_red_point;
    /**
     * Pixel step between indicator dots; the red point's left margin is a multiple of it, scaled
     * by scroll progress.
     */
    private int marginLeft;
    /**
     * Pixel side length of the red point, used as both width and height of the layout params it
     * gets while scrolling.
     */
    private int width;
    private ArrayList<ImageView> list;
    private int[] viewpager_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        vp_guide = findViewById(R.id.vp_guide);
        btn_guide_start = findViewById(R.id.btn_guide_start);
        width = DensityUtil.dip2px(GuideActivity.this,10f);
        // Distance between two dots of the layout's indicator.
        marginLeft = DensityUtil.dip2px(GuideActivity.this,20f);
        iv_red_point = findViewById(R.id.iv_red_point);

        list = new ArrayList<ImageView>();

        //四个页面对应图片
        viewpager_pic = new int[]{
                R.drawable.boot_page1,
                R.drawable.boot_page2,
                R.drawable.boot_page3,
                R.drawable.boot_page4
        };

        // Views are created in drawable order, so an index in list equals the pager position;
        // getCount uses viewpager_pic.length, so both must keep the same length.
        for(int i=0;i<viewpager_pic.length;i++){
            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setBackgroundResource(viewpager_pic[i]);
            list.add(imageView);
        }

        vp_guide.setAdapter(new GuideViewpagerAdapter());
        vp_guide.addOnPageChangeListener(new GuidePageChangeListener());
        btn_guide_start.setOnClickListener(new StartMainListener());




    }

    class StartMainListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // The flag is written before leaving, and finish removes the guide so back from
            // MainActivity does not return to it.
            CacheUtils.putBoolean(GuideActivity.this,GlobalConstant.START_MAIN,true);
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
            finish();
        }
    }

    class GuideViewpagerAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return viewpager_pic.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the ImageView itself, which is what instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The views are built once in onCreate and reused, so destroyItem must detach each one
            // before the pager asks for it again; a view cannot be added to a second parent.
            ImageView imageView = list.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
    class GuidePageChangeListener implements  ViewPager.OnPageChangeListener{

        /**
         * 当页面滑动时调用该方法
         * @param position 当前页面选中的索引
         * @param positionOffset 页面的滑动的百分比
         * @param positionOffsetPixels 滑动的像素
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The offset grows steadily with the swipe: with marginLeft at 40 px, position 1 and
            // offset 0.5 give 1.5 × 40 = 60 px.
            float maxLeft = (position + positionOffset) * marginLeft;
            // Fresh params carry no rules from the layout file, so the dot's place comes only from
            // the left margin set below.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
            //把左间距重新设置
            layoutParams.leftMargin = (int) maxLeft;
            iv_red_point.setLayoutParams(layoutParams);
        }

        /**
         * 当页面被选中的时候调用这个方法
         * @param position 被选中的页面的索引
         */
        @Override
        public void onPageSelected(int position) {
            //在最后一个界面显示开起主界面的按钮，在其他页面隐藏
            if(position == viewpager_pic.length-1){
                // With four images the button appears only at index 3 and is hidden again when the
                // user swipes back.
                btn_guide_start.setVisibility(View.VISIBLE);
            }else {
                btn_guide_start.setVisibility(View.GONE);
            }
        }

        /**
         * 当页面滑动状态改变的时候调用这个方法
         * @param state 滑动状态
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
