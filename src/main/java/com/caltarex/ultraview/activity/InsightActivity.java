package com.caltarex.ultraview.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.caltarex.ultraview.proxy.ThreadPoolProxy;
import com.caltarex.ultraview.proxy.ThreadPoolProxyFactory;
import com.caltarex.ultraview.utils.UIUtils;

public class InsightActivity extends AppCompatActivity {

    private ThreadPoolProxy createNormalPoolProxy = ThreadPoolProxyFactory.createNormalPoolProxy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Phones are locked to portrait before super.onCreate, so they start in portrait. Tablets
        // keep their normal orientation.
        if (!UIUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
    }

    public native void closeAllDevice();

}
