/*
 * Orders brinelio-to-distance map entries by their Double value, smallest first; Double.compareTo
 * ranks NaN above every other value.
 */
package brinelio.custom_implementations;

import brinelio.data.models.Brinelio;

import java.util.Comparator;
import java.util.Map;

public class DistanceComparator implements Comparator<Map.Entry<Brinelio, Double>> {
    @Override
    public int compare(Map.Entry<Brinelio, Double> fb1, Map.Entry<Brinelio, Double> fb2) {
        return fb1.getValue().compareTo(fb2.getValue());
    }
}
