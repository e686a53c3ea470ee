package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.nordeno.android.basic.R;
import app.nordeno.android.business.DateFormatter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import app.nordeno.android.view.DraneVelActivity;
import app.nordeno.android.viewmodels.dranevel.DraneVelViewModelCharts;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // both card rows are in view
public class StatisticsScreenJobsTest {
  static final String DECK = "deckS";
  static final long INSTALL = 1000L;

  static Map<String, Object> sideUsage(int box, long next) {
    Map<String, Object> u = new HashMap<>();
    u.put("box", box);
    u.put("next", next);
    u.put("last", System.currentTimeMillis() - 86_400_000L);
    u.put("visible", true);
    u.put("servertime", System.currentTimeMillis());
    return u;
  }

  /** A deck the signed-in user practises: its head, its usage, two side usages (due in 45 and 60 days) and today's practice stats. */
  static void putPractisedDeck(String uid) {
    Map<String, Object> names = new HashMap<>();
    names.put("0", "Front");
    names.put("1", "Back");
    Map<String, Object> head = new HashMap<>();
    head.put("deckID", DECK);
    head.put("title", "Verbs");
    head.put("ownerUserID", "someone");
    head.put("visibility", "Public");
    head.put("cardsCount", 2);
    head.put("sideNames", names);
    FirebaseFirestore.getInstance().collection("decks").document(DECK).set(head);
    Map<String, Object> usage = new HashMap<>();
    usage.put("userID", uid);
    usage.put("deckID", DECK);
    usage.put("installID", INSTALL);
    usage.put("sideAsk", Map.of("0", true, "1", false));
    usage.put("sideAns", Map.of("0", false, "1", true));
    usage.put("head", head);
    FirebaseFirestore.getInstance().collection("users").document(uid).collection("deckusages").document(DECK).set(usage);
    long now = System.currentTimeMillis();
    Map<String, Object> sides = new HashMap<>();
    sides.put(DECK + "_" + INSTALL + "-1-0", sideUsage(2, now + 45 * 86_400_000L));
    sides.put(DECK + "_" + INSTALL + "-2-0", sideUsage(3, now + 60 * 86_400_000L));
    FirebaseDatabase.getInstance().getReference("sideusages/" + uid).setValue(sides);
    FirebaseDatabase.getInstance().getReference("stats/users/" + uid + "/details/" + DateFormatter.INSTANCE.formatDay(new java.util.Date(), 0))
        .setValue(Map.of(DECK + "-0", 7));
  }

  static float value(com.github.mikephil.charting.charts.Chart<?> chart, float x) {
    for (Object e : chart.getData().getDataSets().get(0).getEntries()) {
      if (((com.github.mikephil.charting.data.Entry) e).getX() == x) return ((com.github.mikephil.charting.data.Entry) e).getY();
    }
    throw new AssertionError("no entry at " + x);
  }

  /** Opens the Cards tab and touches a card's row where it shows {@code text}, as a finger does: through the window, at the text's middle on screen. */
  static void tapCardRow(Activity stats, String text) throws InterruptedException {
    View root = stats.getWindow().getDecorView();
    View cards = stats.findViewById(R.id.dranevel_cards_recyclerview);
    JobSteps.clickText(root, "Cards");
    int[] at = new int[2];
    JobSteps.idleUntil(() -> { cards.getLocationOnScreen(at); return at[0] == 0; });
    View label = JobSteps.find(cards, android.widget.TextView.class, text);
    label.getLocationOnScreen(at);
    float x = at[0] + label.getWidth() / 2f, y = at[1] + label.getHeight() / 2f;
    long t = android.os.SystemClock.uptimeMillis();
    root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    AppStart.idle();
  }

  /** Whether the Answers, Boxes and Scheduled reviews charts are shown, in that order. */
  static java.util.List<Boolean> shown(DraneVelViewModelCharts charts) {
    return java.util.List.of(charts.getForecastChart().isShown(), charts.getContentsChart().isShown(), charts.getTimelineChart().isShown());
  }

