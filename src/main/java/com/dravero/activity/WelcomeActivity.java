/*
 * Runs the first-run agreement screen. onCreate marks installation complete, styles the welcome,
 * agreement and link texts, and chooses between an inline agreement with embedded links and a
 * separate link layout, depending on whether touch exploration is on. Decline only finishes the
 * activity. Accept either opens AppUsageAlert for a result or posts mRunnable directly, and
 * onActivityResult posts the same runnable only on RESULT_OK. mRunnable reports acceptance through
 * Users, stores the setup and pledge flags, and starts TutorialActivity, while onPostCreate
 * shrinks the welcome image after layout so the agreement block and the button row fit on screen.
 */
package com.dravero.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravero.Api.Users;
import com.dravero.R;
import com.dravero.tools.CustomLinkMovementMethod;
import com.dravero.utils.AppUtility;
import com.dravero.utils.FontUtils;
import com.dravero.utils.Logs;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.PermissionUtil;
import com.dravero.utils.ProjectUtil;

/**
 * <p>
 * Welcome activity shown after installation. The user has to accept the
 * agreement here before the setup continues with the tutorial.
 * </p>
 */
public class WelcomeActivity extends BaseActivity {
    // Layout holding the accept/decline buttons.
    private RelativeLayout welcomeButtonRL;
    // Welcome image.
    private ImageView welcome_img;
    // Accept button.
    private Button mAccept;
    // Agreement text view.
    private TextView mAgreementText;
    // Layout with the separate links, shown when touch exploration is on.
    private LinearLayout mHyperLinkLayout;
    private static final int REQUEST_CODE = 1;
    /**
     * Read both in onCreate and in the layout listener, so the view chosen for sizing is the same
     * one that onCreate made visible.
     */
    private AccessibilityManager mAccessibilityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        //Initializing Accessibility
        mAccessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        setTitle("Drive Mode");
        // Set as soon as the screen is created, before any choice, so it stays recorded even when
        // the user taps Decline.
        MySharedPreference.setInstallationComplete(true);
        TextView welcome_tv = (TextView) findViewById(R.id.welcome_txt);
        welcomeButtonRL = (RelativeLayout) findViewById(R.id.welcome_btn_rl);
        TextView tv_att = (TextView) findViewById(R.id.tv_att);
        TextView tv_dm = (TextView) findViewById(R.id.tv_dm);
        mHyperLinkLayout = (LinearLayout) findViewById(R.id.hyper_link_layout);
        TextView termsAndConditions = (TextView) findViewById(R.id.terms_and_conditions);
        TextView privacyPolicy = (TextView) findViewById(R.id.privacy_policy);
        mAgreementText = (TextView) findViewById(R.id.agreements);
        welcome_img = (ImageView) findViewById(R.id.welcome_img);
        Button declineButton = (Button) findViewById(R.id.btn_decline);
        mAccept = (Button) findViewById(R.id.btn_accept);
        TextView tv_tm = (TextView) findViewById(R.id.tv_tm);

        tv_att.setTypeface(FontUtils.getTypeFace(this, FontUtils.ROBOTO_MEDIUM));
        // Sizes are in typographic points (1/72 inch) rather than sp, so these texts do not follow
        // the user's font-scale setting.
        tv_att.setTextSize(TypedValue.COMPLEX_UNIT_PT, 13f);
        tv_att.invalidate();
        tv_dm.setTypeface(FontUtils.getTypeFace(this, FontUtils.ROBOTO_MEDIUM));
        tv_dm.setTextSize(TypedValue.COMPLEX_UNIT_PT, 13f);
        tv_dm.invalidate();

