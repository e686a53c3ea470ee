/*
 * Checks the device token record. After sign-in, the messaging token is stored under the user's
 * tokens for this installation, and deleting that entry from the database signs the app out and
 * brings back the login view.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.installationId;
import static app.nordeno.android.JobSteps.tokenOfThisDevice;
import static app.nordeno.android.JobSteps.uidOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.nordeno.android.basic.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceTokenTest {
  /** Sign-in writes this device's token; when another device removes it, this one signs out. */
  @Test
  public void tokenWrittenAndItsRemovalSignsOut() throws Exception {
    Activity main = AppStart.startSignedIn("tok@example.org");
    String uid = uidOf("tok@example.org");
    // Waits for the write that sign-in starts before comparing it with the messaging token.
    idleUntil(() -> tokenOfThisDevice(uid) != null);
    assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), tokenOfThisDevice(uid));

    // Deletes only this installation's entry, as another device would.
    FirebaseDatabase.getInstance().getReference("tokens/" + uid + "/" + installationId()).removeValue();
    idleUntil(() -> FirebaseAuth.getInstance().getCurrentUser() == null);
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    // Sign-out alone is not enough; the main screen must also update to show login.
    idleUntil(() -> main.findViewById(R.id.main_login).isShown());
    assertTrue(main.findViewById(R.id.main_login).isShown());
  }
}
