package app.nordeno.android;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import app.nordeno.android.view.settings.SettingsFragment;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import java.util.HashMap;
import java.util.Map;

/** The settings tests' host steps: a view by text, the stand-ins' data, the settings. */
final class SettingsScreens {

  // ---- helpers (the host's part: a view by text, the stand-ins' data) ----

  static View view(Activity a, String text) {
    View v = JobSteps.find(a.getWindow().getDecorView(), View.class, text);
    assertNotNull(text + " not on " + a.getClass().getSimpleName() + ": "
        + AppStart.visibleTexts(a.getWindow().getDecorView()), v);
    return v;
  }

  static void rtdbSet(String path, Object value) {
    FirebaseDatabase.getInstance().getReference(path).setValue(value);
    AppStart.idle();
  }

  static Object rtdb(String path) {
    Object[] out = new Object[1];
    FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override public void onDataChange(DataSnapshot snapshot) { out[0] = snapshot.getValue(); }
      @Override public void onCancelled(DatabaseError error) { }
    });
    AppStart.idle();
    return out[0];
  }

  /** The remote config a test needs (SKUs, ad unit id, reward minutes). */
  static void putConfig() {
    Map<String, Object> config = new HashMap<>();
    config.put("monthlySku", "premium_monthly");
    config.put("quarterlySku", "premium_quarterly");
    config.put("yearlySku", "premium_yearly");
    config.put("yearlyStrip", "Best value");
    config.put("adAdFreeRewardedId", "rewarded-unit");
    config.put("adCardContentId", "native-unit");
    config.put("adRewardMin", 7);
    rtdbSet("config", config);
  }

  /** Signs in from the main screen and opens the settings from its button. */
  static SettingsFragment openSettings(String email) throws Exception {
    Activity main = AppStart.startSignedIn(email);
    putConfig();
    view(main, "Settings").performClick();
    Activity settings = JobSteps.startNext(Activity.class).get();
    for (Fragment f : ((AppCompatActivity) settings).getSupportFragmentManager().getFragments()) {
      if (f instanceof SettingsFragment) return (SettingsFragment) f;
    }
    throw new AssertionError("no settings fragment");
  }

}
