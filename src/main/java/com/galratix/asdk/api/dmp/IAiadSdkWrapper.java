package com.galratix.asdk.api.dmp;

import android.content.Context;

/**
 * What AiadSdkWrapper forwards to the tracking SDK, or to the log when it is not a production release.
 */
interface IAiadSdkWrapper {

  void boot();

  void firstBoot();

  void init(Context context);

  void signUp(long eventId, String olgid);

  void spend(long eventId, String olgid, double paySalesAmountWithTax);

  void syncWithOlgId(String olgid);
}
