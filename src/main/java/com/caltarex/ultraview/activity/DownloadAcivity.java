/*
 * Shows the stored download records in a list and clears them on request. onCreate registers the
 * screen with DownloadActivityManager, reads the JSON list from preferences into infoList and
 * binds an adapter over that same list. The presenter changes entries in infoList and calls
 * notifyDataChange to redraw. Delete goes through the presenter, which either asks first or clears
 * at once, and clearing empties both the list in memory and the stored key.
 */
package com.caltarex.ultraview.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;
import com.caltarex.ultraview.R;
import com.caltarex.ultraview.activity.ActivityManager.DownloadActivityManager;
import com.caltarex.ultraview.bean.DownloadVideoInfo;
import com.caltarex.ultraview.mvp.presenter.DownloadActivityPre;
import com.caltarex.ultraview.mvp.view.DownloadActivityInterface;
import com.caltarex.ultraview.utils.CommUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of videos downloaded from the devices. The records are kept as a JSON list of
 * DownloadVideoInfo under KEY_DOWNLOAD_INFO in the SharedPreferences named SP_NAME.
 */
public class DownloadAcivity extends AppCompatActivity implements DownloadActivityInterface, View.OnClickListener {
    public static final String SP_NAME = "download";
    public static final String KEY_DOWNLOAD_INFO = "downloadInfo";

    private List<DownloadVideoInfo> infoList;
    private ArrayAdapter<DownloadVideoInfo> mAdapter;
    private DownloadActivityPre downloadActivityPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        downloadActivityPre = new DownloadActivityPre(this, this);
        // Paired with removeActivity in onDestroy, so the manager never keeps a destroyed screen.
        DownloadActivityManager.getInstance().addActivity(this);
        // getString gives null when the key is absent, and Gson returns null for a null string.
        infoList = CommUtils.getInstant().getGson().fromJson(getDownloadSp().getString(KEY_DOWNLOAD_INFO, null), new TypeToken<List<DownloadVideoInfo>>() {
        }.getType());
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        // The adapter wraps infoList itself, not a copy, so any change made to that list shows
        // after notifyDataSetChanged.
        mAdapter = new ArrayAdapter<DownloadVideoInfo>(this, android.R.layout.simple_list_item_1, infoList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                DownloadVideoInfo info = getItem(position);
                // A record named a.mp4 at 40 percent in state 1 reads "a.mp4   40%   1".
                textView.setText(info.getName() + "   " + info.getDownloadPercen() + "%   " + info.getDownloadState());
                return textView;
            }
        };
        ((ListView) findViewById(R.id.download_list)).setAdapter(mAdapter);
        findViewById(R.id.download_delete).setOnClickListener(this);
    }

    private SharedPreferences getDownloadSp() {
        return getSharedPreferences(SP_NAME, MODE_PRIVATE);
    }

    public List<DownloadVideoInfo> getInfoList() {
        return infoList;
    }

    @Override
    public void notifyDataChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_delete:
                downloadActivityPre.showDeleteDialog(this, infoList);
                break;
            // These two ids belong to the presenter's confirmation dialog, whose buttons report to
            // this listener.
            case R.id.download_clear_sure_ok:
                clearLoaclDownloadInfo();
                downloadActivityPre.hideDeleteDialog();
                break;
            case R.id.download_clear_sure_cancel:
                downloadActivityPre.hideDeleteDialog();
                break;
        }
    }

    public void clearLoaclDownloadInfo() {
        infoList.clear();
        // The key is removed rather than set to an empty list, so the next onCreate takes the null
        // path and starts with an empty list.
        getDownloadSp().edit().remove(KEY_DOWNLOAD_INFO).apply();
        notifyDataChange();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadActivityManager.getInstance().removeActivity(this);
    }
}
