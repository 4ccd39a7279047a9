/*
 * Checks TimeCostUtil's periodic reporting in real time: costs are stored with timestamps, start
 * hands a callback the average of recent costs about once a second, and cancel stops the callbacks
 * and empties the store. Reports land in a blocking queue that is polled with timeouts.
 */
package cn.rongcloud.beauty;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TimeCostUtilTest {
    private final TimeCostUtil costs = new TimeCostUtil();
    private final BlockingQueue<Integer> reports = new LinkedBlockingQueue<>();

    @After
    public void tearDown() {
        costs.cancel();
    }

    @Test
    public void reportsTheAverageOfTheLastThreeSecondsEverySecond() throws InterruptedException {
        long now = System.currentTimeMillis();
        // Five seconds old, outside the three-second window, so only 10 and 20 count: average 15,
        // and 15 again on the next report.
        costs.putCost(now - 5000, 100);
        costs.putCost(now, 10);
        costs.putCost(now, 20);
        costs.start(reports::add);
        assertEquals(15, (int) reports.poll(2000, MILLISECONDS));
        assertEquals(15, (int) reports.poll(2000, MILLISECONDS));
    }

    @Test
    public void cancelStopsTheReportsAndClearsTheCosts() throws InterruptedException {
        costs.putCost(System.currentTimeMillis(), 40);
        costs.start(reports::add);
        assertEquals(40, (int) reports.poll(2000, MILLISECONDS));
        costs.cancel();
        reports.clear();
        // Nothing arrives within 1.5 s after cancel; after a restart the report is 0 because
        // cancel dropped the stored 40.
        assertNull(reports.poll(1500, MILLISECONDS));
        costs.start(reports::add);
        assertEquals(0, (int) reports.poll(2000, MILLISECONDS));
    }
}
