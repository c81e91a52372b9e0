/*
 * Builds a console panel that shows and clears PopLayer's locally stored data. The constructor
 * inflates the layout and registers this view as the click listener of every button, and onClick
 * branches on the clicked id. View buttons read one store, format it into a text block and show it
 * in a scrolling overlay dialog, while clear buttons wipe a store and show a toast, and the
 * stop-mock button switches mock off. getTitle, getView and update serve PanelConfirmCallback, and
 * update does nothing because data is read fresh on each click.
 */
package com.alibaba.poplayerconsole.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.info.PoplayerInfoSharePreference;
import com.alibaba.poplayer.info.frequency.FrequencyInfoHelper;
import com.alibaba.poplayer.info.increment.PopIncrementalConfigsFileHelper;
import com.alibaba.poplayer.info.misc.PopMiscInfoFileHelper;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.info.pageControll.PopPageControlManager;
import com.alibaba.poplayer.info.popcount.PopCountHelper;
import com.alibaba.poplayer.utils.TaskExecutor2;
import com.zaldelio.android.R;

import java.util.Map;

/**
 * native数据看板
 */
public final class NativeDataView extends ScrollView implements PanelConfirmCallback, View.OnClickListener {

    /**
     * Buttons looked up from the inflated layout; all share this view as their listener, so
     * onClick tells them apart only by view id.
     */
    private View stopMockButton;
    private View incrementalDataButton;
    private View enablePercentDataButton;
    private View popTimesDataButton;
    private View mockDataButton;
    private View frequencyDataButton;
    private View enablePercentClearButton;
    private View popTimesClearButton;
    private View frequencyClearButton;
    private View pageControlDataButton;
    private View pageControlDataClearButton;

    public NativeDataView(Context context) {
        super(context);

        // Inflates console_native_data into this ScrollView itself (attachToRoot is true), so the
        // buttons below are found among its own children.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the constructor stops here, so every button field stays null and no
        // tap is ever handled.
        if (inflater == null) {
            return;
        }
        inflater.inflate(R.layout.console_native_data, this, true);

        stopMockButton = findViewById(R.id.stop_mock);
        incrementalDataButton = findViewById(R.id.incremental_data);
        enablePercentDataButton = findViewById(R.id.enable_percent_data);
        popTimesDataButton = findViewById(R.id.pop_times_data);
        mockDataButton = findViewById(R.id.mock_data);
        frequencyDataButton = findViewById(R.id.frequency_data);
        enablePercentClearButton = findViewById(R.id.enable_percent_clear);
        popTimesClearButton = findViewById(R.id.pop_times_clear);
        frequencyClearButton = findViewById(R.id.frequency_clear);
        pageControlDataButton = findViewById(R.id.page_control_data);
        pageControlDataClearButton = findViewById(R.id.page_control_data_clear);

        // Registering this view on all eleven buttons routes every tap into onClick; a new button
        // needs both a lookup above and a branch there.
        stopMockButton.setOnClickListener(this);
        incrementalDataButton.setOnClickListener(this);
        enablePercentDataButton.setOnClickListener(this);
        popTimesDataButton.setOnClickListener(this);
        mockDataButton.setOnClickListener(this);
        frequencyDataButton.setOnClickListener(this);
        enablePercentClearButton.setOnClickListener(this);
        popTimesClearButton.setOnClickListener(this);
        frequencyClearButton.setOnClickListener(this);
        pageControlDataButton.setOnClickListener(this);
        pageControlDataClearButton.setOnClickListener(this);
    }

    @Override
    public String getTitle() {
        // Title this panel reports through PanelConfirmCallback.
        return "本地数据";
    }

    @Override
    public View getView() {
        // The panel's view is this ScrollView itself.
        return this;
    }

    @Override
    public final void update() {
        // Nothing to refresh here, since each onClick reads the stores at tap time.
        return;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built from the application context, which has no activity window, so each
        // branch that shows it sets an overlay window type before show().
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext().getApplicationContext(), 3);
        AlertDialog alertDialog = builder.setTitle("Native Data").create();

        // Content nests a TextView in a LinearLayout in a ScrollView so long JSON can scroll; it
        // is attached only in branches that show the dialog.
        ScrollView scrollView = new ScrollView(alertDialog.getContext());

        LinearLayout dialogLayout = new LinearLayout(alertDialog.getContext());
        dialogLayout.setPadding(20, 20, 20, 20);

        TextView textView = new TextView(alertDialog.getContext());
        textView.setTextSize(14f);

