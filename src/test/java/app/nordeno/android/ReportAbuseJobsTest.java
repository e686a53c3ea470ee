package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import app.reportabuse.jobs.StartReportActivityJob;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.android.gms.tasks.Task;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Runs in its own sandbox (a package of its own instrumented), so the app's singletons start fresh. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.nordeno.android.i15.report")
public class ReportAbuseJobsTest {

  static List<DocumentSnapshot> reports() {
    Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("reports").get();
    AppStart.idle();
    return task.getResult().getDocuments();
  }

  /**
   * J25/J53: a deck's report (the screen opened as the deck screen's report job opens it) is
   * refused without a reason, and stored with the chosen reason and the text.
   */
  @Test
  public void aDeckReportNeedsAReasonAndIsStoredWithItsText() throws Exception {
    AppStart.startSignedIn("reporter@example.com");
    kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
        (scope, c) -> new StartReportActivityJob("deckview-report", "deck-1", null, null).invoke(c));
    Activity report = SettingsScreens.next();
    FloatingActionButton send = SettingsScreens.find(report.getWindow().getDecorView(), FloatingActionButton.class, null);

    send.performClick();
    AppStart.idle();
    assertEquals("Please choose a reason.", String.valueOf(ShadowToast.getTextOfLatestToast()));
    assertTrue(reports().isEmpty());

    Spinner reasons = SettingsScreens.find(report.getWindow().getDecorView(), Spinner.class, null);
    reasons.setSelection(4);
    AppStart.idle();
    SettingsScreens.find(report.getWindow().getDecorView(), EditText.class, null).setText("Copied from a book");
    send.performClick();
    SettingsScreens.waitFor(() -> !reports().isEmpty());
    List<DocumentSnapshot> stored = reports();
    assertEquals(1, stored.size());
    assertEquals("deck-1", stored.get(0).getString("deckID"));
    assertEquals("Spam", stored.get(0).getString("reason"));
    assertEquals("Copied from a book", stored.get(0).getString("description"));
  }
}
