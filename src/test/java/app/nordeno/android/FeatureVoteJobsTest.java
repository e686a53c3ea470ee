/*
 * Votes through the feature-request screen opened from settings and checks the sums in the
 * Realtime Database. A first vote adds one to its feature. A changed vote moves that one to the
 * new feature, and the old sum drops to zero.
 */
package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import app.nordeno.android.basic.R;
import app.nordeno.android.view.settings.SettingsFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatureVoteJobsTest {
  /** A first vote is stored and counted; a changed vote moves the count to the new feature. */
  @Test
  public void aVoteIsStoredAndAChangedVoteMovesTheCounts() throws Exception {
    Map<String, Object> names = new HashMap<>();
    names.put("dark", "Dark mode");
    names.put("export", "Export decks");
    SettingsFragment settings = SettingsScreens.openSettings("voter@example.com");
    // The vote screen's checkboxes are found by these display names; the keys are what the sums
    // are stored under.
    SettingsScreens.rtdbSet("featurerequests/names", names);
    settings.findPreferenceSafely(R.string.settings_featurerequest_key).performClick();
    // The activity that the preference tap asked to start.
    Activity vote = JobSteps.startNext(Activity.class).get();
    JobSteps.idleUntil(() -> JobSteps.find(vote.getWindow().getDecorView(), CheckBox.class, "Dark mode") != null);
    // the free-text field says what to type
    assertEquals("Your comment (optional)",
        String.valueOf(((android.widget.TextView) vote.findViewById(R.id.featurerequest_input)).getHint()));

    JobSteps.find(vote.getWindow().getDecorView(), CheckBox.class, "Dark mode").performClick();
    JobSteps.find(vote.getWindow().getDecorView(), FloatingActionButton.class, null).performClick();
    // Waits for the sum to appear before reading it as a number.
    JobSteps.idleUntil(() -> SettingsScreens.rtdb("featurerequests/sum/dark") != null);
    assertEquals(1L, ((Number) SettingsScreens.rtdb("featurerequests/sum/dark")).longValue());

    JobSteps.find(vote.getWindow().getDecorView(), CheckBox.class, "Export decks").performClick();
    JobSteps.find(vote.getWindow().getDecorView(), FloatingActionButton.class, null).performClick();
    JobSteps.idleUntil(() -> SettingsScreens.rtdb("featurerequests/sum/export") != null);
    // The old sum stays stored as zero rather than being removed; a null here would fail the cast.
    assertEquals(0L, ((Number) SettingsScreens.rtdb("featurerequests/sum/dark")).longValue());
    assertEquals(1L, ((Number) SettingsScreens.rtdb("featurerequests/sum/export")).longValue());
    Map<?, ?> votes = (Map<?, ?>) SettingsScreens.rtdb("featurerequests/votes");
    // The stored votes, read as text, must now mention the export key in the expected form.
    assertTrue(String.valueOf(votes), String.valueOf(votes).contains("export |||"));
  }
}
