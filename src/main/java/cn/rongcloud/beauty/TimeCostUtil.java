/*
 * Keeps a sliding three-second window of timestamped cost samples and reports their average to a
 * callback once per second on a Timer thread. putCost adds samples, each report first drops the
 * samples older than the window, and cancel stops reporting and empties the window.
 */
package cn.rongcloud.beauty;

import java.util.Date;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

public class TimeCostUtil {
    private static final int COST_INTERVAL = 3000;

    public interface CostTimeEvents {
        void costTime(int time);
    }

    private Timer timer;

    private Queue<CostEntry> queue = new LinkedBlockingDeque<>();
    private long sumCost = 0;

    public void start(final CostTimeEvents timeEvents) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (timeEvents != null) {
                    timeEvents.costTime((int) calAverageCost(new Date().getTime()));
                }
            }
        }, 0, 1000);
    }

    public synchronized void putCost(long timestamp, long cost) {
        queue.offer(new CostEntry(timestamp, cost));
        sumCost += cost;
    }

    public synchronized boolean cancel() {
        if (timer != null) {
            timer.cancel();
        }
        queue.clear();
        sumCost = 0;
        return true;
    }

    /**
     * Drops head samples whose age reaches 3000 ms, then averages the rest; for example, samples
     * (t=0, 10) and (t=2000, 20) checked at t=3500 leave only the second, giving 20. Timestamps
     * must be epoch milliseconds, like Date.getTime().
     */
    private synchronized long calAverageCost(long currentTime) {
        if (queue.isEmpty() || sumCost == 0) {
            return 0;
        }

        if (currentTime - queue.peek().timestamp < COST_INTERVAL) {
            return sumCost / queue.size();
        }

        sumCost -= queue.poll().costTime;
        return calAverageCost(currentTime);
    }

    static class CostEntry {
        public CostEntry(long timestamp, long cost) {
            this.timestamp = timestamp;
            this.costTime = cost;
        }

        long timestamp;
        long costTime;
    }
}
