package com.dravero.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.adapter.PermissionListAdapter;
import com.dravero.utils.MySharedPreference;
import com.dravero.utils.PermissionHelper;
import com.dravero.utils.PermissionUtil;

import java.util.ArrayList;

/**
 * Explains the permissions the app still lacks ("denied_permissions_list"), one row per
 * permission group. Continue returns RESULT_OK so that the caller asks for them again. When the
 * phone will not ask again (the user refused before and chose not to be asked), the button opens
 * the app's system settings instead, and coming back with every permission granted returns
 * RESULT_OK. Back returns RESULT_CANCELED.
 */
public class RuntimePermissions extends Activity {

    private ArrayList<String> mDeniedPermissions;
    private boolean mOpenSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runtime_permissions);
        setTitle(R.string.title_activity_runtime_permissions);

        mDeniedPermissions = getIntent().getStringArrayListExtra("denied_permissions_list");
        if (mDeniedPermissions == null) {
            mDeniedPermissions = new ArrayList<>();
        }
        // one row per group: several permissions share a group
        ArrayList<String> rows = new ArrayList<>();
        ArrayList<Object> groups = new ArrayList<>();
        for (String permission : mDeniedPermissions) {
            Object group = PermissionHelper.getPermissionGroup(this).get(permission);
            if (group != null && !groups.contains(group)) {
                groups.add(group);
                rows.add(permission);
            }
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.permission_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new PermissionListAdapter(this, rows));

        // Asked before and refused without a rationale: the phone no longer shows the request.
        String[] permissions = mDeniedPermissions.toArray(new String[0]);
        mOpenSettings = permissions.length > 0 && MySharedPreference.isSecondRequest()
                && !PermissionUtil.shouldShowRequestPermissionRationale(this, permissions);

        TextView buttonText = (TextView) findViewById(R.id.permission_text);
        buttonText.setText(mOpenSettings ? R.string.permission_btn_settings : R.string.permission_btn_continue);
        View button = findViewById(R.id.permission_btn_rl);
        button.setContentDescription(getString(mOpenSettings ? R.string.permission_tap_settings : R.string.permissions_tap_continue));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpenSettings) {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null)));
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the system settings with everything granted
        if (mOpenSettings && PermissionUtil.hasSelfPermission(this, mDeniedPermissions.toArray(new String[0]))) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
