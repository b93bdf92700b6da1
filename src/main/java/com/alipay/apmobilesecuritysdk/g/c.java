/*
 * Takes Runnables one at a time from the front of the list in a.c, running each outside the lock,
 * until the list is empty.
 */
package com.alipay.apmobilesecuritysdk.g;

import android.os.Process;

final class c
  implements Runnable
{
  final b a;
  
  c(b queue)
  {
    a = queue;
  }
  
  @Override
  public final void run()
  {
    try
    {
      Process.setThreadPriority(0);
      for (;;)
      {
        Runnable runnable;
        synchronized (a)
        {
          // The emptiness check and the removal of index 0 happen under one lock, so they act as a
          // single step.
          boolean empty = a.c.isEmpty();
          if (empty) {
            a.b = null;
            break;
          }
          runnable = (Runnable)a.c.get(0);
          a.c.remove(0);
        }
        if (runnable != null) {
          runnable.run();
        }
      }
      return;
    }
    catch (Exception e) {}finally
    {
      // Clears a.b only if it still holds this thread, leaving any other thread stored there
      // untouched.
      synchronized (a)
      {
        if (a.b == Thread.currentThread()) {
          a.b = null;
        }
      }
    }
  }
}
