/*
 * Runs the live flight screen: it shows the camera stream with filters, zoom and recording, draws
 * a small and a full map with waypoints, and talks to the aircraft in both directions. Two inner
 * threads write fixed-layout UDP packets on their own timers. One sends stick values and one-shot
 * command bits every 80 ms under ProtocolEnum.Vison, and the other sends the phone's position
 * every 200 ms; both read fields that the click handlers and onLocationChanged write. Telemetry
 * comes back through data(), which updates the readouts, keeps per-flight maxima in a FlightBean
 * and saves it when the fly bit drops. One-shot commands are set to 1 by a button and cleared by a
 * delayed MyHandler message, and a 10 s runnable hides the panels after the last tap.
 */
package melratro.vison.com.ceshi.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fh.lib.PlayInfo;
import com.photoalbum.activity.MediaActivity;
import com.vison.baselibrary.base.BaseFilterActivity;
import com.vison.baselibrary.egl.filter.type.FilterType;
import com.vison.baselibrary.egl.util.Zoom;
import com.vison.baselibrary.helper.FunctionHelper;
import com.vison.baselibrary.listeners.AnalysisListener;
import com.vison.baselibrary.listeners.OnPhotographListener;
import com.vison.baselibrary.listeners.OnRecordListener;
import com.vison.baselibrary.listeners.OnRevListener;
import com.vison.baselibrary.listeners.OnSwitchVRModeListener;
import com.vison.baselibrary.model.MediaPixel;
import com.vison.baselibrary.utils.FileUtils;
import com.vison.baselibrary.utils.LogRecordUtils;
import com.vison.baselibrary.utils.LogUtils;
import com.vison.baselibrary.utils.ObjectUtils;
import com.vison.baselibrary.utils.SoundPoolUtil;
import com.vison.baselibrary.utils.ViewUtils;
import com.vison.baselibrary.widgets.CustomButton;
import com.vison.baselibrary.widgets.MultiTouchGestureDetector;
import com.vison.baselibrary.widgets.RockerView;
import com.vison.melratro.mode.LGControlBean;
import com.ws.maplibrary.CustomMapView;
import com.ws.maplibrary.location.LocationUtils;
import com.ws.maplibrary.utils.CoordinateTransformUtil;
import com.ws.maplibrary.utils.SharePreferenceHelp;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.adapter.FilterAdapter;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.manager.DataUtils;
import melratro.vison.com.ceshi.mode.FlightBean;
import melratro.vison.com.ceshi.mode.FlightDao;
import melratro.vison.com.ceshi.mode.LGPointBean;
import melratro.vison.com.ceshi.mode.ProtocolEnum;
import melratro.vison.com.ceshi.thread.DetectorHandThread;
import melratro.vison.com.ceshi.thread.FarThread;
import melratro.vison.com.ceshi.thread.PeripheralsThread;
import melratro.vison.com.ceshi.thread.SendAnkSetThread;
import melratro.vison.com.ceshi.utils.ConvertUtils;
import melratro.vison.com.ceshi.utils.DataTransformUtils;
import melratro.vison.com.ceshi.utils.DetectorFaceUtils;
import melratro.vison.com.ceshi.utils.ScreenUtils;
import melratro.vison.com.ceshi.utils.SettingSPUtils;
import melratro.vison.com.ceshi.widget.EditModeView;
import melratro.vison.com.ceshi.widget.RefreshDialog;
import melratro.vison.com.ceshi.widget.SettingPopupWindow;
import melratro.vison.com.ceshi.widget.SurroundDialog;
import melratro.vison.com.ceshi.widget.VRocker;
import melratro.vison.com.ceshi.widget.VSeekBar;

/**
 * @Desc GPS遥控界面
 */
public class ControlGpsActivity extends BaseFilterActivity implements AnalysisListener, LocationListener
{
    private static final ProtocolEnum DEFAULT_PROTOCOL = ProtocolEnum.Vison;
    /**
     * When true, SendControlThread sends the live stick values; when false it sends fixed neutral
     * bytes instead. Only button_control flips it.
     */
    private boolean isControl = false;
    private boolean vrMode = false;
    /**
     * While true, SendGPSThread fills bytes 16 and 17 of the GPS packet with 0xFF. button_follow
     * sets it and message 2002 clears it one second later.
     */
    private boolean isFollow = false;
    
    /**
     * Tracks whether the full map is open. It is written by the button_flight_line branch of
     * onClick and by the viewCe tap handler.
     */
    private boolean isMap = false;
    private boolean isAudio = false;    //声音
    private boolean isSend = false;
    private boolean isCycle = false;
    /**
     * True when the panels are hidden or about to be hidden. setHideUi flips it on each finger
     * lift, and hideAllViews sets it to true.
     */
    private boolean isHide = false;//遥控影藏
    private boolean isPhoto = true;
    private boolean isArim = false;//对频
    private boolean isArimed = false;//对频完成
    /**
     * Picks whether button_fly's next tap means take-off or landing. Every type 210 telemetry
     * packet overwrites it from the aircraft's fly bit.
     */
    private boolean isFly = false;
    private boolean isFilter = false;
    /**
     * Mirrors the far-with-home bit of type 210 telemetry. It decides whether button_far opens the
     * distance dialog or cancels farThread.
     */
    private boolean isFar = false;
    private boolean isSwitchLens = false;

    private LGControlBean bean;
    
    @Bind(R.id.gps_text)
    TextView gpsText;
    @Bind(R.id.gps_ll)
    LinearLayout gpsLl;
    @Bind(R.id.video_time_button)
    Chronometer videoTimeButton;
    
    @Bind(R.id.button_vr_gps)
    CustomButton buttonVrGps;
    @Bind(R.id.button_vr_gps2)
    CustomButton buttonVrGps2;
    @Bind(R.id.button_media_gps)
    CustomButton mediaBtn;
    @Bind(R.id.button_control)
    CustomButton buttonControl;
    @Bind(R.id.button_switch_lens)
    CustomButton buttonSwitchLens;
    @Bind(R.id.button_rev_gps)
    CustomButton buttonRevGps;
    @Bind(R.id.button_gps)
    ImageView gpsImg;
    @Bind(R.id.button_back_gps)
    CustomButton backBtn;
    @Bind(R.id.button_more)
    CustomButton moreBtn;
    @Bind(R.id.layout_function)
    RelativeLayout layoutFunction;
    @Bind(R.id.layout_function_first)
    LinearLayout layoutFunctionFirst;
    @Bind(R.id.layout_function_second)
    LinearLayout layoutFunctionSecond;
    @Bind(R.id.button_photo)
    CustomButton photoBtn;
    @Bind(R.id.button_video)
    CustomButton videoBtn;
    @Bind(R.id.button_fly)
    CustomButton flyBtn;
    @Bind(R.id.button_cycle)
    CustomButton cycleBtn;
    @Bind(R.id.button_voice)
    CustomButton voiceBtn;
    @Bind(R.id.button_zoom)
    CustomButton zoomBtn;
    @Bind(R.id.zoom_out)
    VSeekBar zoomOut;
    @Bind(R.id.ds_text)
    TextView dsText;
    @Bind(R.id.vs_text)
    TextView vsText;
    @Bind(R.id.height_text)
    TextView heightText;
    @Bind(R.id.distance_text)
    TextView distanceText;
    @Bind(R.id.button_send)
    Button sendBtn;
    @Bind(R.id.button_delete)
    Button deleteBtn;
    @Bind(R.id.button_cycle2)
    CustomButton cycleBtn2;
    @Bind(R.id.middle_rl)
    RelativeLayout middleRl;
    @Bind(R.id.imageBg_gps)
    ImageView imageBgGps;
    @Bind(R.id.data_text)
    LinearLayout dataText;
    @Bind(R.id.button_follow)
    CustomButton followBtn;
    @Bind(R.id.button_flight_line)
    CustomButton flightLineBtn;
    @Bind(R.id.button_filter)
    CustomButton addFilterBtn;
    @Bind(R.id.filter_listView)
    RecyclerView filterListView;
    @Bind(R.id.layout_filter)
    ViewGroup mFilterLayout;
    @Bind(R.id.button_gesture)
    CustomButton detectorHandBtn;
    @Bind(R.id.hand_count_down_tv)
    TextView handCountDownTv;
    @Bind(R.id.button_fly_back)
    CustomButton backFlyBtn;
    @Bind(R.id.button_far)
    CustomButton farBtn;
    @Bind(R.id.face_ornament_rv)
    RecyclerView faceOrnamentRv;
    @Bind(R.id.button_land)
    CustomButton landBtn;
    @Bind(R.id.layout_left)
    LinearLayout leftLayout;
    @Bind(R.id.layout_right)
    LinearLayout rightLayout;
    @Bind(R.id.rocker_left)
    RockerView rockerLeft;
    @Bind(R.id.rocker_right)
    RockerView rockerRight;
    @Bind(R.id.vtv_camera_up_down)
    VRocker cameraVTV;
    @Bind(R.id.button_plane_power)
    ImageView planePower;
    @Bind(R.id.layout_switch_lens)
    LinearLayout layoutSwitchLens;
    @Bind(R.id.unlock_btn)
    CustomButton unlockBtn;
    @Bind(R.id.btn_camera_closefilter)
    ImageView btnCameraClosefilter;

    /**
     * The int fields from here down are command flags. SendControlThread packs mSpeedValue,
     * oneKeyBack, mWutouValue, mStopValue, mToflyValue and mToLandValue into byte 12, and
     * mearthCorrect, mlevelCorrect and mStartValue into byte 13 of every control packet. A button
     * sets its flag to 1 and a delayed handler message puts it back to 0, so the bit rides only on
     * the packets sent in between.
     */
    private int mSpeedValue = 0;//速度档
    private int mGravityValue = 0;//重力模式
    private int mStopValue = 0;//急刹
    private int m360RollValue = 0;
    private int         mToflyValue = 0;
    private int         mToLandValue = 0;
    private int         oneKeyBack = 0;
    private int mZhidian = 0;
    private int mWutouValue = 0;
    private int mGenshui = 0;
    private int         mJiaoZhun = 0;
    private int mFollowValue = 0;//跟随飞行偏航等
    private int         mCycleValue = 0;
    private int mPointValue = 0;
    private int         mCancelValue = 0;
    private int mStartValue = 0;
    private int         mlevelCorrect = 0;
    private int mearthCorrect = 0;

    private boolean isVideo = false;
    private boolean isZoom = false;
    private LayoutInflater inflater;
    /**
     * Parallel waypoint lists filled by button_send from shared preferences. Index i holds point i
     * + 1, and both lists are cleared and filled together so their sizes match.
     */
    ArrayList<Double> arrayLat = new ArrayList<>();
    ArrayList<Double> arrayLon = new ArrayList<>();
    
