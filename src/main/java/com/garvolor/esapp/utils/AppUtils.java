/*
 * Collects app-wide helpers behind the single Utils instance held in Companion. It resolves a
 * channel name and a device id lazily and caches them both in the two static fields and in the
 * "app_client" preferences. It also holds formatters for durations, counts, file sizes and money,
 * coupon labels, date-range bounds, media path and thumbnail helpers, and a jump to the
 * notification settings screen. The money helpers chain: formatMoney converts a cent string with
 * centsToYuan and then rounds it with formatMoneyScale, while getCouponDescription relies on
 * roundMoney. Two static methods take a bit mask and fill in default arguments before delegating,
 * and several helpers catch exceptions and return a default or the input instead of throwing.
 */
package com.garvolor.esapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Coupon;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.meituan.android.walle.WalleChannelReader;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import pub.devrel.easypermissions.EasyPermissions;

public final class AppUtils {
    /**
     * Single shared Utils instance; callers such as UrlParams reach every helper through it.
     */
    public static final Utils Companion = new Utils(null);
    /**
     * Resolved channel, kept for the process lifetime; null or empty means getChannelName must
     * look it up again.
     */
    private static String channel;
    /**
     * Resolved device id, filled by getDeviceIdentifier and mirrored into the "app_client"
     * preferences under "app_device_id".
     */
    private static String deviceId;

    public static final String getChannel() {
        return channel;
    }

    public static final void setChannel(String channel2) {
        channel = channel2;
    }

    public static final String getDeviceId() {
        return deviceId;
    }

    public static final void setDeviceId(String deviceId2) {
        deviceId = deviceId2;
    }

    /**
     * Holds no state of its own; it reads and writes the outer class's static fields and the
     * preferences.
     */
    public static final class Utils {
        private Utils() {
        }

        public Utils(DefaultConstructorMarker marker) {
            this();
        }

        // Channel is cached in memory and in preferences; the packaged channel is read only once.
        public final String getChannelName() {
            // Lookup order is memory, then the "app_client" preferences, then the channel Walle
            // reads from the package, then the fixed "easy_shop". Only a channel read from the
            // package is written back to preferences, so the fixed fallback is never stored and
            // the package is read again in the next process.
            String str = "";
            try {
                if (TextUtils.isEmpty(getChannel())) {
                    setChannel(SPUtils.getInstance("app_client").getString("app_channel"));
                    if (TextUtils.isEmpty(getChannel())) {
                        setChannel(WalleChannelReader.getChannel(EasyApplication.Companion.getInstance()));
                        if (TextUtils.isEmpty(getChannel())) {
                            setChannel("easy_shop");
                        } else {
                            SPUtils.getInstance("app_client").put("app_channel", getChannel());
                        }
                    }
                }
                String channel2 = getChannel();
                if (channel2 != null) {
                    str = channel2;
                }
                return str;
            } catch (Exception unused) {
                return "easy_shop";
            }
        }

        /**
         * Resolves the id in the order memory, preferences, hashed seed, then raw seed; the raw
         * seed is used only when DeviceIdHasher returns an empty value.
         */
        public final String getDeviceIdentifier() {
            String str = "";
            try {
                if (TextUtils.isEmpty(getDeviceId())) {
                    setDeviceId(SPUtils.getInstance("app_client").getString("app_device_id"));
                    if (TextUtils.isEmpty(getDeviceId())) {
                        String buildDeviceSeed = buildDeviceSeed(EasyApplication.Companion.getInstance());
                        setDeviceId(DeviceIdHasher.hash(buildDeviceSeed));
                        if (TextUtils.isEmpty(getDeviceId())) {
                            setDeviceId(buildDeviceSeed);
                        }
                    }
                    // Runs whenever the field started empty, so a value just read from preferences
                    // is written back unchanged and a newly built one is kept for later processes.
                    SPUtils.getInstance("app_client").put("app_device_id", getDeviceId());
                }
                String deviceId = getDeviceId();
                return deviceId != null ? deviceId : str;
            } catch (Exception unused) {
                String buildDeviceSeed2 = buildDeviceSeed(EasyApplication.Companion.getInstance());
                setDeviceId(DeviceIdHasher.hash(buildDeviceSeed2));
                if (TextUtils.isEmpty(getDeviceId())) {
                    setDeviceId(buildDeviceSeed2);
                }
                SPUtils.getInstance("app_client").put("app_device_id", getDeviceId());
                String deviceId2 = getDeviceId();
                return deviceId2 != null ? deviceId2 : str;
            }
        }

