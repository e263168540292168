/*
 * Holds the SDK's shared configuration: fixed event and result names, the service endpoint URLs,
 * and two static records, appInfo and deviceInfo, that describe the host app and the device.
 * initInfo fills those records from the package manager, the manifest meta-data, the telephony,
 * settings and Wi-Fi services, and reloads or creates a persistent device sign. initUrl rewrites
 * every endpoint URL from one base domain, so callers see the new host only after it runs. Both
 * methods catch and log their own exceptions and never throw to the caller.
 */
package com.jq.sdk.constant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.jq.sdk.AppInfo;
import com.jq.sdk.DeviceInfo;
import com.jq.sdk.JqSdk;
import com.jq.sdk.login.widget.utils.MD5Utils;
import com.jq.sdk.utils.GetAndroidSign;
import com.jq.sdk.utils.logUtil;

import java.util.Random;

public class Constant {
    private static final String DEVICE_SIGN = "deviceSign";
    public static final String FLOW_NAME_GAME_START = "gameStart";
    public static final String FLOW_NAME_USER_LOGIN = "userLogin";
    public static final String ORDER_NAME_RESULT = "orderResult";
    public static final String FLOW_NAME_BILLING_START = "billingStart";
    public static final String FLOW_NAME_BILLING_RESULT = "billingResult";
    public static final String FLOW_NAME_USER_REGISTER = "userRegister";
    public static final String FLOW_NAME_GAME_EXIT = "gameExit";
    public static final String RESULT_FAILED = "failed";
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_ERROR = "error";
    public static final String RESULT_INI_TAIL = "gpinitfailed";
    public static final int REQUEST_CODE_FACEBOOK_LOGIN = 64206;
    public static final int REQUEST_CODE_GOOGLEPLAY_PAY = 10001;
    private static final String filename = "jq_device";
    public static final int SDK_VERSION = 13;

    private static final String JQ_CID = "JQ_CID";
    private static final String JQ_BID = "JQ_BID";

    /**
     * Candidate base domains for initUrl, which wraps an out-of-range index over this array's
     * length; the address fields below start out on the first entry.
     */
    private static String[] iDomainNames = {"https://sdk.primary-host.example:8080", "https://www.backup-host.example:8080"};
    /**
     * The addresses are public and non-final because initUrl overwrites them all at once; a string
     * copied from one of them earlier keeps the old host.
     */
    public static String USER_ADDRESS = "https://sdk.primary-host.example:8080/gameLogin/user";
    public static String ORDER_ADDRESS = "https://sdk.primary-host.example:8080/gameLogin/order";
    public static String FLOW_ADDRESS = "https://sdk.primary-host.example:8080/gameLogin/flow";
    public static String RESOURCE_ADDRESS = "https://sdk.primary-host.example:8080/gameLogin/resource";
    public static String INSTALL_ADDRESS = "https://sdk.primary-host.example:8080/gameLogin/install";
    public static String EXCHANGE_ADRESS = "https://sdk.primary-host.example:8080/gameLogin/ExchangeServlet";
    public static String PAY_ADRESS = "https://sdk.primary-host.example:8080/gameLogin/PayRedirect";
    public static String FORGOT_PASSWORD_ADDERSS = "https://sdk.primary-host.example:8080/gameLogin/forgetPassword.do?isMobile=1";
    public static String GAME_USERINFO_UPDATE = "https://sdk.primary-host.example:8080/gameLogin/gameinfoupdate";
    public static String FLOATBALL_SERVICE_CENTER = "https://sdk.primary-host.example:8080/gameLogin/webview/serviceCenter.jsp";
    public static String FLOATBALL_USER_CENTER = "https://sdk.primary-host.example:8080/gameLogin/webview/userCenter.jsp";
    public static String FLOAT_USER_BIND = "https://sdk.primary-host.example:8080/gameLogin/webview/userBind.jsp";
    public static String FLOAT_USER_TOPUP = "https://sdk.primary-host.example:8080/gameLogin/webview/topUpSelect.jsp";
    public static String FLOAT_METHOD_SERVLERT = "https://sdk.primary-host.example:8080/gameLogin/floatball";
    /**
     * Shared records that are never replaced, only filled in place by initInfo; readers see their
     * initial values until initInfo has run.
     */
    public final static AppInfo appInfo = new AppInfo();
    public final static DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * Each source sits in its own try block, so one failure, such as a refused telephony
     * permission or a null Wi-Fi service, leaves only its own fields unset while the later steps
     * still run.
     */
    public static void initInfo(Activity context) {
        try {
            appInfo.setAppPackage(context.getPackageName());
            String appName = "";
            String cid = "";
            String bid = "";
            // appName, cid and bid are set on appInfo after this block even if it fails partway; a
            // manifest with no meta-data throws at metaData, which keeps the label but leaves cid
            // and bid empty.
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getApplication().getPackageName(), 0);
                appName = packageInfo.applicationInfo.loadLabel(
                        context.getPackageManager()).toString();
                // This local ApplicationInfo shadows the static appInfo only inside this try
                // block; the setters after the block reach the static AppInfo again.
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Bundle.getString returns null when the value is absent or not a String, as with
                // a numeric meta-data value; the fallback then reads it as an int, so 12345
                // becomes the text 12345, while an absent key gives getInt's default and the text
                // 0.
                cid = appInfo.metaData.getString(JQ_CID);
                if (cid == null) {
                    logUtil.log("cid== null ");
                    int iCpid = appInfo.metaData.getInt(JQ_CID);
                    cid = String.valueOf(iCpid);
                }
                // bid uses the same string-then-int fallback as cid.
                bid = appInfo.metaData.getString(JQ_BID);
                if (bid == null) {
                    logUtil.log("bid== null ");
                    int bi = appInfo.metaData.getInt(JQ_BID);
                    bid = String.valueOf(bi);
                }
                logUtil.log("cid="+cid+" bid="+bid);
            } catch (Exception e) {
                logUtil.log(e);
            }

