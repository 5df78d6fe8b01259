/*
 * Codes that an interstitial helper's getState returns; the pending action runs before the ad,
 * after showing it, on a failure or on dismissal.
 */
package com.mivorio.dev680484.app992249;

/**
 * When an interstitial helper runs its pending action (InterstitialHelperBase.getState).
 */
final class AdConstants {
    static final int RUN_BEFORE_AD = 0;
    static final int RUN_AFTER_SHOW = 1;
    static final int RUN_ON_FAILURE = 2;
    static final int RUN_ON_DISMISS = 3;
    /**
     * The Facebook interstitial runs its action once the ad is gone.
     */
    static final int FACEBOOK = RUN_ON_DISMISS;
}
