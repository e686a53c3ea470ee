package app.nordeno.android

import android.app.Activity
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.deck.content.DeckContent
import app.deck.content.DeckContentFile
import app.deck.local.SideUsageEntity
import app.deck.model.DeckHead
import app.deck.model.DeckHeadUsage
import app.firebase.database.FirebaseRefs
import app.firebase.database.FirestoreDB
import app.nordeno.android.JobSteps.settle
import app.nordeno.android.JobSteps.texts
import app.nordeno.android.basic.R
import app.nordeno.android.business.AlertDialogHelper2
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.data.manager.room.SideUsageRoomManager
import app.nordeno.android.data.manager.storage.DeckContentStorageDownloadManager
import app.nordeno.android.data.manager.storage.DeckStoragePaths
import app.nordeno.android.databinding.CardViewActivityBinding
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.view.CardViewActivity
import app.nordeno.android.viewmodels.cardview.CardViewViewModel
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.zip.GZIPOutputStream

/**
 * Practice: a signed-in user with a downloaded deck of a few two-sided cards (side 0
 * asked, side 1 the answer) practises it from the main screen's deck row.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PracticeJobsTest {

    @get:org.junit.Rule
    val name = org.junit.rules.TestName()

    /** Each test has its own deck and user, as the app's caches outlive one test. */
    private val deckId get() = "deck${name.methodName}"
    private lateinit var usage: DeckHeadUsage

    /**
     * Each test starts as a fresh process would: an empty local database and no named lock held by
     * an earlier test's work (FreshProcess gives the auth state listener to the new auth service).
     */
    @org.junit.Before
    fun freshProcess() {
        app.nordeno.android.data.room.RoomDB::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The new process's config cache listens to the new database.
        app.nordeno.android.data.manager.cache.ConfigCache::class.java.getDeclaredField("listener").apply { isAccessible = true }.set(null, null)
        // Its preferences are empty (an earlier test's rewarded window is not running).
        PreferenceHelper.removeKeys(*PreferenceHelper.encryptedKeys().toTypedArray())
        // Work left running by an earlier test may still hold the app's named locks.
        synchronized(app.nordeno.android.business.MutexStats.mutexes) { app.nordeno.android.business.MutexStats.mutexes.clear() }
        // No summary of an earlier test counts as shown.
        AlertDialogHelper2.summaryDialog = null
    }

    /** The user signs out again, so that a later test starts signed out as on a fresh install. */
    @org.junit.After
    fun signOut() {
        Authentication.signOut()
        settle()
    }

    /** Runs app code off the main thread while the main looper turns, where the stand-ins answer. */
    private fun <T> await(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        JobSteps.idleUntil { job.isCompleted }
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    /**
     * Signs in from the launcher; the deck (head, content file, the user's deck usage) is put into
     * the stand-ins and downloaded. [due] sides get a usage from another device that is due now.
     */
    private fun startWithDeck(cards: Int, dailyLimit: Int = 75, due: List<Long> = emptyList(), spoken: String? = null, latex: Boolean = false, setup: (String) -> Unit = {}): Activity {
        val main = AppStart.startSignedIn("${name.methodName}@example.com")
        val uid = Authentication.getUid()!!
        setup(uid)
        val head = DeckHead(deckID = deckId, title = "Words", ownerUserID = "author", visibility = "Public",
            cardsCount = cards, sideNames = mapOf("0" to "English", "1" to "German"), version = 1,
            sideLanguages = spoken?.let { mapOf("0" to it) }, ttsSides = spoken?.let { "0" }, latexSides = if (latex) "0" else null)
        val sides = (1..cards).flatMap { c ->
            listOf(DeckContent(c.toLong(), 0, 1, "TEXT", if (latex) "\\frac{$c}{2}" else "word$c"), DeckContent(c.toLong(), 1, 1, "TEXT", "Wort$c"))
        }
        val bytes = ByteArrayOutputStream().also { out ->
            GZIPOutputStream(out).use { it.write(Gson().toJson(DeckContentFile(deckId, cards, 0, 1, sides)).toByteArray()) }
        }.toByteArray()
        usage = DeckHeadUsage.createNewUsage(uid, head).copy(sideAsk = mapOf("0" to true, "1" to false), dailyLimit = dailyLimit)
        await {
            Tasks.await(FirebaseFirestore.getInstance().collection("decks").document(deckId).set(head))
            Tasks.await(FirebaseStorage.getInstance(RuntimeEnvironment.getApplication().getString(R.string.storage_deckscontent_bucket))
                .getReference(DeckStoragePaths.getDeckContentPath(deckId))
                .putBytes(bytes, StorageMetadata.Builder().setCustomMetadata("deck-version", "1").build()))
            Tasks.await(FirestoreDB.DeckUsageRefs.deckUsageDocument(usage.key()).set(usage))
        }
        JobSteps.awaitDeckUsage(deckId)
        await {
            for (card in due) {
                val side = SideUsageEntity(uid, usage.usage(), card, 0, 1L, System.currentTimeMillis() - 60_000, 2, 100, 1, true, 1L, null, System.currentTimeMillis())
                Tasks.await(FirebaseRefs.getSideUsagesForUser(uid).child(side.toRealtimeSideUsageKey()).setValue(side.toRealtimeSideUsage()))
            }
        }
        settle()
        assertEquals(DeckContentStorageDownloadManager.DownloadResult.OK, await { DeckContentStorageDownloadManager.downloadDeck(deckId, null) })
        // The deck row takes the downloaded state after its debounced update (at least a second).
        settle(4000)
        return main
    }

    /** Taps the deck row's practice button; the practice screen the app starts is shown. */
    private fun openPractice(main: Activity): CardViewActivity {
        // On a slow machine the row may show its button later than the start's wait.
        JobSteps.idleUntil { "[button] Practice" in texts(main) }
        JobSteps.clickText(main.window.decorView, "Practice")
        settle()
        val intent = JobSteps.nextStarted()
        val practice = Robolectric.buildActivity(CardViewActivity::class.java, intent).setup().visible().get()
        settle(2500)
        return practice
    }

    /** The practice screen's binding: its card panels and its buttons. */
    private fun screen(practice: Activity) = DataBindingUtil.getBinding<CardViewActivityBinding>(
        practice.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        settle()
    }

    /** The side on screen (its usage as the app loaded it), null when a placeholder shows. */
    private fun shown(practice: CardViewActivity): SideUsageEntity? =
        (practice.getViewModel() as CardViewViewModel).currentCard?.source?.first?.usage

    /** The message the placeholder card shows. */
    private fun info(practice: CardViewActivity) = (practice.getViewModel() as CardViewViewModel).details.infoText.get()

    private fun inRoom(side: SideUsageEntity): SideUsageEntity? =
        await { SideUsageRoomManager.getSideUsagesForStat(usage.key(), listOf(side.sideid)) }.firstOrNull { it.cardid == side.cardid }

    private fun queued(side: SideUsageEntity): Map<*, *>? = await {
        Tasks.await(FirebaseRefs.sideUsageQueuesRefForUser(side.userid).child(side.toRealtimeSideUsageKey()).get()).value as Map<*, *>?
    }

    /** Drags the front card by dx, dy and lets go, as a finger does. */
    private fun swipe(practice: Activity, dx: Float, dy: Float) {
        val card = practice.findViewById<View>(R.id.cardview_card_container_front)
        val t = SystemClock.uptimeMillis()
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        Thread.sleep(250)
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100f + dx, 100f + dy, 0))
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100f + dx, 100f + dy, 0))
        settle()
    }

    @Test
    fun anAnswerIsScheduledQueuedAndTheNextCardComes() {
        val main = startWithDeck(2)
        val practice = openPractice(main)
        val first = shown(practice)!!

        tap(practice, R.id.cardview_button_yes)
        val yes = inRoom(first)!!
        // A new side answered yes goes to box 2, due a day later, and is queued for the server.
        assertEquals(2, yes.box)
        assertEquals(yes.last!! + 86_400_000L, yes.next)
        assertEquals(2L, (queued(first)!!["box"] as Number).toLong())

        val second = shown(practice)!!
        assertNotEquals(first.cardid, second.cardid)
        swipe(practice, -1000f, 0f)
        // Thrown to the left: no, box 1, due in twelve hours.
        val no = inRoom(second)!!
        assertEquals(1, no.box)
        assertEquals(no.last!! + 43_200_000L, no.next)
        assertNull(shown(practice))
        assertEquals(practice.getString(R.string.cardview_endofcards_message), info(practice))
        // The message and its Finish button show; Finish ends the session.
        assertTrue(texts(practice).containsAll(listOf(info(practice), "[button] Finish")))
        tap(practice, R.id.cardview_placeholder_button)
        assertTrue(practice.isFinishing)

        // A second practice right after shows no card that is not due.
        val again = openPractice(main)
        assertNull(shown(again))
    }

    @Test
    fun aFlipRevealsTheAnswerSide() {
        val practice = openPractice(startWithDeck(1))
        val back = practice.findViewById<View>(R.id.cardview_card_container_back_one)
        assertEquals(1L, shown(practice)!!.cardid)
        // The front shows the asked side's text under its name.
        assertTrue(texts(practice).containsAll(listOf("English", "word1")))
        assertFalse(back.isShown)
        assertFalse(texts(practice).contains("Wort1"))

        tap(practice, R.id.cardview_button_rotate)
        assertTrue(back.isShown)
        assertTrue(texts(practice).contains("Wort1"))
        assertEquals(true, (practice.getViewModel() as CardViewViewModel).details.rotated.get())
    }

    @Test
    fun aHiddenSideStaysOutOfPractice() {
        val main = startWithDeck(1)
        val practice = openPractice(main)
        val side = shown(practice)!!
        tap(practice, R.id.cardview_button_hide)
        assertFalse(inRoom(side)!!.visible)
        assertEquals(false, queued(side)!!["visible"])
        assertNull(shown(practice))

        practice.onBackPressed()
        settle()
        assertNull(shown(openPractice(main)))
    }

    @Test
    fun undoTakesTheLastDecisionBack() {
        val practice = openPractice(startWithDeck(2))
        val first = shown(practice)!!
        tap(practice, R.id.cardview_button_yes)
        assertEquals(2, inRoom(first)!!.box)
        val undo = screen(practice).buttonsPanel!!.shuffleButton
        assertTrue(undo.isShown)

        undo.performClick()
        settle()
        // The answered card is back, its previous usage saved again, the answer taken out of the statistics.
        assertEquals(first.sideKey(), shown(practice)!!.sideKey())
        assertEquals(0, inRoom(first)!!.box)
        assertNull(inRoom(first)!!.last)
        assertEquals(0L, (queued(first)!!["box"] as Number).toLong())
        assertEquals(0L, PreferenceHelper.getPracticeStats()!!.daysAndDecksides.values.single().values.single())
        assertFalse(undo.isShown)
    }

    @Test
    fun theDailyLimitHoldsBackNewCardsButNotDueOnes() {
        // Three cards, one new card a day; card 3 was learned elsewhere and is due now.
        val practice = openPractice(startWithDeck(3, dailyLimit = 1, due = listOf(3L)))
        val first = shown(practice)!!
        assertEquals(0, first.box)
        tap(practice, R.id.cardview_button_yes)
        assertEquals(3L, shown(practice)!!.cardid)
        tap(practice, R.id.cardview_button_yes)
        assertNull(shown(practice))
        assertEquals(practice.getString(R.string.cardview_dailylimitreached_message), info(practice))
        assertTrue(texts(practice).containsAll(listOf(info(practice), "[button] Back to the decks")))
    }

    @Test
    fun theSummaryOnTheMainScreenShowsTheDeckAndTheCounts() {
        val main = startWithDeck(4)
        val practice = openPractice(main)
        tap(practice, R.id.cardview_button_yes)
        tap(practice, R.id.cardview_button_no)
        repeat(2) { tap(practice, R.id.cardview_button_maybe) }
        // Back to the main screen, which the system resumes.
        practice.onBackPressed()
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(main)
        instrumentation.callActivityOnResume(main)
        settle()
        val dialog = AlertDialogHelper2.summaryDialog!!
        assertTrue(dialog.isShowing)
        val shownTexts = AppStart.visibleTexts(dialog.window!!.decorView)
        assertTrue(shownTexts.contains("Words"))
        // The total of the four answers.
        assertTrue(shownTexts.contains("4"))
        // Each icon beside the numbers has its image, and the Close button closes the summary.
        for (icon in listOf(R.id.summary_before_scoreicon, R.id.summary_after_scoreicon, R.id.summary_no, R.id.summary_maybe, R.id.summary_yes)) assertTrue(dialog.findViewById<android.widget.ImageView>(icon)!!.drawable != null)
        // Each answer's count shows just after its dot, clear of it: 1 no, 2 maybe, 1 yes.
        for ((dot, count) in listOf(R.id.summary_no to "1", R.id.summary_maybe to "2", R.id.summary_yes to "1")) {
            val icon = dialog.findViewById<View>(dot)!!
            val text = (icon.parent as ViewGroup).let { it.getChildAt(it.indexOfChild(icon) + 1) } as android.widget.TextView
            assertTrue(text.isShown && text.text.toString() == count && text.left > icon.right)
        }
        dialog.findViewById<View>(R.id.summary_dismiss_button)!!.performClick()
        settle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theTutorialWalksThroughOnceAndIsNotShownAgain() {
        var uid = ""
        val main = startWithDeck(3) { user ->
            uid = user
            await { Tasks.await(FirebaseFirestore.getInstance().collection("users").document(user).collection("private").document("userconfig").set(mapOf("tutorialIsDone" to false))) }
        }
        val practice = openPractice(main)
        val details = (practice.getViewModel() as CardViewViewModel).details
        assertTrue(details.isTutorialOne.get())
        // The tutorial's dim shows while a step shows, and goes with the last step.
        val dim = practice.findViewById<View>(R.id.cardview_tutorial_step2_arrow_right).parent as View
        assertTrue(dim.isShown)
        tap(practice, R.id.cardview_button_rotate)
        assertTrue(details.isTutorialTwo.get())
        tap(practice, R.id.cardview_button_yes)
        assertTrue(details.isTutorialThree.get())
        tap(practice, R.id.cardview_button_yes)
        assertFalse(details.isTutorialThree.get())
        assertFalse(dim.isShown)
        val config = await { Tasks.await(FirebaseFirestore.getInstance().collection("users").document(uid).collection("private").document("userconfig").get()) }
        assertEquals(true, config.getBoolean("tutorialIsDone"))

        // The next visit shows no tutorial: its stub stays uninflated.
        practice.onBackPressed()
        settle()
        val again = openPractice(main)
        assertTrue(again.findViewById<View>(R.id.cardview_stub_tutorial) is android.view.ViewStub)
    }

    @Test
    fun anAdCardComesAfterTheConfiguredAnswersButNotDuringARewardedWindow() {
        // The remote config puts an ad card after every answer; with no native ad unit the ad
        // card offers its hide-ads buttons, and the rewarded video has its unit.
        val main = startWithDeck(3) {
            await { Tasks.await(FirebaseRefs.config.setValue(mapOf("adStep1" to 1, "adStepN" to 1, "adAdFreeRewardedId" to "rewarded-unit", "adRewardMin" to 7))) }
        }
        val practice = openPractice(main)
        val viewModel = practice.getViewModel() as CardViewViewModel
        assertFalse(viewModel.currentCard!!.isAdvertisement())
        tap(practice, R.id.cardview_button_yes)
        assertTrue(viewModel.currentCard!!.isAdvertisement())

        // The ad card's reward button plays the video, which keeps the ads off for a while.
        val watch = screen(practice).frontCardsPanel!!.secondaryButton
        assertTrue(watch.isShown)
        watch.performClick()
        settle(3000)
        assertTrue(PreferenceHelper.isRewardAdActive())
        tap(practice, R.id.cardview_button_yes)
        assertFalse(viewModel.currentCard!!.isAdvertisement())
        tap(practice, R.id.cardview_button_yes)
        assertFalse(viewModel.currentCard!!.isAdvertisement())
        assertTrue(shown(practice) != null)
    }

    @Test
    fun aFreeUserSeesTheLoadedAdOnTheAdCard() {
        val main = startWithDeck(3) {
            await { Tasks.await(FirebaseRefs.config.setValue(mapOf("adStep1" to 2, "adStepN" to 2, "adCardContentId" to "native-unit"))) }
        }
        val practice = openPractice(main)
        val ad = practice.findViewById<View>(R.id.cardview_card_adView)
        tap(practice, R.id.cardview_button_yes)
        assertFalse(ad.isShown)
        tap(practice, R.id.cardview_button_yes)
        assertTrue((practice.getViewModel() as CardViewViewModel).currentCard!!.isAdvertisement())
        // The stand-in's ad loads in the background.
        JobSteps.idleUntil { AppStart.visibleTexts(ad).contains("Test ad") }
        assertTrue(AppStart.visibleTexts(ad).contains("Test ad"))
    }

    /** An asked LaTeX side is drawn by the math view, whose page loads the app's KaTeX assets. */
    @Test
    fun theAskedLatexSideIsShownByTheMathView() {
        val practice = openPractice(startWithDeck(1, latex = true))
        val math = (screen(practice).frontCardsPanel as app.nordeno.android.databinding.CardViewBinding).latexView.getChildAt(0) as app.nordeno.android.infrastructure.tools.NordeNoMathView
        assertTrue(math.isShown)
        assertEquals("\\frac{1}{2}", math.mathText)
        assertTrue((practice.getViewModel() as CardViewViewModel).details.latexSize!! > 0)
        val assets = Regex("file:///android_asset/([^\"]+)").findAll(shadowOf(math).lastLoadDataWithBaseURL.data).map { it.groupValues[1] }.toList()
        assertEquals(listOf("katex/katex.min.css", "katex/style.css", "katex/katex.min.js", "katex/auto-render.min.js"), assets)
        // Each file, and each font the KaTeX style sheet names first, is in the built app.
        val css = practice.assets.open(assets[0]).reader().readText()
        for (file in assets + Regex("url\\((fonts/[^)]+\\.woff2)\\)").findAll(css).map { "katex/" + it.groupValues[1] }) practice.assets.open(file).close()
    }

    /** A card reported from the practice screen's menu is stored with its reason and text. */
    @Test
    fun aCardReportFromThePracticeMenuIsStoredWithItsReasonAndText() {
        val practice = openPractice(startWithDeck(1))
        val card = shown(practice)!!
        screen(practice).buttonsPanel!!.volumeButton.performClick()
        settle()
        JobSteps.tapPopupItem("Report card")
        // The deck has discussions, so the user chooses between discussing and reporting.
        AlertDialogHelper2.dialog!!.findViewById<View>(R.id.dialog_reportabuse_openreportabuse)!!.performClick()
        settle()
        val report = JobSteps.startNext(Activity::class.java).get().window.decorView
        JobSteps.find(report, android.widget.Spinner::class.java, null).setSelection(4)
        settle()
        JobSteps.find(report, android.widget.EditText::class.java, null).setText("Wrong translation")
        JobSteps.find(report, com.google.android.material.floatingactionbutton.FloatingActionButton::class.java, null).performClick()
        JobSteps.idleUntil { ReportAbuseJobsTest.reports().isNotEmpty() }
        val stored = ReportAbuseJobsTest.reports().single()
        assertEquals(deckId, stored.getString("deckID"))
        assertEquals(card.cardid, (stored.get("cardID") as Number).toLong())
        assertEquals("Spam", stored.getString("reason"))
        assertEquals("Wrong translation", stored.getString("description"))
    }

    /** A device's speech engine, which offers US English. */
    @org.robolectric.annotation.Implements(TextToSpeech::class)
    class EnglishSpeech : ShadowTextToSpeech() {
        @org.robolectric.annotation.Implementation
        protected fun getAvailableLanguages(): Set<Locale> = setOf(Locale.US)
    }

    /** The asked side of a deck side with a speech language is read aloud from its button. */
    @Test
    @org.robolectric.annotation.Config(shadows = [EnglishSpeech::class])
    fun theAskedSideIsReadAloudFromItsButton() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        val practice = openPractice(startWithDeck(1, spoken = "en-US"))
        val speak = screen(practice).frontCardsPanel!!.closeButton
        assertTrue(speak.isShown)
        // The engine has bound (the system calls its init listener).
        val speech = (practice.getViewModel() as CardViewViewModel).cardFetchJob!!
        shadowOf(speech.defaultSpeech).onInitListener.onInit(TextToSpeech.SUCCESS)
        speak.performClick()
        settle()
        val engine = speech.speechEngines[Locale.US]!!
        assertEquals("word1", shadowOf(engine).lastSpokenText)
    }
}
