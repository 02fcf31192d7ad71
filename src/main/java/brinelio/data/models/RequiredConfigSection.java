/*
 * Pairs a configuration section name with the set of keys that section must contain.
 */
package brinelio.data.models;

import java.util.Set;

public class RequiredConfigSection {
    public String SectionName;
    public Set<String> RequiredKeys;

    /**
     * Keeps the given set itself, not a copy.
     */
    public RequiredConfigSection(String sectionName, Set<String> requiredKeys) {
        this.SectionName = sectionName;
        this.RequiredKeys = requiredKeys;
    }
}
