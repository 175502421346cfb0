/*
 * Runs a three-slide tutorial in a ViewFlipper and, after the last slide, turns on automatic mode
 * and opens DriveModeOn. onCreate styles and labels each slide, then wires the next and previous
 * images and the per-slide swipe listeners. All of these step through show(), which moves one
 * slide and keeps the title, spoken description, previous button and indicator in step with
 * current_pos. Going past the last slide runs checkAccessRight. It may first launch AppUsageAlert
 * and wait in onActivityResult before completeTutorial saves the flags and leaves.
 */
package com.dravero.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dravero.R;
import com.dravero.app.DriveModeApplication;
import com.dravero.utils.AppUtility;
import com.dravero.utils.AutoResizeTextView;
import com.dravero.utils.FontUtils;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.ProjectUtil;

import java.util.Locale;

public class TutorialActivity extends Activity {
	private ViewFlipper switcher;
	private ImageView slide1, slide2, img_previous;
	private RadioButton indicator1, indicator2, indicator3;
	/**
	 * Zero-based index of the shown slide, normally 0 to 2; the ViewFlipper's own displayed child
	 * is never read back.
	 */
	private int current_pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tutorial);
		setTitle(getString(R.string.tutorial_pg) + "1 of 3");

		switcher = (ViewFlipper) findViewById(R.id.tut_switcher);
		slide1 = (ImageView) findViewById(R.id.slide1);
		slide2 = (ImageView) findViewById(R.id.slide2);

		switcher.setInAnimation(this, R.anim.view_transition_in_left);
		switcher.setOutAnimation(this, R.anim.view_transition_out_left);
		switcher.setContentDescription(getString(R.string.tutorial_pg) + " 1 of 3");
		View view1 = findViewById(R.id.r1);
		View view2 = findViewById(R.id.r2);
		View view3 = findViewById(R.id.r3);

		// load slide1 text
		AutoResizeTextView txt_slide1_line1 = (AutoResizeTextView) findViewById(R.id.txt_slide1_line1);
		txt_slide1_line1.setTextColor(Color.BLACK);
		AutoResizeTextView txt_slide1_line2 = (AutoResizeTextView) findViewById(R.id.txt_slide1_line2);
		txt_slide1_line2.setTextColor(Color.BLACK);
		txt_slide1_line1.setTypeface(FontUtils.getTypeFace(this, FontUtils.ROBOTO_LIGHT));
		txt_slide1_line2.setTypeface(FontUtils.getTypeFace(this, FontUtils.ROBOTO_LIGHT));
		TextView txt_slide1_h = (TextView) findViewById(R.id.txt_slide1_heading);
		txt_slide1_h.setTypeface(FontUtils.getTypeFace(this, FontUtils.ROBOTO_MEDIUM));

		txt_slide1_line1.setText(getResources().getString(R.string.tutorial_txt_slide1_line1));
		txt_slide1_line2.setText(getResources().getString(R.string.tutorial_txt_slide1_line2));
		LinearLayout slide1Text = (LinearLayout) findViewById(R.id.text_slide_1);
		// The whole slide's text is set on its container as one description so a screen reader
		// speaks both lines together.
		slide1Text.setContentDescription(getResources().getString(R.string.tutorial_txt_slide1_line1) + " " + getResources().getString(R.string.tutorial_txt_slide1_line2));

		// load slide2 text
		AutoResizeTextView txt_slide2_line1 = (AutoResizeTextView) findViewById(R.id.txt_slide2_line1);
		txt_slide2_line1.setTextColor(Color.BLACK);
		AutoResizeTextView txt_slide2_line2 = (AutoResizeTextView) findViewById(R.id.txt_slide2_line2);
		txt_slide2_line2.setTextColor(Color.BLACK);
		txt_slide2_line1.setTypeface(FontUtils.getTypeFace(this, FontUtils.ROBOTO_LIGHT));
		txt_slide2_line2.setTypeface(FontUtils.getTypeFace(this, FontUtils.ROBOTO_LIGHT));
		TextView txt_slide2_h = (TextView) findViewById(R.id.txt_slide2_heading);
		txt_slide2_h.setTypeface(FontUtils.getTypeFace(this, FontUtils.ROBOTO_MEDIUM));

		txt_slide2_line1.setText(getResources().getString(R.string.tutorial_txt_slide2_line1));
		txt_slide2_line2.setText(getResources().getString(R.string.tutorial_txt_slide2_line2));
		// Passes slide 1's first-line text size, in pixels as getTextSize returns it, as this
		// line's maximum size.
		txt_slide2_line2.setMaxTextSize(txt_slide1_line1.getTextSize());
		LinearLayout slide2Text = (LinearLayout) findViewById(R.id.slide_text_2);
		slide2Text.setContentDescription(getResources().getString(R.string.tutorial_txt_slide2_line1) + " " + getResources().getString(R.string.tutorial_txt_slide2_line2));

		// load slide3 text
		AutoResizeTextView txt_slide3_line1 = (AutoResizeTextView) findViewById(R.id.txt_slide3_line1);
		txt_slide3_line1.setTextColor(Color.BLACK);
		AutoResizeTextView txt_slide3_line2 = (AutoResizeTextView) findViewById(R.id.txt_slide3_line2);
		txt_slide3_line2.setTextColor(Color.BLACK);
		txt_slide3_line1.setTypeface(FontUtils.getTypeFace(this, FontUtils.ROBOTO_LIGHT));
		txt_slide3_line2.setTypeface(FontUtils.getTypeFace(this, FontUtils.ROBOTO_LIGHT));
		txt_slide3_line1.setText(getResources().getString(R.string.tutorial_txt_slide3_line1));
		txt_slide3_line2.setText(getResources().getString(R.string.tutorial_txt_slide3_line2));
		LinearLayout slide3Text = (LinearLayout) findViewById(R.id.text_slide_3);
		slide3Text.setContentDescription(getResources().getString(R.string.tutorial_txt_slide3_line1) + " " + getResources().getString(R.string.tutorial_txt_slide3_line2));

		TextView txt_slide3_h = (TextView) findViewById(R.id.txt_slide3_heading);
		txt_slide3_h.setTypeface(FontUtils.getTypeFace(this, FontUtils.ROBOTO_MEDIUM));

		indicator1 = (RadioButton) findViewById(R.id.radio1);
		indicator1.setChecked(true);
		indicator2 = (RadioButton) findViewById(R.id.radio2);
		indicator3 = (RadioButton) findViewById(R.id.radio3);
		indicator1.setContentDescription(String.valueOf(1));
		indicator2.setContentDescription(String.valueOf(2));
		indicator3.setContentDescription(String.valueOf(3));

		// setImportantForAccessibility exists from API 16. The numbered indicators are hidden from
		// screen readers there, since show() announces the page itself.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			indicator1.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			indicator2.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			indicator3.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		}
		ImageView img_next = (ImageView) findViewById(R.id.img_next);
		img_next.setContentDescription(getString(R.string.tb_next));

		img_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the last slide (current_pos 2), next finishes the tutorial instead of
				// advancing.
				if (current_pos < 2)
					show(current_pos + 1);

				else
					checkAccessRight();

			}
		});
		img_previous = (ImageView) findViewById(R.id.img_previous);
		img_previous.setContentDescription(getString(R.string.tb_previous));

		img_previous.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard stops previous at slide 0, so this button never reaches the
				// wrap-around branch in show().
				if (current_pos > 0)
					show(current_pos - 1);
			}
		});

		// current_pos is still 0 here, so previous starts hidden; show() resets its visibility
		// after each move.
		if (current_pos == 0)
			img_previous.setVisibility(View.INVISIBLE);

		view1.setOnTouchListener(new OnSwipeTouchListener(TutorialActivity.this) {
			// Swiping right on the first slide does nothing, so it never steps back from 0.
			public void onSwipeRight() {
			}

			public void onSwipeLeft() {
				show(current_pos + 1);
			}

		});
		view2.setOnTouchListener(new OnSwipeTouchListener(TutorialActivity.this) {
			public void onSwipeRight() {
				show(current_pos - 1);

			}

			public void onSwipeLeft() {
				show(current_pos + 1);
			}

		});
		view3.setOnTouchListener(new OnSwipeTouchListener(TutorialActivity.this) {
			public void onSwipeRight() {
				show(current_pos - 1);

			}

			public void onSwipeLeft() {
				checkAccessRight();
			}

		});

		// With a Spanish default locale, the first two slide images are replaced with localized
		// drawables; other languages keep the layout's images.
		boolean isSpanish = Locale.getDefault().getLanguage().equals("es");
		if (isSpanish)
			slide1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.homescreen_es));

		if (isSpanish)
			slide2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mexico_txt));
	}

	/**
	 * Preloaded apps, devices below API 21, and cases where needPermissionForBlocking is false or
	 * the user chose not to be reminded go straight to completeTutorial. Otherwise AppUsageAlert
	 * is started for a result.
	 */
	private void checkAccessRight() {
		new AppUtility(this);
		if (!AppUtility.isAppPreLoaded(this, getPackageName())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (AppUtility.needPermissionForBlocking(TutorialActivity.this) && !MySharedPreference.isDontRemind()) {
					Intent intent = new Intent(this, AppUsageAlert.class);
					startActivityForResult(intent, AppUtility.REQUEST_CODE_USAGE);
				} else {
					completeTutorial();
				}
			} else {
				completeTutorial();
			}
		} else {
			completeTutorial();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the usage-access request is handled. RESULT_OK completes the tutorial; any other
		// result closes it without saving the completion flags.
		if (requestCode == AppUtility.REQUEST_CODE_USAGE) {
			if (resultCode == RESULT_OK) {
				completeTutorial();
			} else {
				finish();
			}
		}
	}

	private void completeTutorial() {
		// Both flags are saved before leaving. Detection updates are requested only when Google
		// Play services is installed, but the tutorial completes either way.
		MySharedPreference.setTutorialComplete(true);
		MySharedPreference.setAutoModeEnabled(true);

		// request detection service updates
		if (ProjectUtil.isGooglePlayServiceInstalled(this)) {
			DriveModeApplication app = (DriveModeApplication) getApplication();
			app.requestDetectedServiceStartsUpdates(this);
		}

		Intent intent = new Intent(this, DriveModeOn.class);
		// Opens DriveModeOn in a new task with "activate" false, then finishes so back does not
		// return to the tutorial.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("activate", false);
		startActivity(intent);
		finish();
	}

	/**
	 * Moves exactly one slide whatever newPos is: any value above current_pos steps forward, any
	 * other steps back. For example, from 1, show(2) makes current_pos 2 and the title page 3,
	 * while show(0) makes it 0 and page 1.
	 */
	private void show(int newPos) {
		if (newPos > current_pos) {
			current_pos = current_pos + 1;
			setTitle(getString(R.string.tutorial_pg) + (current_pos + 1) + " of 3");
			switcher.setContentDescription(getString(R.string.tutorial_pg) + (current_pos + 1) + " of 3");
			// Animations are set on every move because forward and backward use opposite
			// directions on the same flipper.
			switcher.setInAnimation(this, R.anim.view_transition_in_left);
			switcher.setOutAnimation(this, R.anim.view_transition_out_left);
			switcher.showNext();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				switcher.announceForAccessibility(getString(R.string.tutorial_pg) + (current_pos + 1) + " of 3");
			}
		} else {
			// From slide 0, a backward move wraps to slide 2, matching showPrevious, which wraps
			// from the first child to the last. newPos is set to 2 so the third indicator gets
			// checked.
			if (current_pos > 0)
				current_pos = current_pos - 1;
			else {

				current_pos = 2;
				newPos = 2;
			}
			setTitle(getString(R.string.tutorial_pg) + (current_pos + 1) + " of 3");
			switcher.setContentDescription(getString(R.string.tutorial_pg) + (current_pos + 1) + " of 3");
			switcher.setInAnimation(this, R.anim.view_transition_in_right);
			switcher.setOutAnimation(this, R.anim.view_transition_out_right);
			switcher.showPrevious();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				switcher.announceForAccessibility(getString(R.string.tutorial_pg) + (current_pos + 1) + " of 3");
			}

		}

		// Previous is shown when current_pos is 1 or 2 and hidden on the first slide.
		img_previous.setVisibility(current_pos < 1 ? View.INVISIBLE : View.VISIBLE);
		// The indicator follows newPos, which equals the new current_pos for the one-step calls
		// made here; a value outside 0 to 2 leaves the indicators as they were.
		switch (newPos) {
			case 0:

				indicator1.setChecked(true);
				break;
			case 1:

				indicator2.setChecked(true);
				break;
			case 2:

				indicator3.setChecked(true);
				break;

		}
	}
}
