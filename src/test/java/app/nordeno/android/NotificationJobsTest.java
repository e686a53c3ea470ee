/*
 * Both tests start from something the user or server does: a time picked in settings, or a pushed
 * DECK_SCHEDULED message. They then read the requests WorkManager stored under the work's tag and
 * check the scheduled time in their input. Next they run the worker by hand and look for the
 * resulting notification's title and text. Scheduling happens in background tasks, so every wait
 * polls with idleUntil while the main looper turns.
 */
package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import app.nordeno.android.basic.R;
import app.nordeno.android.business.PreferenceHelper;
import app.nordeno.android.infrastructure.services.MessagingService;
import app.nordeno.android.view.settings.SettingsFragment;
import com.google.firebase.messaging.RemoteMessage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The reminder and due-deck workers are queued for their time and notify when run. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

  /**
   * The Robolectric application serves as the context for WorkManager lookups and system services.
   */
  static Context context() { return RuntimeEnvironment.getApplication(); }

  /** The queued work of a tag, as WorkManager stored it. */
  static List<WorkSpec> queued(String tag) throws Exception {
    List<WorkSpec> specs = new ArrayList<>();
    WorkManagerImpl wm = WorkManagerImpl.getInstance(context());
    // Only ENQUEUED entries are kept, so succeeded or cancelled work under the same tag is
    // ignored; an empty list means nothing is waiting yet.
    for (WorkInfo info : wm.getWorkInfosByTag(tag).get()) {
      if (info.getState() == WorkInfo.State.ENQUEUED) {
        // Room refuses the main thread, so the stored request is read from a worker thread
        specs.add(java.util.concurrent.Executors.newSingleThreadExecutor().submit(
            () -> wm.getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString())).get());
      }
    }
    return specs;
  }

  /** Runs a queued worker the way WorkManager does when its time comes. */
  static void run(WorkSpec spec) throws Exception {
    WorkManagerImpl wm = WorkManagerImpl.getInstance(context());
    // The parameters describe a first attempt: run attempt count 1, generation 0, no tags. They
    // pass the configuration's executor, task executor and worker factory, with no progress or
    // foreground updater.
    WorkerParameters params = new WorkerParameters(java.util.UUID.fromString(spec.id), spec.input,
        Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 1, 0,
        wm.getConfiguration().getExecutor(), wm.getWorkTaskExecutor(),
        wm.getConfiguration().getWorkerFactory(), null, null);
    // When the configured factory yields no worker, the stored class name is instantiated by
    // reflection.
    ListenableWorker worker = wm.getConfiguration().getWorkerFactory()
        .createWorkerWithDefaultFallback(context(), spec.workerClassName, params);
    java.util.concurrent.Future<ListenableWorker.Result> result = worker.startWork();
    // startWork completes its future on background threads, so the looper is turned until it is
    // done, and the worker must report success.
    JobSteps.idleUntil(result::isDone);
    assertEquals(ListenableWorker.Result.success(), result.get());
  }

  static List<String> notificationTexts() {
    List<String> texts = new ArrayList<>();
    NotificationManager manager = context().getSystemService(NotificationManager.class);
    // Each entry reads as "title: text", the form the tests' expected strings use.
    for (Notification n : shadowOf(manager).getAllNotifications()) {
      texts.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
    return texts;
  }

  @Test
  public void aReminderTimeQueuesTheWorkerForThatTimeAndItNotifies() throws Exception {
    SettingsFragment settings = SettingsScreens.openSettings("early@example.com");
    settings.findPreferenceSafely(R.string.settings_dailyreminder_time_key).performClick();
    AppStart.idle();
    TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
    // Picking 07:45 and confirming with the positive button is what makes the settings queue the
    // daily reminder.
    picker.updateTime(7, 45);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    JobSteps.idleUntil(() -> {
      try { return !queued("type-DAILYREMINDER").isEmpty(); } catch (Exception e) { return false; }
    });

    // The expected time is today at 07:45:00.000, moved to the next day once that has passed; at
    // 09:00 it becomes tomorrow's 07:45.
    Calendar at = Calendar.getInstance();
    at.set(Calendar.HOUR_OF_DAY, 7);
    at.set(Calendar.MINUTE, 45);
    at.set(Calendar.SECOND, 0);
    at.set(Calendar.MILLISECOND, 0);
    if (at.before(Calendar.getInstance())) at.add(Calendar.DATE, 1);
    List<WorkSpec> specs = queued("type-DAILYREMINDER");
    assertEquals(1, specs.size());
    assertEquals(at.getTimeInMillis(), specs.get(0).input.getLong("time", 0));
    // initialDelay was fixed when the work was queued, so it is compared with the time left now,
    // with a minute's slack for the steps in between.
    long delay = specs.get(0).initialDelay;
    assertTrue("delay " + delay, Math.abs(at.getTimeInMillis() - System.currentTimeMillis() - delay) < 60_000);

    run(specs.get(0));
    assertTrue(notificationTexts().toString(),
        notificationTexts().contains("NordeNo: Time for your daily practice."));
  }

  @Test
  public void aDecksNextDueTimeQueuesItsWorkerAndItNotifies() throws Exception {
    AppStart.startSignedIn("due@example.com");
    // the app records the signed-in user in a task of its own; the message is addressed to that user
    assertTrue("the signed-in user recorded", JobSteps.idleUntil(() -> JobSteps.uidOf("due@example.com").equals(PreferenceHelper.INSTANCE.getLoggedInUserId())));
    // Due three hours ahead, which is 10,800,000 ms, sent as a decimal string under the deck's
    // data key.
    long due = System.currentTimeMillis() + 3 * 3600_000L;
    RemoteMessage message = new RemoteMessage.Builder("device")
        .addData("TYPE", "DECK_SCHEDULED")
        .addData("SENDER", "another-device")
        .addData("ADDRESSEE", PreferenceHelper.INSTANCE.getLoggedInUserId())
        .addData("deck-7", String.valueOf(due))
        .build();
    // The service is created through Robolectric and given the message directly, as a push
    // delivery would.
    Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(message);
    JobSteps.idleUntil(() -> {
      try { return !queued("type-SCHEDULEDDECKS-deck-deck-7").isEmpty(); } catch (Exception e) { return false; }
    });
    List<WorkSpec> specs = queued("type-SCHEDULEDDECKS-deck-deck-7");
    assertEquals(1, specs.size());
    // The worker input carries the due time from the message unchanged.
    assertEquals(due, specs.get(0).input.getLong("time", 0));

    run(specs.get(0));
    assertTrue(notificationTexts().toString(),
        notificationTexts().contains("NordeNo: Due for practice: Untitled"));
  }
}