        // ANDROID_ID plus serial; a random UUID when both report the known placeholder values.
        private final String buildDeviceSeed(Context context) {
            try {
                String string = Settings.Secure.getString(context.getContentResolver(), "android_id");
                // A null ANDROID_ID still concatenates, giving "null" followed by the serial.
                return (Intrinsics.areEqual("9774d56d682e549c", string) && Intrinsics.areEqual("unknown", Build.SERIAL)) ? UUID.randomUUID().toString() : string + Build.SERIAL;
            } catch (Exception unused) {
                String uuid = UUID.randomUUID().toString();
                return uuid;
            }
        }

        /**
         * Deletes the picture selector's cache directories only when external write permission is
         * granted; without it the call does nothing and reports nothing.
         */
        public final void clearCache(Context context) {
            if (EasyPermissions.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                PictureFileUtils.deleteAllCacheDirFile(context);
            }
        }

        /**
         * The argument is in seconds and is shown at minute precision, truncated: 125 gives 2 with
         * the minute suffix, 3725 gives 1 hour 2 minutes, and anything under 60 shows 0 minutes.
         */
        public final String formatMinutes(int i) {
            if (i < 3600) {
                String format = String.format(Locale.getDefault(), "%d分", Integer.valueOf(i / 60));
                return format;
            }
            String format2 = String.format(Locale.getDefault(), "%d小时%d分", Integer.valueOf(i / 3600), Integer.valueOf((i % 3600) / 60));
            return format2;
        }

        /**
         * Takes seconds and leaves out larger units that are zero: 45 gives only seconds, 125
         * gives 2 minutes 5 seconds, 3725 gives 1 hour 2 minutes 5 seconds; zero or negative input
         * gives an empty string.
         */
        public final String formatDuration(int i) {
            if (i <= 0) {
                return "";
            }
            if (i < 60) {
                String format = String.format(Locale.getDefault(), "%d秒", Integer.valueOf(i % 60));
                return format;
            } else if (i < 3600) {
                String format2 = String.format(Locale.getDefault(), "%d分%d秒", Integer.valueOf(i / 60), Integer.valueOf(i % 60));
                return format2;
            } else {
                String format3 = String.format(Locale.getDefault(), "%d小时%d分%d秒", Integer.valueOf(i / 3600), Integer.valueOf((i % 3600) / 60), Integer.valueOf(i % 60));
                return format3;
            }
        }

        /**
         * Clock text from seconds: 5 gives "00:05", 125 gives "02:05", 3725 gives "01:02:05".
         * Hours are not capped, so 360000 gives "100:00:00", and zero or negative input gives
         * "00:00".
         */
        public final String formatClock(long j) {
            if (j <= 0) {
                return "00:00";
            }
            if (j < 60) {
                String format = String.format(Locale.getDefault(), "00:%02d", Long.valueOf(j % 60));
                return format;
            } else if (j < 3600) {
                String format2 = String.format(Locale.getDefault(), "%02d:%02d", Long.valueOf(j / 60), Long.valueOf(j % 60));
                return format2;
            } else {
                String format3 = String.format(Locale.getDefault(), "%02d:%02d:%02d", Long.valueOf(j / 3600), Long.valueOf((j % 3600) / 60), Long.valueOf(j % 60));
                return format3;
            }
        }

        /**
         * Expects cents: "1250" gives "12.50", or "12.5" when z strips trailing zeros. Only an
         * empty input returns defaultMoney; an unparsable one becomes "0.00" in centsToYuan and
         * comes back as a formatted zero.
         */
        public final String formatMoney(String money, String defaultMoney, boolean z) {
            return !TextUtils.isEmpty(money) ? formatMoneyScale(centsToYuan(money, "0.00"), defaultMoney, z) : defaultMoney;
        }

