package com.huawei.hms.jos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/** Stand-in for the HMS app update client. */
public class AppUpdateClient {
    /** The update that the store offers, none while null; a test or the example sets it. */
    public static ApkUpgradeInfo available;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent intent = new Intent();
        if (available != null) {
            intent.putExtra("updatesdk_update_info", available);
        }
        callBack.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Activity activity, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(activity)
                .setTitle("Update")
                .setMessage("Version " + info.getVersion_() + " is available")
                .setCancelable(!forceUpdate)
                .setPositiveButton("Update", null)
                .show();
    }
}
