/*
 * Small helpers: one finds a language's flag drawable by building its resource name, and the other
 * asks the package manager whether the device has a camera.
 */
package com.minovo.translate.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.Locale;

public class CommonUtil {

    /**
     * The flag drawable is named after the country, as flag_gb for "en"; a language with no
     * country gets flag_default.
     */
    public static Drawable getFlag(Context context, String languageCode) {
        // Locale.ROOT keeps the lowercasing independent of the device locale; under Turkish rules,
        // for example, 'I' would not become 'i'.
        String name = LanguageCountryHelper.hasCountryCode(languageCode)
                ? "flag_" + LanguageCountryHelper.getCountryCode(languageCode).toLowerCase(Locale.ROOT)
                : "flag_default";
        // getIdentifier returns 0 when no drawable has that name, and loading resource id 0 throws
        // Resources.NotFoundException.
        return ContextCompat.getDrawable(context,
                context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }

    public static boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
