/*
 * Delegate used for production Unity builds. It matches the production delegate for boot, first
 * boot and sign-up. However, init runs without a try/catch, spend throws
 * UnsupportedOperationException, and ID sync is reported as a sign-up under the fixed event ID
 * 1164.
 */
package com.galratix.asdk.api.dmp;

import android.content.Context;

import com.zaltavik.AIADSDK;
import com.galratix.asdk.api.DmmSdk;

public final class AiadSdkWrapperUnity implements IAiadSdkWrapper {
  private static final long SYNC_WITH_OLGID_EVENT_ID = 1164L;

  @Override
  public void boot() {
    try {
      AIADSDK.boot(DmmSdk.getSettings().getBootEventIds());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void firstBoot() {
    try {
      AIADSDK.boot(DmmSdk.getSettings().getFirstBootEventIds());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void init(Context context) {
    AIADSDK.init(context);
  }

  @Override
  public void signUp(long eventId, String olgid) {
    try {
      AIADSDK.signUp(eventId, olgid);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void spend(long eventId, String olgid, double paySalesAmountWithTax) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void syncWithOlgId(String olgid) {
    try {
      // The olgid sync is sent as a sign-up event, not as a separate kind of call.
      AIADSDK.signUp(SYNC_WITH_OLGID_EVENT_ID, olgid);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
