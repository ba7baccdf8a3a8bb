/*
 * Shows a settings screen with one switch whose state is loaded from and saved to shared
 * preferences under the key "hand", plus a back button that closes the screen.
 */
package melratro.vison.com.ceshi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vison.baselibrary.base.BaseActivity;
import com.ws.maplibrary.utils.SharePreferenceHelp;

import melratro.vison.com.ceshi.R;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.btn_hand)
    Switch handBtn;

    private SharePreferenceHelp sharePreferenceHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        handBtn.setOnCheckedChangeListener(this);

        // Must be assigned before setChecked below, because setChecked fires onCheckedChanged when
        // the state changes, and that callback writes through this helper; the write just stores
        // back the value that was read.
        sharePreferenceHelp = SharePreferenceHelp.getInstance(this);
        handBtn.setChecked(sharePreferenceHelp.getBooleanValue("hand"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @OnClick({R.id.set_back})
    void onClick(View view) {
        switch (view.getId()) {

            case R.id.set_back:
                finish();
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.btn_hand) {
            sharePreferenceHelp.setBooleanValue("hand", isChecked);
        }
    }
}