        /**
         * Rounds half up to i decimals and strips trailing zeros; values above 10000 are divided
         * by 10000 and get a 'w' suffix. With i = 2, "12345" gives "1.23w", "3.10" gives "3.1",
         * and exactly "10000" stays "10000".
         */
        public final String roundMoney(String num, int i) {
            try {
                Double doubleOrNull = StringsKt.toDoubleOrNull(num);
                double d = 0.0d;
                // Non-numeric text is treated as 0, so it returns "0" and not the input.
                double doubleValue = doubleOrNull != null ? doubleOrNull.doubleValue() : 0.0d;
                if (doubleValue > 10000.0d) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(new BigDecimal(doubleValue / 10000).setScale(i, 4).stripTrailingZeros().toPlainString());
                    sb.append('w');
                    return sb.toString();
                }
                String plainString = new BigDecimal(doubleValue).setScale(i, 4).stripTrailingZeros().toPlainString();
                Double doubleOrNull2 = StringsKt.toDoubleOrNull(plainString);
                if (doubleOrNull2 != null) {
                    d = doubleOrNull2.doubleValue();
                }
                // Anything that rounds to zero, such as "0.001" or "-0.001" with i = 2, is forced
                // to a plain "0".
                if (d == 0.0d) {
                    return "0";
                }
                return plainString;
            } catch (Exception unused) {
                return num;
            }
        }

        /**
         * Same 'w' shortening as roundMoney, but for integers: 15000 with scale 1 gives "1.5w",
         * while 10000 and below are printed as they are.
         */
        public final String formatCount(int count, int scale) {
            if (count > 10000) {
                double d = count;
                return new BigDecimal(d / 10000.0).setScale(scale, 4).stripTrailingZeros().toPlainString() + "w";
            }
            return String.valueOf(count);
        }

