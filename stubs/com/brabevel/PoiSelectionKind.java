/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): how a POI was picked.
 */
package com.brabevel;

public final class PoiSelectionKind {
    private PoiSelectionKind() {
    }

    public enum SelectionMode {
        SINGLE, GROUPED
    }
}
