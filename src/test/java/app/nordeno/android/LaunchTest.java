package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import app.nordeno.android.basic.R;
import app.nordeno.android.view.MainActivity;
import com.google.firebase.auth.FirebaseAuth;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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

  /**
   * The next start in this process (after the test above): a background job asks for the signed-in user
   * before the application exists, so the host creates it on the main thread, where onCreate (the process
   * is in the foreground already) asks for the user too. Neither waits for the other for good.
   */
  @Test
  @LazyApplication(LazyApplication.LazyLoad.ON)
  public void theNextStartWhileABackgroundJobAsksForTheUserDoesNotWait() throws Exception {
    Thread job = new Thread(() -> FirebaseAuth.getInstance().getUid());
    job.start();
    for (int i = 0; i < 100 && job.isAlive(); i++) {
      ShadowLooper.idleMainLooper();
      job.join(100);
    }
    assertFalse(job.isAlive());
    assertEquals(MainActivity.class, AppStart.startFromLauncher().getClass());
  }
}
