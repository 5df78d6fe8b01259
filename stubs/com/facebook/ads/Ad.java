/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members
 * that the app calls. No ad service is reached; a load succeeds with a plain placeholder unless a
 * test has set AdLoadConfig.failNext.
 */
package com.facebook.ads;

public interface Ad {
    void destroy();
}
