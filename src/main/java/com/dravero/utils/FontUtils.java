/*
 * Loads Roboto typefaces from the app's assets on first request and keeps each in a static field
 * so later calls reuse the same Typeface.
 */
package com.dravero.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

    /**
     * Each cache starts null and is filled once per process by the first caller; the context is
     * used only for that load.
     */
    private static Typeface TYPE_ROBOTO_MEDIUM = null;
    private static Typeface TYPE_ROBOTO_LIGHT = null;
    private static Typeface TYPE_ROBOTO_REGULAR = null;
    /**
     * Selectors passed as the type argument of getTypeFace.
     */
    public static final int ROBOTO_MEDIUM = 1;
    public static final int ROBOTO_LIGHT = 2;
    public static final int ROBOTO_REGULAR = 3;


    /**
     * Shares the TYPE_ROBOTO_REGULAR cache with getTypeFace(context, ROBOTO_REGULAR), so both
     * return the same object once either has loaded it.
     */
    public static Typeface getButtonTypeFace(Context context) {
        if (TYPE_ROBOTO_REGULAR == null) {
            TYPE_ROBOTO_REGULAR = Typeface.createFromAsset(
                    context.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        return TYPE_ROBOTO_REGULAR;
    }

    /**
     * A missing asset file makes Typeface.createFromAsset throw, so the cache stays null and the
     * next call tries the load again.
     */
    public static Typeface getTypeFace(Context context, int type) {
        Typeface fontTypeface = null;
        // An unknown type returns null. Medium and light load from fonts/Roboto/, regular loads
        // from fonts/.
        switch (type) {
            case ROBOTO_MEDIUM:
                if (TYPE_ROBOTO_MEDIUM == null) {
                    TYPE_ROBOTO_MEDIUM = Typeface.createFromAsset(
                            context.getAssets(), "fonts/Roboto/Roboto-Medium.ttf");
                }
                fontTypeface = TYPE_ROBOTO_MEDIUM;
                break;

            case ROBOTO_LIGHT:
                if (TYPE_ROBOTO_LIGHT == null) {
                    TYPE_ROBOTO_LIGHT = Typeface.createFromAsset(
                            context.getAssets(), "fonts/Roboto/Roboto-Light.ttf");
                }
                fontTypeface = TYPE_ROBOTO_LIGHT;
                break;

            case ROBOTO_REGULAR:
                if (TYPE_ROBOTO_REGULAR == null) {
                    TYPE_ROBOTO_REGULAR = Typeface.createFromAsset(
                            context.getAssets(), "fonts/Roboto-Regular.ttf");
                }
                fontTypeface = TYPE_ROBOTO_REGULAR;
                break;

        }
        return fontTypeface;
    }
}