  @Test
  public void theStatisticsOfAPractisedDeckChartItsUsagesAndFilterItsSidesByBox() throws Exception {
    // the sign-in stand-in's uid for this e-mail; the data is there before the user signs in
    String uid = JobSteps.uidOf("learner@example.com");
    putPractisedDeck(uid);
    Activity main = AppStart.startSignedIn("learner@example.com");
    assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
    RecyclerView heads = main.findViewById(R.id.main_recyclerView_heads);
    JobSteps.idleUntil(() -> heads.getChildCount() > 0);
    heads.getChildAt(0).performLongClick();
    AppStart.idle();
    JobSteps.tapPopupItem("Statistics");
    Intent[] next = new Intent[1];
    JobSteps.idleUntil(() -> (next[0] = JobSteps.nextStarted()) != null);
    DraneVelActivity stats = Robolectric.buildActivity(DraneVelActivity.class, next[0]).setup().visible().get();
    DraneVelViewModelCharts charts = stats.getViewModel(false).statsRepository;
    JobSteps.idleUntil(() -> charts.getForecastChart().getData() != null && value(charts.getForecastChart(), 30f) > 0);
    ViewGroup boxFilters = stats.findViewById(R.id.deckstat_cardsfilter_box_group);
    View cards = stats.findViewById(R.id.dranevel_cards_recyclerview);
    assertTrue(JobSteps.idleUntil(() -> boxFilters.getChildCount() == 2 && AppStart.visibleTexts(cards).contains("#3")));

    // the top label names the asked side
    assertTrue(AppStart.visibleTexts(stats.getWindow().getDecorView()).contains("Asked side: Front"));
    // answered per day: today's practice stats of the asked side; boxes: one side in box 2, one in box 3
    assertEquals(7f, value(charts.getForecastChart(), 30f), 0f);
    assertEquals(0f, value(charts.getContentsChart(), 1f), 0f);
    assertEquals(1f, value(charts.getContentsChart(), 2f), 0f);
    assertEquals(1f, value(charts.getContentsChart(), 3f), 0f);
    assertEquals(java.util.List.of("[button] #2", "[button] #3"), AppStart.visibleTexts(boxFilters));
    assertTrue(AppStart.visibleTexts(cards).contains("#2"));
    // each "About …" button opens the panel below it, which says what its chart shows; a tap on the panel closes it
    ViewGroup column = (ViewGroup) stats.findViewById(R.id.dranevel_graph_strength_title).getParent();
    // the strength value stands under its title
    assertEquals(java.util.List.of("Strength", "[button] About strength", "Asked side: Front", charts.getPercentLabel().get()),
        AppStart.visibleTexts(column).subList(0, 4));
    // under it, the strength bar is filled to the same percent
    android.widget.ProgressBar bar = (android.widget.ProgressBar) column.getChildAt(
        column.indexOfChild(JobSteps.find(column, android.widget.TextView.class, charts.getPercentLabel().get())) + 1);
    assertTrue(bar.isShown() && !bar.isIndeterminate());
    assertEquals((int) charts.getPercent().get(), bar.getProgress());
    for (String[] help : new String[][] {{"About strength", "How far the cards"}, {"About card states", "How many cards are scheduled"},
        {"About boxes", "How many cards are in each box"}, {"About scheduling", "How many cards are due"}, {"About answers", "How many answers"}}) {
      java.util.ArrayList<View> button = new java.util.ArrayList<>();
      column.findViewsWithText(button, help[0], View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
      java.util.List<String> closed = AppStart.visibleTexts(column);
      button.get(0).performClick();
      AppStart.idle();
      View panel = column.getChildAt(column.indexOfChild(button.get(0)) + 1);
      assertTrue(help[0], panel.isShown() && panel.getHeight() > 0 && AppStart.visibleTexts(panel).get(0).startsWith(help[1]));
      panel.performClick(); // a tap on the open panel closes it, and no other opens
      AppStart.idle();
      assertEquals(help[0], closed, AppStart.visibleTexts(column));
    }
    // each chart shows by its own data: answers today, cards in boxes, none due within 30 days
    assertEquals(java.util.List.of(true, true, false), shown(charts));
    // a side answered on another device falls due in 10 days; with the answers then 40 days ago, the Answers chart hides,
    // the Boxes chart stays and the Scheduled reviews chart shows
    FirebaseDatabase.getInstance().getReference("sideusages/" + uid + "/" + DECK + "_" + INSTALL + "-1-0")
        .setValue(sideUsage(2, System.currentTimeMillis() + 10 * 86_400_000L));
    long in30Days = System.currentTimeMillis() + 30 * 86_400_000L;
    assertTrue(JobSteps.idleUntil(() -> JobSteps.roomCount("SELECT COUNT(*) FROM SideUsage WHERE next < ?", in30Days) == 1));
    FirebaseDatabase.getInstance().getReference("stats/users/" + uid + "/details")
        .setValue(Map.of(DateFormatter.INSTANCE.formatDay(new java.util.Date(), -40), Map.of(DECK + "-0", 7)));
    JobSteps.idleUntil(() -> value(charts.getForecastChart(), 30f) == 0);
    AppStart.idle();
    assertEquals(java.util.List.of(false, true, true), shown(charts));

    boxFilters.getChildAt(1).performClick(); // box 3 off
    JobSteps.idleUntil(() -> !AppStart.visibleTexts(cards).contains("#3"));
    assertTrue(AppStart.visibleTexts(cards).contains("#2"));
    assertTrue(!AppStart.visibleTexts(cards).contains("#3"));
  }
}
