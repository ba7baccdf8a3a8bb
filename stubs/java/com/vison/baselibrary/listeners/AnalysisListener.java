// Small working replacement for the maker's base library (com.vison.baselibrary), not the real thing.
package com.vison.baselibrary.listeners;

/**
 * Receives the parsed telemetry of the device link.
 */
public interface AnalysisListener {
    void data(int datatype, byte[] data);
}
