/*
 * Checks that each settings entry does what its title says. Show rank hides the rank on the main
 * screen, and with a score of 0 it explains the requirement instead of showing the rank.
 * Notifications opens the system notification settings for this package, and the hidden-messages
 * entry resets a hidden flag. Website, Terms of use and Privacy policy open view intents for their
 * pages. The main screen stays alive behind the settings, so its rank binding can be watched while
 * the entries are tapped.
 */
package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import app.common.base.MessageKind;
import app.nordeno.android.business.PreferenceHelper;
import app.nordeno.android.data.manager.firestore.AdManager;
import app.nordeno.android.databinding.RankItemBindingImpl;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.Map;
import app.nordeno.android.view.settings.SettingsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsEntriesOpenWhatTheyNameTest {
  /**
   * Drains the started-intent queue, taps the entry, and returns the first intent started after
   * it, or null if the tap started nothing.
   */
  static Intent tapped(SettingsFragment settings, String title) {
    while (JobSteps.nextStarted() != null) { }
    ContactUsJobsTest.tapEntry(settings, title);
    return JobSteps.nextStarted();
  }

  /**
   * Notifications open the system's settings of the app; website, terms and privacy open their
   * pages; hidden messages come back; Show rank turned off takes the rank off the main screen.
   */
  @Test
  public void eachEntryOpensWhatItNames() throws Exception {
    // Seeds the user's config with level 3 and score 15, so the main screen has a rank to show.
    FirebaseFirestore.getInstance().collection("users").document(JobSteps.uidOf("reader@example.com"))
        .collection("private").document("userconfig").set(Map.of("rank", Map.of("level", 3, "score", 15)));
    Activity main = AppStart.startSignedIn("reader@example.com");
    // The binding may not exist yet, so it is checked for null before its score view is read.
    JobSteps.idleUntil(() -> DeckViewScreen.binding(main, RankItemBindingImpl.class) != null
        && DeckViewScreen.binding(main, RankItemBindingImpl.class).scoreText.isShown());
    RankItemBindingImpl rank = DeckViewScreen.binding(main, RankItemBindingImpl.class);
    JobSteps.clickText(main.getWindow().getDecorView(), "Settings");
    SettingsFragment settings = (SettingsFragment) JobSteps.startNext(AppCompatActivity.class).get()
        .getSupportFragmentManager().getFragments().get(0);
    // The score is still shown after the settings screen opens, so the hiding below comes from the
    // toggle.
    assertTrue(rank.scoreText.isShown());
    ContactUsJobsTest.tapEntry(settings, "Show rank");
    JobSteps.idleUntil(() -> !rank.scoreText.isShown());
    assertFalse(rank.scoreText.isShown());
    // with no rank score, turning it back on says what the rank needs: a day at the score limit (50 here)
    FirebaseFirestore.getInstance().collection("users").document(JobSteps.uidOf("reader@example.com"))
        .collection("private").document("userconfig").set(Map.of("rank", Map.of("level", 1, "score", 0)));
    // Waits until the app has read score 0, so the next tap takes the no-score path that shows the
    // dialog.
    JobSteps.idleUntil(() -> AdManager.INSTANCE.getUserConfig().getRank().getScore() == 0);
    ContactUsJobsTest.tapEntry(settings, "Show rank");
    androidx.appcompat.app.AlertDialog rankOff = JobSteps.latestDialog();
    assertTrue(AppStart.visibleTexts(rankOff.getWindow().getDecorView()).contains("The rank shows once you score 50 points in one day."));
    // Dismisses the dialog so the next entry can be tapped.
    rankOff.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

    Intent notifications = tapped(settings, "Notifications");
    assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
    assertEquals(RuntimeEnvironment.getApplication().getPackageName(), notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));

    // a message the user hid comes back
    PreferenceHelper.INSTANCE.saveDialogShowables(Map.of(MessageKind.MESSAGE_WELCOME_MAIN, false));
    ContactUsJobsTest.tapEntry(settings, "Show hidden messages again");
    JobSteps.idleUntil(() -> ShadowToast.showedToast("Hidden messages will be shown again."));
    assertTrue(ShadowToast.showedToast("Hidden messages will be shown again."));
    // Reading true with a default of false shows that the entry wrote the flag back.
    assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .getBoolean("dialog_show_MESSAGE_WELCOME_MAIN", false));

    Intent website = tapped(settings, "Website");
    assertEquals(Intent.ACTION_VIEW, website.getAction());
    assertEquals("https://nordeno.example.com", website.getDataString());
    // Each call drains the queue first, so every page is checked against its own tap.
    assertEquals("https://nordeno.example.com/terms", tapped(settings, "Terms of use").getDataString());
    assertEquals("https://nordeno.example.com/privacy", tapped(settings, "Privacy policy").getDataString());
  }
}
