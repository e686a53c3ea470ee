package app.nordeno.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way Android does, with Robolectric as the host: the manifest's application is
 * created, its content providers and then its launcher activity are started, each activity it hands
 * on to is started in turn, and what the screen in front shows is printed and saved as a PNG. Run
 * it with the README's start command; the app's own classes do the rest. What a device has and the
 * host lacks is given to it here as to every test: the key store (HostKeyStore) and the speech
 * engine (HostSpeechEngine).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  /** The host's part: start the launcher and follow every hand-off; returns the screen in front. */
  public static Activity startFromLauncher() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // A phone used by touch: buttons don't take the focus (Robolectric's default is a keyboard's).
    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    startProviders();
    return JobSteps.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 5, null);
  }

  /**
   * As Android does at process start, the manifest's content providers are created first
   * (androidx.startup's initialisers, Picasso's context).
   */
  static void startProviders() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ProviderInfo[] providers = app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
    for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
      Robolectric.setupContentProvider(
          Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
    }
  }

  /**
   * Answers the sign-in screen that the app started from {@code from} (a tap on a sign-in button,
   * a job that requires login) as a user does: the stand-in screen signs in the account of that
   * e-mail and its result goes back to {@code from} with the app's request code.
   */
  public static void answerSignIn(Activity from, String email) {
    idle();
    org.robolectric.shadows.ShadowActivity.IntentForResult request =
        shadowOf(from).getNextStartedActivityForResult();
    // the host starts it, so it leaves the screens still to start
    if (request.intent.filterEquals(shadowOf(from.getApplication()).peekNextStartedActivity())) {
      shadowOf(from.getApplication()).getNextStartedActivity();
    }
    Intent signIn = new Intent(request.intent).putExtra("email", email);
    Activity screen = Robolectric.buildActivity(
        com.firebase.ui.auth.SignInStandInActivity.class, signIn).setup().get();
    shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(),
        shadowOf(screen).getResultIntent());
    idle();
  }

  /** Starts the app from its launcher and signs in from the main screen's sign-in button. */
  public static Activity startSignedIn(String email) throws Exception {
    Activity front = startFromLauncher();
    // the button inside the sign-in frame, as a user taps it; the app asks for sign-in (request 100)
    JobSteps.clickText(front.findViewById(app.nordeno.android.basic.R.id.main_login), "Sign in");
    org.junit.Assert.assertEquals(100, JobSteps.awaitRequestCode(front));
    answerSignIn(front, email);
    return front;
  }

  /** Lets the main looper and the background work posted to it run for a few seconds. */
  public static void idle() {
    for (int i = 0; i < 30; i++) {
      ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** The visible texts and buttons of a screen, one line each. */
  public static List<String> visibleTexts(View view) {
    List<String> out = new ArrayList<>();
    collect(view, out);
    return out;
  }

  private static void collect(View view, List<String> out) {
    if (!view.isShown()) return;
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.length() > 0) {
        out.add((view.isClickable() ? "[button] " : "") + text);
      }
    } else if (view.isClickable() && view.getContentDescription() != null) {
      out.add("[button] " + view.getContentDescription());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
    }
  }

  @Test
  public void start() throws Exception {
    Activity front = startFromLauncher();
    View root = front.getWindow().getDecorView();
    System.out.println("Screen in front: " + front.getClass().getName());
    for (String line : visibleTexts(root)) System.out.println("  " + line);

    int w = 1080, h = 1920;
    root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, w, h);
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File out = new File(System.getProperty("screenshot.dir", "."), "screen.png");
    try (FileOutputStream stream = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
    System.out.println("Screenshot: " + out.getAbsolutePath());
  }
}