    /**
     * The sender threads are started in onCreate and cancelled in onDestroy.
     */
    private SendGPSThread sendGPSThread;
    private SendControlThread sendControlThread;
    private PeripheralsThread mPeripheralsThread;

    /**
     * Latest location from onLocationChanged, and null until the first one arrives. SendGPSThread
     * and the follow and far buttons all treat an accuracy above 10 m the same as having no
     * location.
     */
    private Location    nowLocation;
    private LocationUtils  locationUtils;
    private EditModeView editModeView;//编辑模式
    private FarThread farThread;
    private SettingSPUtils mSettingSPUtils;

    /**
     * Codes MyHandler acts on. NOTIFY_HIDE_BG steps the background fade, and the NOTIFY_INIT codes
     * reset a flag to 0. NOTIFY_PHOTO and NOTIFY_CONTINUE_DETECTOR drive gesture capture, and
     * NOTIFY_OUTPUT_VIDEO turns on video output.
     */
    private static final int NOTIFY_HIDE_BG          = 3002;
    private static final int NOTIFY_INIT_FOLLOW_INFO = 3003;
    private static final int NOTIFY_INIT_CYCLE_INFO  = 3004;
    private static final int NOTIFY_INIT_POINT_INFO  = 3005;//航点
    private static final int NOTIFY_INIT_CANCEL_INFO = 3006;
    private static final int NOTIFY_INIT_RESEND_POINT= 3008;
    private static final int NOTIFY_CHECK_POINT      = 3008;
    private static final int NOTIFY_PHOTO            = 3009;
    private static final int NOTIFY_CONTINUE_DETECTOR = 3010;
    private static final int NOTIFY_OUTPUT_VIDEO =3011;
    private static final int NOTIFY_FAR = 3012;


    /**
     * Created as a field, so it runs on the thread that builds the activity. All delayed command
     * resets, countdowns and VR hiding go through it.
     */
    private final MyHandler handler = new MyHandler(this);
    private SharePreferenceHelp sharePreferenceHelp;
    /**
     * Read from the "hand" preference in initView. When true, SendControlThread takes control byte
     * 5 from the right stick's Y axis and byte 7 from the left stick's Y axis, the reverse of the
     * default.
     */
    private boolean isJapanHand = false;
    /**
     * Started in onCreate and dropped once a type 1001 packet arrives.
     */
    private SendAnkSetThread sendAnkSetThread;
    /**
     * Times of the last accepted photo and the last shown alert, used for the 800 ms and 5 s
     * throttles. Both start at 0, so the first request of each kind passes.
     */
    private long mPhotographLastTime;
    private long mAlertLastTime;
    /**
     * mapImg is initialised with setLittleMap(true). mapView, which holds the editable waypoints,
     * is initialised with setLittleMap(false).
     */
    @Bind(R.id.little_map)
    CustomMapView mapImg;
    @Bind(R.id.custom_mapview)
    CustomMapView mapView;

    private DetectorFaceUtils detectorFaceUtils;

    /**
     * Non-null only while gesture detection runs. button_gesture creates and cancels it, and
     * onUpdateFrame hands it each frame.
     */
    private DetectorHandThread detectorHandThread;
    
    private SettingPopupWindow settingPopupWindow;

    /**
     * Fly bit from the previous type 210 packet. A change from 1 to 0 saves the flight record.
     */
    private int lastFlyState;

    /**
     * Record of the current flight. initFlightBean creates it on first use, and saveFlightBean
     * sets it back to null.
     */
    private FlightBean flightBean;
    
    private FlightDao flightDao;

    private double planeNowAltitude;
    
    /**
     * Transparent tap target over the bottom-left corner. A tap on it swaps between the small map
     * and the full map.
     */
    private View viewCe;

    /**
     * Current preview zoom, shared by the zoom slider and the pinch gesture. Both keep it between
     * MIN_SCALE_FACTOR and MAX_SCALE_FACTOR.
     */
    private float mScaleFactor     = 1.0f;

    public float MAX_SCALE_FACTOR = 5.0f;

    public float MIN_SCALE_FACTOR = 1.0f;

    /**
     * Distance chosen in the far dialog. Only a value above 0 starts FarThread.
     */
    private int farProgress = 0;

    /**
     * Far-with-home bit from the previous type 210 packet. A change from 1 to 0 cancels farThread.
     */
    private int lastFar;

    //能替换的滤镜类型
    private final FilterType[] types = {
            FilterType.SOURCE,
            FilterType.FAIRYTALE,
            FilterType.SUNSET,
            FilterType.ROMANCE,
            FilterType.ANTIQUE,
            FilterType.NOSTALGIA,
            FilterType.CALM,
            FilterType.LATTE,
            FilterType.COOL,
            FilterType.EVERGREEN,
            FilterType.SKETCH
    };

    /**
     * Shows the types array as a horizontal row; picking an entry calls onFilterChangeListener.
     */
    private FilterAdapter filterAdapter;

    /**
     * Applies the picked filter at once through FunctionHelper. No field here records which filter
     * is active.
     */
    private FilterAdapter.onFilterChangeListener onFilterChangeListener = new FilterAdapter.onFilterChangeListener()
    {
        @Override
        public void onFilterChanged(FilterType filterType)
        {
            FunctionHelper.setFilterType(filterType);
        }
    };

    /**
     * The twelve device types for which isMr100 returns true, which makes onCreate show the
     * lens-switch row.
     */
    private PlayInfo.DeviceType[] mDeviceTypes = {
            PlayInfo.DeviceType.Mr100_ssv6x5x_2048_2048,
            PlayInfo.DeviceType.Mr100_ssv6x5x_1920_1920,
            PlayInfo.DeviceType.Mr100_ssv6x5x_1920_1280,
            PlayInfo.DeviceType.Mr100_ssv6x5x_4000_2048,
            PlayInfo.DeviceType.Mr100_ssv6x5x_4000_1920,
            PlayInfo.DeviceType.Mr100_ssv6x5x_4000_1280,

            PlayInfo.DeviceType.Mr100_8801_2048_2048,
            PlayInfo.DeviceType.Mr100_8801_1920_1920,
            PlayInfo.DeviceType.Mr100_8801_1920_1280,
            PlayInfo.DeviceType.Mr100_8801_4000_2048,
            PlayInfo.DeviceType.Mr100_8801_4000_1920,
            PlayInfo.DeviceType.Mr100_8801_4000_1280,
    };

    /**
     * Order matters here. setShowPhotoAnimation runs before super.onCreate, ButterKnife.bind needs
     * the layout set first, and initView needs sharePreferenceHelp to read the hand setting. The
     * three sender threads start here and run until onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setShowPhotoAnimation(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_gps);
        ButterKnife.bind(this);
        // Routes telemetry into data() and onCbData; onDestroy sets the listener back to null.
        MyApplication.getInstance().setAnalysisListener(this);
        settingPopupWindow = new SettingPopupWindow(this);
        sharePreferenceHelp = SharePreferenceHelp.getInstance(this);
        initView();
        locationUtils = new LocationUtils(getContext());
        locationUtils.setLocationListener(this);
        sendGPSThread = new SendGPSThread();
        sendGPSThread.start();
        sendControlThread = new SendControlThread();
        sendControlThread.start();
        mPeripheralsThread = new PeripheralsThread();
        mPeripheralsThread.start();
        // Caps the full map at 8 waypoints. With more than 3 allowed, button_send sends the points
        // in list form.
        mapView.setPointMax(8);
        if(isMr100())
        {
            layoutSwitchLens.setVisibility(View.VISIBLE);
        }
        // Video output is switched on 3 s later, unless the activity has been destroyed by then.
        handler.sendEmptyMessageDelayed(NOTIFY_OUTPUT_VIDEO, 3000);

        // Pinch input goes to GestureDetectorListener; button_zoom turns touch zoom on and off
        // through setTouchZoomScale.
        initTouchZoom(new GestureDetectorListener());
        // Runs until a type 1001 packet arrives; data() then cancels it and sets this field to
        // null.
        if (sendAnkSetThread == null) {
            sendAnkSetThread = new SendAnkSetThread();
            sendAnkSetThread.start();
        }
        // Created last. data() checks it for null before storing the values from a 1001 packet.
        mSettingSPUtils = new SettingSPUtils(this);
    }

    /**
     * Linear search of mDeviceTypes for the current PlayInfo.deviceType. A null device type
     * matches none of the 12 entries, so the result is false.
     */
    public boolean isMr100()
    {
        for(int i = 0; i< mDeviceTypes.length; i++)
        {
            if(PlayInfo.deviceType == mDeviceTypes[i])
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the parts the layout does not declare: the edit panel, the zoom slider, the filter
     * row and the map-swap tap target. It also sets the stick ranges, and runs once from onCreate
     * after ButterKnife.bind.
     */
    private void initView()
    {
        editModeView = new EditModeView(this);
        // Added to mLayout but hidden. button_music shows it in place of contentView, and its
        // close listener below swaps them back.
        mLayout.addView(editModeView);
        editModeView.setVisibility(View.GONE);
        setMJHideView(imageBgGps);
        rockerLeft.setCentre(true);
        // Each stick axis is capped at 127, the same ceiling SendControlThread clamps its bytes
        // to.
        rockerLeft.setMaxX(127);
        rockerLeft.setMaxY(127);
        rockerRight.setMaxX(127);
        rockerRight.setMaxY(127);
        buttonVrGps.setTag(0);
        // videoBtn's tag holds the recording state as a Boolean. onUpdateFrame and button_video
        // cast it, so it is set here before the first frame or click.
        videoBtn.setTag(false);

        middleRl.setVisibility(View.INVISIBLE);
        // The stick mode is read once, so a change to the "hand" preference takes effect the next
        // time the screen is created.
        isJapanHand = sharePreferenceHelp.getBooleanValue("hand");
        // The small map is set up only once. The same isInit check guards every later init of
        // either map.
        if(!mapImg.isInit())
        {
            mapImg.setLittleMap(true);
            mapImg.init(getContext());
        }
        editModeView.setOnCloseListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                editModeView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        });

        // Progress runs from 0 to 80 and maps to 1.0 + progress x 0.05. So 0 gives 1.0, 20 gives
        // 2.0 and 80 gives 5.0, which is MAX_SCALE_FACTOR.
        zoomOut.setMax(80);
        zoomOut.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Moving the slider cancels the pending 10 s auto-hide, and nothing in this
                // listener posts it again.
                handler.removeCallbacks(runnable);
                mScaleFactor = MIN_SCALE_FACTOR + progress*0.05f;
                FunctionHelper.setZoomScale(Zoom.CENTER_INVARIANT,mScaleFactor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });

        // Sets the stick backgrounds after the first layout pass, then removes itself so this runs
        // only once.
        mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                rockerLeft.setBackgroundId(R.drawable.rocker_bk_left);
                rockerRight.setBackgroundId(R.drawable.rocker_bk_right);
                mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // VRocker reports a direction, and onCameraAdjust turns it into a setUpDown code.
        cameraVTV.setProgressChangedListener(new VRocker.onProgressChangedListener()
        {
            @Override
            public void onProgressChanged(int progress, int direction)
            {
                onCameraAdjust(progress, direction);
            }
        });
        
        filterListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(this, types);
        filterListView.setAdapter(filterAdapter);
        filterAdapter.setOnFilterChangeListener(onFilterChangeListener);

        // A transparent 110 x 70 dp view pinned to the bottom-left of mLayout, with zero margins,
        // and added last so it sits on top.
        viewCe = new View(ControlGpsActivity.this);
        viewCe.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewUtils.dp2px(getContext(), 110), ViewUtils.dp2px(getContext(), 70));
        layoutParams.rightMargin = ScreenUtils.dp2px(ControlGpsActivity.this, 0F);
        layoutParams.topMargin = ScreenUtils.dp2px(ControlGpsActivity.this, 0F);
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;

        mLayout.addView(viewCe, layoutParams);

        viewCe.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RtlHardcoded")
            @Override
            public void onClick(View v) {

                LogUtils.i(mLayout.getChildCount());
                // Full map open: clear its points, hide the send and delete buttons, pause it and
                // bring the small map back.
                if(mapView.getVisibility()==View.VISIBLE){
                    isMap = false;
                    mapView.deletePoint();

                    sendBtn.setVisibility(View.GONE);
                    deleteBtn.setVisibility(View.GONE);
                    mapView.onPause();
                    mapView.setVisibility(View.GONE);


                    // The child at index 3 goes back to full screen. This depends on the child
                    // order in mLayout.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mLayout.getChildAt(3).setLayoutParams(layoutParams);
                    mapImg.setVisibility(View.VISIBLE);
                    if(!mapImg.isInit())
                    {
                        mapImg.setLittleMap(true);
                        mapImg.init(getContext());
                    }

                    // bringToFront moves a child to the end of the list. So three calls on index 0
                    // lift the three lowest children above the rest in their old order, and viewCe
                    // is raised last so it stays tappable.
                    mLayout.getChildAt(0).bringToFront();
                    mLayout.getChildAt(0).bringToFront();
                    mLayout.getChildAt(0).bringToFront();


                    viewCe.bringToFront();

                }else{
                    // Small map showing: open the full map for waypoint editing, starting with no
                    // points, a point count of 0 and adding allowed.
                    if(!mapView.isInit())
                    {
                        mapView.setLittleMap(false);
                        mapView.init(getContext());
                    }
                    isMap = true;
                    mapImg.onPause();
                    mapImg.setVisibility(View.INVISIBLE);
                    mapView.deletePoint();
                    mapView.onResume();
                    mapView.setVisibility(View.VISIBLE);
                    mapView.setPointValue(0);//控制航点
                    mapView.setMoreAllowed(true);
                    sendBtn.setVisibility(View.VISIBLE);
                    deleteBtn.setVisibility(View.VISIBLE);

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewUtils.dp2px(getContext(), 110),
                            ViewUtils.dp2px(getContext(), 70));
                    layoutParams.rightMargin = ScreenUtils.dp2px(ControlGpsActivity.this.getContext(), 0F);
                    layoutParams.topMargin = ScreenUtils.dp2px(ControlGpsActivity.this.getContext(), 0F);
                    layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;

                    // The child at index 0 is shrunk into the same 110 x 70 dp corner and raised,
                    // and viewCe goes above it so the next tap swaps back.
                    mLayout.getChildAt(0).setLayoutParams(layoutParams);
                    mLayout.getChildAt(0).bringToFront();

                    viewCe.bringToFront();
                }
            }

        });
    }

    /**
     * The base class gets each frame first. The gesture detector gets it only while running,
     * together with the current recording flag from videoBtn's tag.
     */
    @Override
    public void onUpdateFrame(byte[] data, int width, int length)
    {
        super.onUpdateFrame(data, width, length);
        if(null != detectorHandThread)
        {
            detectorHandThread.setYuvInfo(data, width, length);
            detectorHandThread.setRecording((boolean)videoBtn.getTag());
        }
    }

    /**
     * Maps the VRocker direction to a setUpDown code: 1 gives 1, 2 gives 0 and 0 gives 3. Any
     * other direction sends nothing, and progress is only logged.
     */
    private void onCameraAdjust(int progress, int direction)
    {
        LogUtils.d("镜头调节",progress ,direction);
        if (null == mPeripheralsThread) return;
        if (1 == direction)
        {
            mPeripheralsThread.setUpDown(1);
        }
        else if (2 == direction)
        {
            mPeripheralsThread.setUpDown(0);
        }
        else if (direction == 0)
        {
            mPeripheralsThread.setUpDown(3);
        }
    }
    /**
     * Creates the record on first use, dated with the current time. Later calls keep the same
     * record until saveFlightBean clears it.
     */
    private void initFlightBean(){
        if(null == flightBean){
            flightBean = new FlightBean();
            flightBean.setDate(System.currentTimeMillis());
        }
    }
    
    /**
     * Stores the record through FlightDao, which is created on the first save. flightBean is then
     * set to null so the next flight starts a new record. data() calls this when the fly bit goes
     * from 1 to 0.
     */
    private void saveFlightBean(){
        if(null != flightBean){
            if(null == flightDao){
                flightDao = new FlightDao(this);
            }
            flightDao.save(flightBean);
            LogUtils.i("保存飞行记录 "+flightBean);
            flightBean = null;
        }else{
            LogUtils.e("保存飞行记录失败");
        }
    }


    /**
     * Most branches first remove and re-post runnable, so any tap keeps the panels up for another
     * 10 s. Command buttons set a flag for SendControlThread, disable themselves and post a
     * message that later clears the flag and enables them again.
     */
    @OnClick({R.id.button_back_gps, R.id.button_vr_gps, R.id.button_vr_gps2,
            R.id.button_media_gps, R.id.button_more, R.id.button_photo, R.id.button_video,
             R.id.button_fly, R.id.button_cycle,
            R.id.button_voice, R.id.button_music, R.id.button_zoom, R.id.button_flight_line, R.id.button_follow,
            R.id.button_delete, R.id.button_send, R.id.button_control, R.id.button_cycle2, R.id.button_rev_gps,
            R.id.button_switch_lens,R.id.button_filter, R.id.left_arrow, R.id.right_arrow, R.id.button_gesture, R.id.button_fly_setting,R.id.button_fly_record,
            R.id.button_far, R.id.button_fly_back,R.id.button_land, R.id.unlock_btn, R.id.btn_camera_closefilter})
    void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.button_follow:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                // Follow needs a location no worse than 10 m. Under ProtocolEnum.Vison, isFollow
                // stays on for the 1 s until message 2002. At one GPS packet per 200 ms, that
                // covers about five packets.
                if (null == nowLocation || nowLocation.getAccuracy() > 10)
                {
                    showToast(R.string.text_seach_gps);
                    isFollow = false;
                } else
                {
                    if (MyApplication.protocol == ProtocolEnum.Vison)
                    {
                        followBtn.setEnabled(false);
                        isFollow = true;
                        followBtn.setBackgroundResource(R.drawable.icon_follow_press);
                        handler.sendEmptyMessageDelayed(2002, 1000);
                    }
                }
                break;
            case R.id.button_back_gps:
                finish();
                break;
            case R.id.button_gesture:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                // A null thread means detection is off. Cancelling also sets the field back to
                // null, so the next tap starts a fresh thread with this handler.
                if(null == detectorHandThread)
                {
                    detectorHandBtn.setBackgroundResource(R.drawable.icon_gesture_press);
                    detectorHandThread = new DetectorHandThread(handler);
                    detectorHandThread.start();
                }else{
                    detectorHandBtn.setBackgroundResource(R.drawable.icon_gesture_normal);
                    detectorHandThread.cancel();
                    detectorHandThread = null;
                }
                break;
            case R.id.left_arrow:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                layoutFunctionSecond.setVisibility(View.INVISIBLE);
                layoutFunctionFirst.setVisibility(View.VISIBLE);
                break;
            case R.id.right_arrow:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                layoutFunctionSecond.setVisibility(View.VISIBLE);
                layoutFunctionFirst.setVisibility(View.INVISIBLE);
                break;
            case R.id.button_flight_line:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                // Same swap as the viewCe tap handler, but driven by isMap instead of mapView's
                // visibility.
                isMap = !isMap;
                if (isMap)
                {
                    mapView.setVisibility(View.VISIBLE);
                    
                    mapView.deletePoint();
                    mapView.setPointValue(0);
                    mapView.setMoreAllowed(true);
                    mapView.onResume();
                    sendBtn.setVisibility(View.VISIBLE);
                    deleteBtn.setVisibility(View.VISIBLE);
                    if (!mapView.isInit())
                    {
                        mapView.setLittleMap(false);
                        mapView.init(getContext());
                    }

                    mapImg.onPause();
                    mapImg.setVisibility(View.GONE);

                    mapView.deletePoint();
                    mapView.onResume();
                    mapView.setVisibility(View.VISIBLE);

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewUtils.dp2px(getContext(), 110),
                            ViewUtils.dp2px(getContext(), 70));
                    layoutParams.rightMargin = ScreenUtils.dp2px(getContext(), 0F);
                    layoutParams.topMargin = ScreenUtils.dp2px(getContext(), 0F);
                    layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;

                    mLayout.getChildAt(0).setLayoutParams(layoutParams);
                    mLayout.getChildAt(0).bringToFront();

                    viewCe.bringToFront();

                } else
                {
                    flightLineBtn.setBackgroundResource(R.drawable.icon_fligh_line_normal);
                    mapView.setVisibility(View.GONE);
                    mapView.deletePoint();
                    mapView.onPause();
                    sendBtn.setVisibility(View.GONE);
                    deleteBtn.setVisibility(View.GONE);
                    mapView.onPause();
                    mapView.setVisibility(View.GONE);

                    // Same restore as the viewCe close branch: index 3 back to full screen, the
                    // three lowest children raised and viewCe put on top.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mLayout.getChildAt(3).setLayoutParams(layoutParams);
                    mapImg.setVisibility(View.VISIBLE);
                    if (!mapImg.isInit())
                    {
                        mapImg.setLittleMap(true);
                        mapImg.init(getContext());
                    }

                    mLayout.getChildAt(0).bringToFront();
                    mLayout.getChildAt(0).bringToFront();
                    mLayout.getChildAt(0).bringToFront();


                    viewCe.bringToFront();
                }
                break;
            case R.id.button_control:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                rockerLeft.setBackgroundId(R.drawable.rocker_bk_left);
                rockerRight.setBackgroundId(R.drawable.rocker_bk_right);
                // Only the panel and icon change here. SendControlThread reads isControl on its
                // next 80 ms pass and switches between live and neutral stick bytes.
                isControl = !isControl;
                if (isControl)
                {
                    buttonControl.setBackgroundResource(R.drawable.icon_control_press);
                    middleRl.setVisibility(View.VISIBLE);
                } else
                {
                    buttonControl.setBackgroundResource(R.drawable.icon_control_normal);
                    middleRl.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.unlock_btn:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 10000);
                // Sets bit 2 of control byte 13 for 1 s, until message 2009 clears it. The button
                // stays disabled meanwhile, so another tap cannot restart the pulse.
                mStartValue = 1;
                unlockBtn.setEnabled(false);
                ViewUtils.setEnabledByAlpha(unlockBtn, false);
                handler.sendEmptyMessageDelayed(2009, 1000);
                break;
            case R.id.button_more:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                // Opening the panel always shows its first page; closing it hides both pages.
                if(layoutFunction.getVisibility() == View.INVISIBLE){
                    layoutFunction.setVisibility(View.VISIBLE);
                    moreBtn.setBackgroundResource(R.drawable.icon_more_press);
                    layoutFunctionSecond.setVisibility(View.INVISIBLE);
                    layoutFunctionFirst.setVisibility(View.VISIBLE);
                }else{
                    layoutFunction.setVisibility(View.INVISIBLE);
                    layoutFunctionSecond.setVisibility(View.INVISIBLE);
                    layoutFunctionFirst.setVisibility(View.INVISIBLE);
                    moreBtn.setBackgroundResource(R.drawable.icon_more);
                }
                break;
            case R.id.button_switch_lens:
                isSwitchLens = !isSwitchLens;
                buttonSwitchLens.setBackgroundResource(isSwitchLens ? R.drawable.icon_switch_lens_press : R.drawable.icon_switch_lens_normal);
                // isSwitchLens only picks the icon; switchCamera is called on every tap.
                switchCamera();
                break;
            case R.id.button_vr_gps:
            case R.id.button_vr_gps2:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                // onOpen schedules message 2012, which hides contentView 3 s later if VR is still
                // on. onClose removes that message and shows contentView again.
                FunctionHelper.switchVRMode(this, new OnSwitchVRModeListener()
                {
                    @Override
                    public void onOpen()
                    {
                        vrMode = true;
                        buttonVrGps.setBackgroundResource(R.drawable.icon_vr_press);
                        buttonVrGps2.setBackgroundResource(R.drawable.icon_vr_press);
                        handler.sendEmptyMessageDelayed(2012,3000);
                    }

                    @Override
                    public void onClose()
                    {
                        vrMode = false;
                        buttonVrGps.setBackgroundResource(R.drawable.icon_vr_normal);
                        buttonVrGps2.setBackgroundResource(R.drawable.icon_vr_normal);
                        handler.removeMessages(2012);
                        contentView.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.button_media_gps:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 10000);
                // Passes this class and MyApplication.SAVE_PATH to MediaActivity, then finishes
                // this screen.
                startActivity(MediaActivity.intent(getContext(),ControlGpsActivity.class,MyApplication.SAVE_PATH));
                finish();
                break;
            case R.id.button_photo:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                photograph();
                break;
            case R.id.button_video:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                // The tag holds the current state, so the call asks for the opposite one.
                videoRecording(!(boolean) videoBtn.getTag());
                break;
            case R.id.button_fly:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                // Take-off and landing alternate on isFly. Either tap sets its bit for 1.5 s,
                // which is 18 or 19 control packets at 80 ms, before message 2005 or 2006 clears
                // it. Telemetry can change isFly in between.
                if(!isFly)
                {
                    isFly =true;
                    mToflyValue = 1;
                    flyBtn.setBackgroundResource(R.drawable.icon_land_normal);
                    flyBtn.setEnabled(false);
                    ViewUtils.setEnabledByAlpha(flyBtn, false);
                    handler.sendEmptyMessageDelayed(2005, 1500);
                }else{
                    isFly =false;
                    mToLandValue = 1;
                    flyBtn.setBackgroundResource(R.drawable.icon_fly_normal);
                    flyBtn.setEnabled(false);
                    ViewUtils.setEnabledByAlpha(flyBtn, false);
                    handler.sendEmptyMessageDelayed(2006, 1500);
                }
                break;
            case R.id.btn_camera_closefilter:
            case R.id.button_filter:
                // button_filter toggles filtering on and off. btn_camera_closefilter only slides
                // the row away and keeps the current filter.
                if(view.getId() == R.id.button_filter)
                {
                    isFilter = !isFilter;
                    if(isFilter)
                    {
                        // Removing and re-adding editModeView makes it the last child of mLayout,
                        // drawn above the others.
                        mLayout.removeView(editModeView);
                        mLayout.addView(editModeView);
                        if (ViewUtils.isVisible(mFilterLayout))
                        {
                            hideFilters();
                        } else
                        {
                            showFilters();
                        }
                        addFilterBtn.setBackgroundResource(R.drawable.icon_filter_press);
                        
                    }else{
                        // Turning filters off puts the stream back on FilterType.SOURCE before
                        // hiding the row.
                        FunctionHelper.setFilterType(FilterType.SOURCE);
                        mLayout.removeView(editModeView);
                        mLayout.addView(editModeView);
                        if (ViewUtils.isVisible(mFilterLayout))
                        {
                            hideFilters();
                        }
                        addFilterBtn.setBackgroundResource(R.drawable.icon_filter_normal);
                    }
                }else{
                    hideFilters();
                }
                break;
            case R.id.button_music:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                contentView.setVisibility(View.GONE);
                editModeView.setVisibility(View.VISIBLE);
                break;
            case R.id.button_cycle:
            case R.id.button_cycle2:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                // isCycle comes from bit 4 of telemetry byte 0. So when the aircraft reports no
                // circling, the tap asks for a radius and starts circling; otherwise it sends a
                // stop with radius 0.
                if(!isCycle) {
                    SurroundDialog surroundDialog = new SurroundDialog(getContext());
                    surroundDialog.setOnInputListener(new SurroundDialog.OnInputListener() {
                        @Override
                        public void onInput(int radius) {
                                LogUtils.i(radius);
                                DataTransformUtils.planeCycle(radius, true);
                        }
                    });
                    surroundDialog.show();
                }else{
                    DataTransformUtils.planeCycle(0F,false);
                }
                break;
            case R.id.button_delete:
                // Clears the waypoints and both lists, and sets mCancelValue for 1 s until
                // NOTIFY_INIT_CANCEL_INFO resets it.
                mapView.deletePoint();
                mapView.setPointValue(0);
                mapView.setMoreAllowed(true);
                mCancelValue = 1;
                handler.sendEmptyMessageDelayed(NOTIFY_INIT_CANCEL_INFO,1000);
                arrayLon.clear();
                arrayLat.clear();
                break;         
            case R.id.button_send:
                // isSend flips on every tap. When true, the points are sent and the map is locked
                // against new points; when false, they are sent again and the map is unlocked.
                isSend = !isSend;
                handler.removeMessages(NOTIFY_CHECK_POINT);
                if (mapView.getMyLocation() != null)
                {
                    if (arrayLon != null)
                    {
                        arrayLon.clear();
                    }
                    if (arrayLat != null)
                    {
                        arrayLat.clear();
                    }
                    // Waypoints are read from the preference keys latitude1/longitude1 up to the
                    // current point count, and a missing key gives 0.0. For example, with 2 points
                    // the lists become [lat1, lat2] and [lon1, lon2].
                    for (int i = 0; i < mapView.getPointValue(); i++)
                    {
                        Double lat = Double.parseDouble(sharePreferenceHelp.getStringValue("latitude" + (i + 1), "0.0"));
                        Double lon = Double.parseDouble(sharePreferenceHelp.getStringValue("longitude" + (i + 1), "0.0"));
                        arrayLat.add(i, lat);
                        arrayLon.add(i, lon);
                    }

                    if (isSend && arrayLat.size() > 0)
                    {
                        mapView.setMoreAllowed(false);

                        // With more than 3 allowed points, as with the 8 set in onCreate, the
                        // whole lists are sent. Otherwise up to three pairs go as separate values,
                        // with 0 for each one that is missing.
                        if (mapView.getPointMax() > 3)
                        {
                            DataTransformUtils.AdviceMoreFly(mapView.getPointValue(), arrayLat, arrayLon);
                        } else
                        {
                            DataTransformUtils.AdviceMoreFly(mapView.getPointValue(), arrayLat.get(0), arrayLon.get(0), (arrayLat.size() >= 2 ? arrayLat.get(1) : 0),
                                    (arrayLon.size() >= 2 ? arrayLon.get(1) : 0), (arrayLat.size() >= 3 ? arrayLat.get(2) : 0), (arrayLon.size() >= 3 ? arrayLon.get(2) : 0));
                        }

                    } else if (arrayLat.size() > 0)
                    {
                        if (mapView.getPointMax() > 3)
                        {
                            DataTransformUtils.AdviceMoreFly(mapView.getPointValue(), arrayLat, arrayLon);

                        } else
                        {
                            DataTransformUtils.AdviceMoreFly(mapView.getPointValue(), arrayLat.get(0), arrayLon.get(0), (arrayLat.size() >= 2 ? arrayLat.get(1) : 0),
                                    (arrayLon.size() >= 2 ? arrayLon.get(1) : 0), (arrayLat.size() >= 3 ? arrayLat.get(2) : 0), (arrayLon.size() >= 3 ? arrayLon.get(2) : 0));
                        }
                        mapView.setMoreAllowed(true);
                    }
                }
                break;
            case R.id.button_zoom:
                handler.removeCallbacks(runnable);
                // Each toggle resets the zoom to 1.0 and the slider to 0, so pinch and slider both
                // start from no zoom.
                isZoom = !isZoom;
                mScaleFactor = MIN_SCALE_FACTOR;
                FunctionHelper.setZoomScale(Zoom.CENTER_INVARIANT,mScaleFactor);
                zoomOut.setProgress(0);
                if (isZoom)
                {
                    setTouchZoomScale(true);
                    zoomBtn.setBackgroundResource(R.drawable.icon_zoom_press);
                    zoomOut.setVisibility(View.VISIBLE);
                    // Hides the stick panel and resets its icon; isControl itself is left as it
                    // is.
                    if(isControl)
                    {
                        middleRl.setVisibility(View.GONE);
                        buttonControl.setBackgroundResource(R.drawable.icon_control_normal);
                    }
                } else
                {
                    setTouchZoomScale(false);
                    zoomOut.setVisibility(View.GONE);
                    zoomBtn.setBackgroundResource(R.drawable.icon_zoom_normal);
                }
                break;
            case R.id.button_voice:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                isAudio = !isAudio;
                if (isAudio)
                {
                    voiceBtn.setBackgroundResource(R.drawable.icon_voice_press);
                } else
                {
                    voiceBtn.setBackgroundResource(R.drawable.icon_voice_normal);
                }
                break;
            case R.id.button_land:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                // Sets the landing bit for 1.5 s. Message 2006 then clears it and enables both
                // landBtn and flyBtn again.
                mToLandValue = 1;
                landBtn.setEnabled(false);
                ViewUtils.setEnabledByAlpha(landBtn, false);
                handler.sendEmptyMessageDelayed(2006, 1500);
                break;
            case R.id.button_rev_gps:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                // Both callbacks are empty, so nothing on this screen tracks the flip.
                FunctionHelper.switchRev(new OnRevListener()
                {
                    @Override
                    public void onStart()
                    {
                        
                    }

                    @Override
                    public void onEnd()
                    {
                        
                    }
                });
                break;
            case R.id.button_fly_setting:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 10000);
                settingPopupWindow.show(view);
                
                break;
            case R.id.button_fly_record:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 10000);
                startActivity(new Intent(this,PlaneRecordActivity.class));

                break;
            case R.id.button_fly_back:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                // Sets bit 3 of control byte 12 for 2 s, which is 25 packets at 80 ms, until
                // message 2008 restores the button.
                oneKeyBack = 1;
                backFlyBtn.setBackgroundResource(R.drawable.icon_fly_back_press);
                backFlyBtn.setEnabled(false);
                ViewUtils.setEnabledByAlpha(backFlyBtn, false);
                handler.sendEmptyMessageDelayed(2008, 2000);
                break;
            case R.id.button_far:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,10000);
                // Needs a location no worse than 10 m. If telemetry says far mode is off, a dialog
                // asks for the distance; if it is on, the tap cancels the running FarThread.
                if (null == nowLocation)
                {
                    showToast(R.string.text_seach_gps);
                } else if (nowLocation.getAccuracy() > 10)
                {
                    showToast(R.string.text_seach_gps);
                } else
                {
                    if (!isFar)
                    {
                        final RefreshDialog refreshDialog = new RefreshDialog(this);
                        refreshDialog.setConfirmClick(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The seek value is the distance. A value of 0 keeps the dialog
                                // open and shows a toast. FarThread starts from the latitude and
                                // longitude at the moment of confirming.
                                farProgress = refreshDialog.getSeekProgress();
                                if (farProgress > 0)
                                {
                                    farThread = new FarThread();
                                    farThread.setFarDistance(farProgress);
                                    farThread.setLocation(nowLocation.getLatitude(), nowLocation.getLongitude());
                                    farThread.start();
                                    refreshDialog.dismiss();
                                } else
                                {
                                    Toast.makeText(ControlGpsActivity.this, R.string.distance_no, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        refreshDialog.setCancelClick(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                refreshDialog.dismiss();
                            }
                        });
                        refreshDialog.show();
                    } else
                    {
                        if (farThread != null)
                        {
                            farThread.cancel();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Handles telemetry by datatype. Two-byte values go through ConvertUtils.byte2Short and are
     * scaled down by 10 or 100. Height, distance and VS also raise the running maxima of the
     * flight record, and most cases append a line to LogRecordUtils.
     */
    @Override
    public void data(int datatype, byte[] data)
    {
        switch (datatype)
        {
            case 192:
                // Example: a raw 123 shows as H:12.3 and raises the record's altitude to 12.3 if
                // the stored value was lower.
                short altitude = ConvertUtils.byte2Short(data);
                heightText.setText("H:"+altitude/10.0);
                float heightNumber = altitude / 10.0f;
                initFlightBean();
                if(flightBean.getAltitude() < heightNumber){
                    flightBean.setAltitude(heightNumber);
                }
                LogRecordUtils.addLog("垂直距离:"+altitude);
                break;
            case 193:
                // Same pattern as height: a raw 456 shows D:45.6 and can raise the distance
                // maximum.
                float distance = ConvertUtils.byte2Short(data) / 10.0f;
                distanceText.setText("D:" + distance);
                initFlightBean();
                if(flightBean.getDistance() < distance){
                    flightBean.setDistance(distance);
                }
                LogRecordUtils.addLog("水平距离:"+distance);
                break;
            case 218:
                // Only VS raises the speed maximum. HS from type 217 is shown and logged but not
                // recorded.
                float vs = ConvertUtils.byte2Short(data) / 10.0f;
                vsText.setText("VS:" + vs);
                initFlightBean();
                if(flightBean.getSpeed() < vs){
                    flightBean.setSpeed(vs);
                }
                LogRecordUtils.addLog("水平速度:"+vs);
                break;
            case 217:
                float hs =  ConvertUtils.byte2Short(data) / 10.0f;
                dsText.setText("HS:" + hs);
                LogRecordUtils.addLog("垂直速度:"+hs);
                break;
            case 209:
                // 1: 拍照, 2: 开始录像, 3: 停止录像
                if(data[0] == 1)
                {
                    photograph();
                }else if(data[0] == 2)
                {
                    // The tag is set at once. Recording starts only while the timer is hidden,
                    // that is, while no recording is being shown.
                    videoBtn.setTag(true);
                    if(videoTimeButton.getVisibility() == View.GONE)
                    {
                        videoRecording(true);
                    }
                } else if(data[0] == 3)
                {
                    videoRecording(false);
                    videoBtn.setTag(false);
                }
                break;
            case 210:
                // A payload longer than 4 bytes switches DataUtils.isNewOctant on; nothing in this
                // method switches it back off.
                if(data.length > 4 && !DataUtils.isNewOctant)
                {
                    DataUtils.isNewOctant = true;
                }
                // Byte 0 holds one bit per flag, from bit 0 to bit 7 in the order read here. For
                // example, 0x03 sets allow_fly and fly and clears the rest.
                byte allow_fly = (byte) (data[0] & 0x01);
                byte fly = (byte) (data[0] >> 1 & 0x01);
                byte back_gps = (byte) (data[0] >> 2 & 0x01);
                byte back = (byte) (data[0] >> 3 & 0x01);
                byte trackingme = (byte) (data[0] >> 4 & 0x01);
                byte followme = (byte) (data[0] >> 5 & 0x01);
                byte autoloop = (byte) (data[0] >> 6 & 0x01);
                byte autolanding = (byte) (data[0] >> 7 & 0x01);
                // Further bits come from bytes 1 to 3. Only bit 7 of byte 2 feeds shared state,
                // through DataUtils.isOctant.
                byte camEnableCurShutterValue = (byte) (data[1] >> 3 & 0x01);
                byte rightOrientation = (byte) (data[2] >> 3 & 0x01);
                byte backOrientation = (byte) (data[2] >> 4 & 0x01);
                byte rollErrorRotate = (byte) (data[2] >> 5 & 0x01);
                byte cameraCollisionFail = (byte) (data[2] >> 6 & 0x01);
                byte quickClick = (byte) (data[2] >> 7 & 0x01);
                DataUtils.isOctant = quickClick == 1;
                byte farWithHome = (byte) (data[3] >> 6 & 0x01);

                // isFly follows the aircraft, so button_fly's next tap picks take-off or landing
                // from the reported state.
                if(fly == 0)
                {
                    isFly = false;
                }else{
                    isFly = true;
                }
                if(trackingme == 1)
                {
                    isCycle = true;
                    cycleBtn.setBackgroundResource(R.drawable.icon_cycle_press);
                }else{
                    isCycle = false;
                    cycleBtn.setBackgroundResource(R.drawable.icon_cycle_normal);
                }
                // Bit 5 gives the send button its stop look and text; otherwise it shows send.
                if(followme == 1)
                {
                    sendBtn.setBackgroundResource(R.drawable.icon_send_press);
                    sendBtn.setText(R.string.text_stop);
                }else{
                    sendBtn.setBackgroundResource(R.drawable.icon_send_normal);
                    sendBtn.setText(R.string.text_send);
                }
                if(fly == 1)
                {
                    initFlightBean();
                }
                if(autoloop == 1)
                {
                    cycleBtn.setBackgroundResource(R.drawable.icon_cycle_normal);
                }

                // Only the first set warning in this chain is shown, and showAlertToast drops it
                // if another alert was shown in the last 5 s.
                if(rightOrientation == 1)
                {
                    showAlertToast(getString(R.string.front_left_motor_overload));
                }else if(backOrientation == 1)
                {
                    showAlertToast(getString(R.string.front_right_motor_overload));
                }else if(rollErrorRotate == 1){
                    showAlertToast(getString(R.string.right_motor_overload_after_aircraft));
                }else if(cameraCollisionFail == 1){
                    showAlertToast(getString(R.string.left_motor_overload_after_aircraft));
                }else if(((data[3] >> 4) & 0x01) == 1){
                    showAlertToast(getString(R.string.the_wind_warns_the_cautious_flight));
                }else if(((data[3] >> 5) & 0x01) == 1){
                    showAlertToast(getString(R.string.gps_signal_weak_warning));
                }

                // Falling edge of fly: the record built since take-off is saved. For example,
                // packets with fly 1, 1, 0 save once, on the third packet.
                if(lastFlyState == 1 && fly == 0){
                    
                    LogUtils.i("飞机降落----");
                    
                    saveFlightBean();
                    
                }
                lastFlyState = fly;

                // Status text priority runs top to bottom and the first set bit wins. When none
                // are set, it falls back to connected or not connected, based on
                // PlayInfo.deviceType.
                if(((data[3] >> 1) & 0x01) ==1)
                {
                    gpsText.setText(getString(R.string.text_low_power));
                }else if(((data[3] >> 4) & 0x01) == 1)
                {
                    gpsText.setText(getString(R.string.text_big_wind));
                }else if(followme == 1)
                {
                    gpsText.setText(getString(R.string.text_pointing));
                }else if(trackingme == 1)
                {
                    gpsText.setText(getString(R.string.text_cycleing));
                }else if(back == 1)
                {
                    gpsText.setText(getString(R.string.text_following));
                }else if(autoloop == 1)
                {
                    gpsText.setText(getString(R.string.text_returning));
                }else if(autolanding == 1)
                {
                    gpsText.setText(getString(R.string.text_landing));
                }else if(fly == 1)
                {
                    gpsText.setText(getString(R.string.text_flying));
                }else if(back_gps == 1)
                {
                    gpsText.setText(getString(R.string.text_wait_gps));
                }else if(allow_fly == 1)
                {
                    gpsText.setText(getString(R.string.text_allow_fly));
                }else if(camEnableCurShutterValue == 1)
                {
                    gpsText.setText(R.string.control_connect);
                }else if(farWithHome == 1)
                {
                    gpsText.setText(getString(R.string.far));
                }else if(PlayInfo.deviceType != null){
                    gpsText.setText(getString(R.string.text_device_connect));
                }else if(PlayInfo.deviceType == null){
                    gpsText.setText(getString(R.string.text_device_unconnect));
                }

                isFar = farWithHome == 1;

                farBtn.setBackgroundResource(isFar ? R.drawable.icon_far_fly_press : R.drawable.icon_far_fly);

                // Falling edge of far-with-home cancels the FarThread started by button_far.
                if(farWithHome == 0 && lastFar == 1 && farThread != null){

                    farThread.cancel();

                }
                
                lastFar = farWithHome;
                
                
                // This bit also hides the stick panel, disables button_control and overrides the
                // status text set above. A later packet without the bit enables the button again.
                if(camEnableCurShutterValue == 1)
                {
                    middleRl.setVisibility(View.INVISIBLE);
                    buttonControl.setBackgroundResource(R.drawable.icon_control_normal);
                    buttonControl.setEnabled(false);
                    ViewUtils.setEnabledByAlpha(buttonControl, false);
                    gpsText.setText(R.string.control_connect);
                }else{
                    buttonControl.setEnabled(true);
                }

                LogRecordUtils.addLog("飞机状态:"+gpsText.getText().toString());
                break;
            case 214:
                // Longitude is in bytes 0 to 3 and latitude in bytes 4 to 7, both big-endian
                // signed ints in 1e-7 units. For example, 0x0D693A40 = 225000000 gives 22.5.
                int lonInt = (data[0] & 0xff) << 24 | (data[1] & 0xff) << 16 | (data[2] & 0xff) << 8 | (data[3] & 0xff);
                int latInt = (data[4] & 0xff) << 24 | (data[5] & 0xff) << 16 | (data[6] & 0xff) << 8 | (data[7] & 0xff);
                float latitude = latInt / 1E07F;
                float longitude = lonInt / 1E07F;
                // Nothing is drawn until mapView has a location of its own. The converted pair is
                // passed to setMarkPoint in the order the conversion returns it.
                if (mapView.getMyLocation() != null)
                {
                    double[] latlng = CoordinateTransformUtil.wgs84togcj02(
                            longitude, latitude);
                    LogRecordUtils.addLog("飞机经纬度   lat="+latitude + "   lon="+longitude);
                    mapView.setMarkPoint(latlng[0], latlng[1]);
                }
                break;
            case 215:
                // The raw value is in hundredths. For example, 790 gives 7.9, which falls in the
                // 7.6 to 8.0 band and shows level 3. Anything above 8.0 shows level 4.
                float voltage = (float) (ConvertUtils.byte2Short(data) / 100.0);
                if (voltage <= 8.4 && voltage > 8.0)
                {
                    planePower.setImageLevel(4);
                } else if (voltage <= 8.0 && voltage > 7.6)
                {
                    planePower.setImageLevel(3);
                } else if (voltage <= 7.6 && voltage > 7.2)
                {
                    planePower.setImageLevel(2);
                } else if (voltage <= 7.2 && voltage > 6.8)
                {
                    planePower.setImageLevel(1);
                } else if (voltage > 8.4)
                {
                    planePower.setImageLevel(4);
                }else if(voltage < 6.8){
                    planePower.setImageLevel(0);
                }
                LogRecordUtils.addLog("飞机电压："+voltage);
                break;
            case 212:
                // Satellite count bands map to levels 0 to 5. For example, 9 satellites falls in
                // the 8 to 10 band and shows level 3.
                byte satelliteNum = data[0];
                if(satelliteNum>0 && satelliteNum<=2){
                    gpsImg.setImageLevel(0);
                }else if(satelliteNum>2 && satelliteNum<=4){
                    gpsImg.setImageLevel(1);
                }else if(satelliteNum>4 && satelliteNum<=7){
                    gpsImg.setImageLevel(2);
                }else if(satelliteNum > 7 && satelliteNum<=10){
                    gpsImg.setImageLevel(3);
                }else if(satelliteNum > 10 && satelliteNum <=12){
                    gpsImg.setImageLevel(4);
                }else if(satelliteNum > 12){
                    gpsImg.setImageLevel(5);
                }
                LogRecordUtils.addLog("飞机卫星信号:"+satelliteNum);
                break;
            case 211:
                // Only a 3 in byte 0 acts, setting the waypoint limit to 8.
                if (3 == data[0])
                {
                    mapView.setPointMax(8);
                }
                break;
            case 2014:
                // A 1 in byte 0 calls onVsSendSuccess on the settings popup.
                if(data[0] == 1){
                    if(null!= settingPopupWindow){
                        settingPopupWindow.onVsSendSuccess();
                    }
                }
                break;
            case 1001:
                // Bytes 0 to 2 are read unsigned, from 0 to 255. Byte 3 stays signed, and only a 1
                // turns novice on. The values go to SettingSPUtils, and SendAnkSetThread is then
                // cancelled and dropped, so later 1001 packets only store values.
                int custom_return_set_arm = data[0] & 0xff;
                int custom_return_dist = data[1] & 0xff;
                int custom_return_height = data[2]  & 0xff;
                int custom_return_novice = data[3];
                
                LogUtils.d("返回高度", custom_return_set_arm);
                
                if(null != mSettingSPUtils){
                    mSettingSPUtils.setDistance(custom_return_dist);
                    mSettingSPUtils.setFlyAltitude(custom_return_set_arm);
                    mSettingSPUtils.setReturnAltitude(custom_return_height);
                    mSettingSPUtils.setNovice(custom_return_novice == 1);
                }
                
                if(null != sendAnkSetThread){
                    sendAnkSetThread.cancel();
                    sendAnkSetThread = null;
                }
                break;
        }
    }
    /**
     * Type 0 carries a saved file path, which is passed to FileUtils.refreshMediaFile, and an
     * empty path is skipped. Type 5 posts one step of the background fade. Any other type goes to
     * the base class.
     */
    @Override
    public void onCbData(int type, byte[] buffer, int size)
    {
        switch (type)
        {
            case 0:
                String filePath = new String(buffer, 0, buffer.length);
                if (ObjectUtils.isEmpty(filePath))return;
                FileUtils.refreshMediaFile(getContext(), new File(filePath));
                break;
            case 5:
                handler.sendEmptyMessage(NOTIFY_HIDE_BG);
                break;
            default:
                super.onCbData(type, buffer, size);
                break;
        }
    }

    /**
     * Each call with true lowers the alpha by 0.03 and clamps it at 0, so from 1.0 it takes about
     * 34 calls to clear. Passing false only makes the view visible and leaves its alpha alone.
     */
    public void hideBackGround(boolean isHide)
    {
        if (isHide)
        {
            if (0.00f != imageBgGps.getAlpha())
            {
                float alpha = imageBgGps.getAlpha() - 0.03f;
                if (alpha < 0)
                {
                    imageBgGps.setAlpha(0f);
                } else
                {
                    imageBgGps.setAlpha(alpha);
                }
            }
        }else{
            imageBgGps.setVisibility(View.VISIBLE);
        }

    }

    /**
     * @Desc 拍摄
     */
    private void photograph()
    {
        // 800 ms debounce: taps at 0 and 500 ms take one photo, and a third tap at 900 ms takes
        // another, since only accepted taps move the stored time.
        long photographCurrentTime = System.currentTimeMillis();
        if (photographCurrentTime - mPhotographLastTime > 800)
        {
            mPhotographLastTime = photographCurrentTime;
            FunctionHelper.photograph(this, MediaPixel.P_6K_6144_3456, new OnPhotographListener() {
                @Override
                public void onSuccess() {
                    SoundPoolUtil.play(getContext(), R.raw.mic_photograph);
                }
            });
        }
    }

    /**
     * @Desc 视频录制
     */
    private void videoRecording(boolean isRecord)
    {
        // The animated background is set before getBackground, so the cast to AnimationDrawable
        // holds. The listener below then starts or stops the animation.
        videoBtn.setBackgroundResource(R.drawable.icon_video_select);
        final AnimationDrawable animationDrawable = (AnimationDrawable) videoBtn.getBackground();

        // onStart marks recording in the tag, starts the timer from now and disables the rev,
        // media and photo buttons; voiceBtn is only dimmed. onStop undoes each of these.
        OnRecordListener listener = new OnRecordListener()
        {
            @Override
            public void onStart()
            {
                videoBtn.setTag(true);
                animationDrawable.start();
                videoTimeButton.setVisibility(View.VISIBLE);
                videoTimeButton.setBase(SystemClock.elapsedRealtime());
                videoTimeButton.start();
                buttonRevGps.setEnabled(false);
                ViewUtils.setEnabledByAlpha(buttonRevGps, false);
                mediaBtn.setEnabled(false);
                ViewUtils.setEnabledByAlpha(mediaBtn, false);
                photoBtn.setEnabled(false);
                ViewUtils.setEnabledByAlpha(photoBtn, false);
                ViewUtils.setEnabledByAlpha(voiceBtn, false);
            }

            @Override
            public void onStop()
            {
                videoBtn.setTag(false);
                animationDrawable.stop();
                videoBtn.setBackgroundResource(R.drawable.icon_video_normal);
                videoTimeButton.setVisibility(View.GONE);
                videoTimeButton.setBase(SystemClock.elapsedRealtime());
                videoTimeButton.stop();
                buttonRevGps.setEnabled(true);
                ViewUtils.setEnabledByAlpha(buttonRevGps, true);
                mediaBtn.setEnabled(true);
                ViewUtils.setEnabledByAlpha(mediaBtn, true);
                photoBtn.setEnabled(true);
                ViewUtils.setEnabledByAlpha(photoBtn, true);
                ViewUtils.setEnabledByAlpha(voiceBtn, true);
            }
        };
        // isAudio is passed as the sound setting for the recording.
        FunctionHelper.recordByGL(this, isRecord, isAudio,listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A finger lifted on the screen shows or hides the panels.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            setHideUi();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Posted with a 10 s delay by each tap that restarts the auto-hide timer.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            hideAllViews();
        }
    };

    /**
     * Hides both side panels, the stick panel, the back button, the camera rocker and the function
     * panel. Setting isHide to true makes the next finger lift show them again.
     */
    private void hideAllViews(){

        isHide = true;
        leftLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        middleRl.setVisibility(View.GONE);
        backBtn.setVisibility(View.GONE);
        cameraVTV.setVisibility(View.GONE);
        layoutFunction.setVisibility(View.INVISIBLE);
    }

    /**
     * Each finger lift flips isHide. Going to hidden only restarts the 10 s timer, so the panels
     * disappear when it fires. Going to shown restores them at once, with the stick panel only if
     * isControl is on, and flips the function panel. In VR mode, contentView is shown and message
     * 2013 hides it again 5 s later.
     */
    private void setHideUi()
    {
        isHide = !isHide;
        if (isHide)
        {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,10000);

        } else
        {

            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.VISIBLE);
            cameraVTV.setVisibility(View.VISIBLE);

            if(isControl){
                middleRl.setVisibility(View.VISIBLE);
            }else{
                middleRl.setVisibility(View.GONE);
            }

            if(layoutFunction.getVisibility() == View.INVISIBLE){

                layoutFunction.setVisibility(View.VISIBLE);

            }else{

                layoutFunction.setVisibility(View.INVISIBLE);

            }
        }

        if (vrMode)
        {
            contentView.setVisibility(View.VISIBLE);
            handler.removeMessages(2013);
            handler.sendEmptyMessageDelayed(2013, 5000);
        }

    }

    /**
     * @Desc 摇杆控制
     */
    private class SendControlThread extends Thread
    {
        /**
         * Cleared by cancel; the loop checks it once per pass.
         */
        private boolean isRun = true;

        @Override
        public void run()
        {

            // Only ProtocolEnum.Vison builds a packet, one every 80 ms, or about 12 a second.
            while (isRun)
            {
                if (MyApplication.protocol == ProtocolEnum.Vison)
                {
                    // The 15-byte frame holds 2 start bytes, 3 header bytes, 4 stick bytes, 3
                    // fixed 0x10 bytes, 2 flag bytes and an XOR checksum.
                    byte[] buffer = new byte[15];

                    buffer[0] = (byte) 0xFF;
                    buffer[1] = (byte) 0xFD;
                    buffer[2] = 0x0C;
                    buffer[3] = 0x01;
                    buffer[4] = 0x04;
                    if (isControl)
                    {
                        // Byte 5 is Y x 2 + 1, so a Y of 63 gives 127 (0x7F). The other axes add
                        // 1, so 63 gives 64 (0x40). These are the same values sent while the
                        // sticks are off. The cast keeps the low 8 bits, so a byte 5 of 255 goes
                        // out as 0xFF.
                        if(isJapanHand)
                        {
                            buffer[5] = (byte) (rockerRight.getYV() * 2 + 1);
                            buffer[6] = (byte) Math.min(127, rockerLeft.getXV() + 1);
                            buffer[7] = (byte) Math.min(127, rockerLeft.getYV() + 1);
                            buffer[8] = (byte) Math.min(127, rockerRight.getXV() + 1);
                        }else{
                            buffer[5] = (byte) (rockerLeft.getYV() * 2 + 1);
                            buffer[6] = (byte) Math.min(127, rockerLeft.getXV() + 1);
                            buffer[7] = (byte) Math.min(127, rockerRight.getYV() + 1);
                            buffer[8] = (byte) Math.min(127, rockerRight.getXV() + 1);
                        }
                    } else
                    {
                        buffer[5] = (byte) 0x7F;
                        buffer[6] = 0x40;
                        buffer[7] = 0x40;
                        buffer[8] = 0x40;
                    }
                    buffer[9] = 0x10;
                    buffer[10] = 0x10;
                    buffer[11] = 0x10;
                    // Bytes 6 to 9 are kept within 0..127; a full stick (127 + 1) is held at 127
                    // before the cast. Byte 5 is not limited.
                    if(buffer[6] >= 127){
                        buffer[6] = 127;
                    }else if(buffer[6] <= 0){
                        buffer[6] = 0;
                    }
                    if(buffer[7] >= 127){
                        buffer[7] = 127;
                    }else if(buffer[7] <= 0){
                        buffer[7] = 0;
                    }
                    if(buffer[8] >= 127){
                        buffer[8] = 127;
                    }else if(buffer[8] <= 0){
                        buffer[8] = 0;
                    }

                    if(buffer[9] >= 127){
                        buffer[9] = 127;
                    }else if(buffer[9] <= 0){
                        buffer[9] = 0;
                    }

                    // Byte 12 holds the speed in its low bits, then one-key back at bit 3,
                    // mWutouValue at bit 4, mStopValue at bit 5, take-off at bit 6 and landing at
                    // bit 7. For example, take-off alone gives 0x40 and landing alone gives 0x80.
                    buffer[12] = 0x00;//速度档
                    buffer[12] |= (byte) mSpeedValue;
                    buffer[12] |= (byte) (oneKeyBack << 3);
                    buffer[12] |= (byte) (mWutouValue << 4);
                    buffer[12] |= (byte) (mStopValue << 5);
                    buffer[12] |= (byte) (mToflyValue << 6);
                    buffer[12] |= (byte) (mToLandValue << 7);
                    // Byte 13 holds mearthCorrect at bit 0, mlevelCorrect at bit 1 and unlock at
                    // bit 2, so an unlock pulse gives 0x04.
                    buffer[13] = 0x00;
                    buffer[13] |= (byte) (mearthCorrect);
                    buffer[13] |= (byte) (mlevelCorrect << 1);
                    buffer[13] |= (byte) (mStartValue << 2);
                    // XOR of bytes 2 to 13. With the sticks off and no flags: 0x0C ^ 0x01 ^ 0x04 ^
                    // 0x7F ^ 0x40 ^ 0x40 ^ 0x40 ^ 0x10 ^ 0x10 ^ 0x10 ^ 0 ^ 0 = 0x26.
                    buffer[14] = (byte) (buffer[2] ^ buffer[3] ^ buffer[4] ^ buffer[5] ^ buffer[6] ^ buffer[7] ^ buffer[8] ^ buffer[9] ^ buffer[10] ^ buffer[11] ^ buffer[12] ^ buffer[13]);
                    MyApplication.getInstance().writeUDPCmd(buffer);
                    try {
                        Thread.sleep(80);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Clears isRun and interrupts the sleep, so the loop ends after at most the pass in
         * progress.
         */
        public void cancel()
        {
            isRun = false;
            interrupt();
        }

        public boolean getRun()
        {
            return isRun;
        }
    }

    /**
     * @Desc 发送GPS信息
     */
    private class SendGPSThread extends Thread
    {
        private boolean isRun = true;

        @Override
        public synchronized void run()
        {
            super.run();

            while (isRun)
            {
                // Degrees times 1e7 fit in an int: 180 x 1e7 = 1.8e9, which is under 2^31 - 1.
                // With no location, or an accuracy above 10 m, 0 and 0 are sent.
                int scale = 10000000;
                int latitudeInt;
                int longitudeInt;
                if (null == nowLocation || nowLocation.getAccuracy() > 10)
                {
                    latitudeInt = 0;
                    longitudeInt = 0;
                } else
                {
                    latitudeInt = (int) (nowLocation.getLatitude() * scale);
                    longitudeInt = (int) (nowLocation.getLongitude() * scale);
                }
                byte[] buffer = new byte[19];
                buffer[0] = (byte) 0xFF;
                buffer[1] = (byte) 0xFD;
                buffer[2] = 0x10;
                buffer[3] = 0x00;
                // Big-endian. For example, 22.5 becomes 225000000 = 0x0D693A40 and goes out as
                // 0x0D 0x69 0x3A 0x40. A negative value keeps its two's-complement bytes.
                buffer[4] = (byte) ((latitudeInt & 0xFF000000) >> 0x18);
                buffer[5] = (byte) ((latitudeInt & 0x00FF0000) >> 0x10);
                buffer[6] = (byte) ((latitudeInt & 0x0000FF00) >> 0x08);
                buffer[7] = (byte) (latitudeInt & 0x000000FF);
                buffer[8] = (byte) ((longitudeInt & 0xFF000000) >> 0x18);
                buffer[9] = (byte) ((longitudeInt & 0x00FF0000) >> 0x10);
                buffer[10] = (byte) ((longitudeInt & 0x0000FF00) >> 0x08);
                buffer[11] = (byte) (longitudeInt & 0x000000FF);
                // Accuracy and bearing are cut to whole numbers and sent as 2 bytes each, even
                // when the position was zeroed. For example, a bearing of 270.5 becomes 270 and
                // goes out as 0x01 0x0E.
                if (null != nowLocation)
                {
                    buffer[12] = (byte) (((int) nowLocation.getAccuracy() & 0xFF00) >> 0x08);
                    buffer[13] = (byte) ((int) nowLocation.getAccuracy() & 0x00FF);
                    buffer[14] = (byte) (((int) nowLocation.getBearing() & 0xFF00) >> 0x08);
                    buffer[15] = (byte) ((int) nowLocation.getBearing() & 0x00FF);
                } else
                {
                    buffer[12] = 0x00;
                    buffer[13] = 0x00;
                    buffer[14] = 0x00;
                    buffer[15] = 0x00;
                }
                // 0xFF 0xFF while follow is active, and 0x00 0x00 otherwise.
                if (isFollow)
                {
                    buffer[16] = (byte) 0xFF;
                    buffer[17] = (byte) 0xFF;
                } else
                {
                    buffer[16] = 0x00;
                    buffer[17] = 0x00;
                }
                // XOR of bytes 2 to 17, stored in byte 18.
                buffer[18] = (byte) (buffer[2] ^ buffer[3] ^ buffer[4] ^ buffer[5] ^ buffer[6] ^ buffer[7] ^ buffer[8] ^ buffer[9] ^ buffer[10] ^ buffer[11] ^ buffer[12] ^ buffer[13]
                    ^ buffer[14] ^ buffer[15] ^ buffer[16] ^ buffer[17]);
                MyApplication.getInstance().writeUDPCmd(buffer);
                try
                {
                    // One packet every 200 ms, or five a second.
                    Thread.sleep(200);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Clears isRun and interrupts the sleep so the loop can end.
         */
        public void cancel()
        {
            isRun = false;
            interrupt();
        }
    }

    /**
     * Only mapView gets these lifecycle calls; mapImg is paused and resumed by the map swaps.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (mapView != null)
        {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause()
    {
        // Leaving the screen also asks to stop recording.
        super.onPause();
        if (mapView != null)
        {
            mapView.onPause();
        }
        videoRecording(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (mapView != null)
        {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Releases what onCreate set up: the map, the location listener, each sender thread and the
     * telemetry listener.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (null != mapView)
            mapView.onDestroy();

        if(null != locationUtils)
            locationUtils.removeLocationListener(this);

        // The GPS sender is started under any protocol, so it is cancelled under any protocol.
        if (null != sendGPSThread)
        {
            sendGPSThread.cancel();
        }

        if (null != sendControlThread)
        {
            sendControlThread.cancel();
        }
        if(null != detectorHandThread)
        {
            detectorHandThread.cancel();
            detectorHandThread = null;
        }

        if (mPeripheralsThread != null)
        {
            mPeripheralsThread.cancel();
        }
        MyApplication.getInstance().setAnalysisListener(null);

    }
    
    @Override
    public void onProviderEnabled(String provider)
    {

    }

    @Override
    public void onProviderDisabled(String provider)
    {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {

    }

    /**
     * Stores every location as it comes, however poor; the readers apply the 10 m accuracy check.
     */
    @Override
    public void onLocationChanged(Location location)
    {
        nowLocation = location;
    }

    /**
     * Slides the filter row from its own height up to 0 in 200 ms, making it visible as the slide
     * starts.
     */
    private void showFilters()
    {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout, "translationY", mFilterLayout.getHeight(), 0f);
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                mFilterLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        animator.start();
    }

    /**
     * Slides the row down by its height in 200 ms, and hides it when the slide ends or is
     * cancelled.
     */
    private void hideFilters()
    {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout, "translationY", 0f, mFilterLayout.getHeight());
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                mFilterLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                mFilterLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }

            @Override
            public void onAnimationStart(Animator animation)
            {

            }
        });
        animator.start();
    }

    /**
     * Shows at most one alert per 5 s, and a message that comes sooner is dropped, not queued. For
     * example, warnings at 0, 2 and 6 s show toasts at 0 and 6 s.
     */
    private void showAlertToast(String msg)
    {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mAlertLastTime > 5000)
        {
            mAlertLastTime = currentTime;
            Toast toast = new Toast(getContext());
            TextView textView = new TextView(getContext());
            textView.setBackgroundResource(R.drawable.alert_toast_bg);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(17);
            int paddingH = ViewUtils.dp2px(getContext(), 16);
            int paddingV = ViewUtils.dp2px(getContext(), 8);
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);
            textView.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(textView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Static with a weak reference, so pending delayed messages do not keep the activity alive.
     * Messages that arrive after it is collected are ignored.
     */
    private static class MyHandler extends Handler
    {
        private final WeakReference<ControlGpsActivity> mActivity;

        public MyHandler(ControlGpsActivity activity)
        {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            final ControlGpsActivity activity = mActivity.get();
            if (activity != null)
            {
                switch (msg.what)
                {
                    case NOTIFY_HIDE_BG:
                        activity.hideBackGround(true);
                        break;
                    case NOTIFY_INIT_FOLLOW_INFO:
                        activity.mFollowValue = 0;
                        break;
                    case NOTIFY_INIT_CYCLE_INFO:
                        activity.mCycleValue = 0;
                        break;
                    case NOTIFY_INIT_POINT_INFO:
                        activity.mPointValue = 0;
                        break;
                    case NOTIFY_INIT_CANCEL_INFO:
                        activity.mCancelValue = 0;
                        break;
                    case NOTIFY_INIT_RESEND_POINT:
                        // msg.obj must be an LGPointBean. The point is sent, then the same bean is
                        // posted 100 ms later under NOTIFY_CHECK_POINT.
                        LGPointBean lgPointBean = (LGPointBean) msg.obj;
                        ConvertUtils.sendLangPoint(lgPointBean.getLat(), lgPointBean.getLon(),lgPointBean.getPointNum(),lgPointBean.getAltitude());
                        Message message = new Message();
                        message.obj = lgPointBean;
                        message.what = NOTIFY_CHECK_POINT;
                        sendMessageDelayed(message, 100);
                        break;
                    case NOTIFY_PHOTO:
                        // callOnClick goes through onClick, so the 800 ms debounce and the 10 s
                        // auto-hide restart apply. A white flash fades from 0.9 to 0 over 800 ms,
                        // and detection resumes 1.2 s later.
                        activity.photoBtn.callOnClick();
                        activity.imageBgGps.setBackgroundColor(Color.WHITE);
                        ObjectAnimator flashAnimator=ObjectAnimator.ofFloat(activity.imageBgGps, "alpha", 0.9f, 0f);
                        flashAnimator.setDuration(800);
                        flashAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                activity.imageBgGps.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                activity.imageBgGps.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        flashAnimator.start();
                        activity.handler.sendEmptyMessageDelayed(NOTIFY_CONTINUE_DETECTOR,1200);
                        break;
                    case NOTIFY_CONTINUE_DETECTOR:
                        LogUtils.i("---clean---");
                        // Puts the detector back in action with both hand values at -1 after a
                        // capture.
                        if(null != activity.detectorHandThread)
                        {
                            activity.detectorHandThread.setAction(true);
                            activity.detectorHandThread.setNowHand(-1);
                            activity.detectorHandThread.setLastHand(-1);
                        }
                        break;
                    case NOTIFY_OUTPUT_VIDEO:
                        if(activity.isDestroyed())break;
                        activity.setOutputVideo(true);
                        break;
                    case DetectorHandThread.MSG_PHOTO_COUNTDOWN:
                        // 手势拍照倒计时
                        SoundPoolUtil.play(activity.getContext(),R.raw.countdown);
                        // Each digit scales from 18x down to 1x about its centre while fading out
                        // over 900 ms, and fillAfter keeps it faded.
                        AnimationSet animationSet = new AnimationSet(true);

                        ScaleAnimation scaleAnima = new ScaleAnimation(18f, 1f, 18f, 1f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnima.setDuration(900);
                        animationSet.addAnimation(scaleAnima);
                        AlphaAnimation alphaAnima = new AlphaAnimation(1f, 0f);
                        alphaAnima.setDuration(900);
                        animationSet.addAnimation(alphaAnima);
                        animationSet.setFillAfter(true);
                        String countdown;
                        // A null obj starts at "3". The chain steps 3, 2, 1, each 1 s apart, and 1
                        // s after "1" it posts NOTIFY_PHOTO. So the photo comes about 3 s after
                        // the first message and detection returns at about 4.2 s. Any obj other
                        // than "3" or "2" goes straight to NOTIFY_PHOTO.
                        if(null == msg.obj)
                        {
                            countdown = "3";
                        }else{
                            countdown = (String)msg.obj;
                        }
                        activity.handCountDownTv.setText(countdown);
                        activity.handCountDownTv.startAnimation(animationSet);
                        Message message1 = new Message();
                        message1.what = DetectorHandThread.MSG_PHOTO_COUNTDOWN;
                        switch (countdown)
                        {
                            case "3":
                                message1.obj = "2";
                                activity.handler.sendMessageDelayed(message1,1000);
                                break;
                            case "2":
                                message1.obj = "1";
                                activity.handler.sendMessageDelayed(message1,1000);
                                break;
                            default:
                                activity.handler.sendEmptyMessageDelayed(NOTIFY_PHOTO,1000);
                                break;
                        }
                        break;
                    case DetectorHandThread.MSG_VIDEO:
                        // 手势录像
                        activity.videoBtn.callOnClick();
                        // Detection resumes 3 s after the recording toggle.
                        SoundPoolUtil.play(activity.getContext(),R.raw.video_rec);
                        activity.handler.sendEmptyMessageDelayed(NOTIFY_CONTINUE_DETECTOR,3000);
                        break;
                    // Ends the one-key back pulse started by button_fly_back.
                    case 2008:
                        activity.oneKeyBack = 0;
                        activity.backFlyBtn.setBackgroundResource(R.drawable.icon_fly_back_normal);
                        activity.backFlyBtn.setEnabled(true);
                        ViewUtils.setEnabledByAlpha(activity.backFlyBtn, true);
                        break;
                    // Ends a landing pulse from button_fly or button_land and enables both buttons
                    // again.
                    case 2006:
                        activity.mToLandValue = 0;
                        activity.flyBtn.setBackgroundResource(R.drawable.icon_fly_normal);
                        activity.flyBtn.setEnabled(true);
                        ViewUtils.setEnabledByAlpha(activity.flyBtn, true);
                        activity.landBtn.setEnabled(true);
                        ViewUtils.setEnabledByAlpha(activity.landBtn, true);
                        break;
                    // Ends a take-off pulse and enables flyBtn again.
                    case 2005:
                        activity.mToflyValue = 0;
                        activity.flyBtn.setBackgroundResource(R.drawable.icon_land_normal);
                        activity.flyBtn.setEnabled(true);
                        ViewUtils.setEnabledByAlpha(activity.flyBtn, true);
                        break;
                    // VR mode hides the controls 3 s after it opens and 5 s after the last tap.
                    case 2012:
                    case 2013:
                        if (activity.vrMode) activity.contentView.setVisibility(View.GONE);
                        break;
                    // Ends the unlock pulse and enables unlockBtn again.
                    case 2009:
                        activity.mStartValue = 0;
                        activity.unlockBtn.setBackgroundResource(R.drawable.icon_unlock_normal);
                        activity.unlockBtn.setEnabled(true);
                        ViewUtils.setEnabledByAlpha(activity.unlockBtn, true);
                        break;
                    // Ends the follow pulse, so SendGPSThread goes back to 0x00 0x00 in bytes 16
                    // and 17.
                    case 2002:
                        activity.isFollow = false;
                        activity.followBtn.setEnabled(true);
                        activity.followBtn.setBackgroundResource(R.drawable.icon_follow_normal);
                        break;
                }
            }
        }
    }
    
    /**
     * Each pinch step multiplies the current zoom, clamped to 1.0 to 5.0, so 4.0 x 1.5 = 6.0 is
     * held at 5.0. The zoom slider's position is not moved.
     */
    private class GestureDetectorListener extends MultiTouchGestureDetector.SimpleOnMultiTouchGestureListener {
        
        @Override
        public void onScale(MultiTouchGestureDetector detector) {
            mScaleFactor *= detector.getScale();
            mScaleFactor = Math.max(MIN_SCALE_FACTOR, Math.min(mScaleFactor, MAX_SCALE_FACTOR));
            FunctionHelper.setZoomScale(Zoom.CENTER_INVARIANT,mScaleFactor);
              
        }
    }

}
