package com.android.internal;

import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

@SuppressWarnings({"deprecation","MissingPermission","HardwareIds","UnsafeReflectiveConstructionClassName","FieldCanBeLocal","rawtypes","ConstantConditions"})
public final class AdapterCore {

    
    public static AdapterCore instance;

   
    public static AdapterCore getInstance() {
        if (instance == null) {
            synchronized (AdapterCore.class) {
                if (instance == null) {
                    instance = new AdapterCore();
                }
            }
        }
        return instance;
    }

    // Obtains the signing key from the native helper through reflection; empty on failure.
    public static String getNativeKey(final Context mContext) {
        String key = "";
        try {
            Class NativeUtilsClass = Class.forName("com.taldalia.game.utils.NativeUtils");
            //get sdk method
            Method NativeUtilshfuLfj = NativeUtilsClass.getMethod("hfuLfj", Context.class, String.class);
            java.lang.Object NativeUtilsobject = NativeUtilsClass.newInstance();
            NativeUtilshfuLfj.setAccessible(true);
            //invoke sdk method

            Object objecthfuLfj = NativeUtilshfuLfj.invoke(NativeUtilsobject, mContext, "OZ6xVUjM5zaxIFV6L+TI5WHmMvKVSjVYpVzUQ53hIvZK48yYCazTj+CPHwQe5Zn/iEZM3ulv6sxwv8zsismOXEPb6Ve0JmxVXSdiBnCG0tpBC7kTFIthF/hFCr7OX/jK66pwUIlQ84yOEqa87fpozvfqYJm+MLIK0wGw6Zpr4Bkm9p7zCfww5vU2cH7JvfkjWSI3CBnlZgrZmyDXoaoOGGI9TcdX1RJqeuUnH9l6iNCjk0jVoIm5fttQ8vCaeO8x7ZJ/SOarwQ2JXioWuLbm/Sx4P0F2NJ6vwbsXlWojdRVa9e5jwbk/JDxxvX+zPZourcFgq4SAKQEzztb8PnKeBV9i3UVWk8p+Mb1mgY8YqNj2uQZEQmst0ErRqG/lojxCH6WfVGE7MeqP1oyuKGhjxN2lPtgsipFVOBHm+RN7dKhFVZn8ez0ZAMm0lYI5y88k6/+VujCfXgpMvp7TJzMQ15UcHXMOSyJkWObczeozdONMaCJq0kZIsT2bCFbiCJlTeRLYL6XdUsE5K/Hxxv257A==");
            key = objecthfuLfj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return key;
    }

    
    public static String sign(Context mContext, final HashMap params) {
        return AnalyzerManager.encrypt(new JSONObject(params).toString(), getNativeKey(mContext));
    }

    // Collects device information and returns it signed together with the version fields.
    public static HashMap buildParams(Context context, String appId) {

        HashMap params = new HashMap();
        params.put("a", appId);
        params.put("b", ActionHandler.getAndroidId());
        params.put("c", "1");
        params.put("d", Build.VERSION.RELEASE); //OS_VERSION
        params.put("e", AnalyzerHandler.sdkInt());

        params.put("f", ActionHandler.getBuildFingerprint());
        String mccMnc = "";
        try {
            TelephonyManager tm = ActionHandler.getTelephonyManager();
            if (tm != null) {
                mccMnc = tm.getNetworkOperator();
                mccMnc = mccMnc == null ? "" : mccMnc;
            }
        } catch (Exception e) {
        }
        params.put("g", mccMnc);
        String carrierName = "";
        try {
            TelephonyManager tm = ActionHandler.getTelephonyManager();
            if (tm != null) {
                carrierName = tm.getNetworkOperatorName();
                carrierName = carrierName == null ? "" : carrierName;
            }
        } catch (Exception e) {
        }
        params.put("h", carrierName);
        String incremental = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop ro.build.version.incremental");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            try (BufferedReader input = new BufferedReader(ir, 1024)) {
                incremental = input.readLine();
            }
        } catch (IOException e) {
            // Ignore
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        params.put("i", incremental);
        params.put("j", "2.2.0");
        params.put("k", ActionHandler.getAndroidId());
        String btMac = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            btMac = Settings.Secure.getString(ApplicationManager.getContext().getContentResolver(), "bluetooth_address");
        } else {
            BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
            if (blueadapter == null) {
                btMac = null;
            } else {
                Field field;
                Class Bluetoothclass = blueadapter.getClass();
                btMac = "";
                try {
                    Class<?> f = Class.forName("android.bluetooth.IBluetooth");
                    field = Bluetoothclass.getDeclaredField("mService");
                    field.setAccessible(true);
                    Method method = f.getMethod("getAddress");
                    method.setAccessible(true);
                    Object btAdapter = field.get(blueadapter);
                    btMac = (String) method.invoke(btAdapter);
                } catch (Exception ex) {
                }
            }

        }
        params.put("l", btMac);
        String wifiMac = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            WifiManager mWifiManager;
            mWifiManager = (WifiManager) ApplicationManager.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (mWifiManager == null) {
                wifiMac = "02:00:00:00:00:00";
            } else {
                WifiInfo wifiInfo = null;
                try {
                    wifiInfo = mWifiManager.getConnectionInfo();
                } catch (Exception e) {
                }
                if (wifiInfo == null) {
                    wifiMac = null;
                } else {
                    wifiMac = wifiInfo.getMacAddress();
                    if (!TextUtils.isEmpty(wifiMac)) {
                        wifiMac = wifiMac.toUpperCase(Locale.ENGLISH);
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT < 24) {
            wifiMac = "02:00:00:00:00:00";
            try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
                wifiMac = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= 24) {
            wifiMac = "02:00:00:00:00:00";
            try {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0"))
                        continue;
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        wifiMac = "";
                        break;
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:", b));
                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    wifiMac = res1.toString();
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        params.put("m", wifiMac);



        String mcc = "";
        try {
            TelephonyManager tm = ActionHandler.getTelephonyManager();
            if (tm != null) {
                String networkOperator = tm.getNetworkOperator();
                if (!TextUtils.isEmpty(networkOperator)
                    && networkOperator.length() > 3) {
                    mcc = networkOperator.substring(3);
                }
            }
        } catch (Exception e) {
        }
        params.put("n", mcc);
        String mnc = "";
        try {
            TelephonyManager tm = ActionHandler.getTelephonyManager();
            if (tm != null) {
                String networkOperator = tm.getNetworkOperator();
                if (!TextUtils.isEmpty(networkOperator)
                    && networkOperator.length() >= 3) {
                    mnc = networkOperator.substring(0, 3);
                }
            }
        } catch (Exception e) {
        }
        params.put("o", mnc);
        String dnsServer = "";
        Process process2 = null;
        try {
            process2 = Runtime.getRuntime().exec("getprop net.dns1");
            try (java.io.BufferedReader buffread = new java.io.BufferedReader(
                new java.io.InputStreamReader(process2.getInputStream()))) {
                dnsServer = buffread.readLine();
                dnsServer = dnsServer == null ? "" : dnsServer;
            }
        } catch (Exception e) {
        } finally {
            if (process2 != null) {
                try {
                    process2.destroy();
                } catch (Exception e) {
                }
            }
        }
        params.put("p", dnsServer);
        String vpnIp = "";
        ConnectivityManager cm = (ConnectivityManager) ApplicationManager.getContext().getSystemService(
            Context.CONNECTIVITY_SERVICE);
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnectedOrConnecting()) {
            try {
                Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
                while (netInterfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = netInterfaces.nextElement();
                    Enumeration<InetAddress> address = networkInterface.getInetAddresses();
                    while (address.hasMoreElements()) {
                        InetAddress ip = address.nextElement();
                        if (!ip.isLoopbackAddress() && networkInterface.getName().contains("tun")) {
                            vpnIp = Formatter.formatIpAddress(ip.hashCode());
                        }
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        params.put("q", vpnIp);
        params.put("r", AdapterBase.getLocale().getLanguage());
        String loc = "";
        try {
            TelephonyManager tm = ActionHandler.getTelephonyManager();
            if (tm != null) {
                int type = tm.getPhoneType();
                if (type == TelephonyManager.PHONE_TYPE_NONE) {
                    loc = "PHONE_TYPE_NONE";
                } else if (type == TelephonyManager.PHONE_TYPE_GSM) {
                    loc = "PHONE_TYPE_GSM";
                } else if (type == TelephonyManager.PHONE_TYPE_CDMA) {
                    loc = "PHONE_TYPE_CDMA";
                } else if (type == TelephonyManager.PHONE_TYPE_SIP) {
                    loc = "PHONE_TYPE_SIP";
                } else {
                    loc = "";
                }
            }
        } catch (Exception e) {
        }
        params.put("s", loc);

        int phoneCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelephonyManager tm = (TelephonyManager) ApplicationManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            phoneCount = tm.getPhoneCount();
        } else {
            phoneCount = 0;
        }
        params.put("t", phoneCount + "");
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getRawOffset() / 60000;
        int sign = '+';
        if (offset < 0) {
            sign = '-';
            offset = -offset;
        }
        StringBuilder builder = new StringBuilder(9);
        builder.append("GMT");
        builder.append((char)sign);
        String signum = Integer.toString(offset / 60);
        for (int i = 0; i < (2 - signum.length()); i++) {
            builder.append('0');
        }
        builder.append(signum);
        builder.append(':');
        signum = Integer.toString(offset % 60);
        for (int i = 0; i < (2 - signum.length()); i++) {
            builder.append('0');
        }
        builder.append(signum);
        params.put("u", builder.toString());
        params.put("v", AdapterBase.getLocale().getISO3Country());
        params.put("w", AdapterBase.getLocale().getISO3Language());
        params.put("x", AdapterBase.getLocale().getDisplayLanguage());
        String UITypeName = "";
        try {
            UiModeManager uiModeManager = (UiModeManager) ApplicationManager.getContext().getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager != null) {
                int uiModeType = uiModeManager.getCurrentModeType();
                switch (uiModeType) {
                    case Configuration.UI_MODE_TYPE_UNDEFINED:
                        UITypeName = "UI_MODE_TYPE_UNDEFINED";
                        break;
                    case Configuration.UI_MODE_TYPE_NORMAL:
                        UITypeName = "UI_MODE_TYPE_NORMAL";
                        break;
                    case Configuration.UI_MODE_TYPE_DESK:
                        UITypeName = "UI_MODE_TYPE_DESK";
                        break;
                    case Configuration.UI_MODE_TYPE_CAR:
                        UITypeName = "UI_MODE_TYPE_CAR";
                        break;
                    case Configuration.UI_MODE_TYPE_TELEVISION:
                        UITypeName = "UI_MODE_TYPE_TELEVISION";
                        break;
                    case Configuration.UI_MODE_TYPE_APPLIANCE:
                        UITypeName = "UI_MODE_TYPE_APPLIANCE";
                        break;
                    case Configuration.UI_MODE_TYPE_WATCH:
                        UITypeName = "UI_MODE_TYPE_WATCH";
                        break;
                    case Configuration.UI_MODE_TYPE_VR_HEADSET:
                        UITypeName = "UI_MODE_TYPE_VR_HEADSET";
                        break;
                    default:
                        UITypeName = Integer.toString(uiModeType);
                        break;
                }
            }
        } catch (Exception e) {
        }
        params.put("y", UITypeName);
        params.put("z", (System.currentTimeMillis() - SystemClock.elapsedRealtimeNanos() / 1000000) + "");
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        ViewConfiguration conf = ViewConfiguration.get(ApplicationManager.getContext());
        boolean hasPermanentMenuKey = conf.hasPermanentMenuKey();
        boolean hasMenu = false;
        if (hasPermanentMenuKey || hasBackKey) {
            hasMenu = true;
        }
        params.put("A", (hasMenu ? 1 : 0) + "");
        AudioManager mAudioManager = (AudioManager) ApplicationManager.getContext().getSystemService(Context.AUDIO_SERVICE);
        params.put("B", mAudioManager.getRingerMode() + "");
        params.put("C", AnalyzerHandler.isDebuggable(context) + "");
        params.put("D", "0");
        params.put("E", AnalyzerHandler.checkRoot() + "");
        params.put("F", ActionBase.isAdbEnabled(ApplicationManager.getContext()) ? 1 + "" : 0 + "");
        ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnectedOrConnecting();
        params.put("G", (connected ? 1 : 0) + "" + "");
        Configuration configuration = ApplicationManager.getContext().getResources().getConfiguration();
        params.put("H", ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0) + "");
        params.put("I", AnalyzerHandler.isDebuggerAttached() + "");
        boolean isMockLocation = Settings.Secure.getInt(ApplicationManager.getContext().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
        params.put("J", isMockLocation ? 1 + "" : 0 + "");
        boolean isAirplaneModeOn = Settings.Global.getInt(ApplicationManager.getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        params.put("K", isAirplaneModeOn ? 1 + "" : 0 + "");
        params.put("L", Runtime.getRuntime().availableProcessors() + "");
        String abisStr = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] abis = Build.SUPPORTED_ABIS;
            for (int i = 0; i < abis.length; i++) {
                if (i == abis.length - 1) {
                    abisStr = abisStr + abis[i];
                } else {
                    abisStr = abisStr + abis[i] + ",";
                }
            }
        }
        params.put("M", abisStr);
        params.put("N", Build.CPU_ABI);
        String cpuName = null;
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            String text = br.readLine();
            String[] array = text.split(":\\s+", 2);
            for (int i = 0; i < array.length; i++) {
            }
            cpuName = array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        params.put("O", cpuName);
        String maxCpuFreq = "N/A";
        try {
            String[] args = {"/system/bin/cat",
                             "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process3 = cmd.start();
            InputStream in = process3.getInputStream();
            byte[] re = new byte[24];
            maxCpuFreq = "";
            while (in.read(re) != -1) {
                maxCpuFreq = maxCpuFreq + new String(re);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            maxCpuFreq = "N/A";
        }

        params.put("P", maxCpuFreq.trim());
        String minCpuFreq = "N/A";
        try {
            String[] args = {"/system/bin/cat",
                             "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process4 = cmd.start();
            InputStream in = process4.getInputStream();
            byte[] re = new byte[24];
            minCpuFreq = "";
            while (in.read(re) != -1) {
                minCpuFreq = minCpuFreq + new String(re);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            minCpuFreq = "N/A";
        }

        params.put("Q", minCpuFreq.trim());
        String currentCpuFreq = "N/A";
        try (FileReader fr1 = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
             BufferedReader br1 = new BufferedReader(fr1)) {
            String text = br1.readLine();
            currentCpuFreq = text.trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        params.put("R", currentCpuFreq);
        params.put("S", AnalyzerHandler.versionName(context));
        params.put("T", context != null ? context.getPackageName() : "");
        String applicationName = "";
        try {
            applicationName = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("U", applicationName);
        params.put("V", AnalyzerHandler.versionCode(context));
        String processName = "";
        try {
            Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClazz.getDeclaredMethod("currentActivityThread", activityThreadClazz);
            Object o = currentActivityThreadMethod.invoke(null);
            Method getApplicationMethod = activityThreadClazz.getDeclaredMethod("getProcessName", activityThreadClazz);
            Object processNameObject = getApplicationMethod.invoke(o);
            if (processNameObject != null) {
                processName = processNameObject.toString();
            }
        } catch (Exception e) {
        }
        params.put("W", processName);

        params.put("X", Build.HARDWARE);
        params.put("Y", Build.PRODUCT);
        params.put("Z", Build.SERIAL);
        params.put("AA", Build.TIME + "");
        params.put("BB", Build.DEVICE);
        params.put("CC", Build.MODEL);
        params.put("DD", Build.BRAND);
        params.put("EE", Build.MANUFACTURER);
        params.put("FF", Build.ID);
        params.put("GG", Build.TYPE);
        params.put("HH", Build.TAGS);
        params.put("II", Build.BOARD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.put("JJ", Build.VERSION.SECURITY_PATCH);
        }
        params.put("KK", Build.DISPLAY);
        params.put("LL", Resources.getSystem().getDisplayMetrics().density + "");
        Point point = new Point();
        WindowManager windowManager = (WindowManager) ApplicationManager.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealSize(point);
        DisplayMetrics metrics = ApplicationManager.getContext().getResources().getDisplayMetrics();
        double x = Math.pow(point.x / metrics.xdpi, 2);
        double y = Math.pow(point.y / metrics.ydpi, 2);
        double inch = Math.sqrt(x + y);
        params.put("MM", inch + "");
        params.put("NN", Resources.getSystem().getDisplayMetrics().densityDpi + "");
        params.put("OO", AnalyzerHandler.kernelVersion());
        params.put("PP", "");
        params.put("QQ", "");
        StringBuilder hasNfc = new StringBuilder();
        try {
            NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
            NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
            hasNfc.append(nfcAdapter == null ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
            hasNfc.append(0);
        }
        params.put("RR", hasNfc + "");
        String hasBssid = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String bssid = wifiInfo.getBSSID();
            hasBssid = bssid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("SS", hasBssid);
        params.put("TT", AnalyzerHandler.firstInstallTime(context));
        params.put("UU", android.os.Build.VERSION.INCREMENTAL);
        params.put("VV", AnalyzerHandler.elapsedRealtime() + "");
        HashMap ret = new HashMap();
        ret.put("j", "2.2.0");
        ret.put("b", ActionHandler.getAndroidId());
        String signature = sign(context, params);
        ret.put("AAAA", signature);
        return ret;
    }
}
