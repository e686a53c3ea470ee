package app.nordeno.android;

import static app.nordeno.android.JobSteps.allTexts;
import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.uidOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.nordeno.android.basic.R;
import app.nordeno.android.business.DateFormatter;
import app.nordeno.android.databinding.ModuleMainEndscoresBinding;
import app.nordeno.android.databinding.RankItemBindingImpl;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenRankAndBannerTest {
  /**
   * The rank and score of the user's private documents and daily sums show on the main
   * screen, and the server's service-disruption flag shows the banner.
   */
  @Test
  public void rankScoreAndDisruptionBannerShow() throws Exception {
    String uid = uidOf("ranked@example.org");
    Map<String, Object> config = new HashMap<>();
    config.put("score_limit", 10);
    config.put("service_disruption", true);
    FirebaseDatabase.getInstance().getReference("config").setValue(config);
    FirebaseDatabase.getInstance().getReference("stats/users/" + uid + "/sum")
        .child(DateFormatter.INSTANCE.formatDay(new java.util.Date(), 0)).setValue(5);
    FirebaseDatabase.getInstance().getReference("stats/users/" + uid + "/sum")
        .child(DateFormatter.INSTANCE.formatDay(new java.util.Date(), -1)).setValue(10);
    Map<String, Object> rank = new HashMap<>();
    rank.put("level", 3);
    rank.put("score", 15);
    Map<String, Object> userConfig = new HashMap<>();
    userConfig.put("rank", rank);
    FirebaseFirestore.getInstance().collection("users").document(uid).collection("private")
        .document("userconfig").set(userConfig);

    Activity main = AppStart.startSignedIn("ranked@example.org");
    String banner = main.getString(R.string.main_message_servicedisruption);
    idleUntil(() -> AppStart.visibleTexts(main.getWindow().getDecorView()).contains(banner));
    assertTrue(AppStart.visibleTexts(main.getWindow().getDecorView()).contains(banner));
    // rank 3 spans 10..23: a rank score of 15 (days at the limit) leaves 8 such days, and the bar
    // shows the level's share 5 of 13 (today's 5 points stay under the limit of 10)
    String next = "Reach the daily score limit on 8 more days for the next rank";
    idleUntil(() -> allTexts(main.getWindow().getDecorView()).contains(next));
    List<String> texts = allTexts(main.getWindow().getDecorView());
    assertTrue(texts.toString(), texts.contains(next));
    assertEquals(38, DeckViewScreen.binding(main, RankItemBindingImpl.class).loadingProgress.getProgress());
    assertTrue(texts.toString(), texts.contains("15"));
    assertTrue(texts.toString(), texts.contains("Daily score limit: 10"));
    assertTrue(texts.toString(), texts.contains("Your rank score") && texts.contains("Next rank at"));
    // today, the last of the 16 days, gets a column as tall as the chart; yesterday's 10 points are twice today's 5
    ModuleMainEndscoresBinding chart = DeckViewScreen.binding(main, ModuleMainEndscoresBinding.class);
    // the chart's values come from a background job, and the views take them at the next layout
    int[] band = new int[2], bar = new int[2];
    idleUntil(() -> {
      chart.topDivider.getLocationInWindow(band);
      chart.dayScore6.separator.getLocationInWindow(bar);
      return bar[1] == band[1];
    });
    assertEquals(chart.container.getHeight(), chart.dayScore7.getRoot().getHeight());
    assertEquals(2 * chart.dayScore7.separator.getHeight(), chart.dayScore6.separator.getHeight());
    // the limit's band stands on the bars' foot: its top is level with yesterday's bar at the limit
    assertEquals(bar[1], band[1]);
  }
}
