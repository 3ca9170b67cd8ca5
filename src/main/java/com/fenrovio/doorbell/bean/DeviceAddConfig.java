/*
 * Groups a name and two image strings with a list of ChildNote entries.
 */
package com.fenrovio.doorbell.bean;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddConfig {
    /**
     * Starts as an empty ArrayList so a new object returns a non-null list, but setChildNotes
     * replaces it with whatever is passed, null included, and the getter hands back the live list
     * rather than a copy.
     */
    private List<ChildNote> childNotes = new ArrayList<>();
    private String defaultImg;
    private String name;
    private String selectedImg;

    public List<ChildNote> getChildNotes() {
        return childNotes;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public String getName() {
        return name;
    }

    public String getSelectedImg() {
        return selectedImg;
    }

    public void setChildNotes(List<ChildNote> childNotes) {
        this.childNotes = childNotes;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectedImg(String selectedImg) {
        this.selectedImg = selectedImg;
    }
}
