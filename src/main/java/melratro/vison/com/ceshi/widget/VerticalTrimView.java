/*
 * Steps a ball image vertically through positions 0..stepCount with a top and a bottom button. The
 * constructor inflates the layout and applies drawables, sizes and margins from attributes. It
 * then sets the position to the middle, wires the listeners and picks default sounds. A click
 * moves one step. A long press starts a Handler loop that steps every 200 ms until the touch
 * listeners see up or cancel. onLayout derives the pixels per step from the background height and
 * places the ball centred on the current position. playSound plays the centre sound when the ball
 * reaches the middle.
 */
package melratro.vison.com.ceshi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vison.baselibrary.utils.LogUtils;
import com.vison.baselibrary.utils.SoundPoolUtil;
import com.vison.baselibrary.widgets.CustomButton;

import melratro.vison.com.ceshi.R;

/**
 * Trim control with top and bottom buttons that step a ball through positions 0 to stepCount,
 * starting in the middle.
 */
public class VerticalTrimView extends LinearLayout {

    /**
     * Found in the inflated layout; the constructor's findViewById calls depend on the inflate
     * happening first.
     */
    private CustomButton mTopBtn, mBottomBtn;
    private ImageView mBackgroundIv, mBallIv;

    /**
     * Stays 0 until the first onLayout, so clicks before layout change position without moving the
     * ball.
     */
    private float stepSize = 0;//步长
    /**
     * position runs from 0 at the top to stepCount at the bottom.
     */
    private int position, stepCount;//记录位置
    /**
     * Midpoint used to choose the centre sound; 32 steps give 16.
     */
    private int centrePosition = 0;//中点校正点

    /**
     * Set by a long click and cleared on up or cancel; the repeating runnable checks the top flag
     * first.
     */
    private boolean topLongClick = false;
    private boolean bottomLongClick = false;

    /**
     * Raw sound resource ids; 0 means no sound.
     */
    private int soundClick, soundCentre;


