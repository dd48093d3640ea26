/*
 * Static tables of drawable and color resource ids, read by the index that AppSettings.getTheme
 * returns. The widget code reads keypadDrawables, callButtonDrawables and textColors with the same
 * index, so position i in each of them belongs to one theme. Those arrays must therefore keep the
 * same length and order.
 */
package zenvitec.myphotophonedailer.common;

import zenvitec.myphotophonedailer.R;

public class ThemeResources {
    /**
     * Entry i holds the resource numbered i+1, except the last, which holds number 0.
     * callButtonDrawables and previewDrawables follow the same order, so index 9 picks each
     * array's resource numbered 0.
     */
    public final static int[] keypadDrawables = {
            R.drawable.keypad_texture_1,
            R.drawable.keypad_texture_2,
            R.drawable.keypad_texture_3,
            R.drawable.keypad_texture_4,
            R.drawable.keypad_texture_5,
            R.drawable.keypad_texture_6,
            R.drawable.keypad_texture_7,
            R.drawable.keypad_texture_8,
            R.drawable.keypad_texture_9,
            R.drawable.keypad_texture_0};

    public final static int[] callButtonDrawables = {
            R.drawable.thm1_dialer_call,
            R.drawable.thm2_dialer_call,
            R.drawable.thm3_dialer_call,
            R.drawable.thm4_dialer_call,
            R.drawable.thm5_dialer_call,
            R.drawable.thm6_dialer_call,
            R.drawable.thm7_dialer_call,
            R.drawable.thm8_dialer_call,
            R.drawable.thm9_dialer_call,
            R.drawable.thm0_dialer_call};

    /**
     * These are color resource ids, not color values, and callers resolve them with
     * getResources().getColor before calling setTextColor. Entry i colors the key labels for theme
     * i.
     */
    public final static int[] textColors = {
            R.color.colorWhite,
            R.color.colorWhite,
            R.color.colorWhite,
            R.color.colorWhite,
            R.color.colorWhite,
            R.color.colorThemeBlack,
            R.color.colorThemePureWhite,
            R.color.color_txt_dark_blue,
            R.color.colorWhite,
            R.color.colorThemeDarkPurple
    };

    /**
     * This array has twenty-six entries, so its valid indices run from 0 to 25, beyond the 0 to 9
     * of the theme arrays. Entry 0 is the default_bg that the widget shows when no photo is saved.
     */
    public final static int[] backgroundDrawables = {
            R.drawable.default_bg,
            R.drawable.dialer_photo_1,
            R.drawable.dialer_photo_2,
            R.drawable.dialer_photo_3,
            R.drawable.dialer_photo_4,
            R.drawable.dialer_photo_5,
            R.drawable.dialer_photo_6,
            R.drawable.dialer_photo_7,
            R.drawable.dialer_photo_8,
            R.drawable.dialer_photo_9,
            R.drawable.dialer_photo_10,
            R.drawable.dialer_photo_11,
            R.drawable.dialer_photo_12,
            R.drawable.dialer_photo_13,
            R.drawable.dialer_photo_14,
            R.drawable.dialer_photo_15,
            R.drawable.dialer_photo_16,
            R.drawable.dialer_photo_17,
            R.drawable.dialer_photo_18,
            R.drawable.dialer_photo_19,
            R.drawable.dialer_photo_20,
            R.drawable.dialer_photo_21,
            R.drawable.dialer_photo_22,
            R.drawable.dialer_photo_23,
            R.drawable.dialer_photo_24,
            R.drawable.dialer_photo_25
    };

    /**
     * Ten entries in the same theme order as keypadDrawables.
     */
    public final static int[] previewDrawables = {
            R.drawable.thm1_preview_bg,
            R.drawable.thm2_preview_bg,
            R.drawable.thm3_preview_bg,
            R.drawable.thm4_preview_bg,
            R.drawable.thm5_preview_bg,
            R.drawable.thm6_preview_bg,
            R.drawable.thm7_preview_bg,
            R.drawable.thm8_preview_bg,
            R.drawable.thm9_preview_bg,
            R.drawable.thm0_preview_bg,
    };
}
