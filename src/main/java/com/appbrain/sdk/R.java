package com.appbrain.sdk;

/** AppBrain specific resources */
public final class R {
  public static final class bool {
    public static final int appbrain_job_service_enabled = 0x7f070000;
  }
}
