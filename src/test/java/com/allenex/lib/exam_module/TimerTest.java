/*
 * Checks TimeUtil.secToTime formatting and the ExamProviderImp paper timer. The timer test swaps
 * RxJava's computation scheduler for a TestScheduler, so advancing virtual time drives the ticks.
 * One TestObserver spans four papers, so later assertions index into the values gathered so far.
 */
package com.allenex.lib.exam_module;

import com.allenex.lib.exam_module.provider.ExamProviderImp;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;

public class TimerTest {

    private final TestScheduler clock = new TestScheduler();

    @After
    public void resetClock() {
        // Removes the scheduler handler so later tests get the real schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void timesAreShownAsMinutesOrHoursAndNothingLeftAsZero() {
        assertEquals("00:00", TimeUtil.secToTime(0));
        assertEquals("00:00", TimeUtil.secToTime(-5));
        assertEquals("00:59", TimeUtil.secToTime(59));
        assertEquals("02:05", TimeUtil.secToTime(125));
        assertEquals("59:59", TimeUtil.secToTime(3599));
        // 3725 s is 1 h 2 min 5 s, so the hour field appears only from one hour up.
        assertEquals("01:02:05", TimeUtil.secToTime(3725));
    }

    /**
     * The paper timer emits the seconds spent: counted up from the saved time; with a deadline
     * nearer than the time limit, the limit less what is left, so that a passed deadline gives
     * the whole limit (the exam screen then hands the paper in).
     */
    @Test
    public void timerCountsSpentTimeAndTheDeadlineDoesNotOutliveItsPaper() {
        // The handler is installed before the provider is built and started, so the computation
        // work it sets up runs on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ExamProviderImp provider = new ExamProviderImp();
        TestObserver<Long> ticks = provider.getPaperTimer().test();

        provider.setAlreadyTime(100);
        provider.startTimber();
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        provider.stopTimber();
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        // Two seconds from a saved 100 give 101 and 102. The five seconds after stopTimber add
        // nothing.
        ticks.assertValues(101L, 102L);

        provider.clear();
        provider.setTimeLimit(60);
        provider.setDeadLine(System.currentTimeMillis() / 1000 + 30);
        provider.startTimber();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        long spent = ticks.values().get(2);
        // With a limit of 60 and a deadline 30 s away, 60 − 30 = 30 spent. The delta of 2 allows
        // for the real clock moving between currentTimeMillis and the tick.
        assertEquals(30, spent, 2);

        provider.clear();
        provider.setTimeLimit(60);
        provider.setDeadLine(System.currentTimeMillis() / 1000 - 10);
        provider.startTimber();
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        // With the deadline 10 s past, nothing is left, so each tick reports the full 60.
        ticks.assertValueAt(3, 60L).assertValueAt(4, 60L);

        // the next paper, untimed, counts up from nothing
        provider.clear();
        provider.setDeadLine(-1);
        provider.startTimber();
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        // After clear and a deadline of -1, counting restarts from 0, giving 1 then 2.
        ticks.assertValueAt(5, 1L).assertValueAt(6, 2L);
        provider.stopTimber();
    }
}