        /**
         * Input is taken as megabytes with a step of 1000: 512.5 gives "512.5MB" and 1536 gives
         * "1.54G"; DecimalFormat adds grouping commas and keeps at most two decimals.
         */
        public final String formatFileSize(double d) {
            if (d >= 1000) {
                StringBuilder sb = new StringBuilder();
                sb.append(new DecimalFormat("#,###.##").format(d / 1000.0d));
                sb.append('G');
                return sb.toString();
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append(new DecimalFormat("#,###.##").format(d));
            sb2.append("MB");
            return sb2.toString();
        }

        /**
         * Multiplies by 100 and keeps the input's scale, so "12.5" gives "1250.0", not "1250";
         * empty or unparsable input returns defaultMoney.
         */
        public final String yuanToCents(String money, String defaultMoney) {
            if (!TextUtils.isEmpty(money)) {
                try {
                    defaultMoney = new BigDecimal(money).multiply(new BigDecimal("100")).toString();
                } catch (Exception unused) {
                }
            }
            return defaultMoney;
        }

        /**
         * Division by 100 always terminates, so it is exact: "1250" gives "12.5" and "5" gives
         * "0.05"; empty or unparsable input returns defaultMoney.
         */
        public final String centsToYuan(String money, String defaultMoney) {
            if (!TextUtils.isEmpty(money)) {
                try {
                    defaultMoney = new BigDecimal(money).divide(new BigDecimal("100")).toPlainString();
                } catch (Exception unused) {
                }
            }
            return defaultMoney;
        }

        /**
         * Rounds half up to two decimals: "3.456" gives "3.46". With z set, trailing zeros are
         * removed, so "3.10" gives "3.1" instead of "3.10".
         */
        public final String formatMoneyScale(String money, String defaultMoney, boolean z) {
            if (!TextUtils.isEmpty(money)) {
                try {
                    BigDecimal scale = new BigDecimal(money).setScale(2, 4);
                    BigDecimal bigDecimal = z ? scale.stripTrailingZeros() : scale;
                    defaultMoney = bigDecimal.toPlainString();
                } catch (Exception unused) {
                }
            }
            return defaultMoney;
        }

        /**
         * Order of preference: the compressed path, then the cropped path, then the Android Q copy
         * path when it is not blank, then the original path.
         */
        public final String getMediaPath(LocalMedia media) {
            String compressPath = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getAndroidQToPath() == null || StringsKt.isBlank(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath();
            return compressPath;
        }

        // Bits 4 and 8 of the mask select the default width and height.
        public static Bitmap createVideoThumbnailDefault(Utils utils, String str, int i, int i2, int i3, int i4, Object obj) {
            // The trailing Object is ignored, and a cleared bit keeps the caller's value; a width
            // or height of 0 means no resizing.
            if ((i4 & 4) != 0) {
                i2 = 0;
            }
            if ((i4 & 8) != 0) {
                i3 = 0;
            }
            return utils.createVideoThumbnail(str, i, i2, i3);
        }

        /**
         * i is the thumbnail kind passed to ThumbnailUtils. When i2 and i3 are both positive, the
         * frame is center-cropped to that size, and option 2 (recycle input) frees the full-size
         * frame.
         */
        public final Bitmap createVideoThumbnail(String videoPath, int i, int i2, int i3) {
            Bitmap createVideoThumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, i);
            return (i2 <= 0 || i3 <= 0) ? createVideoThumbnail : ThumbnailUtils.extractThumbnail(createVideoThumbnail, i2, i3, 2);
        }

        public final void openNotificationSettings(Activity activity) {
            String packageName = activity.getPackageName();
            try {
                // API 26 and up uses the public notification-settings extras, 21 to 25 uses the
                // "app_package" and "app_uid" extras, and below 21 the app details page opens
                // instead.
                int i = Build.VERSION.SDK_INT;
                if (i >= 26) {
                    Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
                    intent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
                    ActivityUtils.startActivity(intent);
                } else if (i < 21) {
                    Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent2.addCategory("android.intent.category.DEFAULT");
                    intent2.setData(Uri.fromParts("package", packageName, null));
                    ActivityUtils.startActivity(intent2);
                } else {
                    Intent intent3 = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent3.putExtra("app_package", packageName);
                    intent3.putExtra("app_uid", activity.getApplicationInfo().uid);
                    ActivityUtils.startActivity(intent3);
                }
            } catch (Exception unused) {
                // Any failure to launch falls back to the app details page; if that also fails, a
                // toast containing the app name is shown.
                try {
                    Intent intent4 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent4.addCategory("android.intent.category.DEFAULT");
                    intent4.setData(Uri.fromParts("package", packageName, null));
                    ActivityUtils.startActivity(intent4);
                } catch (Exception unused2) {
                    ToastUtils.showShort("\u8df3\u8f6c\u5931\u8d25\uff0c\u8bf7\u624b\u52a8\u901a\u8fc7\u201c\u8bbe\u7f6e->\u901a\u77e5\u4e0e\u72b6\u6001\u680f->" + com.blankj.utilcode.util.AppUtils.getAppName() + "->\u5141\u8bb8\u6240\u6709\u901a\u77e5\u201d\u8fdb\u884c\u8bbe\u7f6e");
                }
            }
        }

        public final String formatAddress(List<String> address) {
            // With two or more entries, the second is skipped when it equals the first or matches
            // the fixed text, and the third, when present, is appended. Fewer entries give the list's toString
            // form, such as "[a]".
            if (address.size() >= 2) {
                StringBuilder sb = new StringBuilder();
                // Examples: ["X","X","Y"] gives "XY" and ["X","Z","Y"] gives "XZY".
                if (!Intrinsics.areEqual((String) address.get(0), (String) address.get(1)) && !Intrinsics.areEqual((String) address.get(1), "\u53bf")) {
                    sb.append(address.get(0));
                    sb.append((String) address.get(1));
                } else {
                    sb.append((String) address.get(0));
                }
                if (address.size() > 2) {
                    sb.append(address.get(2));
                }
                return sb.toString();
            }
            String listText = address.toString();
            return listText;
        }

        public final Date getStartOfDay(Date date) {
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            // Midnight in the default time zone.
            instance.set(Calendar.HOUR_OF_DAY, 0);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.SECOND, 0);
            instance.set(Calendar.MILLISECOND, 0);
            Date time = instance.getTime();
            return time;
        }

        /**
         * Last millisecond of the given day in the default time zone, the inclusive end that pairs
         * with getStartOfDay.
         */
        public final Date getEndOfDay(Date date) {
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            instance.set(Calendar.HOUR_OF_DAY, 23);
            instance.set(Calendar.MINUTE, 59);
            instance.set(Calendar.SECOND, 59);
            instance.set(Calendar.MILLISECOND, 999);
            Date time = instance.getTime();
            return time;
        }

        /**
         * Same bound as getEndOfDay, applied to the current moment.
         */
        public final Date getTodayEnd() {
            Calendar instance = Calendar.getInstance();
            instance.set(Calendar.HOUR_OF_DAY, 23);
            instance.set(Calendar.MINUTE, 59);
            instance.set(Calendar.SECOND, 59);
            instance.set(Calendar.MILLISECOND, 999);
            Date time = instance.getTime();
            return time;
        }

