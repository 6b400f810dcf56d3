/*
 * Fills a PandaGridViewPager with one VideoPlayWindow per device channel and controls their
 * playback. initDeviceData sets an adapter whose items are the channels and whose views are
 * VideoPlayWindows. initPlayer then walks the same channel order to bind each child window to its
 * channel, register it with LiveVideoManager and open it on the UI thread, while stopVideo stops
 * every window.
 */
package com.caltarex.ultraview.mvp.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.caltarex.ultraview.activity.InsightActivity;
import com.caltarex.ultraview.bean.DeviceInfo;
import com.caltarex.ultraview.mvp.view.InsightInterfase;
import com.caltarex.ultraview.nativeFuntion.DeviceManager;
import com.caltarex.ultraview.proxy.ThreadPoolProxy;
import com.caltarex.ultraview.proxy.ThreadPoolProxyFactory;
import com.caltarex.ultraview.videoWindowMannager.LiveVideoManager;
import com.caltarex.ultraview.view.PandaGridViewPager;
import com.caltarex.ultraview.view.VideoPlayWindow;

import java.util.List;

public class InsightActivityPre {
    public InsightInterfase mInsightInterfase;
    private ThreadPoolProxy createNormalPoolProxy=ThreadPoolProxyFactory.createNormalPoolProxy();
    /**
     * Created in the constructor and exposed as a public field.
     */
    public DeviceManager deviceManager;
    public InsightActivityPre(Context context,InsightInterfase insightInterfase){
        mInsightInterfase=insightInterfase;
        deviceManager=new DeviceManager();
    }

    /**
     * 初始化设备信息
     * @param adapter
     * @param deviceInfoList
     * @param gridViewPager
     */
    public void initDeviceData(ArrayAdapter<DeviceInfo.Channels> adapter, List<DeviceInfo> deviceInfoList, PandaGridViewPager gridViewPager, InsightActivity insightActivity) {
        // The row layout id is 0 because getView builds its own views. A VideoPlayWindow is
        // created only when no view is offered for reuse, and the channel item is not bound to it
        // here; binding happens in initPlayer.
        ArrayAdapter<DeviceInfo.Channels> arrayAdapter=new ArrayAdapter<DeviceInfo.Channels>(insightActivity,0){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView==null){
                    convertView=new VideoPlayWindow(insightActivity);
                }
                return convertView;
            }
        };
        if (deviceInfoList!=null&&deviceInfoList.size()>0){
            for (int i = 0; i < deviceInfoList.size(); i++) {
                DeviceInfo deviceInfo = deviceInfoList.get(i);
                // A null device or channel list is skipped; the other devices' channels are shown.
                if (deviceInfo==null){
                    continue;
                }
                List<DeviceInfo.Channels> channels = deviceInfo.getChannels();
                if (channels==null){
                    continue;
                }
                for (int j = 0; j < channels.size(); j++) {
                    arrayAdapter.add(channels.get(j));
                }
            }
            // A null or empty device list leaves the adapter unchanged.
            gridViewPager.setAdapter(arrayAdapter);
        }
    }

    /**
     * 初始化播放器
     * @param deviceInfoList
     * @param gridViewPager
     */
    public void initPlayer(List<DeviceInfo> deviceInfoList, PandaGridViewPager gridViewPager, InsightActivity insightActivity) {
        // Sleeps one second after each channel's init, so six channels take about six seconds and
        // calling this on the UI thread would freeze the screen for that long. openVideo itself is
        // posted to the UI thread.
        if (deviceInfoList!=null&&deviceInfoList.size()>0){
            int k = 0;
            for (int i = 0; i < deviceInfoList.size(); i++) {
                DeviceInfo deviceInfo = deviceInfoList.get(i);
                if (deviceInfo==null){
                    continue;
                }
                List<DeviceInfo.Channels> channels = deviceInfo.getChannels();
                if (channels==null){
                    continue;
                }
                for (int j = 0; j < channels.size(); j++) {
                    // Window k takes the k-th channel of the list, in device order. Each window is
                    // registered with LiveVideoManager before its player is initialised.
                    final VideoPlayWindow childAt = (VideoPlayWindow) gridViewPager.getChildAt(k++);
                    LiveVideoManager.getInstance().addLiveVideoPlayer(childAt);
                    childAt.initPlayer(deviceInfo,channels.get(j));
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // childAt is final so the posted task opens this same window after the loop
                    // has moved on.
                    insightActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            childAt.openVideo();
                        }
                    });
                }
            }
        }
    }

    /**
     * 停止所有视频
     * @param gridViewPager
     */
    public void stopVideo(PandaGridViewPager gridViewPager) {
        int childCount = gridViewPager.getChildCount();
        for (int i=0;i<childCount;i++){
            VideoPlayWindow videoPlayWindow= (VideoPlayWindow) gridViewPager.getChildAt(i);
            // Stops each child with status 15 whatever its current state; every child must be a
            // VideoPlayWindow for the cast to succeed.
            videoPlayWindow.stopVideo(15);
        }
    }
}
