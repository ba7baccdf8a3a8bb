/*
 * Covers the control screen's gesture recognition and its music video. Camera frames are fed
 * straight to the activity's onUpdateFrame, and time is advanced on the paused main looper with
 * tick(). Results are read from the countdown text, the video button's Boolean tag, the recording
 * chronometer and the file counts in the save folders. Playback goes through Robolectric's
 * ShadowMediaPlayer, whose create listener collects every player the screen makes.
 */
package melratro.vison.com.ceshi;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melratro.vison.com.ceshi.activity.ControlGpsActivity;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.mode.MusicBean;
import melratro.vison.com.ceshi.mode.ProtocolEnum;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gesture photo and video and the music video on the control screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicGestureTest {
    private ActivityController<ControlGpsActivity> controller;
    private ControlGpsActivity activity;

    @Before
    public void open() {
        // The save path and the protocol are set before the activity is created, because both are
        // read as it starts.
        MyApplication.getInstance().initMainSaveFilePath();
        MyApplication.protocol = ProtocolEnum.Vison;
        controller = Robolectric.buildActivity(ControlGpsActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        MyApplication.protocol = null;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void tick(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A missing folder counts as 0 files.
     */
    private static int files(String folder) {
        String[] names = new File(MyApplication.SAVE_PATH, folder).list();
        return names == null ? 0 : names.length;
    }

    /** Hands 16x16 NV21 frames of luma y to the screen until the condition holds. */
    private void sign(int y, FakeAircraft.Condition until) throws Exception {
        // 384 bytes: a 256-byte luma plane followed by 128 chroma bytes, which stay zero.
        byte[] frame = new byte[16 * 16 * 3 / 2];
        Arrays.fill(frame, 0, 256, (byte) y);
        // The same frame is handed over again on every poll, so recognition that needs several
        // frames gets them.
        assertTrue(FakeAircraft.await(() -> {
            activity.onUpdateFrame(frame, 16, 16);
            return until.holds();
        }));
    }

    @Test
    public void gestureSignsTakePhotoAfterCountdownAndStartStopVideo() throws Exception {
        click(R.id.button_gesture);
        TextView countdown = activity.findViewById(R.id.hand_count_down_tv);
        int photos = files("photo");
        // Full-brightness frames start a countdown that shows 3, then 2 and 1 a second apart. The
        // photo is written only when the third second ends.
        sign(255, () -> "3".contentEquals(countdown.getText()));
        tick(1000);
        assertEquals("2", countdown.getText().toString());
        tick(1000);
        assertEquals("1", countdown.getText().toString());
        assertEquals(photos, files("photo"));
        tick(1000);
        assertEquals(photos + 1, files("photo"));
        tick(1200); // re-armed

        View video = activity.findViewById(R.id.button_video);
        View chronometer = activity.findViewById(R.id.video_time_button);
        int videos = files("video");
        // Black frames toggle video recording, and the button's tag is true while recording. The
        // recogniser needs the 3 s pause before it can toggle again.
        sign(0, () -> (Boolean) video.getTag());
        assertEquals(View.VISIBLE, chronometer.getVisibility());
        tick(3000); // re-armed
        sign(0, () -> !(Boolean) video.getTag());
        assertEquals(View.GONE, chronometer.getVisibility());
        assertEquals(videos + 1, files("video"));
    }

    @Test
    public void musicVideoPlaysPickedTrackAndStopsWhenItEnds() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // ASSERT makes any player call in an invalid state fail the test rather than pass
        // silently.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        });
        click(R.id.button_music);
        // Robolectric leaves the window GONE (mAppVisible false), which keeps Chronometers still.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        View musicTv = activity.findViewById(R.id.music_tv);
        View record = activity.findViewById(R.id.video_btn);
        assertTrue(musicTv.isShown());
        record.performClick();
        // Recording without a chosen track shows only a toast.
        assertEquals(activity.getString(R.string.please_choose_music), ShadowToast.getTextOfLatestToast());

        musicTv.performClick();
        ListView list = activity.findViewById(R.id.select_music_view);
        assertTrue(list.isShown());
        // Item 0 is the no-music entry with an empty path; item 1 is the first track.
        assertEquals("", ((MusicBean) list.getAdapter().getItem(0)).getPath());
        MusicBean track = (MusicBean) list.getAdapter().getItem(1);
        assertEquals(2000, track.getDurationMs()); // Track 1.wav: 16000 bytes at 8000 bytes/s
        list.performItemClick(null, 1, 1);
        // Tells the shadow player the track lasts 2000 ms, so it completes on its own.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        int videos = files("video");
        // Recording starts only after the confirm dialog's positive button, and the picked track
        // plays along with it.
        record.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(true, record.getTag());
        assertTrue(players.get(0).isPlaying());

        tick(2500);
        assertEquals(true, record.getTag()); // the 2 s track ends first; +2 ticks to the stop
        tick(2000);
        assertEquals(false, record.getTag());
        assertEquals(videos + 1, files("video"));

        // Opening the track now throws, yet recording still starts and stops by its button.
        ShadowMediaPlayer.addException(DataSource.toDataSource(track.getPath()), new IOException("unreadable"));
        record.performClick(); // a track that cannot be opened: recording without playback
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(true, record.getTag());
        record.performClick();
        assertEquals(false, record.getTag());

        musicTv.performClick();
        list.performItemClick(null, 0, 0); // "no music" clears the choice
        record.performClick();
        // Two toasts in all, the first missing-track toast and this one, so the unreadable track
        // showed none.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
