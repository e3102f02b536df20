package lib.core.game.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Placeholder rows for lists whose data the server does not provide yet.
 */
public class SampleDataProvider {

    public static class SampleItem {

        private final int index;

        public SampleItem(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /** count new items numbered from 0. */
    public static List<SampleItem> getSampleList(int count) {
        List<SampleItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new SampleItem(i));
        }
        return list;
    }
}
