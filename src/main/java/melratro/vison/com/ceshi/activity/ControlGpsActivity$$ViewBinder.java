/*
 * Binds the views and click handlers of ControlGpsActivity in one top-to-bottom pass, using
 * ButterKnife's Finder to look up each view by resource id and cast it to the type of the field it
 * is stored in. A single local variable holds each looked-up view in turn, so each click listener
 * attaches to the view found just before it. Every listener forwards to the same target.onClick,
 * which can tell the buttons apart only by the view it receives. unbind later clears the stored
 * field references, but it leaves the listeners on the views.
 */
package melratro.vison.com.ceshi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melratro.vison.com.ceshi.R;

/**
 * Generic over T so the same binder also serves subclasses of ControlGpsActivity; the fields are
 * assigned directly, so none of them can be private on the activity.
 */
public class ControlGpsActivity$$ViewBinder<T extends ControlGpsActivity> implements ButterKnife.ViewBinder<T> {

	/**
	 * findRequiredView throws when the id is missing from source, and its message includes the
	 * description string. A layout without any one of these ids therefore fails during bind, not
	 * later through a null field.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// This one scratch variable is overwritten by every findRequiredView, so a
		// setOnClickListener call must come before the next lookup or it would attach to the wrong
		// view.
		View view;
		view = finder.findRequiredView(source, R.id.imageBg_gps, "field 'imageBgGps'");
		// castView casts to the type of the field being assigned; if the layout uses a different
		// class for this id, it throws here with the same description text.
		target.imageBgGps = finder.castView(view, R.id.imageBg_gps, "field 'imageBgGps'");
		view = finder.findRequiredView(source, R.id.middle_rl, "field 'middleRl'");
		target.middleRl = finder.castView(view, R.id.middle_rl, "field 'middleRl'");
		view = finder.findRequiredView(source, R.id.layout_left, "field 'leftLayout'");
		target.leftLayout = finder.castView(view, R.id.layout_left, "field 'leftLayout'");
		view = finder.findRequiredView(source, R.id.layout_right, "field 'rightLayout'");
		target.rightLayout = finder.castView(view, R.id.layout_right, "field 'rightLayout'");
		// The description names both the field and onClick because this id gets a field and a
		// listener; the text matters only in the exception message.
		view = finder.findRequiredView(source, R.id.button_back_gps, "field 'backBtn' and method 'onClick'");
		target.backBtn = finder.castView(view, R.id.button_back_gps, "field 'backBtn'");
		// DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
		// still waiting to be re-enabled on the main thread, so a fast double tap reaches onClick
		// only once, even across different buttons bound this way.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The clicked view is passed on unchanged. The same onClick receives clicks from
				// every button in this method, so p0 is the only thing that separates them.
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_control, "field 'buttonControl' and method 'onClick'");
		target.buttonControl = finder.castView(view, R.id.button_control, "field 'buttonControl'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The rocker views get no listener here; this binder only stores references to them.
		view = finder.findRequiredView(source, R.id.rocker_left, "field 'rockerLeft'");
		target.rockerLeft = finder.castView(view, R.id.rocker_left, "field 'rockerLeft'");
		view = finder.findRequiredView(source, R.id.rocker_right, "field 'rockerRight'");
		target.rockerRight = finder.castView(view, R.id.rocker_right, "field 'rockerRight'");
		view = finder.findRequiredView(source, R.id.button_rev_gps, "field 'buttonRevGps' and method 'onClick'");
		target.buttonRevGps = finder.castView(view, R.id.button_rev_gps, "field 'buttonRevGps'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_vr_gps, "field 'buttonVrGps' and method 'onClick'");
		target.buttonVrGps = finder.castView(view, R.id.button_vr_gps, "field 'buttonVrGps'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_vr_gps2, "field 'buttonVrGps2' and method 'onClick'");
		target.buttonVrGps2 = finder.castView(view, R.id.button_vr_gps2, "field 'buttonVrGps2'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.custom_mapview, "field 'mapView'");
		target.mapView = finder.castView(view, R.id.custom_mapview, "field 'mapView'");
		view = finder.findRequiredView(source, R.id.button_follow, "field 'followBtn' and method 'onClick'");
		target.followBtn = finder.castView(view, R.id.button_follow, "field 'followBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_video, "field 'videoBtn' and method 'onClick'");
		target.videoBtn = finder.castView(view, R.id.button_video, "field 'videoBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_fly_back, "field 'backFlyBtn' and method 'onClick'");
		target.backFlyBtn = finder.castView(view, R.id.button_fly_back, "field 'backFlyBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_fly, "field 'flyBtn' and method 'onClick'");
		target.flyBtn = finder.castView(view, R.id.button_fly, "field 'flyBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_land, "field 'landBtn' and method 'onClick'");
		target.landBtn = finder.castView(view, R.id.button_land, "field 'landBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_voice, "field 'voiceBtn' and method 'onClick'");
		target.voiceBtn = finder.castView(view, R.id.button_voice, "field 'voiceBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_send, "field 'sendBtn' and method 'onClick'");
		target.sendBtn = finder.castView(view, R.id.button_send, "field 'sendBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_delete, "field 'deleteBtn' and method 'onClick'");
		target.deleteBtn = finder.castView(view, R.id.button_delete, "field 'deleteBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.unlock_btn, "field 'unlockBtn' and method 'onClick'");
		target.unlockBtn = finder.castView(view, R.id.unlock_btn, "field 'unlockBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// button_plane_power gets no click listener despite its id, and neither do the text views
		// bound after it through gpsText; only their references are stored.
		view = finder.findRequiredView(source, R.id.button_plane_power, "field 'planePower'");
		target.planePower = finder.castView(view, R.id.button_plane_power, "field 'planePower'");
		view = finder.findRequiredView(source, R.id.distance_text, "field 'distanceText'");
		target.distanceText = finder.castView(view, R.id.distance_text, "field 'distanceText'");
		view = finder.findRequiredView(source, R.id.height_text, "field 'heightText'");
		target.heightText = finder.castView(view, R.id.height_text, "field 'heightText'");
		view = finder.findRequiredView(source, R.id.ds_text, "field 'dsText'");
		target.dsText = finder.castView(view, R.id.ds_text, "field 'dsText'");
		view = finder.findRequiredView(source, R.id.vs_text, "field 'vsText'");
		target.vsText = finder.castView(view, R.id.vs_text, "field 'vsText'");
		view = finder.findRequiredView(source, R.id.gps_text, "field 'gpsText'");
		target.gpsText = finder.castView(view, R.id.gps_text, "field 'gpsText'");
		view = finder.findRequiredView(source, R.id.button_cycle, "field 'cycleBtn' and method 'onClick'");
		target.cycleBtn = finder.castView(view, R.id.button_cycle, "field 'cycleBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_cycle2, "field 'cycleBtn2' and method 'onClick'");
		target.cycleBtn2 = finder.castView(view, R.id.button_cycle2, "field 'cycleBtn2'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_flight_line, "field 'flightLineBtn' and method 'onClick'");
		target.flightLineBtn = finder.castView(view, R.id.button_flight_line, "field 'flightLineBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// videoTimeButton is stored without a listener, so tapping it never reaches onClick
		// through this binder.
		view = finder.findRequiredView(source, R.id.video_time_button, "field 'videoTimeButton'");
		target.videoTimeButton = finder.castView(view, R.id.video_time_button, "field 'videoTimeButton'");
		view = finder.findRequiredView(source, R.id.button_media_gps, "field 'mediaBtn' and method 'onClick'");
		target.mediaBtn = finder.castView(view, R.id.button_media_gps, "field 'mediaBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.data_text, "field 'dataText'");
		target.dataText = finder.castView(view, R.id.data_text, "field 'dataText'");
		view = finder.findRequiredView(source, R.id.gps_ll, "field 'gpsLl'");
		target.gpsLl = finder.castView(view, R.id.gps_ll, "field 'gpsLl'");
		view = finder.findRequiredView(source, R.id.button_photo, "field 'photoBtn' and method 'onClick'");
		target.photoBtn = finder.castView(view, R.id.button_photo, "field 'photoBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// faceOrnamentRv and cameraVTV are cast to whatever types the activity declares for them,
		// so changing the view class in the layout without changing the field type makes castView
		// throw here.
		view = finder.findRequiredView(source, R.id.face_ornament_rv, "field 'faceOrnamentRv'");
		target.faceOrnamentRv = finder.castView(view, R.id.face_ornament_rv, "field 'faceOrnamentRv'");
		view = finder.findRequiredView(source, R.id.vtv_camera_up_down, "field 'cameraVTV'");
		target.cameraVTV = finder.castView(view, R.id.vtv_camera_up_down, "field 'cameraVTV'");
		// button_gps is stored as gpsImg with no click listener, unlike most of the other button_
		// ids.
		view = finder.findRequiredView(source, R.id.button_gps, "field 'gpsImg'");
		target.gpsImg = finder.castView(view, R.id.button_gps, "field 'gpsImg'");
		view = finder.findRequiredView(source, R.id.button_more, "field 'moreBtn' and method 'onClick'");
		target.moreBtn = finder.castView(view, R.id.button_more, "field 'moreBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The parent function layout and its first and second parts are separate lookups, so
		// renaming one id affects only its own field.
		view = finder.findRequiredView(source, R.id.layout_function_first, "field 'layoutFunctionFirst'");
		target.layoutFunctionFirst = finder.castView(view, R.id.layout_function_first, "field 'layoutFunctionFirst'");
		view = finder.findRequiredView(source, R.id.layout_function_second, "field 'layoutFunctionSecond'");
		target.layoutFunctionSecond = finder.castView(view, R.id.layout_function_second, "field 'layoutFunctionSecond'");
		view = finder.findRequiredView(source, R.id.layout_function, "field 'layoutFunction'");
		target.layoutFunction = finder.castView(view, R.id.layout_function, "field 'layoutFunction'");
		view = finder.findRequiredView(source, R.id.little_map, "field 'mapImg'");
		target.mapImg = finder.castView(view, R.id.little_map, "field 'mapImg'");
		view = finder.findRequiredView(source, R.id.button_gesture, "field 'detectorHandBtn' and method 'onClick'");
		target.detectorHandBtn = finder.castView(view, R.id.button_gesture, "field 'detectorHandBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.hand_count_down_tv, "field 'handCountDownTv'");
		target.handCountDownTv = finder.castView(view, R.id.hand_count_down_tv, "field 'handCountDownTv'");
		view = finder.findRequiredView(source, R.id.filter_listView, "field 'filterListView'");
		target.filterListView = finder.castView(view, R.id.filter_listView, "field 'filterListView'");
		view = finder.findRequiredView(source, R.id.btn_camera_closefilter, "field 'btnCameraClosefilter' and method 'onClick'");
		target.btnCameraClosefilter = finder.castView(view, R.id.btn_camera_closefilter, "field 'btnCameraClosefilter'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_filter, "field 'addFilterBtn' and method 'onClick'");
		target.addFilterBtn = finder.castView(view, R.id.button_filter, "field 'addFilterBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.layout_filter, "field 'mFilterLayout'");
		target.mFilterLayout = finder.castView(view, R.id.layout_filter, "field 'mFilterLayout'");
		view = finder.findRequiredView(source, R.id.button_zoom, "field 'zoomBtn' and method 'onClick'");
		target.zoomBtn = finder.castView(view, R.id.button_zoom, "field 'zoomBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_far, "field 'farBtn' and method 'onClick'");
		target.farBtn = finder.castView(view, R.id.button_far, "field 'farBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.zoom_out, "field 'zoomOut'");
		target.zoomOut = finder.castView(view, R.id.zoom_out, "field 'zoomOut'");
		view = finder.findRequiredView(source, R.id.button_switch_lens, "field 'buttonSwitchLens' and method 'onClick'");
		target.buttonSwitchLens = finder.castView(view, R.id.button_switch_lens, "field 'buttonSwitchLens'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.layout_switch_lens, "field 'layoutSwitchLens'");
		target.layoutSwitchLens = finder.castView(view, R.id.layout_switch_lens, "field 'layoutSwitchLens'");
		// The next five ids are bound for clicks only. No field receives these views, so the
		// activity cannot reach them through fields, and unbind has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.button_fly_setting, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_fly_record, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.right_arrow, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.left_arrow, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// This is the last binding. An exception anywhere above leaves the target partly bound,
		// because the fields before the failing id have already been assigned.
		view = finder.findRequiredView(source, R.id.button_music, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	/**
	 * Nulls the fields that bind assigned, in the same order, so the activity stops holding the
	 * view references. The click listeners stay attached to the views.
	 */
	@Override
	public void unbind(T target) {
		// After unbind, any code that reads these fields, such as a click that arrives late in
		// onClick, sees null.
		target.imageBgGps = null;
		target.middleRl = null;
		target.leftLayout = null;
		target.rightLayout = null;
		target.backBtn = null;
		target.buttonControl = null;
		target.rockerLeft = null;
		target.rockerRight = null;
		target.buttonRevGps = null;
		target.buttonVrGps = null;
		target.buttonVrGps2 = null;
		target.mapView = null;
		target.followBtn = null;
		target.videoBtn = null;
		target.backFlyBtn = null;
		target.flyBtn = null;
		target.landBtn = null;
		target.voiceBtn = null;
		target.sendBtn = null;
		target.deleteBtn = null;
		target.unlockBtn = null;
		target.planePower = null;
		target.distanceText = null;
		target.heightText = null;
		target.dsText = null;
		target.vsText = null;
		target.gpsText = null;
		target.cycleBtn = null;
		target.cycleBtn2 = null;
		target.flightLineBtn = null;
		target.videoTimeButton = null;
		target.mediaBtn = null;
		target.dataText = null;
		target.gpsLl = null;
		target.photoBtn = null;
		target.faceOrnamentRv = null;
		target.cameraVTV = null;
		target.gpsImg = null;
		target.moreBtn = null;
		target.layoutFunctionFirst = null;
		target.layoutFunctionSecond = null;
		target.layoutFunction = null;
		target.mapImg = null;
		target.detectorHandBtn = null;
		target.handCountDownTv = null;
		target.filterListView = null;
		target.btnCameraClosefilter = null;
		target.addFilterBtn = null;
		target.mFilterLayout = null;
		target.zoomBtn = null;
		target.farBtn = null;
		target.zoomOut = null;
		target.buttonSwitchLens = null;
		// When a field binding is added to bind, its null assignment belongs here too; otherwise
		// that view reference outlives unbind.
		target.layoutSwitchLens = null;
	}
}
