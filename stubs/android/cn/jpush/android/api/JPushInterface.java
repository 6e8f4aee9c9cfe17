// Stand-in for JPush's JPushInterface (an outside service, not served): no network; the alias and tags are kept locally in SharedPreferences "jpush", and there is no registration id.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPush";
    private static boolean debugMode;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) Log.d(TAG, "init (local, no push service)");
    }

    // push is never stopped here (the app calls no stopPush), so there is nothing to resume
    public static void resumePush(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        if (debugMode) Log.d(TAG, "alias " + alias + " kept locally, sequence " + sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        if (debugMode) Log.d(TAG, "alias deleted locally, sequence " + sequence);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", tags).apply();
        if (debugMode) Log.d(TAG, "tags " + tags + " kept locally, sequence " + sequence);
    }

    // keeps the tags JPush accepts: 1 to 40 bytes of letters, digits, Chinese and _!@#$&*+=.|
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<>();
        for (String tag : tags) {
            if (tag != null && tag.matches("[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]+")
                    && tag.getBytes(StandardCharsets.UTF_8).length <= 40) {
                valid.add(tag);
            }
        }
        return valid;
    }

    // the id the JPush server gives a device; none without the service
    public static String getRegistrationID(Context context) {
        return "";
    }
}