        tv_tm.setTypeface(FontUtils.getTypeFace(this,FontUtils.ROBOTO_LIGHT));
        tv_tm.setTextSize(TypedValue.COMPLEX_UNIT_PT,6f);
        termsAndConditions.setTypeface(FontUtils.getTypeFace(this,FontUtils.ROBOTO_LIGHT));
        termsAndConditions.setTextColor(ContextCompat.getColor(this,R.color.att_blue));
        termsAndConditions.setContentDescription(getString(R.string.tb_tnc_tap));
        privacyPolicy.setTypeface(FontUtils.getTypeFace(this,FontUtils.ROBOTO_LIGHT));
        privacyPolicy.setContentDescription(getString(R.string.tb_tap_privacy));
        privacyPolicy.setTextColor(ContextCompat.getColor(this,R.color.att_blue));
        // Html.fromHtml turns the anchor markup into link spans, and the movement methods set
        // below make those spans react to taps.
        termsAndConditions.setText(Html.fromHtml("<font color='#0574ac'><a href='http://www.legal-docs.example/terms/index.html'>Terms and Conditions</a></font>"));
        privacyPolicy.setText(Html.fromHtml("</font> <font color='#0574ac'><a href='http://www.legal-docs.example/privacy-policy'>Privacy Policy</a></font>"));
        mAgreementText.setTypeface(FontUtils.getTypeFace(this,FontUtils.ROBOTO_LIGHT));
        mAgreementText.setContentDescription(getResources().getText(R.string.tb_agreement_txt));
        mAgreementText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6f);
        // Without a movement method the links are drawn but taps on them are not dispatched.
        termsAndConditions.setMovementMethod(CustomLinkMovementMethod.getInstance(this));
        privacyPolicy.setMovementMethod(CustomLinkMovementMethod.getInstance(this));
        mAgreementText.setMovementMethod(CustomLinkMovementMethod.getInstance(this));

        welcome_tv.setText(Html.fromHtml(getResources().getString(R.string.welcome_html_txt)));
        welcome_tv.setContentDescription(getResources().getText(R.string.tb_welcome_txt));
        welcome_tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8f);
        welcome_tv.invalidate();

        // Checking accessibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Under touch exploration the agreement uses the accessibility string and the two
            // links are offered as separate views. Otherwise the links are embedded in
            // ProjectUtil's agreement text and the separate layout is removed from layout with
            // GONE.
            if (mAccessibilityManager.isTouchExplorationEnabled()) {
                mAgreementText.setText(Html.fromHtml(getResources().getString(R.string.welcome_agreement_accessibility)));
                mHyperLinkLayout.setVisibility(View.VISIBLE);
            } else {
                mAgreementText.setText(Html.fromHtml(ProjectUtil.getAgreementText(WelcomeActivity.this)));
                mHyperLinkLayout.setVisibility(View.GONE);

            }

        }
        mAgreementText.invalidate();
        // The padding is captured before the background is replaced, because a new background
        // drawable can bring its own padding; it is restored once the typeface is set.
        int[] padding = getPadding(mAccept);
        ProjectUtil.setBackground(mAccept, ContextCompat.getDrawable(this, R.drawable.button_selector_alternate));
        mAccept.setTextColor(ContextCompat.getColor(this, R.color.txt_color_default_btn));


        // font of buttons.
        declineButton.setTypeface(FontUtils.getButtonTypeFace(this));
        mAccept.setTypeface(FontUtils.getButtonTypeFace(this));
        mAccept.setPadding(padding[0], padding[1], padding[2], padding[3]);

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setup flag is written here before the branch, so it is set on both paths.
                MySharedPreference.setSetupComplete(true);
                new AppUtility(WelcomeActivity.this);
                // The usage-access alert opens only when all four conditions hold: the app is not
                // preloaded, the device runs Lollipop or later, blocking still needs permission,
                // and the user has not asked not to be reminded. If any condition fails,
                // acceptance proceeds at once.
                if (!AppUtility.isAppPreLoaded(WelcomeActivity.this, getPackageName()) &&
                        android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && AppUtility.needPermissionForBlocking(WelcomeActivity.this) && !MySharedPreference.isDontRemind()) {

                    Intent usageAlertIntent = new Intent(WelcomeActivity.this, AppUsageAlert.class);
                    startActivityForResult(usageAlertIntent, AppUtility.REQUEST_CODE_USAGE);

                } else {
                    // The Handler is created on the main thread inside the click, so mRunnable
                    // runs on a later turn of the main looper instead of inside this callback.
                    Handler handler = new Handler();
                    handler.post(mRunnable);

                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (PermissionUtil.verifyPermissions(grantResults)) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The listener is registered on the window's shared view tree observer, so it runs after
        // every global layout pass, not only the first.
        mAccept
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onGlobalLayout() {
                                // This is the lowest content view above the buttons: the agreement
                                // text normally, or the link layout under touch exploration,
                                // matching the choice made in onCreate.
                                View view = mAgreementText;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                    if (mAccessibilityManager.isTouchExplorationEnabled()) {
                                        view = mHyperLinkLayout;
                                    }
                                }
                                LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) welcome_img.getLayoutParams();
                                // The image loses the overlap between that view's bottom and the
                                // button row's top, plus 20 px. For example, image 600, view
                                // bottom 900 and buttons top 880 give 600 - (20 + 20) = 560. With
                                // view bottom 850 the term is -10 and the image grows to 610.
                                imageLayoutParams.height = welcome_img.getHeight() - (view.getBottom() - welcomeButtonRL.getTop() + 20);
                                welcome_img.setLayoutParams(imageLayoutParams);
                                // CENTER_INSIDE scales the drawable down to the new height without
                                // cropping it.
                                welcome_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                welcome_img.invalidate();
                            }
                        });
    }

    /**
     * Shared by the Accept click and the RESULT_OK branch, and posted through a Handler in both
     * cases.
     */
    private final Runnable mRunnable = new Runnable() {
        public void run() {

            try {
                // A failed acceptance call is only logged; the flags are still set and the
                // tutorial still starts.
                Users.acceptTermsAndConditions();

            } catch (Exception e) {
                Logs.writeError(e);
            }

            MySharedPreference.setSetupComplete(true);
            MySharedPreference.setIsPledgeTaken(true);
            Intent intent = new Intent(WelcomeActivity.this, TutorialActivity.class);
            startActivity(intent);
            // The activity is finished so that going back from the tutorial does not return to
            // this screen.
            finish();

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are passed only to super.
        if (requestCode == AppUtility.REQUEST_CODE_USAGE) {

            // Any result other than RESULT_OK closes this screen without running the terms
            // acceptance.
            if (resultCode == RESULT_OK) {
                Handler handler = new Handler();
                handler.post(mRunnable);
            } else {
                finish();
            }
        }

    }
}
