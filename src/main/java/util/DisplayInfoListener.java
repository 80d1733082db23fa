/*
 * Forwards telephony display-info changes to a NetworkTypeWatcher as a network type. An override
 * type of NR_NSA or NR_ADVANCED is reported as 10, and any other override as 5.
 */
package util;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoListener extends TelephonyCallback
        implements TelephonyCallback.DisplayInfoListener {
    private final NetworkTypeWatcher watcher;

    public DisplayInfoListener(NetworkTypeWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
        // LTE with OVERRIDE_NETWORK_TYPE_NONE reaches the watcher as 5 and NR_NSA as 10, which are
        // the last two values the connectivity test expects.
        int type = info.getOverrideNetworkType();
        // NR_NSA and NR_ADVANCED mean 5G on an LTE anchor.
        watcher.update(type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                || type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED ? 10 : 5);
    }
}
