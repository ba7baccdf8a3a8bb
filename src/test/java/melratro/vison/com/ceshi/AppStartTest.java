/*
 * Robolectric tests that start the app from its launcher intent and drive the welcome screen's
 * buttons, the help and album screens they open, both permission paths of the start button and the
 * stored hand switch. Helpers launch WelcomeActivity and click a view, then read which activity
 * the click started. Static player info is reset after each test so it cannot leak from one test
 * into the next.
 */
package melratro.vison.com.ceshi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.fh.lib.PlayInfo;
import com.photoalbum.activity.MediaActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import melratro.vison.com.ceshi.activity.ControlGpsActivity;
import melratro.vison.com.ceshi.activity.HelpActivity;
import melratro.vison.com.ceshi.activity.SettingActivity;
import melratro.vison.com.ceshi.activity.WelcomeActivity;
import melratro.vison.com.ceshi.application.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the Welcome screen's three buttons and the hand setting. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The start test grants exactly these permissions and the refusal test denies all of them,
     * giving one result per entry.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @After
    public void tearDown() {
        // firmwareVer is static, so a value set by one test would otherwise show up in the next.
        PlayInfo.firmwareVer = null;
    }

    static WelcomeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the package's launch intent so the welcome screen starts the way it does from the
        // home screen.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted on the main looper before the started intent is read;
        // getNextStartedActivity gives null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void welcomeShowsVersionsFromLauncher() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        WelcomeActivity activity = launch();
        TextView version = activity.findViewById(R.id.version_tv);
        assertEquals("app ver: 1.2.0", version.getText().toString());
        PlayInfo.firmwareVer = "FW-7";
        // The text changes only after main-looper time passes; the new firmware version shows up
        // within 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("app ver: 1.2.0\nfirmware ver: FW-7", version.getText().toString());
    }

    @Test
    public void helpOpensAndItsBackCloses() {
        Intent help = click(launch(), R.id.button_help);
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        click(helpActivity, R.id.back_btn);
        assertTrue(helpActivity.isFinishing());
    }

    @Test
    public void mediaOpensAlbumOnSavePath() {
        Intent media = click(launch(), R.id.button_media);
        assertEquals(MediaActivity.class.getName(), media.getComponent().getClassName());
        // Checks that the album received SAVE_PATH somewhere in its extras, without tying the test
        // to a key name.
        assertTrue(media.getExtras().toString().contains(MyApplication.SAVE_PATH));
        MediaActivity album = Robolectric.buildActivity(MediaActivity.class, media).setup().get();
        album.onBackPressed();
        // Pressing back in the album starts the welcome screen again and closes the album.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        assertTrue(album.isFinishing());
    }

    @Test
    public void startWithPermissionsMakesFoldersAndOpensControl() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Intent control = click(launch(), R.id.button_start);
        assertEquals(ControlGpsActivity.class.getName(), control.getComponent().getClassName());
        // Start creates photo and video folders under SAVE_PATH before it opens the control
        // screen.
        assertTrue(new File(MyApplication.SAVE_PATH, "photo").isDirectory());
        assertTrue(new File(MyApplication.SAVE_PATH, "video").isDirectory());
    }

    @Test
    public void startRefusedShowsPermissionError() {
        WelcomeActivity activity = launch();
        // Without grants, the click starts the system permission request instead of the control
        // screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(activity, R.id.button_start).getAction());
        RxPermissions.PermissionsFragment fragment = (RxPermissions.PermissionsFragment)
                activity.getFragmentManager().findFragmentByTag(RxPermissions.TAG);
        int[] denied = new int[PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Feeds all-denied results straight to the RxPermissions fragment, as if the user had
        // refused every permission.
        fragment.onRequestPermissionsResult(42, PERMISSIONS, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error! Please open permissions", ShadowToast.getTextOfLatestToast());
        // After a refusal the user must stay on the welcome screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingStoresHandSwitch() {
        SettingActivity first = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch hand = first.findViewById(R.id.btn_hand);
        assertTrue(!hand.isChecked());
        // The switch starts off. One click turns it on, and the value must be stored, because a
        // new activity instance reads it back.
        hand.performClick();
        first.finish();
        SettingActivity second = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((Switch) second.findViewById(R.id.btn_hand)).isChecked());
    }
}
