/*
 * ConditionVariable whose complete() opens it, which releases any thread blocked in block().
 */
package util;

import android.os.ConditionVariable;

public class AudioSetup extends ConditionVariable {
    public void complete() {
        open();
    }
}
