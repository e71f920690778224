/*
 * Dry-run delegate for non-production builds: every method only writes a debug log under the tag
 * AIADSDK and sends nothing, so the flow of events can be checked in logcat.
 */
package com.galratix.asdk.api.dmp;

import android.content.Context;
import android.util.Log;

public class EmptyAiadSdkWrapper implements IAiadSdkWrapper {

  @Override
  public void boot() {
    Log.d("AIADSDK", "#### AIAD boot(dry run)");
  }

  @Override
  public void firstBoot() {
    Log.d("AIADSDK", "#### AIAD (first)boot(dry run)");
  }

  @Override
  public void init(Context context) {
    Log.d("AIADSDK", "#### AIAD init(dry run)");
  }

  @Override
  public void signUp(long eventId, String olgid) {
    // The event ID is left out of this message, so sign-ups repeated across several IDs log
    // identical lines.
    Log.d("AIADSDK", "#### AIAD signUp(dry run), memberId=" + olgid);
  }

  @Override
  public void spend(long eventId, String olgid, double paySalesAmountWithTax) {
    Log.d("AIADSDK", "#### AIAD spend(dry run) eventId=" + eventId + " memberId=" + olgid + " amount=" + paySalesAmountWithTax);
  }

  @Override
  public void syncWithOlgId(String olgid) {
    Log.d("AIADSDK", "#### AIAD syncWithOlgId(dry run), memberId=" + olgid);
  }
}
