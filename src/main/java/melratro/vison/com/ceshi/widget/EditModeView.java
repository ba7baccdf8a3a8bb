/*
 * Runs a recording panel that ties video recording to a chosen music track. The music text toggles
 * a picker whose select callback stores the chosen MusicBean, or clears it on an empty path. The
 * record button's Boolean tag is the recording flag: an idle press confirms through a dialog and
 * then starts, and a press while recording stops. record passes the request and the track path to
 * FunctionHelper.recordMusic with a listener, whose onStart plays the track, sizes the progress
 * bar to the track length and starts the chronometer, and whose onStop undoes each of these. Each
 * chronometer tick advances the bar by one and stops recording once the bar is full.
 */
package melratro.vison.com.ceshi.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vison.baselibrary.helper.FunctionHelper;
import com.vison.baselibrary.listeners.OnRecordListener;
import com.vison.baselibrary.utils.LogUtils;
import com.vison.baselibrary.utils.ObjectUtils;
import com.vison.baselibrary.utils.ViewUtils;
import com.vison.baselibrary.widgets.CustomButton;

import java.io.IOException;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.mode.MusicBean;

public class EditModeView extends RelativeLayout implements View.OnClickListener {


    private ImageButton closeBtn;
    private TextView musicTv;
    private CustomButton videoBtn;
    private Chronometer videoTimeChr;
    private ProgressBar progressBar;
    private SelectMusicView selectMusicView;
    /**
     * Null means no track is chosen, so a press of the record button shows a hint instead of
     * starting or stopping.
     */
    private MusicBean musicBean;
    private MediaPlayer mediaPlayer;
    private Context mContext;

    public EditModeView(Context context) {
        this(context, null);
    }

    public EditModeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_edit, this);

        mContext = context;

        closeBtn = (ImageButton) findViewById(R.id.close_btn);
        musicTv = (TextView) findViewById(R.id.music_tv);
        videoBtn = (CustomButton) findViewById(R.id.video_btn);
        videoTimeChr = (Chronometer) findViewById(R.id.video_time_chronometer);
        // The tag must hold a Boolean before the first click, because onClick casts it to boolean
        // and a null tag would throw on unboxing.
        videoBtn.setTag(false);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        selectMusicView = (SelectMusicView) findViewById(R.id.select_music_view);

        musicTv.setOnClickListener(this);
        videoBtn.setOnClickListener(this);

        videoTimeChr.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The chronometer ticks about once a second, so progress counts elapsed seconds;
                // with the max of sec + 2 set in onStart, a 30 s track stops recording after about
                // 32 ticks.
                progressBar.setProgress(progressBar.getProgress() + 1);
                if (progressBar.getProgress() >= progressBar.getMax()) {
                    LogUtils.i("倒计时结束");
                    // Stopping here takes the same path as a second press of the record button.
                    record(false);
                }
            }
        });

        // A tap on the panel background closes the music picker if it is open.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isVisible(selectMusicView)) {
                    selectMusicView.setVisibility(GONE);
                }
            }
        });
    }

    public void setOnCloseListener(OnClickListener listener) {
        closeBtn.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.video_btn:
                // Every press of the record button hides the picker first, even when the press
                // then stops at the missing-track hint.
                if (ViewUtils.isVisible(selectMusicView)) {
                    selectMusicView.setVisibility(GONE);
                }
                // With no track there is nothing to play or to size the bar against, so neither
                // start nor stop runs.
                if (musicBean == null) {
                    Toast.makeText(getContext(), R.string.please_choose_music, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Tag false means idle, and starting waits for the dialog's confirm; tag true
                // means recording, and the press stops at once.
                if (!((boolean) videoBtn.getTag())) {
                    // The track name is passed once and its duration twice to fill the message
                    // format.
                    new AlertDialog.Builder(getContext())
                            .setMessage(String.format(getResources().getString(R.string.selected_music_dialog_title), musicBean.getName(), musicBean.getDuration(), musicBean.getDuration()))
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    record(true);
                                }
                            })
                            .show();
                } else {
                    record(false);
                }
                break;
            case R.id.music_tv:
                // A new select listener is registered on every press of the music text, before the
                // picker is shown or hidden.
                selectMusicView.setOnSelectListener(new SelectMusicView.OnSelectListener() {
                    @Override
                    public void select(MusicBean bean) {
                        // An empty path clears the choice: the text goes back to the white prompt
                        // and musicBean becomes null, which blocks recording.
                        if (ObjectUtils.isEmpty(bean.getPath())) {
                            musicTv.setTextColor(Color.WHITE);
                            musicTv.setText(R.string.click_select_music);
                            musicBean = null;
                        } else {
                            musicTv.setTextColor(Color.parseColor("#118BD6"));
                            String tip = String.format(getResources().getString(R.string.selected_music_hint), bean.getName(), bean.getDuration());
                            musicTv.setText(tip);
                            musicBean = bean;
                        }
                    }
                });
                if (ViewUtils.isVisible(selectMusicView))
                    selectMusicView.setVisibility(GONE);
                else
                    selectMusicView.setVisibility(VISIBLE);
                break;
        }
    }


    /**
     * True asks to start and false to stop; musicBean must be non-null because its path is read at
     * the end, which the click handler checks and the disabled music text keeps true while
     * recording.
     */
    public void record(boolean state) {
        // Both callbacks change the same view fields, and onStop resets each thing onStart sets,
        // so start and stop can alternate.
        OnRecordListener listener = new OnRecordListener() {

            @Override
            public void onStart() {

                // Only one player exists per recording. onStop releases it and sets it to null, so
                // the next start builds a fresh one. A track that cannot be opened is not played:
                // its player is released at once and the recording goes on without playback.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(musicBean.getPath());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }

                videoBtn.setTag(true);
                videoBtn.setBackgroundResource(R.drawable.ic_record_video_on);

                // Whole seconds, rounded down: a 30500 ms track gives 30, so the bar max becomes
                // 32, two ticks past the music.
                int sec = (int) (musicBean.getDurationMs() / 1000);
                LogUtils.i("sec", sec);
                progressBar.setMax(sec + 2);
                progressBar.setProgress(0);
                progressBar.setVisibility(VISIBLE);
                videoTimeChr.setVisibility(VISIBLE);
                videoTimeChr.setBase(SystemClock.elapsedRealtime());
                videoTimeChr.start(); //开始计时
                // setBase and start each tick once at once; the count starts from here.
                progressBar.setProgress(0);
                // The music text and close button stay locked until onStop, so the track cannot
                // change and the panel cannot close mid-recording.
                musicTv.setEnabled(false);
                ViewUtils.setEnabledByAlpha(closeBtn, false);
            }

            @Override
            public void onStop() {
                // Clearing the tag lets the next press of the record button start again.
                videoBtn.setTag(false);
                videoBtn.setBackgroundResource(R.drawable.ic_record_video_off);
                progressBar.setVisibility(GONE);
                videoTimeChr.setVisibility(INVISIBLE);
                videoTimeChr.stop(); //停止计时

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                musicTv.setEnabled(true);
                ViewUtils.setEnabledByAlpha(closeBtn, true);
            }

        };

        FunctionHelper.recordMusic(state, musicBean.getPath(),listener);
    }
}
