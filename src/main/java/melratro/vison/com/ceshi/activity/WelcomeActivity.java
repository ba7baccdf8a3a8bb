/*
 * Acts as the start screen: it resets the decoder type, sets up the photo album library and shows
 * the app version, adding the firmware version once PlayInfo reports one. A static handler
 * refreshes that text every half second and holds the activity only through a weak reference.
 * Three buttons reach onClick through the generated binder: one opens help, one asks for location,
 * storage and audio permissions before opening the control screen, and one opens the media browser
 * on the app's save folder.
 */
package melratro.vison.com.ceshi.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fh.lib.PlayInfo;
import com.photoalbum.activity.MediaActivity;
import com.photoalbum.entity.Setting;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vison.baselibrary.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Locale;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.application.MyApplication;

public class WelcomeActivity extends BaseActivity {

    @Bind(R.id.version_tv)
    TextView versionTv;
    private static final int GET_PLAY_INFO = 1031;
    /**
     * Field initialisers run before onCreate, so the handler already exists when onCreate posts
     * the first poll message.
     */
    private final MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        PlayInfo.decodeType = 0;
        myHandler.sendEmptyMessage(GET_PLAY_INFO);
        initAlbum();
    }

    /**
     * 初始化设置
     */
    private void initAlbum() {
        Setting.init(Locale.getDefault(), null, null, false, true);
    }

    @OnClick({R.id.button_start, R.id.button_help, R.id.button_media})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_help:
                Intent helpIntent = new Intent(this, HelpActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.button_start:
                RxPermissions rxPermissions = new RxPermissions(this);
                // RxPermissions emits a single true only when every listed permission is granted;
                // results are observed on the main thread because the callbacks show toasts and
                // start an activity.
                rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // The save folder is prepared only after storage access is granted,
                            // and before the control screen is opened.
                            MyApplication.getInstance().initMainSaveFilePath();
                            startActivity(ControlGpsActivity.class);
                        } else {
                            Toast.makeText(getContext(), "Error! Please open permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(getContext(), "Error! Please open permissions", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.button_media:
                Intent photoIntent = MediaActivity.intent(getContext(), WelcomeActivity.class, MyApplication.SAVE_PATH);
                startActivity(photoIntent);
                break;
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<WelcomeActivity> mActivity;

        public MyHandler(WelcomeActivity activity) {
            mActivity = new WeakReference<WelcomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been garbage collected, the message is dropped and nothing is
            // reposted, which ends the polling loop.
            WelcomeActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case GET_PLAY_INFO:
                        // Checked because the binder's unbind sets this field to null; the text is
                        // rebuilt on each poll, so the firmware line is appended at most once per
                        // refresh.
                        if (activity.versionTv != null) {
                            activity.versionTv.setText("app ver: " + "1.2.0");
                            if (PlayInfo.firmwareVer != null && !PlayInfo.firmwareVer.isEmpty()) {
                                activity.versionTv.append("\nfirmware ver: " + PlayInfo.firmwareVer);
                            }
                        }
                        // Reposted on every pass while the activity is reachable, so the firmware
                        // line shows up within about 500 ms of PlayInfo.firmwareVer being filled.
                        activity.myHandler.sendEmptyMessageDelayed(GET_PLAY_INFO, 500);
                        break;
                }
            }
        }
    }
}
