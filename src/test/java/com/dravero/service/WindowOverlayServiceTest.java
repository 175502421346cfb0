/*
 * Starts WindowOverlayService under Robolectric and checks the app's window manager while it runs.
 * While running, exactly one view is added: a FrameLayout whose layout height is 100. Destroying
 * the service must leave no view behind.
 */
package com.dravero.service;

import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WindowOverlayServiceTest {

    @Test
    public void showsItsOverlayWhileRunning() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow keeps the list of views added to the app's window manager, so the test can
        // count the service's overlays.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1, as a start request would.
        ServiceController<WindowOverlayService> service = Robolectric.buildService(WindowOverlayService.class,
                new Intent(app, WindowOverlayService.class)).create().startCommand(0, 1);
        assertEquals(1, windows.getViews().size());
        assertTrue(windows.getViews().get(0) instanceof FrameLayout);
        assertEquals(100, windows.getViews().get(0).getLayoutParams().height);
        // Destroying the service must remove its view, or the shadow's list would still hold it.
        service.destroy();
        assertTrue(windows.getViews().isEmpty());
    }
}
