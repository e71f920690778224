/*
 * Checks that cancelling a CustomFutureTask before it runs returns true and hands exactly one
 * CancellationException to the callback registered through failure.
 */
package com.zaltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.junit.Test;

public class CustomFutureTaskTest {

    @Test
    public void aCancelledSendReachesTheFailureCallbackNotTheCanceller() {
        final List<Throwable> failures = new ArrayList<>();
        CustomFutureTask<Void> task = new CustomFutureTask<Void>(() -> null).failure(failures::add);

        assertTrue(task.cancel(true));
        assertEquals(1, failures.size());
        assertTrue(failures.get(0) instanceof CancellationException);
    }
}
