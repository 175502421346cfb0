package com.dravero.service;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;

import com.dravero.activity.DriveModeOn;
import com.dravero.activity.Screens;
import com.dravero.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiStackServiceTest {

    @Test
    public void bringsDriveModeOnBackWhenAnotherAppComesToTheFront() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MySharedPreference.setDriveModeOn(true);
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                UsageStatsBuilder.newBuilder().setPackageName("com.example.game").setFirstTimeStamp(0)
                        .setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(System.currentTimeMillis()).build());
        UiStackService service = Robolectric.buildService(UiStackService.class).create().startCommand(0, 1).get();
        try {
            Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent back = shadowOf(app).getNextStartedActivity();
            assertEquals(DriveModeOn.class.getName(), back.getComponent().getClassName());
            assertTrue(back.getBooleanExtra("activate", false));
            assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        } finally {
            // leaving drive mode ends the watch and stops the service
            MySharedPreference.setDriveModeOn(false);
            Screens.waitFor(() -> shadowOf(service).isStoppedBySelf());
        }
    }
}
