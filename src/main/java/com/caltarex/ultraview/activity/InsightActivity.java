/*
 * Opens a grid pager of video players for the devices passed in as JSON, locked to portrait on
 * phones. onCreate parses the list, sets up the pager's device data on the main thread, then
 * starts the players on a pool thread; pausing stops the video.
 */
package com.caltarex.ultraview.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;
import com.caltarex.ultraview.R;
import com.caltarex.ultraview.bean.DeviceInfo;
import com.caltarex.ultraview.mvp.presenter.InsightActivityPre;
import com.caltarex.ultraview.mvp.view.InsightInterfase;
import com.caltarex.ultraview.proxy.ThreadPoolProxy;
import com.caltarex.ultraview.proxy.ThreadPoolProxyFactory;
import com.caltarex.ultraview.utils.CommUtils;
import com.caltarex.ultraview.utils.UIUtils;
import com.caltarex.ultraview.view.PandaGridViewPager;

import java.util.List;

public class InsightActivity extends AppCompatActivity implements InsightInterfase {

    /**
     * Pool from the factory, used for the player setup started in onCreate.
     */
    private ThreadPoolProxy createNormalPoolProxy = ThreadPoolProxyFactory.createNormalPoolProxy();
    private InsightActivityPre insightActivityPre;
    private PandaGridViewPager insight_grid_view_pager;
    private List<DeviceInfo> deviceInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate and the layout, so phones start in
        // portrait; tablets keep any orientation.
        if (!UIUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insight);
        insight_grid_view_pager = findViewById(R.id.insight_grid_view_pager);
        insightActivityPre = new InsightActivityPre(this, this);
        deviceInfoList = CommUtils.getInstant().getGson().fromJson(getIntent().getStringExtra("deviceInfo"), new TypeToken<List<DeviceInfo>>() {
        }.getType());
        // Device data is set up on the main thread before the background player setup begins, and
        // both receive the same list and pager.
        insightActivityPre.initDeviceData(null, deviceInfoList, insight_grid_view_pager, this);
        // initPlayer sleeps a second per channel, so it runs on the pool.
        createNormalPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                insightActivityPre.initPlayer(deviceInfoList, insight_grid_view_pager, InsightActivity.this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops video on every pause; nothing here reopens it on resume.
        insightActivityPre.stopVideo(insight_grid_view_pager);
    }

    /**
     * Native method declared for closing devices.
     */
    public native void closeAllDevice();

}
