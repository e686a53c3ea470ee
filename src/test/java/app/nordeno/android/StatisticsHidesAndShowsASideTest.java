package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.settle;
import static app.nordeno.android.JobSteps.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import app.nordeno.android.basic.R;
import app.nordeno.android.databinding.DeckStatBinding;
import app.nordeno.android.view.DraneVelActivity;
import app.nordeno.android.viewmodels.dranevel.DraneVelViewModelCharts;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class StatisticsHidesAndShowsASideTest extends DeckViewScreen {
  /** The side's visibility as the app queued it for the server. */
  static Object queuedVisible(String uid) throws Exception {
    Map<?, ?> queue = (Map<?, ?>) rtdb("sideusage_queue/" + uid);
    return queue == null ? null : ((Map<?, ?>) queue.get("deckH_1000-1-0")).get("visible");
  }

  /** Taps the side's row in the statistics as a finger does, and the menu entry that reads {@code title}. */
  static void tapSideMenu(Activity stats, String title) throws Exception {
    StatisticsScreenJobsTest.tapCardRow(stats, "#2");
    JobSteps.tapPopupItem(title);
  }

  /** A practised side is hidden from the statistics' menu, then shown again; each change is queued. */
  @Test
  public void aSideIsHiddenAndShownFromTheStatistics() throws Exception {
    Activity main = AppStart.startSignedIn("hider@example.com");
    String uid = uid();
    putDeck("deckH", "someoneElse");
    Map<String, Object> usage = new HashMap<>();
    usage.put("userID", uid);
    usage.put("deckID", "deckH");
    usage.put("installID", 1000L);
    usage.put("sideAsk", Map.of("0", true, "1", false));
    usage.put("head", Map.of("title", "Capitals deckH", "sideNames", Map.of("0", "Country", "1", "Capital")));
    FirebaseFirestore.getInstance().collection("users").document(uid).collection("deckusages").document("deckH_1000").set(usage);
    JobSteps.awaitDeckUsage("deckH");
    FirebaseDatabase.getInstance().getReference("sideusages/" + uid)
        .setValue(Map.of("deckH_1000-1-0", StatisticsScreenJobsTest.sideUsage(2, System.currentTimeMillis() - 3_600_000L)));
    downloadFromRow(main, "deckH");

    row(main, "deckH").performLongClick();
    AppStart.idle();
    JobSteps.tapPopupItem("Statistics");
    Activity stats = startNext(Activity.class).get();
    RecyclerView cards = stats.findViewById(R.id.dranevel_cards_recyclerview);
    idleUntil(() -> cards.getChildCount() > 0 && DataBindingUtil.getBinding(cards.getChildAt(0)) instanceof DeckStatBinding);
    settle();

    tapSideMenu(stats, "Hide card");
    idleUntil(() -> { try { return Boolean.FALSE.equals(queuedVisible(uid)); } catch (Exception e) { return false; } });
    assertEquals(false, queuedVisible(uid));
    // with its one side hidden the deck has no card in a box: the Boxes chart hides and the Card states pie stays
    DraneVelViewModelCharts charts = ((DraneVelActivity) stats).getViewModel(false).statsRepository;
    assertTrue(idleUntil(() -> charts.getContentsChart().getVisibility() == View.GONE));
    assertEquals(View.VISIBLE, charts.getBoxesChart().getVisibility());
    tapSideMenu(stats, "Show card");
    idleUntil(() -> { try { return Boolean.TRUE.equals(queuedVisible(uid)); } catch (Exception e) { return false; } });
    assertEquals(true, queuedVisible(uid));
  }
}
