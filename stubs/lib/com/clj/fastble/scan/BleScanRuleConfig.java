package com.clj.fastble.scan;

/** Stand-in of FastBle's scan rule (no registry serves FastBle): how long a scan lasts; no filters. */
public class BleScanRuleConfig {
    /**
     * Fixed; FastBle's Builder can set it.
     */
    long scanTimeout = 10_000;

    public long getScanTimeout() {
        return scanTimeout;
    }

    public static class Builder {
        public BleScanRuleConfig build() {
            return new BleScanRuleConfig();
        }
    }
}
