/*
 * Builds lists of empty SampleItem placeholders, as many as the caller asks for.
 */
package lib.core.game.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Placeholder rows for lists whose data the server does not provide yet.
 */
public class SampleDataProvider {

    public static class SampleItem {
    }

    /** count new items. */
    public static List<SampleItem> getSampleList(int count) {
        // The loop adds one new item per pass, so a count of zero or below returns an empty list;
        // every call builds a fresh list.
        List<SampleItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new SampleItem());
        }
        return list;
    }
}
