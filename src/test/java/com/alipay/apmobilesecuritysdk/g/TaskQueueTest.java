/*
 * Checks under Robolectric that three runnables passed to b.a().a all run within five seconds, in
 * the order given, on a thread other than the test's, and that one more runnable passed later
 * still runs.
 */
package com.alipay.apmobilesecuritysdk.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    @Test public void runsWhatItIsGivenInOrderOnItsOwnThread() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        List<Thread> threads = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(3);
        for (String name : new String[]{"one", "two", "three"}) {
            b.a().a(() -> {
                ran.add(name);
                threads.add(Thread.currentThread());
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("one", "two", "three"), ran);
        assertNotSame(Thread.currentThread(), threads.get(0));

        // Once drained, the queue starts a new thread for the next task.
        CountDownLatch again = new CountDownLatch(1);
        // Polls at most 100 times, 10 ms apart (about one second), for b.a().b to become null; the
        // test goes on either way, so the last check only needs the task to run.
        for (int i = 0; i < 100 && b.a().b != null; i++) Thread.sleep(10);
        b.a().a(again::countDown);
        assertTrue(again.await(5, TimeUnit.SECONDS));
    }
}
