/*
 * Wraps a title-less AlertDialog holding a seek bar for a value from 0 to 40, shows the live value
 * in a text view and keeps the latest one for getSeekProgress. Callers attach the confirm and
 * cancel handlers, then call show, which installs the content and stretches the window to the
 * display's real size.
 */
package melratro.vison.com.ceshi.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Method;

import melratro.vison.com.ceshi.R;

public class RefreshDialog {


    private Button cancelBtn;
    private Button confirmBtn;
    private SeekBar sbFlyFar;

    private Activity context;
    private Dialog dialog;
    private View contentView;
    private TextView farId;
    /**
     * Latest value from the seek bar; it stays 0 until the bar first changes.
     */
    private int seekProgress;

    public RefreshDialog(Activity context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();

        // This must run before content is set on the dialog; show sets the content later, so the
        // order holds.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's layout parameters are not applied; show sizes the
        // window instead.
        contentView = inflater.inflate(R.layout.dialog_far_away, null);

        cancelBtn = (Button) contentView.findViewById(R.id.cancel_btn);
        confirmBtn = (Button) contentView.findViewById(R.id.confirm_btn);
        sbFlyFar = (SeekBar) contentView.findViewById(R.id.sbFlyFar);
        sbFlyFar.setMax(40);

        farId = (TextView) contentView.findViewById(R.id.far_id);

        sbFlyFar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Every change, by touch or by code, updates both the stored value and the label
                // together.
                seekProgress = progress;
                farId.setText(String.valueOf(progress));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setConfirmClick(View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }

    public void setCancelClick(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }

    public void show() {
        // The dialog is shown first, because setContentView afterwards replaces the content
        // AlertDialog installs when first shown.
        dialog.show();
        Window window = dialog.getWindow();
        //解决显示不全的问题
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        window.setContentView(contentView);
        window.setBackgroundDrawable(null);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Below API 17 getRealMetrics is reached by reflection; if that fails, the trace is
        // printed and the fields of the fresh DisplayMetrics are used as they are.
        if (Build.VERSION.SDK_INT < 17) {
            //17以下
            Display display = context.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            Class c;
            try {
                c = Class.forName("android.view.Display");
                Method get = c.getMethod("getRealMetrics", DisplayMetrics.class);
                get.invoke(display, outMetrics);

            } catch (Exception e) {
                e.printStackTrace();
            }
            lp.width = outMetrics.widthPixels;
            lp.height = outMetrics.heightPixels;
        } else {
            //17及以上（此API开始提供）
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = context.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            display.getRealMetrics(dm);//调用此方法就可以获取包含虚拟按键的宽度
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
        }

        // Writing the attributes back is what applies the new width and height to the window.
        dialog.getWindow().setAttributes(lp);

    }

    public void dismiss() {
        dialog.dismiss();
    }

    public int getSeekProgress() {
        return seekProgress;
    }
}
