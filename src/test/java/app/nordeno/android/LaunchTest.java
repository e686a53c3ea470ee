package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import app.nordeno.android.basic.R;
import app.nordeno.android.view.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
  /** A first start, signed out: the launcher hands on to the main screen, which offers sign-in and shows no error. */
  @Test
  public void theLauncherOpensTheMainScreenSignedOut() throws Exception {
    Activity front = AppStart.startFromLauncher();
    assertEquals(MainActivity.class, front.getClass());
    View signIn = front.findViewById(R.id.main_login);
    assertTrue(signIn.isShown());
    assertTrue(AppStart.visibleTexts(front.getWindow().getDecorView()).contains("[button] Sign in"));
    assertNull(ShadowToast.getLatestToast());
    // the base services started on resume (network, config, channels, consent, purchases, timer,
    // consistency check) reported no error
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseCrashlytics")) {
      assertNull(item.msg, item.throwable);
    }
  }
}
