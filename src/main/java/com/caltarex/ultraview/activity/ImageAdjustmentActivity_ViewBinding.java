/*
 * Binds the activity's view fields by id and clears them again through the Unbinder interface.
 * ButterKnife.bind(activity) locates this class by the activity's name and calls the one-argument
 * constructor, which takes the window's decor view as the root to search. Each lookup requires the
 * view to exist and to have the declared type, and fails with an error naming the field otherwise.
 * unbind nulls the same fields and drops the target, so a second call throws.
 */
package com.caltarex.ultraview.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltarex.ultraview.R;
import com.caltarex.ultraview.view.PandaGridViewPager;

public class ImageAdjustmentActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private ImageAdjustmentActivity target;

  public ImageAdjustmentActivity_ViewBinding(ImageAdjustmentActivity target) {
    // The decor view holds the whole window content, so any id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets a caller bind against any root view, not just the activity's window.
   */
  public ImageAdjustmentActivity_ViewBinding(ImageAdjustmentActivity target, View source) {
    this.target = target;

    // Every field assigned here is nulled in unbind, so a field added to one list must be added to
    // the other.
    target.image_adjustment_back = Utils.findRequiredViewAsType(source, R.id.image_adjustment_back, "field 'image_adjustment_back'", ImageView.class);
    target.image_adjustment_name = Utils.findRequiredViewAsType(source, R.id.image_adjustment_name, "field 'image_adjustment_name'", TextView.class);
    target.image_adjustment_scroll_view = Utils.findRequiredViewAsType(source, R.id.image_adjustment_scroll_view, "field 'image_adjustment_scroll_view'", PandaGridViewPager.class);
    target.image_adjustment_brightness_sb = Utils.findRequiredViewAsType(source, R.id.image_adjustment_brightness_sb, "field 'image_adjustment_brightness_sb'", SeekBar.class);
    target.image_adjustment_brightness_sb_value = Utils.findRequiredViewAsType(source, R.id.image_adjustment_brightness_sb_value, "field 'image_adjustment_brightness_sb_value'", TextView.class);
    target.image_adjustment_contrast_sb = Utils.findRequiredViewAsType(source, R.id.image_adjustment_contrast_sb, "field 'image_adjustment_contrast_sb'", SeekBar.class);
    target.image_adjustment_contrast_sb_value = Utils.findRequiredViewAsType(source, R.id.image_adjustment_contrast_sb_value, "field 'image_adjustment_contrast_sb_value'", TextView.class);
    target.image_adjustment_saturation_sb = Utils.findRequiredViewAsType(source, R.id.image_adjustment_saturation_sb, "field 'image_adjustment_saturation_sb'", SeekBar.class);
    target.image_adjustment_saturation_sb_value = Utils.findRequiredViewAsType(source, R.id.image_adjustment_saturation_sb_value, "field 'image_adjustment_saturation_sb_value'", TextView.class);
    target.image_adjustment_acuteness_sb = Utils.findRequiredViewAsType(source, R.id.image_adjustment_acuteness_sb, "field 'image_adjustment_acuteness_sb'", SeekBar.class);
    target.image_adjustment_acuteness_sb_value = Utils.findRequiredViewAsType(source, R.id.image_adjustment_acuteness_sb_value, "field 'image_adjustment_acuteness_sb_value'", TextView.class);
    target.image_adjustment_device_channel = Utils.findRequiredViewAsType(source, R.id.image_adjustment_device_channel, "field 'image_adjustment_device_channel'", TextView.class);
    target.image_adjustment_saturation_layout = Utils.findRequiredViewAsType(source, R.id.image_adjustment_saturation_layout, "field 'image_adjustment_saturation_layout'", LinearLayout.class);
    target.image_adjustment_brightness_layout = Utils.findRequiredViewAsType(source, R.id.image_adjustment_brightness_layout, "field 'image_adjustment_brightness_layout'", LinearLayout.class);
    target.image_adjustment_contrast_layout = Utils.findRequiredViewAsType(source, R.id.image_adjustment_contrast_layout, "field 'image_adjustment_contrast_layout'", LinearLayout.class);
    target.image_adjustment_acuteness_layout = Utils.findRequiredViewAsType(source, R.id.image_adjustment_acuteness_layout, "field 'image_adjustment_acuteness_layout'", LinearLayout.class);
    target.image_adjustment_reset = Utils.findRequiredViewAsType(source, R.id.image_adjustment_reset, "field 'image_adjustment_reset'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageAdjustmentActivity target = this.target;
    // Throws IllegalStateException on the second call instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so this object no longer holds the
    // activity.
    this.target = null;

    // Nulling the fields releases the views, and the activity must not touch them afterwards.
    target.image_adjustment_back = null;
    target.image_adjustment_name = null;
    target.image_adjustment_scroll_view = null;
    target.image_adjustment_brightness_sb = null;
    target.image_adjustment_brightness_sb_value = null;
    target.image_adjustment_contrast_sb = null;
    target.image_adjustment_contrast_sb_value = null;
    target.image_adjustment_saturation_sb = null;
    target.image_adjustment_saturation_sb_value = null;
    target.image_adjustment_acuteness_sb = null;
    target.image_adjustment_acuteness_sb_value = null;
    target.image_adjustment_device_channel = null;
    target.image_adjustment_saturation_layout = null;
    target.image_adjustment_brightness_layout = null;
    target.image_adjustment_contrast_layout = null;
    target.image_adjustment_acuteness_layout = null;
    target.image_adjustment_reset = null;
  }
}
