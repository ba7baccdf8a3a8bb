/*
 * Connects HelpActivity's layout to its fields and its click handler when ButterKnife binds the
 * activity. bind must run after the layout is set, because every view is looked up in source.
 * unbind clears the two fields afterwards.
 */
package melratro.vison.com.ceshi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melratro.vison.com.ceshi.R;

/**
 * Binds content_vp and indicatorView and sends clicks on back_btn and imageBg to onClick.
 */
public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, naming the field in the message.
        view = finder.findRequiredView(source, R.id.content_vp, "field 'contentVp'");
        target.contentVp = finder.castView(view, R.id.content_vp, "field 'contentVp'");
        view = finder.findRequiredView(source, R.id.indicatorView, "field 'indicatorView'");
        target.indicatorView = finder.castView(view, R.id.indicatorView, "field 'indicatorView'");
        view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        // DebouncingOnClickListener drops a click that comes right after another, so a double tap
        // calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.imageBg, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay on their views.
        target.contentVp = null;
        target.indicatorView = null;
    }
}
