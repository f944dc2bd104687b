/*
 * Checks how HTProtectSDKManager hands over to HTProtect. It covers the init arguments and
 * receiver registration, and role info passed as strings. Device checks are answered from Build
 * and the app flags. The version must round-trip through SafeComm, and SafeComm must seal and
 * open. HTProtect keeps these fields static, so the receiver is cleared before every init.
 */
package com.velvano.htprotect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.pm.ApplicationInfo;

import com.netease.htprotect.HTProtect;
import com.velvano.example.UnityHostExample.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class HTProtectSDKManagerTest {
    private GameActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Cleared because the field is static; otherwise the receiver check could pass on an
        // earlier test's registration.
        HTProtect.infoReceiver = null;
        HTProtectSDKManager.OnInit(activity, "A001", "game-key", 1);
    }

    @Test
    public void onInitStartsHTProtectAndRegistersReceiver() {
        assertEquals("A001", HTProtect.appId);
        assertEquals("game-key", HTProtect.gameKey);
        assertEquals(1, HTProtect.serverType);
        assertNotNull(HTProtect.infoReceiver);
    }

    @Test
    public void setUserInfoHandsTheRoleOver() {
        HTProtectSDKManager.SetUserInfo("r1", "Ann", "acc", "S1", 7, "{}");
        // Level 7 arrives as "7": every role field reaches HTProtect as a string.
        assertArrayEquals(new String[] {"r1", "Ann", "acc", "S1", "7", "{}"}, HTProtect.roleInfo);
    }

    @Test
    public void deviceChecksAnswerFromTheDevice() {
        // The default Robolectric build is not flagged. After an emulator-like fingerprint and
        // model are set, the answer is the model name.
        assertEquals("", HTProtectSDKManager.CheckEmulator());
        ShadowBuild.setFingerprint("generic/sdk_gphone/emu");
        ShadowBuild.setModel("sdk_gphone_x86");
        assertEquals("sdk_gphone_x86", HTProtectSDKManager.CheckEmulator());

        // The root check gives "0" on the test device.
        assertEquals("0", HTProtectSDKManager.CheckRoot());

        // CheckCrack follows the debuggable flag: cleared gives "0" and set gives "1".
        activity.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals("0", HTProtectSDKManager.CheckCrack());
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals("1", HTProtectSDKManager.CheckCrack());
    }

    @Test
    public void htpVersionIsTheVersionEncrypted() {
        String version = HTProtectSDKManager.GetVersion();
        assertNotEquals("", version);
        // GetHTPVersion is the version sealed, so opening it with SafeComm(..., 0, true) must give
        // GetVersion.
        assertEquals(version, HTProtectSDKManager.SafeComm(HTProtectSDKManager.GetHTPVersion(), 0, true));
    }

    @Test
    public void safeCommRoundTripsAndRefusesEmptyInput() {
        String sealed = HTProtectSDKManager.SafeComm("gold=100", 0, false);
        assertNotEquals("gold=100", sealed);
        assertEquals("gold=100", HTProtectSDKManager.SafeComm(sealed, 0, true));
        // Empty input gives null rather than an empty string.
        assertNull(HTProtectSDKManager.SafeComm("", 0, false));
    }
}
