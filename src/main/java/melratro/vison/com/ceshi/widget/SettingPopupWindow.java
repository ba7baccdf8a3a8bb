/*
 * Shows a full-screen popup for flight limits. Three seek bars give distance (20 to 1200),
 * altitude (10 to 120) and return altitude (10 to 50) as progress plus a fixed minimum, and a
 * novice switch locks the bars to preset values. initView loads the stored values at construction
 * and again on each show. Save shows a progress dialog and sends a parameter frame over TCP on a
 * new thread. onVsSendSuccess, when called, stores the current values, changes the dialog message,
 * schedules the dialog's dismissal through mHandler and closes the popup.
 */
package melratro.vison.com.ceshi.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.vison.baselibrary.utils.LogUtils;
import com.vison.baselibrary.utils.ObjectUtils;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.utils.SettingSPUtils;

public class SettingPopupWindow implements SeekBar.OnSeekBarChangeListener {

    private PopupWindow settingFlyParamPw;
    private Switch noviceSwitch;
    private SeekBar distanceSb, altitudeSb, returnAltitudeSb;
    private TextView distanceTv, altitudeTv, returnAltitudeTv, distanceHintTv, altitudeHintTv;
    private Button saveBtn;
    private ImageView backBtn;
    private ProgressDialog saveFlyParamPd;
    private boolean sendSuccess;


    /**
     * Set only in onProgressChanged to fill the labels; the getters and the saved values read the
     * bars directly.
     */
    private int distance, altitude, returnValue;
    private SettingSPUtils settingSPUtils;
    private boolean novice;
    private static final int DISMISS = 1000;
    public static boolean showTag;
    private static final int DISTANCE_MIN = 20;//遥控器设定的距离范围20-1200m
    private static final int ALTITUDE_MIN =10;//飞机的飞行高度 10-120
    private Activity context;

