/*
 * Checks LeitnerScheduler and ShortTermLeitnerScheduler on fixed inputs. answer builds an
 * AlgorithmInput at day 10 with no custom data, and each test compares the box and due time that
 * schedule returns.
 */
package app.scheduler

import app.scheduler.SchedulerAlgorithm.AlgorithmInput
import org.junit.Assert.assertEquals
import org.junit.Test

class SchedulerTest {
    private val day = 86400000L
    private fun answer(value: Int, box: Int, scheduled: Long?, now: Long = 10 * day) =
        AlgorithmInput(now, value, box, scheduled, emptyMap())

    @Test
    fun leitnerMovesAnOverdueSideToItsNextBoxAndDate() {
        val leitner = LeitnerScheduler()
        val out = leitner.schedule(answer(100, 3, scheduled = 9 * day))
        assertEquals(4, out.box)
        // Box 3 promoted to box 4 is due 4 days after now (day 14), counted from now and not from
        // the old due date of day 9.
        assertEquals(10 * day + 4 * day, out.scheduledTime)
        // a wrong answer sends the side back to box 1, due in 12 hours
        val wrong = leitner.schedule(answer(0, 7, scheduled = 9 * day))
        assertEquals(1, wrong.box)
        assertEquals(10 * day + day / 2, wrong.scheduledTime)
    }

    @Test
    fun leitnerNeverPromotesAnEarlyAnswerAndStopsAtTheLastBox() {
        val leitner = LeitnerScheduler()
        assertEquals(4, leitner.schedule(answer(100, 4, scheduled = 11 * day)).box)
        // At box 14 there is no higher box, so the side stays there and is due at once, at now.
        val last = leitner.schedule(answer(100, 14, scheduled = 0))
        assertEquals(14, last.box)
        assertEquals(10 * day, last.scheduledTime)
    }

    @Test(expected = IllegalStateException::class)
    fun leitnerRejectsAnUnknownDecision() {
        LeitnerScheduler().schedule(answer(7, 2, scheduled = 0))
    }

    @Test
    fun shortTermKeepsLeitnersBoxWithMinuteDelays() {
        val out = ShortTermLeitnerScheduler().schedule(answer(50, 5, scheduled = 0))
        assertEquals(2, out.box)
        // 900000 ms is 15 minutes, so an answer of 50 in box 5 lands in box 2 and is due 15
        // minutes after now.
        assertEquals(10 * day + 900000L, out.scheduledTime)
    }
}
