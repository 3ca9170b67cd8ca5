/*
 * Static helpers for the doorbell app: JSON parsing of chat message extras, mapping device types
 * to labels and icons, keyboard and toast handling, time and number formatting, hex and binary
 * conversion, a repeating-key XOR framing of byte payloads, image downscaling, and device and
 * locale queries. Most methods keep no state. The shared state is the cached MIUI flag with its
 * loaded build properties, the single toast, the repeating upload timer and its task, and the log
 * path and stream that LogFileSetupRunnable opens and LogWriteRunnable writes. encryptPayload and
 * decryptPayload are inverses that share the key field and a 12-byte header whose first byte marks
 * XORed data. parseTalkExtras calls the two JSON parsers, isHistoryExpired depends on
 * currentUtcSeconds, and startUpload and stopTimers drive the timer through cancelTimers.
 */
package com.fenrovio.doorbell.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.HistoricalMsg;
import com.fenrovio.doorbell.bean.RedeemConfig;
import com.fenrovio.doorbell.communication.AddCMDUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.onlinehelp.bean.Talk;
import com.fenrovio.onlinehelp.widget.TalkCloudStorageCard;
import com.fenrovio.onlinehelp.widget.TalkRichText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EUtils {

    /**
     * Holds the system build.prop entries that isMiui loads below API 26; it stays empty if the
     * load fails, so the MIUI key is then not found.
     */
    private static Properties buildProps = new Properties();
    /**
     * Cached result of isMiui; null means not yet checked, and once set the value is reused for
     * the rest of the process.
     */
    private static Boolean miuiFlag;

    /**
     * Expects content to be a JSON object whose cloud_storage_card value is a JSON string or
     * object carrying id and product_id. A card is always returned: bad JSON or a missing key
     * stops parsing at that point and leaves the later fields unset.
     */
    public static TalkCloudStorageCard parseCloudStorageCard(String content) {
        TalkCloudStorageCard result = new TalkCloudStorageCard();
        try {
            JSONObject obj = new JSONObject(content);
            String temp = obj.getString("cloud_storage_card");
            if (temp != null) {
                JSONObject json = new JSONObject(temp);
                result.setId(json.getString("id"));
                result.setProductId(json.getString("product_id"));
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Same pattern as parseCloudStorageCard, here for the rich_text value: title, brief and
     * jump_url, then up to two image URLs from the img array. Fields filled before a failure keep
     * their values, and the returned object is never null.
     */
    public static TalkRichText parseRichText(String content) {
        TalkRichText result = new TalkRichText();
        try {
            JSONObject obj = new JSONObject(content);
            String temp = obj.getString("rich_text");
            if (temp != null) {
                JSONObject json = new JSONObject(temp);
                result.setTitle(json.getString("title"));
                result.setBrief(json.getString("brief"));
                result.setJumpUrl(json.getString("jump_url"));
                JSONArray array = json.getJSONArray("img");
                if (array != null) {
                    // Only arrays of exactly one or two entries set images; an empty array, or one
                    // with three or more entries, leaves both images unset.
                    if (array.length() == 1) {
                        result.setImage1(array.get(0).toString());
                    } else if (array.length() == 2) {
                        result.setImage1(array.get(0).toString());
                        result.setImage2(array.get(1).toString());
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * <p>依据设备类型提供对应的文字</p>
     */
    public static String getTypeName(Context context, String type) {
        // The type is normalised by trimming, removing spaces and lowercasing, so "Sport DV"
        // matches sportdv. Any unknown type falls back to the bluetooth label, and a null type
        // throws NullPointerException.
        if (type.trim().replace(" ", "").toLowerCase().equals("bluetooth")) {
            return context.getResources().getString(R.string.blutooth_type);
        } else if (type.trim().replace(" ", "").toLowerCase().equals("doorbell")) {
            return context.getResources().getString(R.string.doorbell_type);
        } else if (type.trim().replace(" ", "").toLowerCase().equals("monitor")) {
            // monitor maps to the battery_type string.
            return context.getResources().getString(R.string.battery_type);
        } else if (type.trim().replace(" ", "").toLowerCase().equals("sportdv")) {
            return context.getResources().getString(R.string.camera_type);
        } else {
            return context.getResources().getString(R.string.blutooth_type);
        }
    }

    /**
     * <p>隐藏键盘, 可在任何地方隐藏键盘</p>
     */
    public static void hideKeyboard(View view) {
        // Works from any attached View by using its window token, so no Activity is needed; flags
        // 0 hides the keyboard without conditions.
        if (view == null || view.getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * <p>隐藏键盘, 只能在Acitivity的方法中使用</p>
     */
    public static void hideActivityKeyboard(Activity activity) {
        // Does nothing when no view in the activity has focus, because the window token comes from
        // the focused view.
        View v = activity.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * <p>通过过期时间判断历史消息是否过期</p>
     */
    public static boolean isHistoryExpired(HistoricalMsg msg, Context context) {
        String file_path = msg.getEndpoint();
        // The expiry JSON is read from a preference whose key is the device serial, endpoint and
        // OSS source id joined with no separator; serial "A1", endpoint "/v" and id "7" give the
        // key "A1/v7".
        String param_str = PreferencesUtils.getString(context, msg.getDeviceSn() + file_path + msg.getOssFromId(), "");
        long temp_invalid_time = 0;
        try {
            JSONObject json = new JSONObject(param_str);
            if (json.has("Expiration")) {
                temp_invalid_time = json.getLong("Expiration");
            }
        } catch (JSONException e) {
        }
        // A missing preference, unparsable JSON or a missing Expiration field all leave 0, and 0
        // counts as expired.
        if (temp_invalid_time == 0) {
            return true;
        }
        // Expiration is in seconds. With Expiration 1000, a currentUtcSeconds of 1001 means
        // expired; at exactly 1000 the message is not yet expired.
        if (temp_invalid_time != 0 && EUtils.currentUtcSeconds() - temp_invalid_time > 0) {
            return true;
        }
        return false;
    }

    public static boolean isHttpUrl(String str) {
        String regex = "^https?://.*$";
        return Pattern.matches(regex, str);
    }

    /**
     * Detects MIUI by whether ro.miui.ui.version.name is set; the answer is computed once and
     * cached in miuiFlag.
     */
    static boolean isMiui() {
        if (miuiFlag != null) return miuiFlag;
        // Below API 26 the property is looked up in build.prop under the system root directory;
        // newer versions call SystemProperties.get through reflection instead.
        if (Build.VERSION.SDK_INT < 26) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                buildProps.load(is);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // If loading failed, buildProps is empty and the flag becomes false.
            miuiFlag = buildProps.containsKey("ro.miui.ui.version.name");
        } else {
            Class<?> cls;
            try {
                cls = Class.forName("android.os.SystemProperties");
                Method m = cls.getDeclaredMethod("get", String.class);
                String name = (String) m.invoke(null, "ro.miui.ui.version.name");
                // An empty or missing value, or any reflection failure caught below, gives false.
                miuiFlag = !TextUtils.isEmpty(name);
            } catch (Exception e) {
                miuiFlag = false;
            }
        }
        return miuiFlag;
    }

    /**
     * Cancels the toast shown before showing the new one, so only the latest message stays on
     * screen; errors from cancel are ignored.
     */
    public static void showToastRes(final Context context, final int resId, final int duration) {
        try {
            if (toast != null) toast.cancel();
        } catch (Exception e) {
            ;
        }
        toast = Toast.makeText(context, resId, duration);
        toast.show();
    }

    /** Before a live view connects to a camera again: the camera is asked to wake up through the command socket. */
    public static void prepareReconnect(String sn) {
        AddCMDUtils.sendWakeup(sn);
    }

    /**
     * Text variant of showToastRes; it shares the same toast field, so each call replaces a toast
     * from either method.
     */
    public static void showToastText(final Context context, final String text, final int duration) {
        try {
            if (toast != null) toast.cancel();
        } catch (Exception e) {
            ;
        }
        toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    /**
     * <p>秒转换成时分秒</p>
     */
    public static String formatDuration(long seconds) {
        // Zero or negative input gives an empty string. The hours part appears only when it is
        // non-zero: 3725 gives "01:02:05" and 65 gives "01:05". Hours above 99 print in full, so
        // 360000 gives "100:00:00".
        String result = "";
        if (seconds <= 0) {
            return result;
        } else {
            long hours = seconds / 3600;
            long minutes = seconds % 3600 / 60;
            long secs = seconds % 3600 % 60;//秒
            if (hours > 0) {
                result = result + (hours < 10 ? ("0" + hours) : hours) + ":";
            }
            result = result + (minutes < 10 ? ("0" + minutes) : minutes) + ":";
            result = result + (secs < 10 ? ("0" + secs) : secs) + "";
        }
        return result;
    }

    /**
     * The single toast shared by showToastRes, showToastText and cancelToast.
     */
    public static Toast toast = null;

    /**
     * XOR key shared by encryptPayload, xorBytes and decryptPayload. Its bytes are applied in a
     * repeating cycle, so data produced with one value can only be restored with that same value.
     */
    static final String key = "jq_Q#`@Ui{&Nx:1HVMrvw$zKT[GX<9Wg";

    public static byte[] encryptPayload(byte[] data) {
        // Builds a frame made of a 12-byte header followed by the data XORed with the key. Only
        // header byte 0 is set, to 0x90, and bytes 1 to 11 stay zero, so a 5-byte input yields 17
        // bytes; decryptPayload reverses this.
        byte[] encrypt_data = new byte[data.length];
        byte[] payload = new byte[data.length + 12];
        int int_data_len = data.length;
        byte[] temp_key = key.getBytes();
        payload[0] = (byte) 0x90;
        // The key index wraps around, so data byte i always uses key byte i modulo the key length;
        // the header offset does not shift it.
        for (int i = 0; i < int_data_len; i++) {
            encrypt_data[i] = (byte) (data[i] ^ temp_key[i % (temp_key.length)]);
        }
        System.arraycopy(encrypt_data, 0, payload, 12, encrypt_data.length);
        return payload;
    }

    private static void uploadLog(String log_path) {
        AddCMDUtils.sendWakeup(log_path);
    }

    public static void startUpload(final String log_path) {
        EUtils.startUploadTimer(log_path);
    }

    private static Timer logTimer;
    private static TimerTask logTask;

    /**
     * Cancels any running timer first, so at most one upload task is scheduled. The task then runs
     * after 1 ms and every 3000 ms after that on the Timer's background thread, until stopTimers
     * or the next start.
     */
    public static void startUploadTimer(final String log_path) {
        cancelTimers();
        logTimer = new Timer();
        logTask = new TimerTask() {
            @Override
            public void run() {
                EUtils.uploadLog(log_path);
            }
        };
        logTimer.schedule(logTask, 1, 3000);
    }

    /**
     * Cancelling the Timer also stops its task; the fields are set to null so a second call does
     * nothing.
     */
    private static void cancelTimers() {
        if (logTimer != null) {
            logTimer.cancel();
            logTimer = null;
        }
        if (logTask != null) {
            logTask.cancel();
            logTask = null;
        }
    }

    public static void stopTimers() {
        cancelTimers();
    }

    /**
     * Output stream for the log file. LogFileSetupRunnable opens it and LogWriteRunnable writes to
     * it; it is null until setup succeeds, and writes are skipped while it is null.
     */
    static FileOutputStream logStream = null;
    /**
     * Log directory; setLogDirectory replaces it with the activity's files directory during log
     * setup.
     */
    static String logPath = "/EKENlog";

    public static void logDebug(final Activity context, final String level, final String text) {
        LogUtil.log("JJJJJ", level);
    }

    public static void initStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
    }

    /**
     * new BigDecimal(double) takes the exact binary value, which is then rounded half up to three
     * places; for example 2.71828 becomes 2.718 and 1.9996 becomes 2.0.
     */
    public static double roundToThreeDecimals(double value) {
        BigDecimal bd = new BigDecimal(value);

        bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * <p>根据时间戳获取日期，如 yyyyMMdd</p>
     */
    public static String formatDateYmd(long time) {
        // time is in epoch milliseconds and is formatted in the device's default time zone as
        // eight digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(time);
    }

    /**
     * <p>二进制转换16进制</p>
     */
    public static String binaryToHex(String bString) {
        // Each group of four characters becomes one hex digit, so "10101111" gives "af". If the
        // length is not a multiple of four, substring throws StringIndexOutOfBoundsException; a
        // non-digit character makes parseInt throw NumberFormatException.
        if (bString == null || bString.length() == 0) {
            return "";
        }
        StringBuffer tmp = new StringBuffer();
        int iTmp = 0;
        for (int i = 0; i < bString.length(); i += 4) {
            iTmp = 0;
            for (int j = 0; j < 4; j++) {
                // Character j of a group has weight 2^(3-j), so the first character of the group
                // is the most significant bit.
                iTmp += Integer.parseInt(bString.substring(i + j, i + j + 1)) << (4 - j - 1);
            }
            tmp.append(Integer.toHexString(iTmp));
        }
        return tmp.toString();
    }

    /**
     * <p>解析原生的文字链接以及自定义的消息卡片</p>
     */
    public static List<Talk> parseTalkExtras(List<Talk> oldList) {
        // Returns a new list holding every talk in its original order; a null or empty input gives
        // an empty list, not null.
        List<Talk> list = new ArrayList<>();
        if (oldList != null && oldList.size() > 0) {
            for (Talk talk : oldList) {
                if (talk.getReserveB() != null && talk.getReserveB().trim().length() > 0) {
                    TalkRichText talkRichText = EUtils.parseRichText(talk.getReserveB());
                    TalkCloudStorageCard cloudStorageCard = EUtils.parseCloudStorageCard(talk.getReserveB());
                }
                list.add(talk);
            }
        }
        return list;
    }

    /**
     * <p>去掉,分隔字符串中的某个字符串</p>
     */
    public static String removeCsvItem(String itemName, String sourceCsv) {
        // Removes only the first item equal to itemName, comparing after trimming both sides, so
        // removing "b" from "a,b,c,b" gives "a,c,b". If the removed item was the only one, the
        // result is an empty string, and a null sourceCsv is returned as null. If nothing matches,
        // the split items are joined again, which drops trailing empty entries such as the one in
        // "a,b,".
        StringBuffer sb = new StringBuffer();
        boolean isDeleted = false;
        if (sourceCsv != null) {
            String[] strs = sourceCsv.split(",");
            if (strs != null && strs.length > 0) {
                for (String str : strs) {
                    if (itemName.trim().equals(str.trim()) && isDeleted == false) {
                        isDeleted = true;
                    } else {
                        sb.append(",");
                        sb.append(str);
                    }
                }
            }
        }
        if (sb.length() > 0) {
            String resultStr = sb.toString();
            if (resultStr.indexOf(",") >= 0) {
                // Removes the leading comma that was added before every kept item.
                sourceCsv = resultStr.substring(1, resultStr.length());
            }
        } else if (isDeleted) {
            sourceCsv = "";
        }
        return sourceCsv;
    }


    /**
     * Replaces logPath and returns the same value; LogFileSetupRunnable calls it before it creates
     * the log directory.
     */
    static String setLogDirectory(String var) {
        logPath = var;
        return var;
    }

    public static File compressImageToFile(String pathName) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, so no pixels are loaded while the
        // sample size is chosen.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        float hh = h;
        float ww = w;
        // Both branches work out to the width divided by 1024, rounded down. For example,
        // 4000x3000 gives 3, and 3000x4000 gives 4000 / (4000*1024/3000) = 2. Square images, and
        // images no wider than 1024, keep a sample size of 1.
        float scaleG = hh * 1024 / ww;
        int be = 1;
        if (w > h && w > 1024) {
            be = (int) (w / 1024f);
        } else if (w < h && h > scaleG) {
            be = (int) (h / scaleG);
        }
        if (be <= 0) be = 1;
        opts.inSampleSize = be;    //设置缩放比例
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        Bitmap bit = BitmapFactory.decodeFile(pathName, opts);
        // An image that cannot be decoded returns null before anything is written.
        if (bit == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int q = 100;
        // The first pass uses quality 75. While the output is larger than 800 KB, later passes
        // step down from 90 by 10 each time, because q starts at 100 and is reduced before each
        // use.
        bit.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        //循环判断如果压缩后图片是否大于800k,大于继续压缩
        while (baos.toByteArray().length / 1024 > 800) {
            baos.reset();                //重置baos即清空baos
            //第一个参数：图片格式，第二个参数：图片质量，100为最高，0为最差，第三个参数：保存压缩后的数据的流
            bit.compress(Bitmap.CompressFormat.JPEG, q -= 10, baos);
        }
        // Output goes to a new file under DoorBellConfig.storageDcimDir named temp plus the
        // current time in milliseconds. Write errors are ignored, and the File object is returned
        // in any case.
        File temp = new File(DoorBellConfig.storageDcimDir + "/temp" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(temp);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return temp;
    }


    /**
     * <p>异或加密</p>
     */
    public static byte[] xorBytes(byte[] data) {
        // Same repeating-key XOR as encryptPayload but without the 12-byte header; applying it
        // twice gives back the original bytes.
        byte[] encrypt_data = new byte[data.length];
        int int_data_len = data.length;
        byte[] temp_key = key.getBytes();
        for (int i = 0; i < int_data_len; i++) {
            encrypt_data[i] = (byte) (data[i] ^ temp_key[i % temp_key.length]);
        }
        return encrypt_data;
    }

    /**
     * <p>字节转16进制字符串</p>
     */
    public static String bytesToHex(byte[] b) {
        // Negative bytes are moved into the range 0..255, and values below 16 get a leading zero,
        // so every byte gives exactly two lowercase hex digits; {-1, 5} gives "ff05".
        StringBuffer buffer = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            int intTmp = b[i];
            while (intTmp < 0) {
                intTmp = intTmp + 256;
            }
            if (intTmp < 16) {
                buffer.append("0");
            }
            buffer.append(Integer.toString(intTmp, 16));
        }
        return buffer.toString().toLowerCase();
    }

    public static void cancelToast() {
        try {
            if (toast != null) toast.cancel();
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Pads integerPart on the right with '0' to eight characters, or nine when it starts with '-':
     * "123" gives "12300000" and "-12" gives "-1200000". Longer input is returned unchanged. The
     * parseInt calls throw NumberFormatException when the characters they read are not a number.
     */
    public static String padToFixedLength(String integerPart) {
        int decimalPart;
        String s = "0";
        StringBuffer sb = new StringBuffer();
        int spaceOfInteger;

        if (integerPart.indexOf("-") == 0) {
            spaceOfInteger = 9 - integerPart.length();
            sb.append(integerPart);
            for (int i = 0; i < spaceOfInteger; i++) {
                sb.append(s);
            }
            decimalPart = Integer.parseInt(sb.toString().substring(0, 5)) / 10000;
            decimalPart = Integer.parseInt(sb.toString().substring(5, 8)) / 10000;
        } else {
            spaceOfInteger = 8 - integerPart.length();
            sb.append(integerPart);
            for (int i = 0; i < spaceOfInteger; i++) {
                sb.append(s);
            }
            decimalPart = Integer.parseInt(sb.toString().substring(0, 4)) / 10000;
            decimalPart = Integer.parseInt(sb.toString().substring(4, 8)) / 10000;
        }
        return sb.toString();

    }

    /**
     * Pads the same way as padToFixedLength, then reads the first four characters and the next
     * four as two floats: "12345678" gives [1234, 5678], and "56" becomes "56000000", giving
     * [5600, 0]. With a leading '-' the split is five and three characters, so "-1234567" gives
     * [-1234, 567]. Characters after position eight are ignored, and non-numeric text throws
     * NumberFormatException.
     */
    public static List<Float> parseRangePair(String integerPart) {
        List<Float> list = new ArrayList<>();
        float f1;
        float f2;
        String s = "0";
        StringBuffer sb = new StringBuffer();
        int spaceOfInteger;

        if (integerPart.indexOf("-") == 0) {
            spaceOfInteger = 9 - integerPart.length();
            sb.append(integerPart);
            for (int i = 0; i < spaceOfInteger; i++) {
                sb.append(s);
            }
            f1 = Float.parseFloat(sb.toString().substring(0, 5));
            f2 = Float.parseFloat(sb.toString().substring(5, 8));
            list.add(f1);
            list.add(f2);
        } else {
            spaceOfInteger = 8 - integerPart.length();
            sb.append(integerPart);
            for (int i = 0; i < spaceOfInteger; i++) {
                sb.append(s);
            }
            f1 = Float.parseFloat(sb.toString().substring(0, 4));
            f2 = Float.parseFloat(sb.toString().substring(4, 8));
            list.add(f1);
            list.add(f2);
        }
        return list;

    }

    /**
     * <p>日期转换成秒</p>
     */
    public static long parseDateToSeconds(String date_str, String format) {
        // Parses date_str with the given pattern in the default time zone and returns epoch
        // seconds. A parse failure returns 0, and an invalid pattern throws
        // IllegalArgumentException from SimpleDateFormat.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long time = 0;
        try {
            Date date = sdf.parse(date_str);
            time = date.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * <p>当前的秒数，是UTC时间</p>
     */
    public static long currentUtcSeconds() {
        // Formats the current time as a UTC clock string, then parses that string in the default
        // time zone, so the result is the UTC clock reading taken as local time. In a zone one
        // hour ahead of UTC it is 3600 less than System.currentTimeMillis()/1000. Milliseconds are
        // dropped, and a parse failure returns 0.
        long result = 0;
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utc_time = sdf.format(new Date());
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            result = s.parse(utc_time).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int dpToPx(float dp, Resources resources) {
        // Truncates instead of rounding: 10 dp at density 2.625 is 26.25 px, so 26 is returned.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        return (int) px;
    }

    public static String getCpuAbi() {
        return android.os.Build.CPU_ABI; // 直接返回cpu的架构    armeabi-v7a
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * <p>十六进制转换二进制</p>
     */
    public static String hexToBinary(String hexString) {
        // Each hex character becomes four bits padded on the left with zeros, so "a3" gives
        // "10100011"; a character that is not hex throws NumberFormatException.
        if (hexString == null || hexString.length() == 0) {
            return "";
        }
        StringBuffer bTmp = new StringBuffer();
        for (int i = 0; i < hexString.length(); i++) {
            String tmp = "0000"
                    + Integer.toBinaryString(Integer.parseInt(hexString.substring(i, i + 1), 16));
            bTmp.append(tmp.substring(tmp.length() - 4));
        }
        return bTmp.toString();
    }

    /**
     * <p>根据用户的语言返回对应的代码</p>
     */
    public static String getLanguageName() {
        // Maps the default locale's language code to a name: zh gives cn, each listed code gives
        // its language name, and an empty or unlisted code gives en.
        String language = Locale.getDefault().getLanguage();
        String country = "en";
        if (!TextUtils.isEmpty(language)) {
            if (language.toLowerCase(Locale.US).equals("zh")) {
                country = "cn";
            }else {
                if (language.toLowerCase(Locale.US).equals("de")) {
                    country = "german";
                }else if (language.toLowerCase(Locale.US).equals("da")) {
                    country = "danish";
                }else if (language.toLowerCase(Locale.US).equals("nl")) {
                    country = "dutch";
                }else if (language.toLowerCase(Locale.US).equals("fr")) {
                    country = "french";
                }else if (language.toLowerCase(Locale.US).equals("ja")) {
                    country = "japanese";
                }else if (language.toLowerCase(Locale.US).equals("ko")) {
                    country = "korean";
                }else if (language.toLowerCase(Locale.US).equals("pt")) {
                    country = "portuguese";
                }else if (language.toLowerCase(Locale.US).equals("ru")) {
                    country = "russian";
                }else if (language.toLowerCase(Locale.US).equals("es")) {
                    country = "spanish";
                }else if (language.toLowerCase(Locale.US).equals("tr")) {
                    country = "turkish";
                }else if (language.toLowerCase(Locale.US).equals("it")) {
                    country = "italian";
                }
            }
        }
        return country;
    }

    /**
     * <p>依据设备类型提供对应的图标</p>
     */
    public static int getTypeIconRes(String type, boolean isDefault) {
        // Uses the same normalisation as getTypeName; isDefault selects the _default icon,
        // otherwise the _selected one. Unknown types always get the bluetooth default icon,
        // whatever isDefault is.
        if (type.trim().replace(" ", "").toLowerCase().equals("bluetooth")) {
            if (isDefault)
                return R.mipmap.bluetooth_default;
            else
                return R.mipmap.bluetooth_selected;
        } else if (type.trim().replace(" ", "").toLowerCase().equals("doorbell")) {
            if (isDefault)
                return R.mipmap.doorbell_default;
            else
                return R.mipmap.doorbell_selected;
        } else if (type.trim().replace(" ", "").toLowerCase().equals("monitor")) {
            if (isDefault)
                return R.mipmap.monitor_default;
            else
                return R.mipmap.monitor_selected;
        } else if (type.trim().replace(" ", "").toLowerCase().equals("sportdv")) {
            if (isDefault)
                return R.mipmap.sportdv_default;
            else
                return R.mipmap.sportdv_selected;
        } else {
            return R.mipmap.bluetooth_default;
        }
    }

    public static RedeemConfig findRedeemConfig(String productId) {
        // Returns the first entry in DoorbellApplication.redeemConfigs whose trimmed product id
        // equals the trimmed productId, or a new empty RedeemConfig when none matches, so the
        // result is never null.
        RedeemConfig temp = new RedeemConfig();
        if (DoorbellApplication.redeemConfigs != null && DoorbellApplication.redeemConfigs.size() > 0) {
            for (RedeemConfig rc : DoorbellApplication.redeemConfigs) {
                if (rc.getProductId().trim().equals(productId.trim())) {
                    temp = rc;
                    break;
                }
            }
        }
        return temp;

    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static byte[] decryptPayload(byte[] payload) {
        byte[] real_payload;
        // A first byte of 0x90 marks a frame made by encryptPayload: the 12-byte header is skipped
        // and the rest is XORed back with the key. Any other first byte returns the same array
        // unchanged. An empty array throws ArrayIndexOutOfBoundsException, and a marked array
        // shorter than 12 bytes throws NegativeArraySizeException.
        if (payload[0] == (byte) 0x90) {//有加密
            int payloadLength = payload.length - 12;
            byte[] temp_key = key.getBytes();
            byte[] encrypt_data = new byte[payloadLength];
            System.arraycopy(payload, 12, encrypt_data, 0, payloadLength);
            real_payload = new byte[payloadLength];
            for (int i = 0; i < payloadLength; i++) {
                real_payload[i] = (byte) (encrypt_data[i] ^ temp_key[i % (temp_key.length)]);
            }
        } else {
            real_payload = payload;
        }
        return real_payload;
    }

    /*
     * 速度（范围） --（转换） --> 指针倍率
     * 0~70km/h 0~30 1:7/3
     * 70~100 30~100 7/3:7
     */
    public static float scaleForward(float speed) {
        // Speeds from 0 up to (not including) 70 map linearly onto 0 to 30, with a floor of 1, so
        // 35 gives 15. Speeds from 70 to 100 map onto 30 to 100, so 85 gives 65. Negative speeds
        // and speeds above 100 return 0.
        float angle = 0;
        if (speed >= 0 && speed < 70) {
            angle = (speed / 7) * 3;
            if (angle < 1) {
                angle = 1;
            }
        } else if (speed >= 70 && speed <= 100) {
            angle = 30 + ((speed - 70) * 7) / 3;
            if (angle > 100) {
                angle = 100;
            }
        }
        return angle;
    }

    /*
     * 指针倍率 --（转换）---> 速度
     * 0~30 0~70km/h 1:7/3
     * 30~100 70~100 7/3:7
     */
    public static float scaleBackward(float angle) {
        // Reverses scaleForward. Values up to 30 give 7/3 of the value, so 15 gives 35, with a
        // floor of 1 that also catches negative values. Values above 30 up to 100 give 70 plus 3/7
        // of the amount over 30, so 65 gives 85. Values above 100 return 0.
        float speed = 0;
        if (angle <= 30) {
            speed = (7 * angle) / 3;
            if (speed < 1) {
                speed = 1;
            }
        } else if (angle > 30 && angle <= 100) {
            speed = 70 + (angle * 3 - 90) / 7;
            if (speed > 100) {
                speed = 100;
            }
        }
        return speed;
    }
}
