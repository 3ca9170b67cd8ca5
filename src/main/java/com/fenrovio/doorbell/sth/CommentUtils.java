/*
 * Static helpers used across the app: Wi-Fi scan filtering and SSID lookup, Wi-Fi passwords kept
 * as one JSON object in preferences, MD5 and djb2 hashing, byte, int and binary-string
 * conversions, number and time formatting, battery and signal icon choice, file deletion and
 * sizing, and a modal account-abnormal dialog. Most methods stand alone and keep no state. The
 * shared state is the static dialog fields and lastDismissTime, which DismissTimeClickListener
 * writes. getWifiSsid falls back through getActiveNetworkInfo2 and then getCurrentSsid, and
 * getSavedWifiPassword reads the WIFI_CONFIGS entry that saveWifiPassword writes.
 */
package com.fenrovio.doorbell.sth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentUtils {

    /**
     * True from the moment showAccountAbnormalDialog shows its dialog until that dialog's OK
     * button is pressed; nothing else in this class resets it.
     */
    public static boolean accountAbnormalShowing = false;
    /**
     * Holds the dialog from the latest showAccountAbnormalDialog call; a later call replaces the
     * reference without dismissing the earlier dialog.
     */
    public static AlertDialog accountAbnormalDialog = null;

    public static String getStoragePath(){
        // Environment.getStorageDirectory exists only from API 30, so older releases get the
        // external storage directory instead.
        if (Build.VERSION.SDK_INT >= 30){
             return  Environment.getStorageDirectory().getPath();
        }else {
            return  Environment.getExternalStorageDirectory().getPath();
        }
    }

    /**
     * Linear search by exact, raw SSID string, returning the first matching position or -1; the
     * dedup loops keep at most one entry per SSID, so the first match is the only one.
     */
    private static int indexOfSsid(List<ScanResult> list, ScanResult ap) {
        for (int i = 0; i < list.size(); i++) {
            if (ap.SSID.equals((list.get(i)).SSID))
                return i;
        }
        return -1;
    }

    /** A Wi-Fi signal in words: strong above -60 dBm, medium above -75, else weak. */
    public static String getWifiSignalText(int rssi, Context context) {
        // Both bounds are strict, so -60 itself counts as medium and -75 itself as weak.
        return context.getString(rssi > -60 ? R.string.wifi_signal_strong : rssi > -75 ? R.string.wifi_signal_medium : R.string.wifi_signal_weak);
    }

    /**
     * Maps the default locale's language to this method's own code set: most codes pass through
     * unchanged, but zh becomes cn, da becomes dk, ja becomes jp and ko becomes kr; an empty or
     * unlisted language yields en.
     */
    public static String getLanguageCode() {
        String lang = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(lang)) {
            if (lang.toLowerCase(Locale.US).equals("zh")) {
                return "cn";
            }else if (lang.toLowerCase(Locale.US).equals("de")) {
                return "de";
            }else if(lang.toLowerCase(Locale.US).equals("da")) {
                return "dk";
            }else if(lang.toLowerCase(Locale.US).equals("nl")) {
                return "nl";
            }else if(lang.toLowerCase(Locale.US).equals("fr")) {
                return "fr";
            }else if(lang.toLowerCase(Locale.US).equals("ja")) {
                return "jp";
            }else if(lang.toLowerCase(Locale.US).equals("ko")) {
                return "kr";
            }else if(lang.toLowerCase(Locale.US).equals("pt")) {
                return "pt";
            }else if(lang.toLowerCase(Locale.US).equals("ru")) {
                return "ru";
            }else if(lang.toLowerCase(Locale.US).equals("es")) {
                return "es";
            }else if(lang.toLowerCase(Locale.US).equals("tr")) {
                return "tr";
            }else if(lang.toLowerCase(Locale.US).equals("it")) {
                return "it";
            }
        }

        return "en";
    }

    /**
     * Hashes the string's bytes in the platform default charset, writes the 16-byte digest as 32
     * lowercase hex characters, then keeps the first devKeyLen of them, so devKeyLen must be
     * between 0 and 32 or substring throws. Null is returned only when MD5 is unavailable.
     */
    public static String md5Hex(final String str, final int devKeyLen) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                int byteIntValue = (int) messageDigest[i];
                // Java bytes are signed, so adding 0x100 turns -1 into 255 before the padding
                // check; a byte of 0x0A gives 10, which is below 0x10 and is written as 0a.
                if (byteIntValue < 0) {
                    byteIntValue += 0x100;
                }
                if (byteIntValue < 0x10) {
                    hexString.append(0);
                }
                hexString.append(Integer.toHexString(byteIntValue & 0xFF));
            }

            return hexString.toString().substring(0, devKeyLen);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null both when the connectivity service is missing and when looking it up throws, so
     * callers need only a null check.
     */
    public static NetworkInfo getActiveNetworkInfo2(final Context context) {
        try {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Pulls every number, with any dot or comma groups, out of free text, joins them, then guesses
     * which separator is the decimal one and returns a plain dot-decimal string.
     */
    public static String normalizeNumber(String songPrice) {
        String patternString = "(\\d+)([\\.|\\,](\\d+))*";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(songPrice);
        StringBuffer matchNum = new StringBuffer();

        // Matches are appended with nothing between them, so text holding 1 and 2 as separate
        // numbers yields 12.
        while (matcher.find()) {
            matchNum.append(matcher.group());
        }

        songPrice = matchNum.toString().trim();

        int indexOfComma = songPrice.indexOf(",");
        int indexOfDot = songPrice.indexOf(".");

        // Both dot and comma
        if (indexOfComma >= 0 && indexOfDot >= 0) {

            // Both separators present: all are removed and a dot is put before the last two
            // digits, so 1.234,56 and 1,234.56 both become 1234.56.
            songPrice = songPrice.replaceAll(",", "");
            songPrice = songPrice.replaceAll("\\.", "");

            StringBuffer price = new StringBuffer(songPrice);
            price.insert(songPrice.length() - 2, ".");

            return price.toString();
            // ONLY comma: with two trailing digits it becomes the decimal dot, otherwise it is removed as grouping
        } else if (indexOfComma >= 0) {
            // indexOf finds the first comma, so 1,99 becomes 1.99, 1,000 becomes 1000, and for
            // 1,000,000 the text after it is 000,000, so every comma is removed to give 1000000.
            String decimalValue = songPrice.substring(indexOfComma + 1).trim();
            if (decimalValue.length() == 2) {
                songPrice = songPrice.replaceAll(",", ".");
            } else {
                songPrice = songPrice.replaceAll(",", "");
            }
            return songPrice.toString();

            // ONLY dot: with three trailing digits it is removed as grouping
        } else if (indexOfDot >= 0) {
            // 9.99 is returned as is, while 1.000 has three trailing digits and becomes 1000.
            String decimalValue = songPrice.substring(indexOfDot + 1).trim();
            if (decimalValue.length() == 3) {
                songPrice = songPrice.replaceAll("\\.", "");
            }
            return songPrice.toString();
        }

        // Only normal digits
        return matchNum.toString();
    }

    /**
     * Makes localizedInput use the same decimal separator as the raw input. When input's first
     * comma comes after its first dot, or input has only a comma followed by exactly two trimmed
     * characters, every dot in localizedInput becomes a comma; otherwise localizedInput is
     * returned unchanged. For example, input 1.234,56 turns localized 1234.56 into 1234,56.
     */
    public static String fixDecimalSeparator(String localizedInput,
                                             String input) {
        String result = localizedInput;

        int indexOfComma = input.indexOf(",");
        int indexOfDot = input.indexOf(".");

        // Both dot and comma
        if (indexOfComma >= 0 && indexOfDot >= 0) {
            if (indexOfComma > indexOfDot) {
                result = localizedInput.replaceAll("\\.", ",");
            }
        } else if (indexOfComma >= 0) {
            String decimalValue = input.substring(indexOfComma + 1).trim();
            if (decimalValue.length() == 2) {
                result = localizedInput.replaceAll("\\.", ",");
            }
        }
        return result;
    }

    @SuppressLint("MissingPermission")
    private static String getCurrentSsid(Context context) {
        String ssid = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            int networkID = wifiManager.getConnectionInfo().getNetworkId();
            List<WifiConfiguration> wifis = wifiManager.getConfiguredNetworks();
            if (wifis != null && wifis.size() > 0) {
                for (WifiConfiguration wifiConfig : wifis) {
                    if (wifiConfig.networkId == networkID) {
                        return wifiConfig.SSID;
                    }
                }
            }
        }
        return TextUtils.isEmpty(ssid) ? "<unknown ssid>": ssid;
    }

    @SuppressLint("MissingPermission")
    public static List<ScanResult> getWifi24GHzResults(Context mContext,boolean filterBrand,WifiManager wifiManager) {
        List<ScanResult> wifis24GHz = new ArrayList<ScanResult>();
        if (wifiManager != null) {
            List<ScanResult> results = wifiManager.getScanResults();

            // remove AP that have same SSID but weaker level/rssi
            final List<ScanResult> uniqueResults = new ArrayList<ScanResult>();
            for (final ScanResult result : results) {

                // Quotes become spaces and the text is trimmed only to decide whether the name is
                // blank; the stored and compared SSID stays raw.
                final String ssid = result.SSID.replace("\"", " ").trim();
                LogUtil.info("lllllllll1","\u540d\u79f0\uff1a"+ssid);
                if (ssid.length() > 0) {
                    // skip if network with same SSID and better level exists
                    final int i = indexOfSsid(uniqueResults, result);
                    if (i != -1) {
                        // A stronger duplicate takes the weaker one's slot: levels -70 then -50
                        // for one SSID leave only the -50 result, and list order stays stable.
                        if (uniqueResults.get(i).level < result.level) {
                            uniqueResults.remove(i);
                            uniqueResults.add(i, result);
                        }
                        continue;
                    }
                    uniqueResults.add(result);
                }
            }
            if (filterBrand) {
                return uniqueResults;
            }
            for (int i = 0; i < uniqueResults.size(); i++) {
                String ssid = uniqueResults.get(i).SSID;
                int frequency = uniqueResults.get(i).frequency;
                // Frequencies between 2400 and 2500 MHz cover the 2.4 GHz channels, 2412 to 2484,
                // so 5 GHz results are dropped.
                if (frequency > 2400 && frequency < 2500
                        && !TextUtils.isEmpty(ssid)
                ) {
                    wifis24GHz.add(uniqueResults.get(i));
                }
            }
        }
        return wifis24GHz;
    }
    
    @SuppressLint("MissingPermission")
    public static List<ScanResult> filter24GHz(List<ScanResult> scanResults,boolean filterBrand) {
        List<ScanResult> wifis24GHz = new ArrayList<ScanResult>();
        // remove AP that have same SSID but weaker level/rssi
        final List<ScanResult> uniqueResults = new ArrayList<ScanResult>();
        for (final ScanResult result : scanResults) {

            final String ssid = result.SSID.replace("\"", " ").trim();
            if (ssid.length() > 0) {
                // skip if network with same SSID and better level exists
                final int i = indexOfSsid(uniqueResults, result);
                if (i != -1) {
                    if (uniqueResults.get(i).level < result.level) {
                        uniqueResults.remove(i);
                        uniqueResults.add(i, result);
                    }
                    continue;
                }
                uniqueResults.add(result);
            }
        }
        if (filterBrand) {
            return uniqueResults;
        }
        for (int i = 0; i < uniqueResults.size(); i++) {
            String ssid = uniqueResults.get(i).SSID;
            int frequency = uniqueResults.get(i).frequency;
            if (frequency > 2400 && frequency < 2500
                    && !TextUtils.isEmpty(ssid)
            ) {
                wifis24GHz.add(uniqueResults.get(i));
            }
        }
        return wifis24GHz;
    }

    /**
     * Treats s as milliseconds, truncates to whole seconds and prints mm:ss with two-digit
     * padding: 125000 gives 125 seconds, so 02:05. Minutes are not capped, so 6000000 gives
     * 100:00.
     */
    public static String formatDuration(long s) {
        StringBuilder stringBuilder = new StringBuilder();
        long millisecond = s / 1000;
        if (millisecond > 60) {
            long minute = millisecond / 60;
            if (minute < 10) {
                stringBuilder.append("0" + minute);
            } else {
                stringBuilder.append("" + minute);
            }
            long second = millisecond % 60;
            if (second < 10) {
                stringBuilder.append(":0" + second);
            } else {
                stringBuilder.append(":" + second);
            }
        } else {
            if (millisecond < 10) {
                stringBuilder.append("00:0" + millisecond);
            } else {
                stringBuilder.append("00:" + millisecond);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the text before the first @, the whole string when there is no @, and an empty
     * string for null or empty input.
     */
    public static String getPrefixBeforeAt(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        // The catch covers input such as a lone @, whose split drops the trailing empty strings
        // and leaves an empty array.
        try {
            String strings[] = email.split("@");
            return strings[0];
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns the app's own versionCode from the package manager, or 0 when the package lookup
     * fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getVersionName(Context context) {
        // Starts from DoorbellApplication.appVersionName so that value is returned when the lookup
        // fails; on success the manifest's versionName replaces it.
        String versionName = DoorbellApplication.appVersionName;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Passwords live in one JSON object keyed by SSID under the WIFI_CONFIGS preference, as
     * saveWifiPassword writes it. An empty or unparsable value, or a missing key, makes the JSON
     * calls throw; that is caught, so the result is an empty string.
     */
    public static String getSavedWifiPassword(Context context, String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return "";
        }

        String scannerWifi = PreferencesUtils.getString(context,
                "WIFI_CONFIGS", "");
        String pass = "";
        JSONObject Jobject;
        try {
            Jobject = new JSONObject(scannerWifi);
            pass = Jobject.getString(ssid);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return pass;
    }

    /**
     * Returns the connected Wi-Fi's SSID without quotes, or an empty string, trying up to three
     * sources in turn. Any exception is swallowed, and whatever SSID was found up to that point is
     * returned.
     */
    public static String getWifiSsid(Activity act) {
        String ssid = "";
        try {
            // The only release strictly between O (26) and P (28) is O_MR1 (27), so this branch
            // and its inner check both mean API 27, where the name comes from NetworkInfo extra
            // info.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1){
                    ConnectivityManager cm2 = (ConnectivityManager) act.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork2 = cm2.getActiveNetworkInfo();
                    if (activeNetwork2.isConnected()) {
                        if (activeNetwork2.getExtraInfo() != null){
                            ssid = activeNetwork2.getExtraInfo().replace("\"","");
                            return ssid;
                        }
                    }
                }
            } else {
                WifiManager wm = (WifiManager) act.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wi = wm.getConnectionInfo();
                if (wi != null) {
                    ssid = wi.getSSID();
                    if (!TextUtils.isEmpty(ssid)) {
                        // getSSID puts quotes around names it can decode as UTF-8, so a bare value
                        // or a placeholder in angle brackets is discarded and left for the
                        // fallbacks.
                        if (ssid.startsWith("<") && ssid.endsWith(">")) {
                            ssid = "";
                        } else if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                            ssid = TextUtils.substring(ssid, 1, ssid.length() - 1);
                        } else {
                            ssid = "";
                        }

                        // Names containing doorbell in any case are dropped here only; the
                        // fallbacks below do not filter them.
                        if (!TextUtils.isEmpty(ssid) && ssid.toLowerCase(Locale.US).contains("doorbell")) {
                            ssid = "";
                        }
                    } else {
                        ssid = "";
                    }
                } else {
                    ssid = "";
                }
            }

            // First fallback: the active network's extra info, with its quotes stripped, used only
            // while that network is connected.
            if (TextUtils.isEmpty(ssid) || "<unknown ssid>".equalsIgnoreCase(ssid.trim())) {
                NetworkInfo info = CommentUtils.getActiveNetworkInfo2(act);
                if ((info != null) && info.isConnected() && (info.getExtraInfo() != null)) {
                    ssid = info.getExtraInfo().replace("\"", "");
                }
            }

            // Last fallback: getCurrentSsid returns <unknown ssid> rather than an empty string
            // when nothing matches, so that placeholder can reach the caller from here.
            if (TextUtils.isEmpty(ssid) || "<unknown ssid>".equalsIgnoreCase(ssid.trim())) {
                ssid = getCurrentSsid(act);
                ssid = ssid.replace("\"", "");
            }
        } catch (Exception e) {
        }
        return ssid;
    }

    /**
     * Little-endian: byte i holds bits 8i to 8i+7, so 0x12345678 with byteLength 2 gives 0x78,
     * 0x56. Java takes int shift distances modulo 32, so for byteLength above 4 byte 4 repeats
     * byte 0.
     */
    public static byte[] intToBytes(int mInt, int byteLength){
        final byte[] b = new byte[byteLength];
        for (int i = 0; i < byteLength; i++) {
            b[i] = (byte) ((mInt>>i*8)&0xFF);
        }
        return b;
    }

    public static boolean isValidEmail(String mail) {
        boolean valid = true;

        String regex = "^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern PATTERN = Pattern.compile(regex);
        Matcher m = PATTERN.matcher(mail);
        if (!m.matches()) {
            valid = false;
        }
        return valid;
    }

    /**
     * From API 23 the active network counts as connected only if it carries Wi-Fi or cellular
     * transport, so other transports such as Ethernet report false, and no active network gives
     * null capabilities and false. Older releases use NetworkInfo.isConnected.
     */
    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isNetworkConnected = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities nc = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
            if (nc != null) {
                isNetworkConnected = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)  || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            }
        } else {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            isNetworkConnected = networkInfo != null && networkInfo.isConnected();
        }

        return isNetworkConnected;
    }

    /**
     * Produces the same 32-character digest as md5Hex at full length, through BigInteger.
     * BigInteger's hex form drops leading zero digits, so a digest starting 0x0f would come out
     * one character short without the padding loop. When MD5 is unavailable this method throws a
     * RuntimeException rather than returning null.
     */
    public static String md5(String key) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            md.update(key.getBytes());
            byte[] data = md.digest();
            BigInteger bigInteger = new BigInteger(1, data);
            String encoded = bigInteger.toString(16);
            if (encoded.length() < 32) {
                int count = 32 - encoded.length();
                for (int i = 0; i < count; i++) {
                    encoded = "0" + encoded;
                }
            }
            return encoded;
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new RuntimeException("\u6ca1\u6709md5\u8fd9\u4e2a\u7b97\u6cd5\uff01");
        }
    }

    /**
     * Read-modify-write of the WIFI_CONFIGS JSON object: an empty or unparsable stored value
     * starts a new object, the ssid key is added or overwritten, and the whole object is written
     * back.
     */
    public static void saveWifiPassword(Context context, String ssid,
                                        String password) {
        String scannerWifi = PreferencesUtils.getString(context,
                "WIFI_CONFIGS", "");
        try {
            JSONObject Jobject;
            try {
                Jobject = new JSONObject(scannerWifi);
            } catch (JSONException e) {
                Jobject = new JSONObject();
            }
            Jobject.put(ssid, password);
            PreferencesUtils.putString2(context, "WIFI_CONFIGS",
                    Jobject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * djb2: starts at 5381 and for each char computes hash * 33 + c, letting int arithmetic wrap.
     * The final mask clears the sign bit, so the result lies in 0 to 2147483647. For example, "a"
     * gives 5381 * 33 + 97 = 177670.
     */
    public static int djb2Hash(String key) {
        int hash = 5381;
        for (int i = 0; i < key.length(); ++i) {
            hash = (hash << 5) + hash + key.charAt(i); // (hash * 33) + c
        }
        return 0x7fffffff & hash;
    }

    /**
     * DismissTimeClickListener sets this to the current time when it dismisses its dialog; it has
     * package access so that listener can write it.
     */
    static long lastDismissTime = 0l;
    public static AlertDialog tipDialog = null;

    /**
     * Clears the stored session_id and MASTER values before the dialog appears, so they are gone
     * even if the dialog is never acknowledged. Outside touches and the back key are ignored,
     * which leaves OK as the only way out. OK resets accountAbnormalShowing, dismisses the dialog
     * and calls ActManager's restartToSplash.
     */
    public static void showAccountAbnormalDialog(final Context context){
        AlertDialog.Builder tipBuilder = new AlertDialog.Builder(context);
        tipBuilder.setMessage(R.string.account_abnormal_tips);
        PreferencesUtils.putString2(context,
                "session_id", "");
        PreferencesUtils.putInt2(context, "MASTER",
                0);
        tipBuilder.setPositiveButton(R.string.OK,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        accountAbnormalShowing = false;
                        dialog.dismiss();
                        ActManager.getInstance().restartToSplash(context);
                    }
                });
        accountAbnormalDialog = tipBuilder.show();
        accountAbnormalShowing = true;
        accountAbnormalDialog.setCanceledOnTouchOutside(false);
        // Same rule as BackKeyListener: returning true for the back key consumes both its down and
        // up events, so the dialog stays open, while other keys pass through.
        accountAbnormalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                    return true;
                }
                return false;
            }
        });
    }

    private String hexChars = "0123456789abcdef";

    /**
     * Parses a 4- or 8-character string of 0s and 1s, most significant bit first; null or any
     * other length gives 0, and other characters make parseInt throw. In 8-bit form a leading 1
     * means a two's-complement negative: 11111111 parses to 255, and 255 - 256 gives -1. In 4-bit
     * form 0111 gives 7.
     */
    public static byte binaryStringToByte(String binary) {
        // 从高位（左侧）开始解析4bit或8bit的二进制字符串
        if (binary == null)
            return 0x00;

        int nBinaryStrLen = binary.length();
        if (nBinaryStrLen != 4 && nBinaryStrLen != 8)
            return 0x00;

        int n = 0;
        boolean bneedNegativeProcess = false;
        if (nBinaryStrLen == 8) {
            // 8bit
            char key = binary.charAt(0);
            if (key == '0') {
                // 正数
                n = Integer.parseInt(binary, 2);
            } else {
                // 负数
                n = Integer.parseInt(binary, 2);
                bneedNegativeProcess = true;
            }
        } else {
            // 4bit
            n = Integer.parseInt(binary, 2);
        }

        byte byte_value = 0x00;
        if (bneedNegativeProcess) // 负数
        {
            byte_value = (byte) (n - 256);
        } else {
            byte_value = (byte) (n);
        }

        return byte_value;
    }

    /**
     * Little-endian decode of 1 to 4 bytes. Each byte is masked with 0xff so its sign bit does not
     * spread: 0x34, 0x12 gives 0x1234 = 4660. Any other length, including 0, gives 0. The value is
     * built as an int before it widens to long, so 0, 0, 0, 0x80 gives -2147483648.
     */
    public static long bytesToIntLe(byte[] buffer) {
        int value = 0;
        if (buffer.length == 1) {
            value = ((buffer[0] & 0xff));
        } else if (buffer.length == 2) {
            value = ((buffer[0] & 0xff))
                    | ((buffer[1] & 0xff) << 8);
        } else if (buffer.length == 3) {
            value = ((buffer[0] & 0xff))
                    | ((buffer[1] & 0xff) << 8)
                    | ((buffer[2] & 0xff) << 16);
        } else if (buffer.length == 4) {
            value = ((buffer[0] & 0xff))
                    | ((buffer[1] & 0xff) << 8)
                    | ((buffer[2] & 0xff) << 16)
                    | ((buffer[3] & 0xff) << 24);
        } else {
            return 0;
        }
        return value;
    }

    /**
     * Starts from the framework's config_showNavigationBar boolean, then lets the qemu.hw.mainkeys
     * system property override it: 1 clears the result, 0 sets it, and any other value keeps the
     * resource value. SystemProperties is a hidden class reached by reflection, and any failure
     * there also keeps the resource value.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * Deletes the files inside a directory and recurses into its subdirectories, leaving every
     * directory itself in place. It returns false when the path is missing, is not a directory or
     * is empty. It returns true only when at least one subdirectory was visited, so a folder
     * holding only files returns false after its files are deleted.
     */
    public static boolean deleteFolderContents(String fileName) {
        File file = new File(fileName);  //获取其file对象
        if (!file.exists()) {   //如果文件不存在，说明已删除
            return false;
        }
        if (!file.isDirectory()) {  //如果不是目录（文件夹），则不处理
            return false;
        }
        String[] fileList = file.list();
        if (fileList == null || fileList.length < 1) {
            return false;
        }
        boolean isDeleted = false;
        for (int i = 0; i < fileList.length; i++) {
            File delFile;
            //如果filePath不以文件分隔符（文件路径分隔符）结尾，手动添加文件分隔符
            if (!fileName.endsWith(File.separator)) {
                delFile = new File(fileName + File.separator + fileList[i]);
            } else {
                delFile = new File(fileName + fileList[i]);
            }
            if (delFile.isFile()) { //为文件时，调用删除文件方法
                delFile.delete();
            }
            if (delFile.isDirectory()) {    //为目录时，调用删除目录方法
                deleteFolderContents(fileName + "/" + fileList[i]);
                isDeleted = true;
            }
        }
        return isDeleted;
    }

    /**
     * Recursively deletes everything below dirPath. With isDD_Current true it also deletes dirPath
     * itself: a file at once, a directory only once it is empty. Children are always visited with
     * true, so each nested directory goes after its contents. Each call has its own catch, so a
     * failure in one child leaves its siblings to be processed.
     */
    public static void deleteFiles(String dirPath,boolean isDD_Current){
        try {
            if (!TextUtils.isEmpty(dirPath)){
                File file=new File(dirPath);
                if(file.isDirectory()) {//如果是文件夹返回true
                    File files[] = file.listFiles();//就将文件夹下的文件转换为文件File数组
                    for (int i = 0; i < files.length; i++) {
                        deleteFiles(files[i].getAbsolutePath(),true);//通过递归实现删除目录下的文件
                    }
                }
                if (isDD_Current){
                    if(file.isDirectory()) {
                        File files[] = file.listFiles();
                        // A directory is removed only if it ended up empty; one with an
                        // undeletable child stays.
                        if(files.length ==0){
                            file.delete();
                        }
                    } else{
                        file.delete();// 删除文件
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除超过7天的老文件
     *
     * @param path 传入文件夹路径
     */

    public static void deleteOldFiles(File path) {
        try {
            File files[] = path.listFiles();
            // listFiles gives null for a plain file or an unreadable directory, which ends this
            // level quietly.
            if (files == null) {
                return;
            }
            long systemTime = System.currentTimeMillis();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {//如果是文件夹就进入文件夹里递归
                    deleteOldFiles(files[i]);
                } else {
                    long differentDays = systemTime - files[i].lastModified();
                    // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, which still fits in an int. Files
                    // are judged by last-modified time, and directories are entered but never
                    // removed.
                    if (differentDays > 7 * 24 * 60 * 60 * 1000) {
                        files[i].delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a float count of minutes into hh:mm. BigDecimal takes the float's exact binary value,
     * rounds it up at one decimal place, and intValue then truncates. So 59.95 becomes 60.0 and
     * prints 01:00, while 59.4 becomes 59.5 and prints 00:59.
     */
    public static String formatHoursMinutes(float timeInMinutes) {
        BigDecimal b = new BigDecimal(timeInMinutes);
        int m = b.setScale(1, RoundingMode.UP).intValue();
        int h = m / 60;
        int min = m % 60;
        StringBuilder sb = new StringBuilder();
        if (h < 10) {
            sb.append("0" + h);
        } else {
            sb.append(h);
        }

        if (min < 10) {
            sb.append(":0" + min);
        } else {
            sb.append(":" + min);
        }
        return sb.toString();
    }

    /** Whether the phone's screen has a cutout (a notch) at its edge. */
    public static boolean hasNotch(Context context) {
        // Display.getCutout exists only from API 29, so older releases always report no notch.
        if (Build.VERSION.SDK_INT < 29) return false;
        android.view.Display display = ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getCutout() != null;
    }

    public static String getCachePath(Context context){
        File cacheDir=context.getCacheDir();
        return cacheDir.getAbsolutePath();
    }


    /**
     * The high byte (bits 8 to 15) of batteryLevel acts as a flag and the low byte as the
     * percentage. With any flag bit set the battery_6 icon stays, except that devices passing
     * isB03OrQ19 get battery_5 at exactly 100. Otherwise the percentage picks a tier: 0, 1 to 20,
     * 21 to 30, 31 to 50, 51 to 80, or above 80 up to 255. For example, 0x0032 is 50 and gives
     * battery_3.
     */
    public static int getBatteryIconForDevice(Device device) {
        int batteryLevel = device.getBatteryLevel();
        int bettery = R.mipmap.live_view_battery_6_new_device;

        if ((batteryLevel & 0xFF00) >> 8 != 0) {
            if (DoorbellApplication.isB03OrQ19(device.getOem())) {
                //电量是100时候的特殊情况
                if((batteryLevel & 0xFF) == 100){
                    bettery = R.mipmap.live_view_battery_5_new_device;
                }
            }

        } else {
            if ((batteryLevel & 0xFF) == 0) {
                bettery = R.mipmap.live_view_battery_0_new_device;

            } else if (0 < (batteryLevel & 0xFF) && (batteryLevel & 0xFF) <= 20) {
                bettery = R.mipmap.live_view_battery_1_new_device;

            } else if (20 < (batteryLevel & 0xFF) && (batteryLevel & 0xFF) <= 30) {
                bettery = R.mipmap.live_view_battery_2_new_device;

            } else if (30 < (batteryLevel & 0xFF) && (batteryLevel & 0xFF) <= 50) {
                bettery = R.mipmap.live_view_battery_3_new_device;

            } else if (50 < (batteryLevel & 0xFF) && (batteryLevel & 0xFF) <= 80) {
                bettery = R.mipmap.live_view_battery_4_new_device;

            } else {
                bettery = R.mipmap.live_view_battery_5_new_device;
            }

        }

        return bettery;
    }

    //实时视频界面电量图片
    public static int getLiveBatteryIcon(int batteryLevel, Device device) {
        int bettery = R.mipmap.live_view_battery_6_new_live;
        if ((batteryLevel & 0xFF00) >> 8 != 0) {
            if (DoorbellApplication.isB03OrQ19(device.getOem())) {
                //电量是100时候的特殊情况
                if((batteryLevel & 0xFF) == 100){
                    bettery = R.mipmap.live_view_battery_5_new_live;
                }
            }

        } else {
            if ((batteryLevel & 0xFF) == 0) {
                bettery = R.mipmap.live_view_battery_0_new_live;

            } else if (0 < (batteryLevel & 0xFF) && (batteryLevel & 0xFF) <= 20) {
                bettery = R.mipmap.live_view_battery_1_new_live;

            } else if (20 < (batteryLevel & 0xFF) && (batteryLevel & 0xFF) <= 30) {
                bettery = R.mipmap.live_view_battery_2_new_live;
            } else if (30 < (batteryLevel & 0xFF) && (batteryLevel & 0xFF) <= 50) {
                bettery = R.mipmap.live_view_battery_3_new_live;
            } else if (50 < (batteryLevel & 0xFF) && (batteryLevel & 0xFF) <= 80) {
                bettery = R.mipmap.live_view_battery_4_new_live;
            } else {
                bettery = R.mipmap.live_view_battery_5_new_live;
            }
        }

        return bettery;
    }

    /**
     * Same rules with the device-pro icon set: a non-zero high byte keeps the charging icon, and
     * the 31 to 50 tier uses live_view_battery_2_2 rather than a battery_device_pro icon.
     */
    public static int getDeviceProBatteryIcon(int batteryLevel, Device device) {
        int bettery = R.mipmap.battery_device_pro_charging;
        if ((batteryLevel & 0xFF00) >> 8 != 0) {
            if (DoorbellApplication.isB03OrQ19(device.getOem())) {
                //电量是100时候的特殊情况
                if((batteryLevel & 0xFF) == 100){
                    bettery = R.mipmap.battery_device_pro_4;
                }
            }

        } else {
            if ((batteryLevel & 0xFF) == 0) {
                bettery = R.mipmap.battery_device_pro_0;

            } else if (0 < (batteryLevel & 0xFF) && (batteryLevel & 0xFF) <= 20) {
                bettery = R.mipmap.battery_device_pro_1;

            } else if (20 < (batteryLevel & 0xFF) && (batteryLevel & 0xFF) <= 30) {
                bettery = R.mipmap.battery_device_pro_2;

            } else if (30 < (batteryLevel & 0xFF) && (batteryLevel & 0xFF) <= 50) {
                bettery = R.mipmap.live_view_battery_2_2;

            } else if (50 < (batteryLevel & 0xFF) && (batteryLevel & 0xFF) <= 80) {
                bettery = R.mipmap.battery_device_pro_3;

            } else {
                bettery = R.mipmap.battery_device_pro_4;
            }

        }

        return bettery;
    }

    /**
     * Writes the eight bits most significant first. The shifts act on the sign-extended int, but
     * masking each with 0x1 keeps only the wanted bit, so (byte) -1 gives 11111111 and 5 gives
     * 00000101. For 8-bit strings binaryStringToByte turns the result back into the same byte.
     */
    public static String byteToBinaryString(byte b) {
        StringBuffer buf = new StringBuffer();
        buf.append((b >> 7) & 0x1) //0x1为1
                .append((b >> 6) & 0x1)
                .append((b >> 5) & 0x1)
                .append((b >> 4) & 0x1)
                .append((b >> 3) & 0x1)
                .append((b >> 2) & 0x1)
                .append((b >> 1) & 0x1)
                .append((b >> 0) & 0x1);
        return buf.toString();
    }


    public static byte intToByte(int i) {
        // Keeps only the low 8 bits, so 300 becomes 44 and 200 becomes -56.
        return (byte) i;
    }

    /*
     * 将int转为长度为4的byte数组（低位在前）
     */
    public static byte[] intToByteArray(int i) {
        // For example, 0x01020304 gives 4, 3, 2, 1, the same as intToBytes(i, 4).
        byte[] result = new byte[4];
        result[0] = (byte) (i & 0xFF);
        result[1] = (byte) ((i >> 8) & 0xFF);
        result[2] = (byte) ((i >> 16) & 0xFF);
        result[3] = (byte) ((i >> 24) & 0xFF);
        return result;
    }

    public static byte[] readRawResource(Context context, int resId) {
        // Sizes the buffer from available() and issues a single read, so it depends on available()
        // giving the full length and on one read filling the buffer. If anything throws, it
        // returns null or a partly filled array, depending on whether the array was already made.
        byte[] getAsBinaryFileData = null;
        try {
            InputStream is = context.getResources().openRawResource(resId);
            getAsBinaryFileData = new byte[is.available()];
            is.read(getAsBinaryFileData);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getAsBinaryFileData;
    }

    public static String stripNumbers(String input) {
        // Removes every number, with its dot or comma groups, and then any commas left over. "USD
        // 1,234.56" becomes "USD " with its trailing space kept, and "a,b" becomes "ab".
        String regex = "(\\d+)([\\.|\\,](\\d+))*";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(input);
        String numberStr = matcher.replaceAll("");
        numberStr = numberStr.replaceAll(",","");
        return numberStr;
    }

    // 将文件转换成byte数组
    public static byte[] readFileBytes(String filePath){
        // Returns null for files longer than Integer.MAX_VALUE bytes, when fewer bytes arrive than
        // File.length() promised, or when the file cannot be opened. An IOException during the
        // read returns the partly filled buffer.
        byte[] buffer = null;
        FileInputStream fis = null;
        try {
            File file = new File(filePath);
            long fileSize =file.length();
            if (fileSize > Integer.MAX_VALUE) {
                return null;
            }else{
                fis = new FileInputStream(file);
                buffer = new byte[(int) fileSize];
                int offset = 0;
                int numRead = 0;
                // read may return fewer bytes than asked, so the loop continues until the buffer
                // is full or -1 marks the end of the stream.
                while (offset < buffer.length
                        && (numRead = fis.read(buffer, offset, buffer.length - offset)) >= 0) {
                    offset += numRead;
                }
                fis.close();
                // 确保所有数据均被读取
                if (offset != buffer.length) {
                    return null;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }


    public static String getTimeZoneId(){
        String timezoneId = TimeZone.getDefault().getID();
        return timezoneId;
    }

    /**
     * Returns the default zone's current offset in hours, including fractional zones. The whole
     * hours come from getOffset divided by 3,600,000. The minutes are parsed from the short
     * daylight display name in its +hh:mm form and added with the sign of the hours, so +05:30
     * gives 5 + 30/60 = 5.5. A name with no colon makes split(":")[1] throw, which is caught and
     * leaves the whole-hour value.
     */
    public static float getTimeZoneOffset() {
        float timeForZone = 0 ;
        try {
            TimeZone tz = TimeZone.getDefault();
            LogUtil.debug("~~~~:",  "getDisplayName id="+tz.getID());
            int tzInt = tz.getOffset(System.currentTimeMillis()) / (3600 * 1000);

            String z = tz.getDisplayName(true, TimeZone.SHORT);
            LogUtil.debug("~~~~:", "time z=" + z + "__tzInt=" + tzInt);
            timeForZone = tzInt;
            //东9区表示为：+09:00 纽约西5区表示为：-05:00
            if (!TextUtils.isEmpty(z)){
                float tmp = TextUtils.isEmpty(z)?0.0f: Float.parseFloat(z.split(":")[1]) / 60.0f;
                // Integer division truncates toward zero, so an offset of -3:30 gives tzInt -3 and
                // the minutes are subtracted to reach -3.5.
                if (tzInt>=0){
                    timeForZone += tmp;
                } else {
                    timeForZone -= tmp;
                }
                LogUtil.debug("~~~~:", "time timeForZone1=" + timeForZone);
            }
        } catch (Exception e) {
        }
        return timeForZone;
    }

    /**
     * Formats seconds as hh:mm ss, with a space rather than a colon before the seconds: 3725 gives
     * 01:02 05. Hours are not capped. Below API 26, where java.time.Duration does not exist, it
     * returns an empty string.
     */
    public static String formatDurationSeconds(int secondsInput){
        String duration = "";
        try {
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
                return duration;
            }
            Duration d = Duration.ofSeconds(secondsInput);
            long hr = d.toHours();
            long min = d.toMinutes()%60;
            long sec = d.getSeconds()%60;
            duration = (hr<10?"0"+hr:""+hr)+":"+(min<10?"0"+min:""+min)+" " +(sec<10?"0"+sec:""+sec);

        }catch (Exception e){

        }
        return duration;
    }

    public static String formatTimeWithDay(Activity activity, int interval_sec_occur){
        // Adds interval_sec_occur seconds to the current time and puts the today or tomorrow
        // string before the target's HH:mm.
        long timetxt = System.currentTimeMillis() +interval_sec_occur*1000;
        String hm = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm",Locale.US);
            Date curDate1 = new Date();
            SimpleDateFormat date1 = new SimpleDateFormat("dd");
            String strCurDate1 = date1.format(curDate1).toString();
            Integer cur_d = Integer.valueOf(strCurDate1);

            SimpleDateFormat date = new SimpleDateFormat("dd",Locale.US);
            String dateString = date.format(Long.valueOf(timetxt));
            int i = Integer.valueOf(dateString.toString());

            boolean isCurrentDay = true;
            // The target counts as tomorrow when its day of the month is greater than today's, or
            // when it is 1 and today's is later, which covers a month rollover such as the 31st to
            // the 1st.
            if(i > cur_d || (i == 1 && cur_d > i)){
                //取第二天的时间
                isCurrentDay = false;

            }else{
                //取今天的时间戳
                isCurrentDay = true;
            }
            hm = (isCurrentDay?activity.getString(R.string.today_txt):activity.getString(R.string.tomorrow_txt))+formatter.format(Long.valueOf(timetxt));
        } catch (Exception e) {
        }
        return hm;
    }

    public static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;

        return release;
    }

    /**
     * Adds up file lengths below file recursively. listFiles gives null for a plain file or an
     * unreadable directory, which counts as 0, so passing a plain file returns 0 rather than its
     * length.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList==null){
                return 0;
            }
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Three bars above -55 dBm, two from -73 to -55, one below -73. These bounds differ from the
     * -60 and -75 used by getWifiSignalText.
     */
    public static int getWifiSignalIcon(int level){
        int resId = R.mipmap.live_wifi_live_view_1;
        if(level == 0 || level > -55){
            resId = R.mipmap.live_wifi_live_view_3;
        }else if( level >= -73){
            resId = R.mipmap.live_wifi_live_view_2;
        }
        return resId;
    }

    /**
     * Same thresholds as getWifiSignalIcon, choosing from the live_wifi_single icons.
     */
    public static int getWifiSingleIcon(int level){
        int resId = R.mipmap.live_wifi_single_1;
        if(level == 0 || level > -55){
            resId = R.mipmap.live_wifi_single_3;
        }else if( level >= -73){
            resId = R.mipmap.live_wifi_single_2;
        }
        return resId;
    }

    public static int getBatteryValue(int batteryLevel) {
        int value;
        // For any non-negative batteryLevel the low byte is taken whatever the high byte holds, so
        // 0x0150 gives 80. A negative value gives 0 unless its bits 8 to 15 are all zero.
        if ((batteryLevel & 0xFF00) >> 8 == 0 || batteryLevel >= 0) {
            value = batteryLevel & 0xFF;
        } else {
            value = 0;
        }
        // 255 is reported as 0
        return value != 255 ? value : 0;
    }

}
