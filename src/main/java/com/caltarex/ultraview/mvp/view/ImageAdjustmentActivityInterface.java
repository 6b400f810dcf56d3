/*
 * Callbacks the image-adjustment presenter uses: it hands over four read parameter values, and it
 * shows or hides each parameter's control depending on whether the device reports it.
 */
package com.caltarex.ultraview.mvp.view;

public interface ImageAdjustmentActivityInterface {
    void getImageAdjustmentsuccess(int brightness, int contrast, int saturation, int acuteness);

    void hideBrightness();

    void hideContrast();

    void hideSaturation();

    void hideSharpness();

    void showBrightness();

    void showContrast();

    void showSaturation();

    void showSharpness();
}
