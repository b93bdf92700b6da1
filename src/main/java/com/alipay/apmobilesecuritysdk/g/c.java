/*
 * Runs b's queued tasks one at a time from the head of the list, at default priority, until the
 * list is empty.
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
        boolean empty = a.c.isEmpty();
        if (empty) {
          break;
        }
        Runnable runnable = (Runnable)a.c.get(0);
        a.c.remove(0);
        if (runnable != null) {
          runnable.run();
        }
      }
      return;
    }
    catch (Exception e) {}finally
    {
      // Also runs when a task throws and ends the loop, so the next a(Runnable) starts a new
      // thread and the tasks still queued run then.
      a.b = null;
    }
  }
}
