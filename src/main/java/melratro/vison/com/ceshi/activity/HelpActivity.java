/*
 * Shows a full-screen help pager with one page per drawable id in helpImgs, and an IndicatorView
 * linked to the pager. A touch listener on the pager counts rapid taps and opens the log list
 * after enough of them in a row. The page-change listener resets that counter, so all the taps in
 * a sequence must land on one page.
 */
package melratro.vison.com.ceshi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vison.baselibrary.activity.LogListActivity;
import com.vison.baselibrary.base.BaseActivity;
import com.vison.baselibrary.widgets.IndicatorView;

import java.util.ArrayList;
import java.util.List;

import melratro.vison.com.ceshi.R;

public class HelpActivity extends BaseActivity{

    @Bind(R.id.content_vp)
    ViewPager contentVp;
    @Bind(R.id.indicatorView)
    IndicatorView indicatorView;

    /**
     * clickTime is the time of the previous ACTION_DOWN in milliseconds. Because it starts at 0,
     * the first tap is always treated as outside the 700 ms window.
     */
    private long clickTime = 0;
    private int clickCount = 0;

    private int nowId = 1;

    /**
     * The pager, its adapter and the indicator are all sized from this array, so adding a drawable
     * id here adds a page.
     */
    int[] helpImgs={R.drawable.img_help_one};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setFullscreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(helpImgs);
        contentVp.setAdapter(adapter);

        indicatorView.setSize(helpImgs.length);
        indicatorView.bindViewPager(contentVp);

        contentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching page restarts the tap count, so swiping does not carry a partly built
                // tap sequence onto another page.
                clickTime = 0;
                clickCount = 0;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Nine quick taps in a row open the log list
        contentVp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    long nowTime = System.currentTimeMillis();

                    // Example: a tap at time t resets the count to 0; taps 2 through 9, each less
                    // than 700 ms after the previous one, raise it to 1 through 8. The ninth tap
                    // reaches 8, opens the log list and resets the count.
                    if((nowTime-clickTime)<700){
                        clickCount++;
                    }else{
                        clickCount=0;
                    }

                    clickTime = nowTime;

                    if(clickCount>=8){
                        clickCount=0;
                        startActivity(LogListActivity.class);
                    }
                }

               // Returning false leaves the event unconsumed, so the ViewPager still handles
               // swipes.
               return false;
            }
        });

    }

    @OnClick({R.id.back_btn,R.id.imageBg})
    void onClick(View view){
        // The listener is bound to both back_btn and imageBg, but only back_btn closes the screen.
        if(view.getId()==R.id.back_btn){
            finish();
        }
    }

    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews = new ArrayList<>(); // 每个页面的view数据，也可以是Fragment


        public MyViewPagerAdapter(int[] list) {
            for(int id:list) {
                ImageView iv=new ImageView(getContext());
                iv.setBackgroundResource(id);
                mListViews.add(iv);
            }
        }

        //显示数目
        @Override
        public int getCount() {
            return mListViews.size();
        }

        //判断是否由对象生成
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view for that position; the same view can be added again later
            // when the page is recreated.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cached view itself is the page key, which is why isViewFromObject can compare
            // the two by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

    }
}
