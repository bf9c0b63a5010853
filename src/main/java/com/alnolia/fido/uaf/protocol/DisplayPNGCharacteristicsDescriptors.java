/*
 * Wraps an array of DisplayPNGCharacteristicsDescriptor objects so it can be turned into and read
 * from a bare JSON array through GJson.gson.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;

import com.alnolia.fido.uaf.application.GJson;

public class DisplayPNGCharacteristicsDescriptors {

    private DisplayPNGCharacteristicsDescriptor[] displayPNGCharacteristicsDescriptors;

    public static DisplayPNGCharacteristicsDescriptors fromJSON(String losJson) {

        // This static factory parses the JSON as an array and puts it in a new wrapper; there is
        // no instance method that refills an existing object.
        DisplayPNGCharacteristicsDescriptor[] desc = (DisplayPNGCharacteristicsDescriptor[]) GJson.gson
                .fromJson(losJson, DisplayPNGCharacteristicsDescriptor[].class);
        DisplayPNGCharacteristicsDescriptors o = new DisplayPNGCharacteristicsDescriptors();
        o.setDisplayPNGCharacteristicsDescriptors(desc);

        return o;
    }

    public DisplayPNGCharacteristicsDescriptor[] getDisplayPNGCharacteristicsDescriptors() {
        return displayPNGCharacteristicsDescriptors;
    }

    public void setDisplayPNGCharacteristicsDescriptors(
            DisplayPNGCharacteristicsDescriptor[] displayPNGCharacteristicsDescriptors) {
        this.displayPNGCharacteristicsDescriptors = displayPNGCharacteristicsDescriptors;
    }

    public String toJSON() {
        // Only the inner array is serialized, not this wrapper, so the output has the bare-array
        // shape fromJSON accepts.
        return GJson.gson.toJson(displayPNGCharacteristicsDescriptors);
    }
}
