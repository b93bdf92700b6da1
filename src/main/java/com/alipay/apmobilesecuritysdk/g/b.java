/*
 * Singleton task queue. a(Runnable) appends a task and starts a worker thread when no worker is
 * running.
 */
package com.alipay.apmobilesecuritysdk.g;

import java.util.LinkedList;

public final class b
{
  private static b a = new b();
  LinkedList<Runnable> c;
  Thread b;
  
  public b()
  {
    b = null;
    c = new LinkedList<>();
  }
  
  public static b a()
  {
    return a;
  }
  
  public final synchronized void a(Runnable runnable)
  {
    c.add(runnable);
    if (b == null)
    {
      b = new Thread(new c(this));
      b.start();
    }
  }
}
