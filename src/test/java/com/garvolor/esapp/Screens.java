package com.garvolor.esapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Runs the app's screens under Robolectric as a user sees them: what they show, and the screen that comes next. */
public final class Screens {

  private Screens() {
  }

  /** Starts the LAUNCHER activity of the manifest. */
  public static Activity launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return start(intent);
  }

  public static Activity start(Intent intent) throws Exception {
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Lets the main looper and the app's network calls run for up to the given time. */
  public static void idle(long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
  }

  /** Waits (running the looper) for the app to start another activity, and starts it; null if none comes. */
  public static Activity next(long millis) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      Intent intent = shadowOf(app).getNextStartedActivity();
      if (intent != null) {
        return start(intent);
      }
      idle(50);
    }
    return null;
  }

  /** Taps the view showing exactly this text (or its nearest clickable parent); fails if none shows it. */
  public static void click(Activity activity, String text) {
    View view = withText(activity.getWindow().getDecorView(), text);
    if (view == null) {
      throw new AssertionError("no \"" + text + "\" on\n" + describe(activity));
    }
    while (!view.isClickable() && view.getParent() instanceof View) {
      view = (View) view.getParent();
    }
    view.performClick();
  }

  /** Runs the looper until the screen shows the text; fails with the screen if it does not within the time. */
  public static void waitFor(Activity activity, String text, long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    while (!describe(activity).contains(text)) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("no \"" + text + "\" on\n" + describe(activity));
      }
      idle(50);
    }
  }

  /** Runs the looper until the latest dialog shows the text, and returns it; fails with what it shows if not within the time. */
  public static Dialog waitForDialog(String text, long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    while (true) {
      Dialog dialog = ShadowDialog.getLatestDialog();
      StringBuilder shown = new StringBuilder();
      if (dialog != null && dialog.isShowing()) {
        describe(dialog.getWindow().getDecorView(), 0, shown);
      }
      if (shown.toString().contains(text)) {
        return dialog;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("no \"" + text + "\" in the latest dialog\n" + shown);
      }
      idle(50);
    }
  }

  private static View withText(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = withText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The screen as text: the visible views that show something, one a line, indented by depth. */
  public static String describe(Activity activity) {
    StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
    describe(activity.getWindow().getDecorView(), 0, out);
    return out.toString();
  }

  private static void describe(View view, int depth, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    String line = null;
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      String shown = text.getText().toString();
      if (view instanceof EditText && shown.isEmpty() && text.getHint() != null) {
        shown = "(" + text.getHint() + ")";
      }
      if (!shown.trim().isEmpty() || view instanceof EditText) {
        line = kind(view) + " \"" + shown.replace('\n', ' ') + "\"";
      }
    } else if (view.isClickable() && view.getId() != View.NO_ID) {
      line = kind(view);
    }
    if (view instanceof Checkable && ((Checkable) view).isChecked()) {
      line = (line == null ? kind(view) : line) + " [checked]";
    }
    int childDepth = depth;
    if (line != null) {
      out.append("  ".repeat(depth)).append(line).append('\n');
      childDepth++;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        describe(group.getChildAt(i), childDepth, out);
      }
    }
  }

  private static String kind(View view) {
    String name = view.getClass().getSimpleName();
    if (view.getId() != View.NO_ID) {
      try {
        name += " #" + view.getResources().getResourceEntryName(view.getId());
      } catch (RuntimeException ignored) {
        // an id that is not a resource
      }
    }
    return name;
  }

  /** The view with this id in the activity, as the given type. */
  public static <T extends View> T view(Activity activity, int id) {
    return activity.findViewById(id);
  }
}
