/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): a POI picked from a container, alone or as one of its group.
 */
package com.brabevel;

import com.brabevel.core.dataaccess.models.poi.POI;

import java.util.List;

public class PoiSelection implements com.brabevel.core.poi.models.PoiSelection {
    private final POI selected;
    private final List<POI> group;
    private final PoiSelectionKind.SelectionMode selectionMode;

    /** A POI picked alone. */
    public PoiSelection(POI selected) {
        this.selected = selected;
        this.group = null;
        this.selectionMode = PoiSelectionKind.SelectionMode.SINGLE;
    }

    /** A POI picked as one of its group (same name and type). */
    public PoiSelection(POI selected, List<POI> group) {
        this.selected = selected;
        this.group = group;
        this.selectionMode = PoiSelectionKind.SelectionMode.GROUPED;
    }

    /** The group (List of POI) when GROUPED, else the POI. */
    public Object getContent() {
        return selectionMode == PoiSelectionKind.SelectionMode.GROUPED ? group : selected;
    }

    @Override
    public POI getSelected() { return selected; }

    public PoiSelectionKind.SelectionMode getSelectionMode() { return selectionMode; }
}
