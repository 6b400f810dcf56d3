/*
 * Shows a pager of video windows, one page per channel across every device passed in as JSON, with
 * four seek bars that adjust the image of the channel on the current page. onCreate binds the
 * views, builds the presenter and registers this instance with the manager, then wires the
 * listeners and fills the pager adapter from the parsed device list. A bar only updates its label
 * while it is dragged; its value is sent through the presenter for currentWindow when the touch
 * ends, and values read back arrive in getImageAdjustmentsuccess. Video stops on pause and reopens
 * on resume, and destroy tears down the manager entry, pending reads and devices.
 */
package com.caltarex.ultraview.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.caltarex.ultraview.R;
import com.caltarex.ultraview.activity.ActivityManager.ImageAdjustmentActivityManager;
import com.caltarex.ultraview.base.MyApplication;
import com.caltarex.ultraview.bean.DeviceInfo;
import com.caltarex.ultraview.bean.EventInfo;
import com.caltarex.ultraview.mvp.presenter.ImageAdjustmentActivityPre;
import com.caltarex.ultraview.mvp.view.ImageAdjustmentActivityInterface;
import com.caltarex.ultraview.utils.CommUtils;
import com.caltarex.ultraview.utils.UIUtils;
import com.caltarex.ultraview.view.PandaGridViewPager;
import com.caltarex.ultraview.view.PandaVideoWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view through ImageAdjustmentActivityInterface and as the single change
 * listener shared by all four seek bars.
 */
public class ImageAdjustmentActivity extends AppCompatActivity implements ImageAdjustmentActivityInterface, SeekBar.OnSeekBarChangeListener{

