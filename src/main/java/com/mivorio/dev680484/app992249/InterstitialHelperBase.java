package com.mivorio.dev680484.app992249;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Abstract base class for interstitial ad helpers.
 *
 */

public abstract class InterstitialHelperBase {

	static Context appContext;
	static AudioItem currentAudioItem;
	static boolean audioPaused;
	static android.support.v4.content.LocalBroadcastManager broadcastManager;
	static AudioServiceReceiver audioReceiver;
	private Runnable pendingAction;

	boolean shouldShow = true;

	/**
	 * @return true if a loaded interstitial ad is ready to be shown
	 */
	protected abstract boolean isReadyToShow(final Context context);

	protected abstract boolean isEnabled();

	/**
	 * Starts loading an interstitial ad for the specified activity.
	 * @param activity
	 * @return true if a load was started
	 */
	protected abstract boolean loadInterstitial(final Activity activity);

	/**
	 * @return the name of this helper
	 */
	public String getHelperName() {
		return "developer_forgot_about_this_one";
	}

	/**
	 * Tries to show an interstitial ad and executes the specified action
	 * at the point in the ad's life cycle given by {@link #getState()}.
	 * @param activity The calling activity.
	 * @param pendingAction The action to be executed around displaying the
	 *                      interstitial ad.
	 * @return true if an interstitial ad is to be shown, otherwise false
	 */
	public final boolean showInterstitial(final Activity activity,
						  final Runnable pendingAction) {
		// The stored action runs at most once, because runPendingAction clears it after running
		// it.
		this.pendingAction = pendingAction;
		// For RUN_BEFORE_AD the action runs before the ad, and the later check finds it already
		// cleared.
		if (getState() == AdConstants.RUN_BEFORE_AD) {
			runPendingAction();
			AdBannerLoader.onInterstitialFinished();
		}
		boolean showAd = showAd(activity);
		// When no ad is shown, the action runs immediately whatever the state, so the caller is
		// never left waiting.
		if (!showAd || (getState() == AdConstants.RUN_AFTER_SHOW)) {
			runPendingAction();
			AdBannerLoader.onInterstitialFinished();
		}
		return showAd;
	}

	/**
	 *
	 * @return the current {@link AdConstants} state of this ad helper
	 */
	protected abstract int getState();

	/**
	 * Attempt to show an interstitial ad over the current activity.
	 * @param context The calling Context.
	 * @return true if an interstitial ad is to be shown, otherwise false
	 */
	protected abstract boolean showAd(Activity context);

	/**
	 * Hook for subclasses; does nothing by default.
	 * @param activity
	 */
	protected void onActivityDestroyed(final Activity activity) {
	}

	protected abstract void discardAd();

	/**
	 * A failed load also runs the action for RUN_ON_DISMISS, because no dismissal will follow a
	 * failed load.
	 */
	protected final void onAdLoadFailed() {
		final int state = getState();
		if ((state == AdConstants.RUN_ON_FAILURE)
				|| (state == AdConstants.RUN_ON_DISMISS)) {
			runPendingAction();
		}
		AdBannerLoader.onInterstitialFinished();
	}

	/**
	 * Called by a subclass to execute the pending interstitial ad action
	 * when the ad is dismissed.
	 */
	protected final void onAdDismissed() {
		final int state = getState();
		if (state == AdConstants.RUN_ON_DISMISS) {
			runPendingAction();
		}
		AdBannerLoader.onInterstitialFinished();
	}

	/**
	 * Clearing the action after it runs makes repeated calls from the different callbacks do
	 * nothing.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	public static class AudioServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent != null) {
				final String action = intent.getAction();
				if ("".equals(action)) {
					final String result =
							intent.getStringExtra("");
					final AudioService.PlaybackStatus status =
							AudioService.PlaybackStatus.valueOf(result);
					switch(status) {
						case Paused:
							if (audioPaused) {
								currentAudioItem =
										intent.getParcelableExtra("");
								audioPaused = false;
							}
							break;
						default:
							break;
					}
				}
			}
		}
	}
}
