/*
 * Parses a delimited word list into numbered sub-dictionaries and answers lookups both ways: from
 * a value to its numbers, and from numbers back to values, suffixes and bit widths.
 * initializeDictionary must run before any lookup, since every list and map starts empty. Value
 * lookups go through the top dictionary, whose maps receive the entries of every sub-dictionary;
 * the sub-dictionaries fill only their own value lists.
 */
package com.pelmeno.serialization.textComp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A word list split into sub-dictionaries. The list starts with one character that is dropped and
 * its last character is the delimiter that follows every entry, so ":walk:talk:-ing:" holds the
 * words "walk" and "talk" and the suffix "ing". An empty entry closes one sub-dictionary and opens
 * the next. An entry that starts with '-' is a suffix shared by the whole dictionary, one with a
 * non-letter inside ("ab-cd", "new york") is a combination, and every other entry is a word. The
 * words and combinations of each sub-dictionary are numbered from 0 in their order.
 */
public class Dictionary
{
    private static final String SUFFIX_MARKER = "-";
    // The marker bit, the suffix flag and the capitals flag that every token carries
    private static final int TOKEN_FLAG_BITS = 3;

    private String wordList;

    // The entries of this sub-dictionary in number order; the first is numbered startingIndex
    protected List<String> valueList = new ArrayList<String>(50);
    /**
     * Keyed by entry, it holds each entry's position within its own sub-dictionary, not a number
     * across all of them.
     */
    protected Map<String, Integer> idMap = new HashMap<String, Integer>(50);
    protected int startingIndex = 0;

    // The first sub-dictionary is the dictionary itself
    private List<Dictionary> dictionaryList = new ArrayList<Dictionary>(5);
    private Map<String, Integer> dictionaryIdMap = new HashMap<String, Integer>(50);
    private List<String> suffixList = new ArrayList<String>(10);
    /**
     * Filled only on the top dictionary, so isCombination gives the same answer for every
     * sub-dictionary.
     */
    private List<String> combinationList = new ArrayList<String>(10);

    public Dictionary(String wordList)
    {
        this.wordList = wordList;
    }

    protected Dictionary()
    {
    }

    public void initializeDictionary()
    {
        // The last character is the delimiter. split drops trailing empty strings, so the closing
        // delimiter does not open an extra sub-dictionary.
        String delimiter = wordList.substring(wordList.length() - 1);
        Dictionary currentDictionary = this;
        dictionaryList.add(this);

        // For ":run:walk:ab-cd::red:" this yields run 0, walk 1 and ab-cd 2 (also a combination)
        // in sub-dictionary 1, then an empty entry, then red 0 in sub-dictionary 2.
        for (String entry : wordList.substring(1).split(Pattern.quote(delimiter)))
        {
            if (entry.length() == 0)
            {
                currentDictionary = new Dictionary();
                // Every sub-dictionary shares this one suffix list, so a suffix has the same
                // number in all of them.
                currentDictionary.suffixList = suffixList;
                dictionaryList.add(currentDictionary);
            }
            else if (entry.startsWith(SUFFIX_MARKER))
                suffixList.add(entry.substring(SUFFIX_MARKER.length()));
            else
            {
                if (!isWord(entry))
                    combinationList.add(entry);

                // A repeated entry takes the numbers of its last occurrence in both maps, but
                // stays in each value list it was added to.
                idMap.put(entry, currentDictionary.valueList.size());
                // dictionaryList already includes the current sub-dictionary, so its size is that
                // sub-dictionary's number counted from 1.
                dictionaryIdMap.put(entry, dictionaryList.size());
                currentDictionary.valueList.add(entry);
            }
        }
    }

    private static boolean isWord(String value)
    {
        for (int i = 0; i < value.length(); i++)
            if (!Character.isLetter(value.charAt(i)))
                return false;

        return true;
    }

    /**
     * The bits that hold the value, at least 1.
     */
    private static int bitsFor(int value)
    {
        // This is the position of the highest set bit: 2 needs 2 bits, 5 needs 3, 255 needs 8 and
        // 256 needs 9, while 0, 1 and negatives give 1.
        return value > 1 ? 32 - Integer.numberOfLeadingZeros(value) : 1;
    }

    /**
     * The value's number in its sub-dictionary, or -1 when absent.
     */
    public int getId(String value)
    {
        Integer valueId = idMap.get(value);
        return valueId == null ? -1 : valueId;
    }

    /**
     * The number of the sub-dictionary that holds the value, counted from 1, or -1 when absent.
     */
    public int getDictionaryId(String value)
    {
        Integer dictionaryId = dictionaryIdMap.get(value);
        return dictionaryId == null ? -1 : dictionaryId;
    }

    public int getDictionaryCount()
    {
        return dictionaryList.size();
    }

    public int getDictionaryCountBufferSize()
    {
        // Numbers count from 1, so the count is also the largest number: 3 sub-dictionaries fit in
        // 2 bits, and 4 need 3.
        return bitsFor(getDictionaryCount());
    }

    /**
     * A sub-dictionary by its number, counted from 1; the first is this dictionary.
     */
    public Dictionary getDictionary(int dictionaryId)
    {
        return dictionaryList.get(dictionaryId - 1);
    }

    public String getValue(int valueId)
    {
        return valueList.get(valueId - startingIndex);
    }

    /**
     * The bits that hold the largest number of this sub-dictionary, at least 1.
     */
    public int getRawMarkerSize()
    {
        // 300 entries give a largest number of 299 and so 9 bits; an empty sub-dictionary gives -1
        // and so 1 bit.
        return bitsFor(startingIndex + valueList.size() - 1);
    }

    /**
     * The raw marker size but never below 8, so that the marker bit TCOutputStream inserts before
     * the eighth bit lands in every token and sets it apart from a raw ASCII byte.
     */
    public int getMarkerSize()
    {
        return Math.max(8, getRawMarkerSize());
    }

    /**
     * The bits one token costs besides the sub-dictionary number.
     */
    public int getDictionaryOverhead()
    {
        // For a 20-entry sub-dictionary the raw size is 5 bits, the marker size is 8 and the
        // overhead is 11.
        return getMarkerSize() + TOKEN_FLAG_BITS;
    }

    public int getSuffixId(String suffix)
    {
        return suffixList.indexOf(suffix);
    }

    public String getSuffix(int suffixId)
    {
        return suffixList.get(suffixId);
    }

    public int getSuffixMarkerSize()
    {
        // Four suffixes use numbers 0 to 3 and so need 2 bits; one suffix or none gives 1 bit.
        return bitsFor(suffixList.size() - 1);
    }

    /**
     * The suffixes that the word ends with and is longer than, in their listed order.
     */
    public List<String> getSuffix(String word)
    {
        List<String> returnList = new ArrayList<String>(suffixList.size());

        // The strict length check keeps a word that equals a suffix from matching it; "walking"
        // with the suffixes ing and g matches both.
        for (String suffix : suffixList)
            if (word.length() > suffix.length() && word.endsWith(suffix))
                returnList.add(suffix);

        return returnList;
    }

    /**
     * True when some combination starts with the word followed by a non-letter.
     */
    public boolean isCombination(String word)
    {
        // With the combination "new york", "new" matches, while "ne" fails because the next
        // character, w, is a letter.
        for (String combination : combinationList)
            if (combination.length() > word.length() && combination.startsWith(word)
                    && !Character.isLetter(combination.charAt(word.length())))
                return true;

        return false;
    }
}
