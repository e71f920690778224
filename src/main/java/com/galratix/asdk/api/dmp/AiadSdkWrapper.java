/*
 * Static entry point that routes ad-measurement events (boot, first boot, sign-up, spend, ID sync)
 * to one shared IAiadSdkWrapper held in a static field. init creates that delegate on first use
 * through generateInstance. Because the other methods call it without a null check, init must run
 * before them. Most calls are sent only when the settings report that an AIAD event ID is set, but
 * spend is sent without that check.
 */
package com.galratix.asdk.api.dmp;

import android.content.Context;

import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.util.Util;

/**
 * AIAD SDK
 */
public final class AiadSdkWrapper {
  private static final long GAME_STORE_COMMON_SPEND_ID = 1474L;
  private static final long BROWSER_COMMON_SPEND_ID = 984L;
  private static IAiadSdkWrapper sAiadSdkWrapperInstance;

  /**
   * Launch.
   */
  public static void boot() {
    if(DmmSdk.getSettings().isSetAiadEventId()) {
      sAiadSdkWrapperInstance.boot();
    }
  }

  /**
   * Dropping the delegate makes the next init build a fresh one.
   */
  public static void clearInstance() {
    sAiadSdkWrapperInstance = null;
  }

  /**
   * First launch.
   */
  public static void firstBoot() {
    if (DmmSdk.getSettings().isSetAiadEventId()) {
      sAiadSdkWrapperInstance.firstBoot();
    }
  }

  /**
   * Production builds get the Unity delegate or the plain production delegate. Any other build
   * gets EmptyAiadSdkWrapper, which only logs.
   */
  public static void generateInstance() {
    if (Util.isProductionRelease()) {
      if(Util.isUnitySdk()){
        sAiadSdkWrapperInstance = new AiadSdkWrapperUnity();
      } else {
        sAiadSdkWrapperInstance = new AiadSdkWrapperForProductionRelease();
      }
    } else {
      sAiadSdkWrapperInstance = new EmptyAiadSdkWrapper();
    }
  }

  public static void init(final Context context) {
    if (sAiadSdkWrapperInstance == null) {
      generateInstance();
    }
    sAiadSdkWrapperInstance.init(context);
  }

  /**
   * Member registration.
   *
   * @param olgid olgid
   */
  public static void signUp(String olgid) {
    if (DmmSdk.getSettings().isSetAiadEventId()) {
      // Makes one signUp call per configured sign-up event ID, all with the same olgid.
      for (long signUpEventId : DmmSdk.getSettings().getSignUpEventIds()) {
        sAiadSdkWrapperInstance.signUp(signUpEventId, olgid);
      }
    }
  }

  /**
   * Pay money.
   *
   * @param paySalesAmountWithTax payment amount with tax
   */
  public static void spend(double paySalesAmountWithTax) {
    String memberId = DmmSdkCore.getSettings().getUserId();

    // For example, configured spend IDs [10, 20] give four calls in order: 10, 20, then the fixed
    // 1474 and 984.
    for (long spendEventId : DmmSdk.getSettings().getSpendEventIds()) {
      sAiadSdkWrapperInstance.spend(spendEventId, memberId, paySalesAmountWithTax);
    }
    sAiadSdkWrapperInstance.spend(GAME_STORE_COMMON_SPEND_ID, memberId, paySalesAmountWithTax);
    sAiadSdkWrapperInstance.spend(BROWSER_COMMON_SPEND_ID, memberId, paySalesAmountWithTax);
  }

  public static void syncWithOlgId(String olgid) {
    if (DmmSdk.getSettings().isSetAiadEventId()) {
      sAiadSdkWrapperInstance.syncWithOlgId(olgid);
    }
  }
}
