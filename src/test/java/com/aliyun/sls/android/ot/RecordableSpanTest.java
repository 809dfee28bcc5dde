/*
 * Checks that a span ends only once, passing itself to its processor with start and end stamped in
 * milliseconds. Also checks that ending a span with no processor reports false.
 */
package com.aliyun.sls.android.ot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RecordableSpanTest {
    @Test
    public void endsOnceHandingMillisecondTimesToTheProcessor() {
        List<Span> ended = new ArrayList<>();
        // Reading the clock before and after the span lets the test require before ≤ start ≤ end ≤
        // after.
        long before = System.currentTimeMillis();
        RecordableSpan span = new RecordableSpan(s -> ended.add(s));

        assertTrue(span.end());
        long after = System.currentTimeMillis();
        assertEquals(1, ended.size());
        assertSame(span, ended.get(0));
        assertTrue(before <= span.start && span.start <= span.end && span.end <= after);

        // A second end returns false and does not reach the processor again.
        assertFalse(span.end());
        assertEquals(1, ended.size());
    }

    @Test
    public void endWithoutProcessorIsFalse() {
        assertFalse(new RecordableSpan(null).end());
    }
}
