// Replacement for the Aliyun log SDK's span base class, which no registry here serves: only what
// RecordableSpan uses.
package com.aliyun.sls.android.ot;

import com.aliyun.sls.android.ot.utils.TimeUtils;

public class Span {
    protected long start = TimeUtils.instance.now();
    protected long end;
    private boolean ended = false;

    /** True the first time only: a span ends once. */
    public synchronized boolean end() {
        if (ended) {
            return false;
        }
        ended = true;
        return true;
    }
}
