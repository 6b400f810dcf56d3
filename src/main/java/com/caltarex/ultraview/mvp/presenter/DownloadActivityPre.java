/*
 * Keeps the download list screen in step with progress reports, and asks for confirmation before
 * finished downloads are cleared. updatePersent parses a JSON progress report and updates the
 * matching entry in the list held by the first open DownloadAcivity. It then refreshes the view on
 * the UI thread and, for state 2, copies the file to public storage on a pool thread.
 * showDeleteDialog builds one confirmation dialog when first needed and reuses it, and
 * hideDeleteDialog dismisses it. The dialog's buttons send their clicks to the activity, so the
 * activity decides what OK and Cancel do.
 */
package com.caltarex.ultraview.mvp.presenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caltarex.ultraview.R;
import com.caltarex.ultraview.activity.ActivityManager.DownloadActivityManager;
import com.caltarex.ultraview.activity.DownloadAcivity;
import com.caltarex.ultraview.base.MyApplication;
import com.caltarex.ultraview.bean.DownloadVideoInfo;
import com.caltarex.ultraview.mvp.view.DownloadActivityInterface;
import com.caltarex.ultraview.proxy.ThreadPoolProxy;
import com.caltarex.ultraview.proxy.ThreadPoolProxyFactory;
import com.caltarex.ultraview.utils.CommUtils;
import com.caltarex.ultraview.utils.FileUtils;
import com.caltarex.ultraview.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivityPre {
    /**
     * Built on the first showDeleteDialog call with that call's activity, then reused by every
     * later call whatever activity is passed.
     */
    private Dialog dialog;
    private ThreadPoolProxy createNormalPoolProxy = ThreadPoolProxyFactory.createNormalPoolProxy();
    private DownloadActivityInterface mDownloadActivityInterface;

    public DownloadActivityPre(Context ct, DownloadActivityInterface downloadActivityInterface) {
        mDownloadActivityInterface = downloadActivityInterface;
    }

    /**
     * 更新下载进度
     */
    public void updatePersent(String videoInfo) {
        // Only the first activity in the manager's list is updated; with no activity open, the
        // report is dropped.
        ArrayList<DownloadAcivity> activityList = DownloadActivityManager.getInstance().getActivityList();
        if (activityList.size() > 0) {
            final DownloadVideoInfo info = CommUtils.getInstant().getGson().fromJson(videoInfo, DownloadVideoInfo.class);
            if (info == null) {
                return;
            }
            // Entries are matched by download id, and only the first match is changed before the
            // method returns, so a later entry with the same id keeps its old values.
            List<DownloadVideoInfo> infoList = activityList.get(0).getInfoList();
            if (infoList != null) {
                for (int i = 0; i < infoList.size(); i++) {
                    final DownloadVideoInfo downloadVideoInfo = infoList.get(i);
                    if (downloadVideoInfo.getDownloadId().equals(info.getDownloadId())) {
                        downloadVideoInfo.setDownloadPercen(info.getDownloadPercen());
                        downloadVideoInfo.setDownloadState(info.getDownloadState());
                        DownloadAcivity downloadAcivity = activityList.get(0);
                        // The entry is updated on the calling thread, and the adapter refresh is
                        // posted to the activity's UI thread.
                        downloadAcivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDownloadActivityInterface.notifyDataChange();
                            }
                        });
                        // The copy runs on the pool so the caller isn't held by file I/O. It
                        // passes the public Downloads directory and the app_name string as the
                        // destination arguments.
                        createNormalPoolProxy.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (downloadVideoInfo.getDownloadState() == 2) {
                                    FileUtils.copySinglePrivateToDownload(MyApplication.getContext(), downloadVideoInfo.getVideoPath(), downloadVideoInfo.getName(), Environment.DIRECTORY_DOWNLOADS, UIUtils.getString(R.string.app_name), true);
                                }
                            }
                        });
                        return;
                    }
                }
            }
        }
    }

    /**
     * 显示删除所有下载成功的视频
     */
    public void showDeleteDialog(DownloadAcivity download_activity,List<DownloadVideoInfo> infoList) {
        // Any exception while building or showing the dialog is swallowed, so the call then
        // quietly does nothing more.
        try {
            if (dialog == null) {
                View view = LayoutInflater.from(download_activity).inflate(R.layout.download_clear_sure_dialog, null);
                TextView download_title = view.findViewById(R.id.download_clear_sure_title);
                TextView download_cancel = view.findViewById(R.id.download_clear_sure_cancel);
                TextView download_ok = view.findViewById(R.id.download_clear_sure_ok);
                download_title.setText(UIUtils.getString(R.string.TK_IsDeleteVideo));
                download_cancel.setText(UIUtils.getString(R.string.TK_Cancel));
                download_ok.setText(UIUtils.getString(R.string.TK_OK));
                download_cancel.setOnClickListener(download_activity);
                download_ok.setOnClickListener(download_activity);
                dialog = new Dialog(download_activity, R.style.DialogStyle);
                dialog.setContentView(view);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Width example: a display 1080 px wide gives 1080*3/5 = 648 on a tablet and
                // 1080*3/4 = 810 otherwise; integer division drops any fraction.
                Display d = download_activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                if (UIUtils.isTablet(download_activity)) {
                    lp.width = d.getWidth() * 3 / 5;
                } else {
                    lp.width = d.getWidth() * 3 / 4;
                }
                dialogWindow.setAttributes(lp);
                dialog.setCancelable(true);
            }
            // An empty list does nothing. The dialog appears only if some non-null entry has state
            // 1; otherwise the activity clears its local download info at once, without asking.
            if (infoList.size()>0) {
                boolean isShowDialog=false;
                for (int i = 0; i < infoList.size(); i++) {
                    DownloadVideoInfo downloadVideoInfo = infoList.get(i);
                    if (downloadVideoInfo!=null){
                        if (downloadVideoInfo.getDownloadState()==1){
                            isShowDialog=true;
                            break;
                        }
                    }
                }
                if (isShowDialog) {
                    dialog.show();
                }else {
                    download_activity.clearLoaclDownloadInfo();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing if showDeleteDialog has never built the dialog.
     */
    public void hideDeleteDialog(){
        if (dialog!=null) {
            dialog.dismiss();
        }
    }
}
