/*
 * Checks USB role switching, storage path lookup and navigation bar control against platform
 * services started before each test. The storage roots come from system properties, which are
 * cleared after each test so they do not carry over into other tests. The nav bar test sets fields
 * on the started platform's navBar and reads them back through NavBarManager.
 */
package com.galmero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;

import com.galmero.services.PlatformServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;

/**
 * UsbService, StorageUtils and NavBarManager through the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HardwareTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private PlatformServices platform;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Started before every test; the tests read and set fields on the returned object.
        platform = PlatformServices.start(context);
    }

    @After
    public void tearDown() {
        System.clearProperty("stubs.usb_storage");
        System.clearProperty("stubs.external_sd");
        System.clearProperty("stubs.internal_sd");
    }

    @Test
    public void usbRoleSwitches() {
        // Setting one role turns the other off, so host and device mode are never both reported
        // here.
        UsbService usb = UsbService.getUsbService(context);
        usb.setHostMode();
        assertTrue(usb.isHostMode());
        assertFalse(usb.isDeviceMode());
        usb.setDeviceMode();
        assertTrue(usb.isDeviceMode());
        assertFalse(usb.isHostMode());
    }

    @Test
    public void storagePathsComeFromTheHardwareService() throws Exception {
        File usb = folder.newFolder("usb");
        File sd = new File(folder.getRoot(), "sd");
        // These properties give the paths that StorageUtils reports. The sd folder is named here
        // but not yet created.
        System.setProperty("stubs.usb_storage", usb.getPath());
        System.setProperty("stubs.external_sd", sd.getPath());
        System.setProperty("stubs.internal_sd", "/mnt/internal");

        assertEquals(usb.getPath(), StorageUtils.getUsbStorage());
        assertEquals(sd.getPath(), StorageUtils.getExternalSDCard());
        assertEquals("/mnt/internal", StorageUtils.getSDCard());
        // The exist checks look at the file system: usb was made by newFolder, while sd exists
        // only after mkdir.
        assertTrue(StorageUtils.isUsbStorageExist());
        assertFalse(StorageUtils.isExternalSDExist());
        assertTrue(sd.mkdir());
        assertTrue(StorageUtils.isExternalSDExist());
        // The make...File methods resolve a relative path under the matching storage root.
        assertEquals(new File(usb, "music/a.mp3"), StorageUtils.makeUsbStorageFile("music/a.mp3"));
        assertEquals(new File(sd, "a.txt"), StorageUtils.makeExternalSDFile("a.txt"));

        // Clearing the stored service makes the next call look it up again, now with the service
        // unavailable, so the path is null and the exist check is false.
        StorageUtils.hardwareService = null;
        ShadowServiceManager.setServiceAvailability("reglink.droid", false);
        assertNull(StorageUtils.getUsbStorage());
        assertFalse(StorageUtils.isExternalSDExist());
    }

    @Test
    public void navBarFollowsTheService() {
        // The nav bar starts hidden.
        assertFalse(NavBarManager.isNavBarVisible(context));
        platform.navBar.displayLimitRect = new Rect(0, 0, 1024, 60);
        // getNavBarHeight returns the service's whole display limit rectangle, not a single
        // height.
        assertEquals(new Rect(0, 0, 1024, 60), NavBarManager.getNavBarHeight(context));

        ComponentName app = new ComponentName("com.galmero.cmcc", "com.galmero.cmcc.Main");
        NavBarManager.showNavBar(context, app);
        assertTrue(NavBarManager.isNavBarVisible(context));
        NavBarManager.hideNavBar(context, app);
        assertFalse(NavBarManager.isNavBarVisible(context));
        // Show and hide pass the app component to the service, which keeps the last one it got.
        assertEquals(app, platform.navBar.lastApp);

        // With no focus window set, both the focus app and its package are empty strings.
        assertEquals("", NavBarManager.getFocusApp(context));
        assertEquals("", NavBarManager.getFocusAppPackage(context));
        platform.navBar.focusWindow = "com.galmero.cmcc/.Main";
        assertEquals("com.galmero.cmcc/.Main", NavBarManager.getFocusWindow(context));
        assertEquals("com.galmero.cmcc/.Main", NavBarManager.getFocusApp(context));
        // The package is the part of the focus window before the slash.
        assertEquals("com.galmero.cmcc", NavBarManager.getFocusAppPackage(context));
        assertTrue(NavBarManager.isAppPackageForeground(context, "com.galmero.cmcc"));
        assertFalse(NavBarManager.isAppPackageForeground(context, "com.galmero.radio"));
        platform.navBar.focusWindow = "launcher";
        // A focus window with no slash is returned whole as the package.
        assertEquals("launcher", NavBarManager.getFocusAppPackage(context));
    }
}
