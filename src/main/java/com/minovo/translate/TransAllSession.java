/*
 * Static hooks that pass a screen's pause, resume and destroy to the single BannerHelper, which
 * acts only on the banner it last showed.
 */
package com.minovo.translate;

import com.minovo.translate.Helpers.AdsBuilder.BannerHelper;

/**
 * Every screen hands its pause, resume and destroy on to the banner that BannerHelper shows.
 */
public class TransAllSession {

    public static void pause() {
        BannerHelper.instance().pause();
    }

    public static void resume() {
        BannerHelper.instance().resume();
    }

    public static void destroy() {
        BannerHelper.instance().destroy();
    }
}
