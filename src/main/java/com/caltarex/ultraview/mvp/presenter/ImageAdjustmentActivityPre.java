/*
 * Drives the video windows of an image adjustment screen inside a PandaGridViewPager; each child
 * is cast to PandaVideoWindow and addressed by its index. initVideoPlayWindow binds the children
 * to device channels in order and opens the first one. openVideo, stopVideo and
 * eventToPandaVideoWindow then start, stop or update windows, chosen by status or by device and
 * channel id. The sensor methods read and write brightness, contrast, saturation and sharpness as
 * a JSON string whose param holds "(code,value)" pairs, using codes 34, 2353, 2337 and 2321 in
 * that order. Reads run on a pool thread and report back to the view interface on the activity's
 * UI thread, falling back to 50 for all four values.
 */
package com.caltarex.ultraview.mvp.presenter;

import android.content.Context;
import android.content.res.Configuration;

import com.caltarex.ultraview.activity.ActivityManager.PandaDeviceActivityManager;
import com.caltarex.ultraview.activity.ImageAdjustmentActivity;
import com.caltarex.ultraview.base.MyApplication;
import com.caltarex.ultraview.bean.DeviceInfo;
import com.caltarex.ultraview.bean.EventInfo;
import com.caltarex.ultraview.factory.PandaDeviceFragmentFactory;
import com.caltarex.ultraview.mvp.view.ImageAdjustmentActivityInterface;
import com.caltarex.ultraview.proxy.ThreadPoolProxy;
import com.caltarex.ultraview.proxy.ThreadPoolProxyFactory;
import com.caltarex.ultraview.view.PandaGridViewPager;
import com.caltarex.ultraview.view.PandaVideoWindow;

import java.util.List;

import org.json.JSONObject;

public class ImageAdjustmentActivityPre {
    private ImageAdjustmentActivityInterface mImageAdjustmentActivityInterface;
    /**
     * Used only by getSensorParam, so the window's read stays off the UI thread.
     */
    private ThreadPoolProxy createNormalPoolProxy = ThreadPoolProxyFactory.createNormalPoolProxy();

    public ImageAdjustmentActivityPre(Context context, ImageAdjustmentActivityInterface imageAdjustmentActivity) {
        // The context is not kept; only the view interface is stored.
        mImageAdjustmentActivityInterface = imageAdjustmentActivity;
    }

    /**
     * 初始化播放控件
     *
     * @param deviceInfoList
     * @param activity
     */
    public void initVideoPlayWindow(PandaGridViewPager gridViewPager, List<DeviceInfo> deviceInfoList, ImageAdjustmentActivity activity) {
        gridViewPager.setRowCount(1);
        gridViewPager.setPageCount(1);
        gridViewPager.getViewChildWidth();
        // Pages count channels in device order: child k of the pager takes the k-th channel.
        int k = 0;
        for (int i = 0; i < deviceInfoList.size(); i++) {
            DeviceInfo deviceInfo = deviceInfoList.get(i);
            // A null device or channel list has no pages in initData, so it is skipped here too.
            if (deviceInfo==null||deviceInfo.getChannels()==null){
                continue;
            }
            int size = deviceInfo.getChannels().size();
            for (int j = 0; j < size; j++) {
                DeviceInfo.Channels channels = deviceInfo.getChannels().get(j);
                // The pager must already hold at least as many PandaVideoWindow children as there
                // are channels across all non-null devices.
                PandaVideoWindow childAt = (PandaVideoWindow) gridViewPager.getChildAt(k++);
                childAt.initPlayer(deviceInfo, channels);
            }
        }
        // Only the first window is opened here; the others are opened later through
        // openVideo(position).
        PandaVideoWindow panda_videoPlayWindow = (PandaVideoWindow) gridViewPager.getChildAt(0);
        if (panda_videoPlayWindow!=null) {
            panda_videoPlayWindow.openVideo();
        }
    }

