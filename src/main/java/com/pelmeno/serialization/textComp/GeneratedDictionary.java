/*
 * Collects values with their usage counts, then numbers them when initializeDictionary runs. Ids
 * hold only after that call, and setStartingIndex must come before it.
 */
package com.pelmeno.serialization.textComp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A dictionary built from the values cached in it, numbered from the starting index in the order
 * they were first seen.
 */
public class GeneratedDictionary extends Dictionary
{
    /**
     * LinkedHashMap keeps the order in which values were first seen, and that order becomes the
     * numbering order.
     */
    private Map<String, Integer> usageMap = new LinkedHashMap<String, Integer>(50);

    public GeneratedDictionary()
    {
    }

    public void cacheValue(String value)
    {
        Integer usage = usageMap.get(value);
        usageMap.put(value, usage == null ? 1 : usage + 1);
    }

    public int getUsage(String value)
    {
        Integer usage = usageMap.get(value);
        return usage == null ? 0 : usage;
    }

    public int getSize()
    {
        return usageMap.size();
    }

    public void setStartingIndex(int startingIndex)
    {
        this.startingIndex = startingIndex;
    }

    @Override
    public void initializeDictionary()
    {
        valueList.clear();
        idMap.clear();

        for (String value : usageMap.keySet())
        {
            // With starting index 100 and the values x, y, x cached, x gets 100 and y gets 101;
            // getValue(101) maps back to list position 1.
            idMap.put(value, startingIndex + valueList.size());
            valueList.add(value);
        }
    }

    public List<String> getValueList()
    {
        // Returns the list itself, so a caller's changes to it alter later getValue results.
        return valueList;
    }
}
