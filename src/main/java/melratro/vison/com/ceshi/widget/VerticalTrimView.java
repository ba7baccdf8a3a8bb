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
 * Trim control with top and bottom buttons that step a ball through positions 0 to SUM_SIZE,
 * starting in the middle.
 */
public class VerticalTrimView extends LinearLayout {

    private CustomButton mTopBtn, mBottomBtn;
    private ImageView mBackgroundTv, mBallIv;

    private float STEP_SIZE = 0;//步长
    private int position, SUM_SIZE;//记录位置
    private int CENTRE_POSITION = 0;//中点校正点

    private boolean leftLongClick = false;
    private boolean rightLongClick = false;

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

        // Number of steps. It defaults to 32, which makes 16 the middle.
        SUM_SIZE = a.getInt(6, 32);

        Drawable ballDrawable = a.getDrawable(1);

        Drawable topDrawable = a.getDrawable(7);

        Drawable bottomDrawable = a.getDrawable(3);

        Drawable backgroundDrawable = a.getDrawable(0);

        //通过px值获得
        int margin = (int) a.getDimension(4, 0);
        int btnSize = (int) a.getDimension(5, 0);
        int backgroundHeight = (int) a.getDimension(2, 0);

        //回收控件的资源
        a.recycle();
        LogUtils.i(backgroundHeight);
        
        mTopBtn = (CustomButton) findViewById(R.id.top_btn);
        mBottomBtn = (CustomButton) findViewById(R.id.bottom_btn);
        mBackgroundTv = (ImageView) findViewById(R.id.background_iv);
        mBallIv = (ImageView) findViewById(R.id.ball_iv);
        mBallIv.setImageDrawable(ballDrawable);
        mTopBtn.setImageDrawable(topDrawable);
        mBottomBtn.setImageDrawable(bottomDrawable);

        // A height of 0 shows the drawable as the image. Otherwise it is drawn as a background
        // with a fixed height, which needs a RelativeLayout parent in the inflated layout.
        if (backgroundHeight == 0) {
            mBackgroundTv.setImageDrawable(backgroundDrawable);
        } else {
            mBackgroundTv.setBackground(backgroundDrawable);
            ((RelativeLayout.LayoutParams) mBackgroundTv.getLayoutParams()).height = backgroundHeight;
        }

        LinearLayout.LayoutParams topBtnParams = (LinearLayout.LayoutParams) mTopBtn.getLayoutParams();
        LinearLayout.LayoutParams bottomBtnParams = (LinearLayout.LayoutParams) mBottomBtn.getLayoutParams();

        // A value of 0 keeps the size or margin set in the layout file.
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

        position = SUM_SIZE / 2;

        initListener();
        setSound(R.raw.btn_trim_click, R.raw.btn_trim_centre);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        mTopBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top button lowers position and moves the ball up. It stops at 0.
                if (position > 0) {
                    position--;
                    mBallIv.setY(mBallIv.getY() - STEP_SIZE);
                    playSound();
                }
            }
        });
        // Returning true consumes the long press, so no extra click step fires on release.
        mTopBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                leftLongClick = true;
                handlerLongClick.post(runnableLongClick);
                return true;
            }
        });
        // Returns false so the button's own click and long-click handling still runs. Lifting or
        // cancelling stops the repeat.
        mTopBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    leftLongClick = false;
                    handlerLongClick.removeCallbacks(runnableLongClick);
                }
                return false;
            }
        });


        mBottomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < SUM_SIZE) {
                    position++;
                    mBallIv.setY(mBallIv.getY() + STEP_SIZE);
                    playSound();
                }
            }
        });
        mBottomBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                rightLongClick = true;
                handlerLongClick.post(runnableLongClick);
                return true;
            }
        });
        mBottomBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    rightLongClick = false;
                    handlerLongClick.removeCallbacks(runnableLongClick);
                }
                return false;
            }
        });
    }

    private Handler handlerLongClick = new Handler();
    private Runnable runnableLongClick = new Runnable() {
        @Override
        public void run() {
            // The left flag belongs to the top button and the right flag to the bottom button.
            if (leftLongClick) {
                if (position > 0) {
                    position--;
                    mBallIv.setY(mBallIv.getY() - STEP_SIZE);
                    playSound();
                }
            } else if (rightLongClick) {
                if (position < SUM_SIZE) {
                    position++;
                    mBallIv.setY(mBallIv.getY() + STEP_SIZE);
                    playSound();
                }
            }
            // Reposts every 200 ms until a touch listener removes it.
            handlerLongClick.postDelayed(this, 200);
        }
    };

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtils.print(getClass().getName(), "--onLayout--");
        // The step depends on the laid-out background height and stays 0 before the first layout.
        // For example, 320 px over 32 steps gives 10 px per step.
        STEP_SIZE = (float) mBackgroundTv.getHeight() / SUM_SIZE;
        CENTRE_POSITION = SUM_SIZE / 2;
        // Centres the ball on its step: position 16 with a 10 px step and a 20 px ball gives y
        // 150.
        mBallIv.setY(STEP_SIZE * position - mBallIv.getHeight() / 2);
    }

    public void setPosition(int position) {
        this.position = position;
        // Uses the same placement as onLayout, with the current STEP_SIZE.
        mBallIv.setY(STEP_SIZE * this.position - mBallIv.getHeight() / 2);
    }

    public int getMax() {
        return SUM_SIZE;
    }

    private void playSound() {
        // A sound id of 0 means silent.
        if (soundClick == 0)
            return;
        // The centre sound plays only when one is set and the ball lands exactly on
        // CENTRE_POSITION.
        if (soundCentre == 0 || position != CENTRE_POSITION) {
            SoundPoolUtil.play(getContext(), soundClick);
        } else {
            SoundPoolUtil.play(getContext(), soundCentre);
        }
    }

    public void setSound(int soundClick, int soundCentre) {
        this.soundClick = soundClick;
        this.soundCentre = soundCentre;
    }

    public int getPosition() {
        return position;
    }
}