    public SettingPopupWindow(Activity context) {
        this.context = context;
        settingSPUtils = new SettingSPUtils(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_setting_fly_param, null);
        backBtn = (ImageView) view.findViewById(R.id.back_tv);
        noviceSwitch = (Switch) view.findViewById(R.id.btn_newfish_mode);
        distanceSb = (SeekBar) view.findViewById(R.id.sbFlyLen);
        distanceTv = (TextView) view.findViewById(R.id.tvFlyLen);
        distanceHintTv = (TextView) view.findViewById(R.id.dis_text);
        altitudeSb = (SeekBar) view.findViewById(R.id.sbFlyHeight);
        altitudeTv = (TextView) view.findViewById(R.id.tvFlyHeight);
        altitudeHintTv = (TextView) view.findViewById(R.id.len_text);
        returnAltitudeSb = (SeekBar) view.findViewById(R.id.sbReturnHeight);
        returnAltitudeTv = (TextView) view.findViewById(R.id.tvReturnHeight);
        saveBtn = (Button) view.findViewById(R.id.save_btn);
        initView();
        initListener();
        // The final true makes the popup focusable, so it takes touch and back-key input.
        settingFlyParamPw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        settingFlyParamPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removing the listener keeps the setChecked call in the next initView from firing
                // it; initView attaches it again as its last step.
                noviceSwitch.setOnCheckedChangeListener(null);
            }
        });
    }

    private void initView() {
        distanceSb.setMax(1180);
        altitudeSb.setMax(110);
        returnAltitudeSb.setMax(40);
        distanceHintTv.setText(R.string.flight_distance_hint);
        altitudeHintTv.setText(R.string.flight_altitude_hint);
        // These static defaults are shared through SettingSPUtils and are written before the
        // stored values are read below.
        SettingSPUtils.DEFAULT_NOVICE = settingSPUtils.isNovice(false);
        SettingSPUtils.DEFAULT_DISTANCE = 30;
        SettingSPUtils.DEFAULT_FLY_ALTITUDE = 30;
        distanceTv.setText(settingSPUtils.getDistance() + "");
        altitudeTv.setText(settingSPUtils.getFlyAltitude() + "");
        returnAltitudeTv.setText(settingSPUtils.getReturnAltitude() + "");

        //初始化如果为新手模式就不能调节. Otherwise the bars are enabled again.
        distanceSb.setEnabled(!settingSPUtils.isNovice());
        altitudeSb.setEnabled(!settingSPUtils.isNovice());
        returnAltitudeSb.setEnabled(!settingSPUtils.isNovice());
        noviceSwitch.setChecked(settingSPUtils.isNovice());
        // Stored values become progress by subtracting the minimum: a stored distance of 30 gives
        // progress 10.
        distanceSb.setProgress(settingSPUtils.getDistance() - DISTANCE_MIN);
        altitudeSb.setProgress(settingSPUtils.getFlyAltitude() - ALTITUDE_MIN);
        returnAltitudeSb.setProgress(settingSPUtils.getReturnAltitude() - ALTITUDE_MIN);

        noviceSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Turning novice mode on needs no confirmation: the bars lock and move to the presets
            // at once (distance 30 gives progress 10, altitude 30 gives 20, return 15 gives 5).
            // Nothing is stored until Save succeeds.
            if(isChecked){//开启新手模式
                distanceSb.setEnabled(false);
                altitudeSb.setEnabled(false);
                returnAltitudeSb.setEnabled(false);
                SettingSPUtils.DEFAULT_DISTANCE = 30;
                SettingSPUtils.DEFAULT_FLY_ALTITUDE = 30;
                SettingSPUtils.DEFAULT_RETURN_ALTITUDE = 15;
                distanceSb.setProgress(SettingSPUtils.DEFAULT_DISTANCE-DISTANCE_MIN);
                altitudeSb.setProgress(SettingSPUtils.DEFAULT_FLY_ALTITUDE-ALTITUDE_MIN);
                returnAltitudeSb.setProgress(SettingSPUtils.DEFAULT_RETURN_ALTITUDE-ALTITUDE_MIN);
                distanceTv.setText(SettingSPUtils.DEFAULT_DISTANCE + "");
                altitudeTv.setText(SettingSPUtils.DEFAULT_FLY_ALTITUDE + "") ;
                returnAltitudeTv.setText(SettingSPUtils.DEFAULT_RETURN_ALTITUDE + "");
            }else {//关闭新手模式
                // The off dialog cannot be cancelled, so it closes only through one of its two
                // buttons.
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setMessage(context.getString(R.string.quit_beginner_mode_hint));//是否关闭新手模式
                builder.setNegativeButton(context.getString(R.string.quit_beginner_mode_no), new DialogInterface.OnClickListener() {//否
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Setting the switch back on runs this listener again with isChecked true,
                        // which re-locks the bars and resets them to the presets.
                        noviceSwitch.setChecked(true);
                    }
                });
                builder.setPositiveButton(context.getString(R.string.quit_beginner_mode_yes), new DialogInterface.OnClickListener() {//是
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The bars are only unlocked; they keep the preset values until the user
                        // moves them.
                        distanceSb.setEnabled(true);
                        altitudeSb.setEnabled(true);
                        returnAltitudeSb.setEnabled(true);
                    }
                });
                builder.show();
            }
        }
    };

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is created once and reused on later saves; each save shows
                // "saving..." again until it succeeds.
                if (saveFlyParamPd == null) {
                    saveFlyParamPd = new ProgressDialog(context);
                    saveFlyParamPd.setCanceledOnTouchOutside(true);
                }
                saveFlyParamPd.setMessage("saving...");
                saveFlyParamPd.show();
                // Each press starts its own thread, so several quick presses each send a frame.
                new Thread(sendSetTask).start();
            }
        });

        distanceSb.setOnSeekBarChangeListener(this);
        altitudeSb.setOnSeekBarChangeListener(this);
        returnAltitudeSb.setOnSeekBarChangeListener(this);
    }

    public void show(View view) {
        // initView runs on every show, so values changed but not saved are replaced by the stored
        // ones when the popup opens again.
        initView();
        settingFlyParamPw.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        if (settingFlyParamPw != null)
            settingFlyParamPw.dismiss();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sbFlyHeight:
                altitude = progress + ALTITUDE_MIN;
                altitudeTv.setText(String.valueOf(altitude));
                break;
            case R.id.sbFlyLen:
                distance = progress + DISTANCE_MIN;
                distanceTv.setText(String.valueOf(distance));
                break;
            case R.id.sbReturnHeight:
                returnValue = progress + ALTITUDE_MIN;
                returnAltitudeTv.setText(String.valueOf(returnValue));
                break;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Values come from the bars and the switch through the getters, not from the fields set in
     * onProgressChanged.
     */
    public void onVsSendSuccess() {
        sendSuccess = true;
        settingSPUtils.setNovice(noviceSwitch.isChecked());
        settingSPUtils.setDistance(getDistance());
        settingSPUtils.setFlyAltitude(getFlyAltitude());
        settingSPUtils.setReturnAltitude(getReturnAltitude());
        if (saveFlyParamPd != null) saveFlyParamPd.setMessage(context.getString(R.string.save_success));
        // The progress dialog shows the success text for one second before mHandler dismisses it,
        // while the popup closes right away.
        mHandler.sendEmptyMessageDelayed(DISMISS, 1000);
        settingFlyParamPw.dismiss();
    }

    /**
     * The handler uses the looper of the thread that builds this object; returning false lets the
     * Handler's own handleMessage run as well.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == DISMISS) {
                if (saveFlyParamPd != null) saveFlyParamPd.dismiss();
            }
            return false;
        }
    });

    Runnable sendSetTask = new Runnable() {
        @Override
        public void run() {
            // One send, then a 1.5 s pause before the thread ends.
            // Frame layout: two header bytes, length 6, id 3, altitude, a fixed byte, return
            // altitude, novice flag, checksum. Distance is not sent. Altitude 30, return 15
            // and novice on give a checksum of 0x14. All values stay below 128, so each fits
            // in one byte.
            byte[] frame = new byte[9];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFD;
            frame[2] = 6;//参数包字节数
            frame[3] = 3;//参数id
            frame[4] = (byte) getFlyAltitude();
            frame[5] = (byte) 0xFF;
            frame[6] = (byte) getReturnAltitude();
            frame[7] = noviceSwitch.isChecked() ? (byte) 0xFF : (byte) 0;
            // XOR checksum over bytes 2..7
            frame[8] = (byte) (frame[2] ^ frame[3] ^ frame[4] ^ frame[5] ^ frame[6] ^ frame[7]);
            MyApplication.getInstance().writeTCPCmd(frame);
            LogUtils.d(ObjectUtils.bytesToHexString(new byte[]{frame[5]}));
            try {
                // The sleep holds only this worker thread; the progress dialog and the popup are
                // not delayed by it.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                LogUtils.e(e);
            }
        }
    };

    /**
     * These getters read the bars, so they report what is on screen, saved or not; both the sent
     * frame and the stored settings use them.
     */
    public int getDistance() {
        return distanceSb.getProgress() + DISTANCE_MIN;
    }

    public int getFlyAltitude() {
        return altitudeSb.getProgress() + ALTITUDE_MIN;
    }

    public int getReturnAltitude() {
        return returnAltitudeSb.getProgress() + ALTITUDE_MIN;
    }

}
