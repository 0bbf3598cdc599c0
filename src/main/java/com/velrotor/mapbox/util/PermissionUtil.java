/*
 * Requests the Android fine and coarse location permissions for an Activity and reports the
 * outcome to a listener. requestPermissions asks only for the permissions not yet granted and
 * stores the listener in the lazily created single instance. The Activity must pass its own
 * onRequestPermissionsResult call on to this instance. That method checks the request code, then
 * reports either the first denied permission with a message or success, and finally clears the
 * stored listener. When both permissions are already granted, the listener is told success at
 * once.
 */
package com.velrotor.mapbox.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请权限辅助类
 */
public class PermissionUtil {
    /**
     * 权限申请结果的监听
     */
    public interface OnPermissionListener {
        //第一个参数代表是否全部同意，第二个参数代表禁止项是什么
        void onCompleted(boolean isAllGranted, String prohibitionMsg);
    }

    /**
     * Holds only the listener of the pending request: it is set just before asking and cleared
     * after the answer, so a second request made before the answer replaces the first listener.
     */
    private OnPermissionListener mPermissionListener;
    /**
     * Ties the system's answer back to this helper; results carrying any other request code are
     * ignored.
     */
    private static final int PERMISSION_REQ_ID = 0x27;
    private static PermissionUtil instance = null;

    private PermissionUtil() {
    }

    /**
     * Creates the shared instance on first use; the null check is repeated inside the lock so that
     * two threads arriving together construct it only once.
     */
    public static PermissionUtil getInstance() {
        if (instance == null) {
            synchronized (PermissionUtil.class) {
                if (instance == null) {
                    instance = new PermissionUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 申请定位权限（精确定位与粗略定位），已全部授权时直接回调成功
     *
     * @param activity 当前的Activity
     * @param onPermissionListener 结果监听
     */
    public void requestPermissions(Activity activity, OnPermissionListener onPermissionListener) {
        if (activity != null) {
            List<String> permissions = new ArrayList<>();
            // Each permission is checked on its own, so only missing ones are asked for; for
            // example, if fine location is granted but coarse is not, the array holds just coarse.
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permissions.size() > 0) {
                mPermissionListener = onPermissionListener;
                // Returns without calling the listener; the answer arrives later through
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), PERMISSION_REQ_ID);
                return;
            }
        }
        if (onPermissionListener != null) {
            onPermissionListener.onCompleted(true, "");
        }
    }

    /**
     * 与Activity中的对应方法绑定
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isAllGranted = true;
        switch (requestCode) {
            case PERMISSION_REQ_ID:
                // A null or empty result returns before the listener is cleared, so the stored
                // listener stays set.
                if (grantResults == null || grantResults.length <= 0) {
                    return;
                }
                // The loop stops at the first denied entry, so the listener hears only that
                // permission's message; permissions and grantResults are read at the same index.
                for (int index = 0; index < grantResults.length; index++) {
                    if (PackageManager.PERMISSION_GRANTED != grantResults[index]) {
                        isAllGranted = false;
                        if (null != mPermissionListener) {
                            mPermissionListener.onCompleted(false, getPermissionMsg(permissions[index]));
                        }
                        break;
                    }
                }
                if (isAllGranted && mPermissionListener != null) {
                    //流程走到这里说明已经全部同意了
                    mPermissionListener.onCompleted(true, "");
                }
                // Each request is answered once, and dropping the listener lets its Activity go.
                mPermissionListener = null;
                break;
            default:
                break;
        }
    }

    /**
     * 获取禁止的是什么
     */
    private String getPermissionMsg(String permission) {
        // Known permissions map to a user-facing message, with both location permissions sharing
        // one message, and any other permission gives an empty string.
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "存储卡写权限被禁止啦！";
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            return "相机权限被禁止啦！";
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            return "麦克风权限被禁止啦！";
        } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return "存储卡读权限被禁止啦！";
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return "定位权限被禁止啦！";
        } else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "定位权限被禁止啦！";
        } else if (permission.equals(Manifest.permission.BLUETOOTH)) {
            return "蓝牙权限被禁止啦！";
        }
        return "";
    }
}