        public final Date getEndOfDayDaysAgo(int i) {
            Calendar instance = Calendar.getInstance();
            // i = 0 means today, and month boundaries roll over.
            instance.add(Calendar.DAY_OF_MONTH, -i);
            // The time fields are set after the day shift, so only the date is kept from the
            // shifted moment; a negative i moves into the future.
            instance.set(Calendar.HOUR_OF_DAY, 23);
            instance.set(Calendar.SECOND, 59);
            instance.set(Calendar.MINUTE, 59);
            instance.set(Calendar.MILLISECOND, 999);
            Date time = instance.getTime();
            return time;
        }

        /**
         * Pairs with getEndOfDayDaysAgo to build a range: the start of 6 days ago through the end
         * of day 0 spans 7 calendar days.
         */
        public final Date getStartOfDayDaysAgo(int i) {
            Calendar instance = Calendar.getInstance();
            instance.add(Calendar.DAY_OF_MONTH, -i);
            instance.set(Calendar.HOUR_OF_DAY, 0);
            instance.set(Calendar.SECOND, 0);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.MILLISECOND, 0);
            Date time = instance.getTime();
            return time;
        }

        // Returns the coupon's label and its value text.
        public final List<String> getCouponDescription(Coupon coupon) {
            // Always returns a two-element list of label and value; a null coupon or a type
            // outside 1 to 4 gives two empty strings.
            if (coupon != null) {
                int type = coupon.getType();
                if (type == 1) {
                    StringBuilder sb = new StringBuilder();
                    sb.append('\uffe5');
                    String money = coupon.getMoney();
                    // A null amount is read as "0", so the value text is always built.
                    if (money == null) {
                        money = "0";
                    }
                    // Amount rounded to two decimals after a fixed prefix character; "20.00"
                    // becomes the prefix followed by "20".
                    sb.append(roundMoney(money, 2));
                    return CollectionsKt.listOf(new String[]{"\u4ee3\u91d1\u5238", sb.toString()});
                }
                if (type == 2) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append('满');
                    String limitMoney = coupon.getLimitMoney();
                    if (limitMoney == null) {
                        limitMoney = "0";
                    }
                    // Threshold and amount are each rounded by roundMoney and joined by two fixed
                    // characters; "100" and "20.50" give 100 and 20.5.
                    sb2.append(roundMoney(limitMoney, 2));
                    sb2.append('减');
                    String money2 = coupon.getMoney();
                    if (money2 == null) {
                        money2 = "0";
                    }
                    sb2.append(roundMoney(money2, 2));
                    return CollectionsKt.listOf(new String[]{"\u6ee1\u51cf\u52b5", sb2.toString()});
                }
                if (type == 3) {
                    StringBuilder sb3 = new StringBuilder();
                    String money3 = coupon.getMoney();
                    // The rate is stored as a fraction and shown scaled by 10: "0.85" gives 8.5
                    // before the suffix, and null or non-numeric money gives "0".
                    double discount = 0.0;
                    if (money3 != null) {
                        Double doubleOrNull = StringsKt.toDoubleOrNull(money3);
                        if (doubleOrNull != null) {
                            discount = doubleOrNull.doubleValue();
                        }
                    }
                    sb3.append(roundMoney(String.valueOf(discount * 10), 2));
                    sb3.append(" 折");
                    return CollectionsKt.listOf(new String[]{"\u6298\u6263\u52b5", sb3.toString()});
                }
                if (type == 4) {
                    // Type 4 has only a label; its value text is empty.
                    return CollectionsKt.listOf(new String[]{"\u8d60\u54c1\u52b5", ""});
                }
            }
            return CollectionsKt.listOf(new String[]{"", ""});
        }

        // Replaces the host part between "//" and the next "/" with the given domain.
        public final String replaceHost(String url, String domain) {
            if (!StringsKt.isBlank(url)) {
                int startIndex = StringsKt.indexOf(url, "//", 0, false) + 2;
                int endIndex = StringsKt.indexOf(url, "/", startIndex, false);
                // When no "/" follows the host, endIndex is -1 and the url is returned unchanged.
                if (startIndex <= endIndex) {
                    url = StringsKt.replaceRange(url, startIndex, endIndex, domain).toString();
                }
            }
            return url;
        }

        // Bit 2 of the mask selects the default domain.
        public static String replaceHostDefault(Utils utils, String str, String str2, int i, Object obj) {
            // The trailing Object is ignored, and a cleared bit keeps the caller's domain.
            if ((i & 2) != 0) {
                str2 = "images.example";
            }
            return utils.replaceHost(str, str2);
        }
    }
}