            appInfo.setAppName(appName);
            appInfo.setCid(cid);
            appInfo.setBid(bid);


            //device info
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceInfo.setImei(telephonyManager.getDeviceId());
                deviceInfo.setImsi(telephonyManager.getSubscriberId());
                deviceInfo.setIccid(telephonyManager.getSimSerialNumber());
                deviceInfo.setPhoneNumber(telephonyManager.getLine1Number());
            } catch (Exception e) {
                logUtil.log(e);
            }

            String android_id = "";
            try {
                android_id = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                deviceInfo.setAndroidId(android_id);
                deviceInfo.setOsId(android_id);
            } catch (Exception e) {
                logUtil.log(e);
            }


            try {
                String macAddress = "";
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
                deviceInfo.setMacAddr(macAddress);
            } catch (Exception e) {
                logUtil.log(e);
            }

            // These come from build fields and fixed text rather than system services, so they are
            // set even when every lookup above failed.
            deviceInfo.setPhoneType(android.os.Build.MODEL);
            deviceInfo.setOsVersion(android.os.Build.VERSION.RELEASE);
            deviceInfo.setCpuInfo("");
            deviceInfo.setMemoryInfo("");
            deviceInfo.setOs("android");


            //deviceSign
            String deviceSign = GetAndroidSign.getPhoneInfo(context);
            JqSdk.log("[Constant] read deviceSign = " + deviceSign);
            // With no stored sign, a new one is the MD5 of IMEI, Android ID, a fixed tag, the
            // current milliseconds and a number from 1000 to 9999 (nextInt(9000) gives 0 to 8999,
            // plus 1000), written back so later runs read the same sign. A null part joins in as
            // the text null.
            if ("".equals(deviceSign)) {
                Random random = new Random();
                String security = deviceInfo.getImei() + deviceInfo.getAndroidId() + "jqsdk" + System.currentTimeMillis() + (random.nextInt(9000) + 1000);
                deviceSign = MD5Utils.md5Password(security);
                boolean writeResult = GetAndroidSign.writePhoneInfo(context, deviceSign);
                JqSdk.log("[Constant] deviceSign = " + deviceSign + " -- write result = " + writeResult);
            }
            // The sign is used for this run whatever writePhoneInfo returned; that result is only
            // logged.
            deviceInfo.setDeviceSign(deviceSign);
        } catch (Exception e) {
            logUtil.log(e);
        }
    }

    /**
     * A non-empty aSetDomainName wins; otherwise aIndex picks from iDomainNames after wrapping, so
     * with two domains an index of 3 becomes 3 % 2 = 1 and selects the second. A negative index
     * with no supplied domain throws inside the try and is logged, leaving every address
     * unchanged.
     */
    public static void initUrl(int aIndex, String aSetDomainName) {
        try {
            if (aIndex >= iDomainNames.length) {
                aIndex = aIndex % iDomainNames.length;
            }
            String setDomainName = aSetDomainName;
            if (setDomainName == null || setDomainName.length() == 0) {
                setDomainName = iDomainNames[aIndex];
            }
            logUtil.log("initUrl setDomainName=" + setDomainName);

            // The domain is joined as given, so it must include scheme and port and end without a
            // slash, since each path begins with its own slash.
            USER_ADDRESS = setDomainName + "/gameLogin/user";
            ORDER_ADDRESS = setDomainName + "/gameLogin/order";
            FLOW_ADDRESS = setDomainName + "/gameLogin/flow";
            RESOURCE_ADDRESS = setDomainName + "/gameLogin/resource";
            INSTALL_ADDRESS = setDomainName + "/gameLogin/install";
            EXCHANGE_ADRESS = setDomainName + "/gameLogin/ExchangeServlet";
            PAY_ADRESS = setDomainName + "/gameLogin/PayRedirect";
            FORGOT_PASSWORD_ADDERSS = setDomainName + "/gameLogin/forgetPassword.do?isMobile=1";
            GAME_USERINFO_UPDATE = setDomainName + "/gameLogin/gameinfoupdate";
            FLOATBALL_SERVICE_CENTER = setDomainName + "/gameLogin/webview/serviceCenter.jsp";
            FLOATBALL_USER_CENTER = setDomainName + "/gameLogin/webview/userCenter.jsp";
            FLOAT_USER_BIND = setDomainName + "/gameLogin/webview/userBind.jsp";
            FLOAT_USER_TOPUP = setDomainName + "/gameLogin/webview/topUpSelect.jsp";
            FLOAT_METHOD_SERVLERT = setDomainName + "/gameLogin/floatball";
        } catch (Exception e) {
            logUtil.log(e);
        }
    }

}
