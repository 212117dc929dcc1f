package com.lordedex.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work that ends on the main looper after running on other threads. */
public final class Await {
  private Await() {}

  /** Idles the main looper until {@code done} holds; fails after {@code timeoutMillis}. */
  public static void until(long timeoutMillis, BooleanSupplier done) throws InterruptedException {
    // The deadline uses the wall clock, since the awaited work runs on real threads, not the
    // looper's clock.
    long end = System.currentTimeMillis() + timeoutMillis;
    shadowOf(Looper.getMainLooper()).idle();
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // One more check after the deadline, so work that finished during the last sleep still passes.
    assertTrue("timed out", done.getAsBoolean());
  }
}