    /**
     * Instantiates a new VerticalTrimView.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public VerticalTrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_auto_vertical_trim, this);
        //获得这个控件对应的属性。
        TypedArray a = context.obtainStyledAttributes(attrs, com.vison.baselibrary.R.styleable.VerticalTrimView);

        // Defaults to 32 steps when the attribute is absent.
        stepCount = a.getInt(com.vison.baselibrary.R.styleable.VerticalTrimView_trimStepCount, 32);

        Drawable ballDrawable = a.getDrawable(com.vison.baselibrary.R.styleable.VerticalTrimView_trimBall);

        Drawable topDrawable = a.getDrawable(com.vison.baselibrary.R.styleable.VerticalTrimView_trimTop);

        Drawable bottomDrawable = a.getDrawable(com.vison.baselibrary.R.styleable.VerticalTrimView_trimBottom);

        Drawable backgroundDrawable = a.getDrawable(com.vison.baselibrary.R.styleable.VerticalTrimView_trimBackground);

        //通过px值获得
        int margin = (int) a.getDimension(com.vison.baselibrary.R.styleable.VerticalTrimView_trimMargin, 0);
        // Dimensions are read in pixels; 0 means the attribute was not set, and the layout's own
        // size is kept.
        int btnSize = (int) a.getDimension(com.vison.baselibrary.R.styleable.VerticalTrimView_trimButtonSize, 0);
        int backgroundHeight = (int) a.getDimension(com.vison.baselibrary.R.styleable.VerticalTrimView_trimBackgroundHeight, 0);

        //回收控件的资源
        a.recycle();
        LogUtils.i(backgroundHeight);
        
        mTopBtn = (CustomButton) findViewById(R.id.top_btn);
        mBottomBtn = (CustomButton) findViewById(R.id.bottom_btn);
        mBackgroundIv = (ImageView) findViewById(R.id.background_iv);
        mBallIv = (ImageView) findViewById(R.id.ball_iv);
        mBallIv.setImageDrawable(ballDrawable);
        mTopBtn.setImageDrawable(topDrawable);
        mBottomBtn.setImageDrawable(bottomDrawable);

        // With no explicit height the drawable becomes the image content. Otherwise it is set as
        // the background and the height is forced, which needs RelativeLayout params on this view.
        if (backgroundHeight == 0) {
            mBackgroundIv.setImageDrawable(backgroundDrawable);
        } else {
            mBackgroundIv.setBackground(backgroundDrawable);
            ((RelativeLayout.LayoutParams) mBackgroundIv.getLayoutParams()).height = backgroundHeight;
        }

        LinearLayout.LayoutParams topBtnParams = (LinearLayout.LayoutParams) mTopBtn.getLayoutParams();
        LinearLayout.LayoutParams bottomBtnParams = (LinearLayout.LayoutParams) mBottomBtn.getLayoutParams();

        // Margin is the gap between the buttons and the track: the bottom margin of the top button
        // and the top margin of the bottom button.
        if (margin != 0) {
            topBtnParams.bottomMargin = margin;
            bottomBtnParams.topMargin = margin;
        }
        if (btnSize != 0) {
            topBtnParams.width = btnSize;
            topBtnParams.height = btnSize;

            bottomBtnParams.width = btnSize;
            bottomBtnParams.height = btnSize;
        }

        // Starts in the middle, 16 of 32; onLayout later turns this into a pixel offset.
        position = stepCount / 2;

        initListener();
        setSound(R.raw.btn_trim_click, R.raw.btn_trim_centre);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        mTopBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top button moves the ball up by lowering position, and stops at 0.
                if (position > 0) {
                    position--;
                    mBallIv.setY(mBallIv.getY() - stepSize);
                    playSound();
                }
            }
        });
        // Returning true consumes the long click, so no extra click step fires on release. The
        // post runs the first step at once.
        mTopBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                topLongClick = true;
                handlerLongClick.post(runnableLongClick);
                return true;
            }
        });
        mTopBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns false so the button still detects clicks and long clicks; up or cancel
                // only stops the repeat loop.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    topLongClick = false;
                    handlerLongClick.removeCallbacks(runnableLongClick);
                }
                return false;
            }
        });


        mBottomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at stepCount, the bottom end.
                if (position < stepCount) {
                    position++;
                    mBallIv.setY(mBallIv.getY() + stepSize);
                    playSound();
                }
            }
        });
        mBottomBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                bottomLongClick = true;
                handlerLongClick.post(runnableLongClick);
                return true;
            }
        });
        mBottomBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    bottomLongClick = false;
                    handlerLongClick.removeCallbacks(runnableLongClick);
                }
                return false;
            }
        });
    }

    /**
     * Posts to the looper of the thread that builds the view.
     */
    private Handler handlerLongClick = new Handler();
    /**
     * Steps once per run, then reposts itself every 200 ms. Holding for one second gives about six
     * steps.
     */
    private Runnable runnableLongClick = new Runnable() {
        @Override
        public void run() {
            if (topLongClick) {
                if (position > 0) {
                    position--;
                    mBallIv.setY(mBallIv.getY() - stepSize);
                    playSound();
                }
            } else if (bottomLongClick) {
                if (position < stepCount) {
                    position++;
                    mBallIv.setY(mBallIv.getY() + stepSize);
                    playSound();
                }
            }
            // The loop keeps reposting even at an end or with both flags false; only
            // removeCallbacks in the touch listeners ends it.
            handlerLongClick.postDelayed(this, 200);
        }
    };

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtils.print(getClass().getName(), "--onLayout--");
        // A 320 px background with 32 steps gives a stepSize of 10.
        stepSize = (float) mBackgroundIv.getHeight() / stepCount;
        centrePosition = stepCount / 2;
        // Centres the ball on the position: position 16, stepSize 10 and a ball 20 high give a y
        // of 150. Each layout pass reapplies this, which also removes any drift left by the step
        // moves.
        mBallIv.setY(stepSize * position - mBallIv.getHeight() / 2);
    }

    public void setPosition(int position) {
        // The value is stored as given; onLayout will place the ball again from it on the next
        // layout.
        this.position = position;
        // Uses the same placement as onLayout, with the current stepSize.
        mBallIv.setY(stepSize * this.position - mBallIv.getHeight() / 2);
    }

    /**
     * Number of steps, which is also the largest position.
     */
    public int getMax() {
        return stepCount;
    }

    private void playSound() {
        // No click sound set means nothing plays, not even the centre sound.
        if (soundClick == 0)
            return;
        // The centre sound plays only when one is set and the ball lands exactly on
        // centrePosition.
        if (soundCentre == 0 || position != centrePosition) {
            SoundPoolUtil.play(getContext(), soundClick);
        } else {
            SoundPoolUtil.play(getContext(), soundCentre);
        }
    }

    /**
     * Pass 0 for soundCentre to use the click sound at every position.
     */
    public void setSound(int soundClick, int soundCentre) {
        this.soundClick = soundClick;
        this.soundCentre = soundCentre;
    }

    /**
     * 0 is the top end and stepCount the bottom; the start is stepCount/2.
     */
    public int getPosition() {
        return position;
    }
}
