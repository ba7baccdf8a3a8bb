/*
 * Wires up WelcomeActivity's views when it is bound: it looks up the version text view and stores
 * it in the target, then gives the help, start and media buttons listeners that all forward to the
 * target's single onClick, which switches on the view id.
 */
package melratro.vison.com.ceshi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melratro.vison.com.ceshi.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks this id, so every id used here must exist in
        // activity_welcome.
        view = finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'");
        target.versionTv = finder.castView(view, R.id.version_tv, "field 'versionTv'");
        view = finder.findRequiredView(source, R.id.button_help, "method 'onClick'");
        // The debouncing listener ignores repeat taps that come in quick succession, so a rapid
        // double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.button_start, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.button_media, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field is cleared; the click listeners stay attached to the views.
        target.versionTv = null;
    }
}
