/*
 * Stamps a span's end time, divides both timestamps by 1000 and hands the span to its processor.
 */
package com.aliyun.sls.android.ot;

import com.aliyun.sls.android.ot.utils.TimeUtils;

public class RecordableSpan extends Span {
    private final ISpanProcessor spanProcessor;

    RecordableSpan(ISpanProcessor spanProcessor) {
        this.spanProcessor = spanProcessor;
    }

    @Override
    public boolean end() {
        this.end = TimeUtils.instance.now();
        // When the base end rejects the span, it returns false without scaling or forwarding.
        if (!super.end()) {
            return false;
        }
        this.start = this.start / 1000;
        this.end = this.end / 1000;
        if (this.spanProcessor != null) {
            return this.spanProcessor.onEnd(this);
        }
        return false;
    }
}
