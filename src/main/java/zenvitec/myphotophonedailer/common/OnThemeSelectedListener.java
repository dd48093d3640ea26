/*
 * Callback that passes a chosen theme's index to the listener.
 */
package zenvitec.myphotophonedailer.common;

public interface OnThemeSelectedListener {
    void onThemeSelected(int index);
}
