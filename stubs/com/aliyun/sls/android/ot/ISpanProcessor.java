// Replacement for the Aliyun log SDK's span processor interface, which no registry here serves.
package com.aliyun.sls.android.ot;

public interface ISpanProcessor {
    /** Whether the processor took the ended span. */
    boolean onEnd(Span span);
}
