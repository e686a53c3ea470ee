/*
 * Checks the contact form reached from the settings: the message is stored as one document in
 * Firestore's contactustickets collection with the chosen type, the text and the sender's uid, and
 * the form closes. tapEntry scrolls the settings list to an entry, and tickets reads the whole
 * collection back.
 */
package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import androidx.recyclerview.widget.RecyclerView;
import app.nordeno.android.basic.R;
import app.nordeno.android.view.ContactUsActivity;
import app.nordeno.android.view.settings.SettingsFragment;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUsJobsTest {
  /** Scrolls the settings list until the entry that reads {@code title} shows, and taps it. */
  static void tapEntry(SettingsFragment settings, String title) {
    RecyclerView list = settings.getListView();
    // Scrolls at most 20 times by 300 pixels, up to 6000 pixels, and stops as soon as a text view
    // with the title is found.
    for (int i = 0; i < 20 && JobSteps.find(list, android.widget.TextView.class, title) == null; i++) {
      list.scrollBy(0, 300);
      AppStart.idle();
    }
    JobSteps.clickText(list, title);
  }

  static List<DocumentSnapshot> tickets() throws Exception {
    Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("contactustickets").get();
    // getResult throws on a task that has not finished, so the test waits for completion first.
    JobSteps.idleUntil(task::isComplete);
    return task.getResult().getDocuments();
  }

  /** Contact us from the settings stores the chosen type and the message, and the screen closes. */
  @Test
  public void aMessageIsStoredWithItsType() throws Exception {
    SettingsFragment settings = SettingsScreens.openSettings("writer@example.com");
    tapEntry(settings, "Contact us");
    Activity contact = JobSteps.startNext(Activity.class).get();
    assertEquals(ContactUsActivity.class, contact.getClass());

    ((Spinner) contact.findViewById(R.id.contactus_spinner)).setSelection(1);
    AppStart.idle();
    // With null text, find returns the first view of that class, here the message field.
    JobSteps.find(contact.getWindow().getDecorView(), TextInputEditText.class, null).setText("The list is empty after a restart.");
    JobSteps.find(contact.getWindow().getDecorView(), FloatingActionButton.class, null).performClick();
    // A failing read counts as not yet; waiting goes on until exactly one ticket is stored.
    JobSteps.idleUntil(() -> { try { return tickets().size() == 1; } catch (Exception e) { return false; } });
    DocumentSnapshot ticket = tickets().get(0);
    assertEquals("Bug report", ticket.getString("type"));
    assertEquals("The list is empty after a restart.", ticket.getString("description"));
    assertEquals(JobSteps.uidOf("writer@example.com"), ticket.getString("userID"));
    // After a send, the form must be finishing.
    assertTrue(contact.isFinishing());
  }
}