        // Stopping mock opens no dialog: it toasts and returns before show(), and any Throwable
        // from the mock manager is swallowed, so in that case no toast appears.
        if (v.getId() == R.id.stop_mock) {
            try {
              PopLayerMockManager.getInstance().setMock(false,null,false,false,0l,null);
                Toast.makeText(getContext(),"mock已关闭",Toast.LENGTH_SHORT).show();
            } catch (Throwable tr) {
            }
            return;
        } else if (v.getId() == R.id.incremental_data) {
            // Empty or null text gets a placeholder; otherwise a label is prefixed, e.g. content
            // {x} becomes "增量配置::", a newline, {x}, then the trailing "\n\r\n".
            String localConfigs =  TaskExecutor2.stringify(PopIncrementalConfigsFileHelper.getInstance().getFileContent(2));
            if (TextUtils.isEmpty(localConfigs)) {
                localConfigs = "增量配置为空";
            } else{
                localConfigs = "增量配置::\n" + localConfigs + "\n\r\n";
            }
            textView.setText(localConfigs);

            dialogLayout.addView(textView);
            scrollView.addView(dialogLayout);
            alertDialog.setView(scrollView);

            // The window type must be set before show(): below Android O the system-alert type is
            // used, and from O on overlays must use TYPE_APPLICATION_OVERLAY; both need the
            // overlay permission.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            } else {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
        } else if (v.getId() == R.id.enable_percent_data) {
            // Per-mille gray-release data from the misc info helper, run through the same
            // stringify, label and overlay-dialog steps.
            String enablePercentData = TaskExecutor2.stringify(PopMiscInfoFileHelper.getInstance().getConfigPercentInfo());
            if (TextUtils.isEmpty(enablePercentData)) {
                enablePercentData = "千分比灰度数据为空";
            } else{
                enablePercentData = "千分比灰度数据::\n" + enablePercentData + "\n\r\n";
            }
            textView.setText(enablePercentData);

            dialogLayout.addView(textView);
            scrollView.addView(dialogLayout);
            alertDialog.setView(scrollView);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            } else {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
        } else if (v.getId() == R.id.pop_times_data) {
            // A null count map ends the click without a dialog; a non-null map is serialized with
            // fastjson before the empty check.
            Map<?, ?> popTimesData = PopCountHelper.getInstance().getAllData();
            if (popTimesData == null) {
                return;
            }
            String popTimesDataStr = JSON.toJSONString(popTimesData);
            if (TextUtils.isEmpty(popTimesDataStr)) {
                popTimesDataStr = "弹出次数数据为空";
            } else{
                popTimesDataStr = "弹出次数数据::\n" + popTimesDataStr + "\n\r\n";
            }
            textView.setText(popTimesDataStr);

            dialogLayout.addView(textView);
            scrollView.addView(dialogLayout);
            alertDialog.setView(scrollView);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            } else {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }

        } else if (v.getId() == R.id.frequency_data) {
            // Frequency records follow the same stringify, label and overlay-dialog steps, reusing
            // the enablePercentData local.
            String enablePercentData = TaskExecutor2.stringify(FrequencyInfoHelper.getInstance().getFrequencyInfo());
            if (TextUtils.isEmpty(enablePercentData)) {
                enablePercentData = "频次数据为空";
            } else{
                enablePercentData = "频次数据::\n" + enablePercentData + "\n\r\n";
            }
            textView.setText(enablePercentData);

            dialogLayout.addView(textView);
            scrollView.addView(dialogLayout);
            alertDialog.setView(scrollView);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            } else {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
        } else if (v.getId() == R.id.mock_data) {
            // Mock-related data is every entry of PoplayerInfoSharePreference; a null map returns
            // without a dialog.
            Map<?, ?> mockData = PoplayerInfoSharePreference.getAllData();
            if (mockData == null) {
                return;
            }
            String mockStr= JSON.toJSONString(mockData);
            if (TextUtils.isEmpty(mockStr)) {
                mockStr = "Mock相关数据为空";
            } else{
                mockStr = "Mock相关数据::\n" + mockStr + "\n\r\n";
            }
            textView.setText(mockStr);

            dialogLayout.addView(textView);
            scrollView.addView(dialogLayout);
            alertDialog.setView(scrollView);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            } else {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
        } else if (v.getId() == R.id.page_control_data) {
            // Page-level exposure control info follows the same view flow as the other stores.
            String data = TaskExecutor2.stringify(PopPageControlManager.getInstance().getPageControlInfo());
            if (TextUtils.isEmpty(data)) {
                data = "页面级曝光控制信息为空";
            } else{
                data = "页面级曝光控制信息::\n" + data + "\n\r\n";
            }
            textView.setText(data);

            dialogLayout.addView(textView);
            scrollView.addView(dialogLayout);
            alertDialog.setView(scrollView);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            } else {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
        } else {
            // Clear branches open no dialog: each turns a view button's clickability off around a
            // synchronous clear call, then toasts.
            if (v.getId() == R.id.enable_percent_clear) {
                enablePercentDataButton.setClickable(false);
                PopMiscInfoFileHelper.getInstance().clearConfigPercentInfo();
                enablePercentDataButton.setClickable(true);
                Toast.makeText(getContext(), "千分比灰度数据已清除", Toast.LENGTH_SHORT).show();
            } else if (v.getId() == R.id.pop_times_clear) {
                popTimesDataButton.setClickable(false);
                PopCountHelper.getInstance().clearPopCounts();
                popTimesDataButton.setClickable(true);
                Toast.makeText(getContext(), "弹出次数数据已清除", Toast.LENGTH_SHORT).show();
            } else if (v.getId() == R.id.frequency_clear) {
                frequencyDataButton.setClickable(false);
                FrequencyInfoHelper.getInstance().clearAll();
                frequencyDataButton.setClickable(true);
                Toast.makeText(getContext(), "频次数据已清除", Toast.LENGTH_SHORT).show();
            } else if (v.getId() == R.id.page_control_data_clear) {
                frequencyDataButton.setClickable(false);
                PopPageControlManager.getInstance().clearAll();
                frequencyDataButton.setClickable(true);
                Toast.makeText(getContext(), "页面级曝光控制信息已清除", Toast.LENGTH_SHORT).show();
            }
            // Returning here keeps the empty dialog from showing for clear taps and for any id not
            // matched above.
            return;
        }
        // Reached only by the six view branches, after each has set the content and window type.
        alertDialog.show();
    }

}
