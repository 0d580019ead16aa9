/*
 * Holds one group of named options with selection limits, a default selection, an expanded flag
 * and extra JSON, and turns the names into checked and unchecked items. splitSelection must run
 * after both names and selectedNames are set. It rebuilds selectedItems and unselectedItems in the
 * order of names, so changing either name list leaves the item lists stale until it runs again.
 */
package com.telnotix.hamster.live.model;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CheckableGroup {

    private int defaultSelection;
    private int minSelection;
    private int maxSelection;
    private List<String> selectedNames;
    private List<String> names;
    private List<CheckableItem> selectedItems = new ArrayList<CheckableItem>();
    private List<CheckableItem> unselectedItems = new ArrayList<CheckableItem>();
    private boolean expanded;
    private JsonObject extras;

    public JsonObject getExtras() {
        return extras;
    }

    public void setMinSelection(int minSelection) {
        this.minSelection = minSelection;
    }

    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }

    public List<String> getNames() {
        return names;
    }

    public List<CheckableItem> getSelectedItems() {
        return selectedItems;
    }

    public List<String> getSelectedNames() {
        return selectedNames;
    }

    public void setSelectedNames(List<String> selectedNames) {
        this.selectedNames = selectedNames;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public void setUnselectedItems(List<CheckableItem> unselectedItems) {
        this.unselectedItems = unselectedItems;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<CheckableItem> getUnselectedItems() {
        return unselectedItems;
    }

    public int getDefaultSelection() {
        return defaultSelection;
    }

    public int getMinSelection() {
        return minSelection;
    }

    public int getMaxSelection() {
        return maxSelection;
    }

    public boolean isExpanded() {
        return expanded;
    }


    public void splitSelection(){
        // Clearing first makes a repeat call rebuild rather than append; a list given to
        // setSelectedItems or setUnselectedItems is emptied in place, since the same object is
        // held.
        selectedItems.clear();
        unselectedItems.clear();
        // names and selectedNames must both be non-null here. Example: names [A, B, C] with
        // selected [B] gives selected [B] and unselected [A, C]; a name repeated in names yields
        // one item per occurrence, and selected names absent from names yield none.
        for (String name : names) {
            if (selectedNames.contains(name)){
                CheckableItem selectedItem = new CheckableItem(name, true);
                selectedItems.add(selectedItem);
            }else {
                // Unselected items are created with checked=false, so an item's checked flag
                // matches the list it is in.
                CheckableItem unselectedItem = new CheckableItem(name, false);
                unselectedItems.add(unselectedItem);
            }
        }
    }

    public void setExtras(JsonObject extras) {
        this.extras = extras;
    }

    public void setDefaultSelection(int defaultSelection) {
        this.defaultSelection = defaultSelection;
    }

    public void setSelectedItems(List<CheckableItem> selectedItems) {
        this.selectedItems = selectedItems;
    }
}