    /**
     * 开始视频
     *
     * @param position
     */
    public void openVideo(int position, PandaGridViewPager gridViewPager) {
        // Makes the window at position the only one playing. For example, with position 1, child 1
        // is opened if its status is 15 or 11, and children 0 and 2 are stopped if their status is
        // 13. Windows in any other status are left alone.
        int childCount = gridViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PandaVideoWindow panda_videoPlayWindow = (PandaVideoWindow) gridViewPager.getChildAt(i);
            if (i == position) {
                // 状态15、11为已停止，13为播放中
                if (panda_videoPlayWindow.getVideoStatus() == 15 || panda_videoPlayWindow.getVideoStatus() == 11) {
                    panda_videoPlayWindow.openVideo();
                }
            } else {
                if (panda_videoPlayWindow.getVideoStatus() == 13) {
                    panda_videoPlayWindow.stopVideo();
                }
            }
        }
    }

    /**
     * 停止视频
     *
     * @param gridViewPager
     */
    public void stopVideo(PandaGridViewPager gridViewPager) {
        // Stops every child whose status is 13 and leaves the rest as they are.
        int childCount = gridViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PandaVideoWindow panda_videoPlayWindow = (PandaVideoWindow) gridViewPager.getChildAt(i);
            if (panda_videoPlayWindow.getVideoStatus() == 13) {
                panda_videoPlayWindow.stopVideo();
            }
        }
    }

    /**
     * 关闭视频
     *
     * @param gridViewPager
     */
    public void closeAllVideo(PandaGridViewPager gridViewPager) {
        // Does not touch the pager's windows. It resets the MyApplication start flag, empties the
        // cached fragments and asks the manager to delete its device activity.
        MyApplication.isStartActivity = false;
        PandaDeviceFragmentFactory.mCacheFramgents.clear();
        PandaDeviceActivityManager.getInstance().deletePandaDeviceActivity();
    }

    /**
     * 设备事件传递
     *
     * @param gridViewPager
     * @param eventInfo
     */
    public void eventToPandaVideoWindow(PandaGridViewPager gridViewPager, EventInfo eventInfo) {
        // Only the first child whose device id and channel id both match the event receives it;
        // the loop stops there.
        int childCount = gridViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PandaVideoWindow panda_videoPlayWindow = (PandaVideoWindow) gridViewPager.getChildAt(i);
            String deviceId = panda_videoPlayWindow.getDeviceId();
            int channelId = panda_videoPlayWindow.getChannelId();
            if (deviceId.equals(eventInfo.getDeviceID()) &&
                    channelId == eventInfo.getChannelID()) {
                panda_videoPlayWindow.ChangeVideoStatus(eventInfo);
                break;
            }
        }
    }

    /**
     * 屏幕翻转
     *
     * @param newConfig
     * @param gridViewPager
     * @param deviceInfoList
     */
    public void onConfigurationChanged(Configuration newConfig, PandaGridViewPager gridViewPager, List<DeviceInfo> deviceInfoList) {
        // Padding changes only when exactly two devices are listed. In portrait, each window gets
        // top and bottom padding of one sixth of the child width (a width of 720 gives 120 px);
        // landscape removes the padding.
        if (deviceInfoList.size() == 2) {
            int childCount = gridViewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                PandaVideoWindow panda_videoPlayWindow = (PandaVideoWindow) gridViewPager.getChildAt(i);
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    panda_videoPlayWindow.setPadding(0, 0, 0, 0);
                } else {
                    int width = gridViewPager.getViewChildWidth();
                    int paddingVertical = width / 6;
                    panda_videoPlayWindow.setPadding(0, paddingVertical, 0, paddingVertical);
                }
            }
        }
    }

    /**
     * 控制亮度，对比度，饱和度，锐度
     *
     * @param gridViewPager
     * @param position
     * @param itemPosition
     * @param percent
     */
    public void setSensorParam(PandaGridViewPager gridViewPager, int position, int itemPosition, int percent) {
        try {
            PandaVideoWindow panda_videoPlayWindow = (PandaVideoWindow) gridViewPager.getChildAt(position);
            if (panda_videoPlayWindow != null) {
                // itemPosition 1 to 4 picks the field; any other value sends the empty string.
                // Example: channel 3, itemPosition 2 and percent 70 give
                // {"channel_id":3,"param":"(2353,+70)"}, with a plus sign before the value.
                String param = "";
                int channelId = panda_videoPlayWindow.getChannelId();
                if (itemPosition == 1) {
                    //亮度
                    param = "{\"channel_id\":" + channelId + ",\"param\":\"(34,+" + percent + ")\"}";
                } else if (itemPosition == 2) {
                    //对比度
                    param = "{\"channel_id\":" + channelId + ",\"param\":\"(2353,+" + percent + ")\"}";
                } else if (itemPosition == 3) {
                    //饱和度
                    param = "{\"channel_id\":" + channelId + ",\"param\":\"(2337,+" + percent + ")\"}";
                } else if (itemPosition == 4) {
                    //锐度
                    param = "{\"channel_id\":" + channelId + ",\"param\":\"(2321,+" + percent + ")\"}";
                }
                // The window's return value is ignored here, and exceptions are swallowed, so a
                // failed write is not reported.
                panda_videoPlayWindow.setSensorParam(param);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取图像参数 亮度 对比度 饱和度  锐度
     *
     * @param gridViewPager
     * @param position
     */
    public void getSensorParam(ImageAdjustmentActivity activity,PandaGridViewPager gridViewPager, int position) {
        try {
            final PandaVideoWindow panda_videoPlayWindow = (PandaVideoWindow) gridViewPager.getChildAt(position);
            if (panda_videoPlayWindow != null) {
                createNormalPoolProxy.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The read runs on the pool thread; parsing and every view call are posted
                        // to the activity's UI thread.
                        final String result = panda_videoPlayWindow.getSensorParam();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result.length() > 0) {
                                    try {
                                        JSONObject js = new JSONObject(result);
                                        String param = js.getString("param");
                                        int brightness = 0;
                                        int contrast = 0;
                                        int saturation = 0;
                                        int sharpness = 0;
                                        // Each field is read by splitting on "code," and taking
                                        // the text up to the next ")". Example: param
                                        // "(34,60)(2353,40)" gives brightness 60 and contrast 40,
                                        // while saturation and sharpness stay 0 and hideSaturation
                                        // and hideSharpness are called. A present but empty value
                                        // such as "(34,)" gives 0 and still calls the show method.
                                        if (param.contains("34,")) {
                                            String[] split = param.split("34,");
                                            String substring = split[1];
                                            int end = substring.indexOf(")");
                                            String brightnessStr = substring.substring(0, end);
                                            if (brightnessStr.length() > 0) {
                                                brightness = Integer.parseInt(brightnessStr);
                                            }
                                            mImageAdjustmentActivityInterface.showBrightness();
                                        } else {
                                            mImageAdjustmentActivityInterface.hideBrightness();
                                        }
                                        if (param.contains("2353,")) {
                                            String[] split = param.split("2353,");
                                            String substring = split[1];
                                            int end = substring.indexOf(")");
                                            String contrastStr = substring.substring(0, end);
                                            if (contrastStr.length() > 0) {
                                                contrast = Integer.parseInt(contrastStr);
                                            }
                                            mImageAdjustmentActivityInterface.showContrast();
                                        } else {
                                            mImageAdjustmentActivityInterface.hideContrast();
                                        }
                                        if (param.contains("2337,")) {
                                            String[] split = param.split("2337,");
                                            String substring = split[1];
                                            int end = substring.indexOf(")");
                                            String saturationStr = substring.substring(0, end);
                                            if (saturationStr.length() > 0) {
                                                saturation = Integer.parseInt(saturationStr);
                                            }
                                            mImageAdjustmentActivityInterface.showSaturation();
                                        } else {
                                            mImageAdjustmentActivityInterface.hideSaturation();
                                        }
                                        if (param.contains("2321,")) {
                                            String[] split = param.split("2321,");
                                            String substring = split[1];
                                            int end = substring.indexOf(")");
                                            String sharpnessStr = substring.substring(0, end);
                                            if (sharpnessStr.length() > 0) {
                                                sharpness = Integer.parseInt(sharpnessStr);
                                            }
                                            mImageAdjustmentActivityInterface.showSharpness();
                                        } else {
                                            mImageAdjustmentActivityInterface.hideSharpness();
                                        }
                                        // Values are passed in the order brightness, contrast,
                                        // saturation, sharpness, matching codes 34, 2353, 2337 and
                                        // 2321.
                                        mImageAdjustmentActivityInterface.getImageAdjustmentsuccess(brightness, contrast, saturation, sharpness);
                                    } catch (Exception ex) {
                                        // A reply that can't be parsed reports 50, as an empty one does.
                                        mImageAdjustmentActivityInterface.getImageAdjustmentsuccess(50, 50,50,50);
                                    }
                                } else {
                                    mImageAdjustmentActivityInterface.getImageAdjustmentsuccess(50, 50,50,50);
                                }
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            // Only failures before the task is queued land here, such as a failed child cast;
            // errors inside the queued task never reach this catch.
            mImageAdjustmentActivityInterface.getImageAdjustmentsuccess(50, 50,50,50);
        }
    }

    /**
     * 复位
     *
     * @param gridViewPager
     * @param position
     * @param reset_light
     * @param reset_contrast
     * @param reset_saturation
     * @param reset_sharpness
     */
    public int reset(PandaGridViewPager gridViewPager, int position, boolean reset_light, boolean reset_contrast, boolean reset_saturation, boolean reset_sharpness) {
        try {
            PandaVideoWindow panda_videoPlayWindow = (PandaVideoWindow) gridViewPager.getChildAt(position);
            if (panda_videoPlayWindow != null) {
                int channelId = panda_videoPlayWindow.getChannelId();
                // Selected fields are appended as (code,50) pairs with no separator. For example,
                // light and sharpness on channel 1 give
                // {"channel_id":1,"param":"(34,50)(2321,50)"}, and with no flags set the param is
                // empty.
                String param = "{\"channel_id\":" + channelId + ",\"param\":\"";
                String light = "";
                String contrast = "";
                String saturation = "";
                String sharpness = "";
                if (reset_light) {
                    light = "(34,50)";
                    param = param + light;
                }
                if (reset_contrast) {
                    contrast = "(2353,50)";
                    param = param + contrast;
                }
                if (reset_saturation) {
                    saturation = "(2337,50)";
                    param = param + saturation;
                }
                if (reset_sharpness) {
                    sharpness = "(2321,50)";
                    param = param + sharpness;
                }
                param = param + "\"}";
                // Returns the window's result; the method returns -1 when the child is null or any
                // exception is thrown.
                return panda_videoPlayWindow.setSensorParam(param);
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 保存设置参数
     *
     * @param gridViewPager
     * @param itemPosition
     * @param brightness
     * @param contrast
     * @param saturation
     * @param sharpness
     */
    public void saveImageAdjustParam(PandaGridViewPager gridViewPager, int itemPosition, int brightness, int contrast, int saturation, int sharpness) {
        try {
            // Here itemPosition is the child index, as position is elsewhere. The four values go
            // to the window unchanged, and errors are swallowed.
            PandaVideoWindow panda_videoPlayWindow = (PandaVideoWindow) gridViewPager.getChildAt(itemPosition);
            if (panda_videoPlayWindow!=null) {
                panda_videoPlayWindow.saveImageAdjustParam(brightness,contrast,saturation,sharpness);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 将0-100的百分比映射到min-max区间
     *
     * @param x
     * @param min
     * @param max
     * @return
     */
    public float range(int x, float min, float max) {
        // Maps a percentage linearly onto [min, max], using float arithmetic so no integer
        // truncation occurs. Example: x=25, min=-1, max=1 gives 2*25/100 - 1 = -0.5. Values of x
        // outside 0–100 map outside the range.
        return (max - min) * x / 100 + min;
    }
}
