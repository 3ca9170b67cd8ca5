package com.fenrovio.doorbell.helper;

/**
 * The detection zones of the motion settings: each sensitivity level 1..maxLevel gets the sector
 * (start and end angle, in degrees from the device's facing direction) that the zone preview
 * draws. Level 1 is the narrowest, maxLevel the full half circle.
 */
public class DeviceHelper {

    public static class ZoneRange {
        public float start;
        public float end;
    }

    public ZoneRange[] getZoneRanges(int maxLevel) {
        ZoneRange[] ranges = new ZoneRange[maxLevel];
        for (int i = 0; i < maxLevel; i++) {
            ranges[i] = new ZoneRange();
            ranges[i].end = 90f * (i + 1) / maxLevel;
            ranges[i].start = -ranges[i].end;
        }
        return ranges;
    }

    public ZoneRange[] buildZones(int maxLevel) {
        return getZoneRanges(maxLevel);
    }
}
