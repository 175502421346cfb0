/*
 * Shows the installed navigation apps that appear in an allowed list of package names from
 * resources. A Done button closes the screen, and a text link opens a fixed URL with ACTION_VIEW.
 * onCreate builds the views and starts FetchNavigationList behind a progress dialog. The task
 * loads the installed-app map from the shared cache or the application in the background and
 * filters it through validate. onPostExecute then binds the result to the RecyclerView. When
 * nothing matches, the header hides and the compatibility layout shows.
 */
package com.dravero.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.adapter.ApplicationListAdapter;
import com.dravero.app.DriveModeApplication;
import com.dravero.constants.AppConstants;
import com.dravero.utils.FontUtils;
import com.dravero.utils.Logs;
import com.dravero.utils.ProjectUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class Navigation extends BaseActivity {

    private TextView mHeaderText;
    private RecyclerView mListView;
    /**
     * Installed apps keyed by package name. It is assigned from the static INSTALLED_APPS cache on
     * the worker thread.
     */
    private HashMap<String, PackageInfo> mPackagesMap;
    /**
     * Installed allowed apps in resource order, without repeats. It is written in doInBackground
     * and read in onPostExecute.
     */
    private ArrayList<PackageInfo> mAdapterValue;

    private RelativeLayout mCompLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation);
        setTitle("Select Navigation application");
        // Writes 2 to the shared MUSIC_NAVIGATION field; the music picker writes 1.
        AppConstants.MUSIC_NAVIGATION = 2;
        mListView = (RecyclerView) findViewById(R.id.navigation_list);

        mHeaderText = (TextView) findViewById(R.id.select_txt);
        TextView mUrlText = (TextView) findViewById(R.id.url);
        mCompLayout = (RelativeLayout) findViewById(R.id.comp_layout);
        mCompLayout.setVisibility(View.GONE);

        final Button btn = (Button) findViewById(R.id.btn_done);
        // Padding is captured before the background swap and applied again afterwards, because a
        // new background drawable can replace a view's padding.
        int[] padding = getPadding(btn);
        ProjectUtil.setBackground(btn, ContextCompat.getDrawable(this, R.drawable.button_selector_alternate));
        btn.setTextColor(ContextCompat.getColor(Navigation.this, R.color.txt_color_default_btn));
        btn.setTypeface(FontUtils.getButtonTypeFace(Navigation.this));
        btn.setPadding(padding[0], padding[1], padding[2], padding[3]);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        TextView mEmptyView = new TextView(this);
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyView.setText(getResources().getString(R.string.no_app_found));
        mEmptyView.setTextSize(16.0f);
        mEmptyView.setTextColor(ContextCompat.getColor(this, R.color.white));
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setGravity(Gravity.CENTER_HORIZONTAL);

        ((ViewGroup) mListView.getParent())
                .addView(mEmptyView);

        // Started after all views are looked up, because onPostExecute uses mListView, mHeaderText
        // and mCompLayout.
        FetchNavigationList mTask = new FetchNavigationList();
        mTask.execute();

        mUrlText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Uri uri = Uri
                        .parse("http://www.vendor.example/Att/andCompatibleNavigationList.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    /**
     * Runs on the worker thread. A null or empty installed-app map is checked first and leaves an
     * empty list. Otherwise each allowed name that is installed is added once, in resource order;
     * for example, allowed [x, y, x] with only x installed gives [x].
     */
    private void validate() {
        String[] mAllowedApp;
        mAllowedApp = getResources().getStringArray(
                R.array.navigation_app_pakage_names);
        mAdapterValue = new ArrayList<>();

        if (mPackagesMap != null && mPackagesMap.size() > 0) {
            for (String anAllowedApp : mAllowedApp) {
                if (mPackagesMap.containsKey(anAllowedApp)) {
                    // A repeated name maps to the same PackageInfo, so contains keeps it from
                    // being listed twice.
                    if (!mAdapterValue.contains(mPackagesMap.get(anAllowedApp)))
                        mAdapterValue.add(mPackagesMap.get(anAllowedApp));
                }
            }
        }

    }

    /**
     * Loads and filters apps off the main thread while a non-cancelable progress dialog blocks the
     * screen.
     */
    class FetchNavigationList extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog = null;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(Navigation.this);
            dialog.setMessage("Please wait...");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The installed-app map is queried only while the static cache is null; after
                // that, every picker shares the cached map.
                if (AppConstants.INSTALLED_APPS == null) {
                    AppConstants.INSTALLED_APPS = DriveModeApplication
                            .getInstalledApps(false, Navigation.this);
                }
                mPackagesMap = AppConstants.INSTALLED_APPS;
                validate();

            } catch (Exception e) {
                Logs.writeError(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Runs on the main thread, so it binds the adapter and sets a vertical layout
                // manager directly. No handler post is needed.
                ApplicationListAdapter mAdapter = new ApplicationListAdapter(Navigation.this, mAdapterValue);
                mListView.setAdapter(mAdapter);
                mListView.setLayoutManager(new LinearLayoutManager(Navigation.this));
                // A null or empty list swaps the header text for the compatibility layout.
                if (mAdapterValue == null || mAdapterValue.size() == 0) {
                    mHeaderText.setVisibility(View.GONE);
                    mCompLayout.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                Logs.writeError(e);
            } finally {
                // Dismissal sits in finally, so a failure while binding still closes the dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            super.onPostExecute(result);
        }
    }
}
