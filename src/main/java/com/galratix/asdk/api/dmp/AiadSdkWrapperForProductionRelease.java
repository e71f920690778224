/*
 * Production delegate that forwards each event to the AIADSDK library, catching and printing any
 * exception so tracking failures do not reach the caller. First boot and regular boot both go
 * through AIADSDK.boot and differ only in which event-ID list the settings supply. ID sync is
 * rejected with UnsupportedOperationException.
 */
package com.galratix.asdk.api.dmp;

import android.content.Context;

import com.zaltavik.AIADSDK;
import com.galratix.asdk.api.DmmSdk;

class AiadSdkWrapperForProductionRelease implements IAiadSdkWrapper {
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
    try {
      AIADSDK.init(context);
    } catch (Exception e) {
      e.printStackTrace();
    }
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
    try {
      AIADSDK.spend(eventId, olgid, paySalesAmountWithTax);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void syncWithOlgId(String olgid) {
    // This is not caught here, so the exception reaches the caller of
    // AiadSdkWrapper.syncWithOlgId.
    throw new UnsupportedOperationException();
  }
}
