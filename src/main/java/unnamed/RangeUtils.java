package unnamed;

import com.vallenix.android.uni.data.profile.Range;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Question ranges and the set of their indexes, each made from the other.
 */
public class RangeUtils {

    /**
     * In the order of their indexes.
     */
    public static Range[] toRanges(Set<Integer> indexes) {
        Set<Integer> sorted = new TreeSet<Integer>(indexes);
        Range[] ranges = new Range[sorted.size()];
        int i = 0;
        for (int index : sorted) {
            ranges[i++] = new Range(index);
        }
        return ranges;
    }

    /**
     * A set the caller may change.
     */
    public static Set<Integer> toIndexSet(Range[] ranges) {
        Set<Integer> indexes = new HashSet<Integer>();
        for (Range range : ranges) {
            indexes.add(range.getIndex());
        }
        return indexes;
    }
}
