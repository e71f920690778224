package com.galratix.asdk.api.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galratix.asdk.core.DmmSdkCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Start;

@RunWith(RobolectricTestRunner.class)
public class DmmMainActivityTest {

    @Test
    public void sandboxLoginLeadsToTheMainActivity() throws Exception {
        Intent started = Start.galratix("member@example.com", "password");

        assertEquals("com.ixsanix.unity.UnityPlayerActivity", started.getComponent().getClassName());
        assertEquals("exploit-member-1", DmmSdkCore.getSettings().getUniqueId());
        assertEquals("10001", DmmSdkCore.getSettings().getUserId());
    }
}
