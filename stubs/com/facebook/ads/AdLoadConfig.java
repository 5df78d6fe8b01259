/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members
 * that the app calls. No ad service is reached; a load succeeds with a plain placeholder unless a
 * test has set AdLoadConfig.failNext.
 */
package com.facebook.ads;

public final class AdLoadConfig {
    /**
     * Set by a test: the next load fails with this error.
     */
    public static AdError failNext;
    private final AdListener listener;

    private AdLoadConfig(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the load to the listener; true when it succeeded.
     */
    boolean deliver(Ad ad, Runnable onSuccess) {
        // The listener is called at once, inside loadAd, whereas the real SDK reports the result
        // later, after a network request.
        AdError error = failNext;
        failNext = null;
        if (error != null) {
            listener.onError(ad, error);
            return false;
        }
        onSuccess.run();
        listener.onAdLoaded(ad);
        return true;
    }

    AdListener listener() {
        return listener;
    }

    public static final class Builder {
        private AdListener listener;

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoadConfig build() {
            return new AdLoadConfig(listener);
        }
    }
}