    @BindView(R.id.image_adjustment_acuteness_layout)
    LinearLayout image_adjustment_acuteness_layout;
    @BindView(R.id.image_adjustment_acuteness_sb)
    SeekBar image_adjustment_acuteness_sb;
    @BindView(R.id.image_adjustment_acuteness_sb_value)
    TextView image_adjustment_acuteness_sb_value;
    @BindView(R.id.image_adjustment_back)
    ImageView image_adjustment_back;
    @BindView(R.id.image_adjustment_brightness_layout)
    LinearLayout image_adjustment_brightness_layout;
    @BindView(R.id.image_adjustment_brightness_sb)
    SeekBar image_adjustment_brightness_sb;
    @BindView(R.id.image_adjustment_brightness_sb_value)
    TextView image_adjustment_brightness_sb_value;
    @BindView(R.id.image_adjustment_contrast_layout)
    LinearLayout image_adjustment_contrast_layout;
    @BindView(R.id.image_adjustment_contrast_sb)
    SeekBar image_adjustment_contrast_sb;
    @BindView(R.id.image_adjustment_contrast_sb_value)
    TextView image_adjustment_contrast_sb_value;
    @BindView(R.id.image_adjustment_device_channel)
    TextView image_adjustment_device_channel;
    @BindView(R.id.image_adjustment_name)
    TextView image_adjustment_name;
    @BindView(R.id.image_adjustment_reset)
    TextView image_adjustment_reset;
    @BindView(R.id.image_adjustment_saturation_layout)
    LinearLayout image_adjustment_saturation_layout;
    @BindView(R.id.image_adjustment_saturation_sb)
    SeekBar image_adjustment_saturation_sb;
    @BindView(R.id.image_adjustment_saturation_sb_value)
    TextView image_adjustment_saturation_sb_value;
    /**
     * Pager holding one video window per channel; every presenter call receives it together with
     * currentWindow.
     */
    @BindView(R.id.image_adjustment_scroll_view)
    PandaGridViewPager image_adjustment_scroll_view;
    /**
     * Devices parsed from the "deviceInfo" extra; stays null if the extra is missing or cannot be
     * parsed, which the page listener checks before using it.
     */
    private List<DeviceInfo> deviceInfoList;
    private ImageAdjustmentActivityPre adjustmentActivityPre;
    /**
     * One-shot flag so the video windows are set up on the first focus change only, not on every
     * later focus gain or loss.
     */
    private boolean isWindowFocusChanged;
    /**
     * Flat list of channels from all devices, in device order then channel order, so a page index
     * equals a position in this list.
     */
    private ArrayAdapter<DeviceInfo.Channels> mAdapter;
    private String strDeviceInfo;
    /**
     * Page index of the channel being adjusted; read by the reset, send and delayed read calls, so
     * it must follow page changes.
     */
    private int currentWindow = 0;
    /**
     * Set by onPause and cleared by onResume, so the video is reopened only after a real pause and
     * not on the first resume after onCreate.
     */
    private boolean isPause;
    /**
     * Runs the delayed parameter reads on the main thread; onDestroy removes its pending
     * callbacks.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_adjustment);
        // Must follow setContentView, because the bindings look views up in the inflated layout,
        // and must precede initView and initViewListener, which use the bound fields.
        ButterKnife.bind(this);
        adjustmentActivityPre = new ImageAdjustmentActivityPre(this, this);
        // Registration lets eventToPandaVideoWindow find an activity to run on; onDestroy clears
        // it again.
        ImageAdjustmentActivityManager.getInstance().addImageAdjustmentActivity(this);
        initView();
        initViewListener();
        initData();
    }

    private void initView() {
        image_adjustment_name.setText(UIUtils.getString(R.string.TK_ImageAdjustment));
        image_adjustment_reset.setText(UIUtils.getString(R.string.TK_Reset));
    }

    private void initViewListener() {
        image_adjustment_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        image_adjustment_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the presenter which of the four rows are visible, so rows hidden through
                // the hide methods are passed as false.
                int result = adjustmentActivityPre.reset(image_adjustment_scroll_view, currentWindow,image_adjustment_brightness_layout.getVisibility()==View.VISIBLE,
                        image_adjustment_contrast_layout.getVisibility()==View.VISIBLE,image_adjustment_saturation_layout.getVisibility()==View.VISIBLE,image_adjustment_acuteness_layout.getVisibility()==View.VISIBLE
                );
                // Only when the presenter returns 0 are the bars moved to the midpoint 50;
                // setProgress fires onProgressChanged, so the labels follow, but nothing is sent,
                // because values are sent only in onStopTrackingTouch.
                if (result == 0){
                    image_adjustment_brightness_sb.setProgress(50);
                    image_adjustment_contrast_sb.setProgress(50);
                    image_adjustment_saturation_sb.setProgress(50);
                    image_adjustment_acuteness_sb.setProgress(50);
                }

            }
        });
        // One listener serves all four bars; both callbacks tell them apart by view id.
        image_adjustment_brightness_sb.setOnSeekBarChangeListener(this);
        image_adjustment_contrast_sb.setOnSeekBarChangeListener(this);
        image_adjustment_saturation_sb.setOnSeekBarChangeListener(this);
        image_adjustment_acuteness_sb.setOnSeekBarChangeListener(this);
        image_adjustment_scroll_view.setOnPageChangeListener(new PandaGridViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentWindow is updated before openVideo, so any later reset, send or read
                // targets the newly shown channel.
                currentWindow = position;
                adjustmentActivityPre.openVideo(position, image_adjustment_scroll_view);
                if (deviceInfoList != null) {
                    // The label is the 1-based page over the device count, e.g. index 2 with 4
                    // devices reads "3/4"; a page index at or past the device count leaves the
                    // label as it was.
                    if ((position + 1) <= deviceInfoList.size())
                        image_adjustment_device_channel.setText((position + 1) + "/" + deviceInfoList.size());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onColCountChange(int cols) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initData() {
        try {
            mHandler = new Handler();
            // Resource id 0 is never inflated, because getView is overridden: it creates a new
            // PandaVideoWindow when there is no view to reuse and otherwise returns the recycled
            // one unchanged.
            mAdapter = new ArrayAdapter<DeviceInfo.Channels>(this, 0) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return convertView == null ? new PandaVideoWindow(ImageAdjustmentActivity.this) : convertView;
                }
            };
            strDeviceInfo = getIntent().getStringExtra("deviceInfo");
            // Gson turns the JSON array into DeviceInfo objects; a missing extra yields null, and
            // the size check below then skips filling.
            deviceInfoList = CommUtils.getInstant().getGson().fromJson(strDeviceInfo, new TypeToken<List<DeviceInfo>>() {
            }.getType());
            if (deviceInfoList != null && deviceInfoList.size() > 0) {
                for (int deviceInfoIndex = 0; deviceInfoIndex < deviceInfoList.size(); deviceInfoIndex++) {
                    DeviceInfo info = deviceInfoList.get(deviceInfoIndex);
                    // Null devices and null channel lists are skipped, so e.g. devices with 4,
                    // null and 2 channels give 6 pages.
                    if (info == null) {
                        continue;
                    }
                    List<DeviceInfo.Channels> list = info.getChannels();
                    if (list == null) {
                        continue;
                    }
                    for (int channelIndex = 0; channelIndex < list.size(); channelIndex++) {
                        mAdapter.add(list.get(channelIndex));
                    }
                }
                image_adjustment_scroll_view.setAdapter(mAdapter);
                image_adjustment_device_channel.setText("1" + "/" + deviceInfoList.size());
            }
        } catch (Exception e) {
        }
    }



    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only mirrors the current value into the matching label; this runs for user drags and for
        // programmatic setProgress calls alike.
        switch (seekBar.getId()) {
            case R.id.image_adjustment_brightness_sb:
                image_adjustment_brightness_sb_value.setText(progress + "");
                break;
            case R.id.image_adjustment_contrast_sb:
                image_adjustment_contrast_sb_value.setText(progress + "");
                break;
            case R.id.image_adjustment_saturation_sb:
                image_adjustment_saturation_sb_value.setText(progress + "");
                break;
            case R.id.image_adjustment_acuteness_sb:
                image_adjustment_acuteness_sb_value.setText(progress + "");
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends once on release, e.g. dragging brightness to 70 and lifting sends (currentWindow,
        // 1, 70); contrast, saturation and acuteness pass 2, 3 and 4.
        switch (seekBar.getId()) {
            case R.id.image_adjustment_brightness_sb:
                adjustmentActivityPre.setSensorParam(image_adjustment_scroll_view, currentWindow, 1, image_adjustment_brightness_sb.getProgress());
                break;
            case R.id.image_adjustment_contrast_sb:
                adjustmentActivityPre.setSensorParam(image_adjustment_scroll_view, currentWindow, 2, image_adjustment_contrast_sb.getProgress());
                break;
            case R.id.image_adjustment_saturation_sb:
                adjustmentActivityPre.setSensorParam(image_adjustment_scroll_view, currentWindow, 3, image_adjustment_saturation_sb.getProgress());
                break;
            case R.id.image_adjustment_acuteness_sb:
                adjustmentActivityPre.setSensorParam(image_adjustment_scroll_view, currentWindow, 4, image_adjustment_acuteness_sb.getProgress());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app as in the foreground again on every resume.
        CommUtils.getInstant().setInbackGround(false);
        if (isPause) {
            adjustmentActivityPre.openVideo(currentWindow, image_adjustment_scroll_view);
            isPause = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the pager's video on every pause and sets the flag that onResume uses to reopen
        // it.
        adjustmentActivityPre.stopVideo(image_adjustment_scroll_view);
        isPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear the application flag, the manager entry and any pending parameter read before
        // closing devices, so no later event or read reaches this instance.
        MyApplication.isStartActivity = false;
        ImageAdjustmentActivityManager.getInstance().clearImageAdjustmentActivity();
        mHandler.removeCallbacksAndMessages(null);
        // Native method, declared at the bottom of the class.
        closeAllDevice();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on the first focus change whatever hasFocus is, passing the parsed list, which may
        // be null if parsing failed.
        if (!isWindowFocusChanged) {
            isWindowFocusChanged = true;
            adjustmentActivityPre.initVideoPlayWindow(image_adjustment_scroll_view, deviceInfoList, ImageAdjustmentActivity.this);
        }
    }

    public void eventToPandaVideoWindow(final EventInfo messageEvent) {
        // Posts to the first activity in the manager's list; when the list is empty, for example
        // after onDestroy cleared it, the event is dropped.
        ArrayList<ImageAdjustmentActivity> imageAdjustmentActivityList = ImageAdjustmentActivityManager.getInstance().getImageAdjustmentActivitys();
        if (imageAdjustmentActivityList.size() > 0) {
            imageAdjustmentActivityList.get(0).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The event is forwarded to the presenter even when it is null; only the
                    // delayed read below needs a non-null event.
                    if (adjustmentActivityPre != null) {
                        adjustmentActivityPre.eventToPandaVideoWindow(image_adjustment_scroll_view, messageEvent);
                        if (messageEvent == null) {
                            return;
                        }
                        // Only a result code of 100 schedules a read of the current sensor values
                        // 100 ms later; currentWindow is read when the delayed task runs, not when
                        // it is posted.
                        if (messageEvent.getReturnResult() == 100) {
                            if (mHandler != null) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adjustmentActivityPre.getSensorParam(ImageAdjustmentActivity.this, image_adjustment_scroll_view, currentWindow);
                                    }
                                }, 100);

                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Results of that read; setProgress updates each label through onProgressChanged without
     * sending the values back.
     */
    @Override
    public void getImageAdjustmentsuccess(int brightness, int contrast, int saturation, int acuteness) {
        image_adjustment_brightness_sb.setProgress(brightness);
        image_adjustment_contrast_sb.setProgress(contrast);
        image_adjustment_saturation_sb.setProgress(saturation);
        image_adjustment_acuteness_sb.setProgress(acuteness);
    }

    /**
     * The presenter switches the rows through these hide and show methods; a hidden row is then
     * reported as not visible to reset.
     */
    @Override
    public void hideBrightness() {
        image_adjustment_brightness_layout.setVisibility(View.GONE);
    }

    @Override
    public void hideContrast() {
        image_adjustment_contrast_layout.setVisibility(View.GONE);
    }

    @Override
    public void hideSaturation() {
        image_adjustment_saturation_layout.setVisibility(View.GONE);
    }

    @Override
    public void hideSharpness() {
        image_adjustment_acuteness_layout.setVisibility(View.GONE);
    }

    @Override
    public void showBrightness() {
        image_adjustment_brightness_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContrast() {
        image_adjustment_contrast_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSaturation() {
        image_adjustment_saturation_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSharpness() {
        image_adjustment_acuteness_layout.setVisibility(View.VISIBLE);
    }


    /**
     * Native method closing the devices; called last in onDestroy.
     */
    public native void closeAllDevice();
}
