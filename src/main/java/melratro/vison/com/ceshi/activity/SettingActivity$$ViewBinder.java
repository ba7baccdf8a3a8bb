/*
 * Connects SettingActivity's hand button field and back click handler when ButterKnife binds the
 * activity. unbind clears only the field and leaves the click listener on set_back.
 */
package melratro.vison.com.ceshi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melratro.vison.com.ceshi.R;

/**
 * Binds btn_hand and sends clicks on set_back to onClick.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Throws if btn_hand is missing from the layout, naming handBtn in the message.
        view = finder.findRequiredView(source, R.id.btn_hand, "field 'handBtn'");
        target.handBtn = finder.castView(view, R.id.btn_hand, "field 'handBtn'");
        view = finder.findRequiredView(source, R.id.set_back, "method 'onClick'");
        // Debounced, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.handBtn = null;
    }
}
