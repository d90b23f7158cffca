/*
 * Compresses ASCII text by holding everything written until flush, then making three passes over
 * it. The first pass counts joined forms of word combinations. The second builds a generated
 * dictionary of words and a dictionary of the delimiters that follow them. The third emits the
 * text, replacing words with generated-dictionary ids where found and writing them raw otherwise.
 * Nothing reaches the wrapped stream before flush, which writes a flag bit, the delimiter table
 * when used, the generated dictionary with each entry encoded against the supplied Dictionary
 * where that is shorter, and then the text, all packed least significant bit first.
 */
package com.pelmeno.serialization.textComp.io;

import com.pelmeno.serialization.textComp.Dictionary;
import com.pelmeno.serialization.textComp.GeneratedDictionary;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TCOutputStream extends FilterOutputStream
{
    private Log localLogger = LogFactory.getLog(TCOutputStream.class);

    /**
     * Supplies word ids, suffix lists, combination tests and per-dictionary bit sizes; the first
     * two passes use it to choose joined forms, and processDictionaryValue encodes
     * generated-dictionary entries against it.
     */
    public Dictionary tcDictionary;

    /**
     * Letters of the word being read; in the first two passes it can also start with a pending
     * combination prefix and its delimiter, so that the next word's letters are appended to them.
     */
    private StringBuffer dataBuffer = new StringBuffer(256);
    /**
     * Count of bits already placed in currentByte, from 0 to 7; it reaches 8 only inside writeBit,
     * which then emits the byte and resets both fields.
     */
    private int bitPosition = 0;
    private int currentByte = 0;
    /**
     * Counts only entries encoded against tcDictionary, while phrasesAnalyzed counts every
     * delimiter handed to processValue in all three passes, so replayed text is counted again.
     */
    private int replacementsMade = 0;
    private int phrasesAnalyzed = 0;
    /**
     * Hit counts per value, grouped by the id of the dictionary that matched it; id 99 marks
     * write-pass hits against the generated dictionary.
     */
    private Map<Integer, Map<String, Integer>> hitMap = new HashMap<Integer, Map<String, Integer>>(10);
    private Map<String, Integer> missMap = new HashMap<String, Integer>(50);
    private int totalHits = 0;
    private int totalMisses = 0;
    /**
     * Holds the pending prefix word plus the single delimiter that followed it while the next word
     * is read; null when no combination is open.
     */
    private String combinationBuffer = null;
    /**
     * Copy of every byte written before the write pass; flush takes it, resets it and replays it,
     * and the replay in pass two writes the bytes back, which keeps them for pass three.
     */
    private ByteArrayOutputStream analysisBuffer = null;

    private int maximumValue = 0;
    private int bytesWritten = 0;

    /**
     * Starts in the combination pass; only flush advances it, once to the dictionary pass and once
     * to the write pass.
     */
    private int phaseNumber = 1;

    private static final int COMBINATION_PHASE = 1;
    private static final int DICTIONARY_PHASE = 2;
    private static final int WRITE_PHASE = 3;

    /**
     * Words and joined forms cached in pass two; their ids replace words in pass three.
     */
    private GeneratedDictionary generatedDictionary = new GeneratedDictionary();

    /**
     * Counts joined forms found in tcDictionary during pass one, so pass two can keep a joined
     * form whole only when it was seen more than once.
     */
    private GeneratedDictionary combinationDictionary = new GeneratedDictionary();
    /**
     * Delimiters cached in pass two; flush sets it to null when it holds 128 or more, and pass
     * three then writes delimiters raw.
     */
    private GeneratedDictionary delimiterDictionary = new GeneratedDictionary();

    public TCOutputStream(OutputStream outputStream, Dictionary tcDictionary)
    {
        super(outputStream);
        this.tcDictionary = tcDictionary;

        // For the text pref analysis
        analysisBuffer = new ByteArrayOutputStream();
    }

    /**
     * Counts one more use of valueAdded under dictionaryId, creating that dictionary's map on its
     * first hit.
     */
    private void addHit(String valueAdded, int dictionaryId)
    {

        Map<String, Integer> subDictionary = hitMap.get(dictionaryId);
        if (subDictionary == null)
        {
            subDictionary = new HashMap<String, Integer>(10);
            hitMap.put(dictionaryId, subDictionary);
        }

        if (subDictionary.containsKey(valueAdded))
            subDictionary.put(valueAdded, subDictionary.get(valueAdded) + 1);
        else
            subDictionary.put(valueAdded, 1);

        totalHits++;
    }

    private void addMiss(String valueMissed)
    {
        if (missMap.containsKey(valueMissed))
            missMap.put(valueMissed, missMap.get(valueMissed) + 1);
        else
            missMap.put(valueMissed, 1);

        totalMisses++;
    }

    public int getReplacementsMade()
    {
        return replacementsMade;
    }

    public int getPhrasesAnalyzed()
    {
        return phrasesAnalyzed;
    }

    @Override
    public void write(int b) throws java.io.IOException
    {
        if (phaseNumber != WRITE_PHASE)
        {
            analysisBuffer.write(b);
        }

        // Check for Invalid Characters
        if (b > 127 || b < 0)
            throw new IOException("Invalid character detected in stream");

        // Only ASCII A to Z and a to z build a word; digits, spaces, punctuation and control
        // characters all act as delimiters that end it.
        if ((b >= 65 && b <= 90) || (b >= 97 && b <= 122))
        {
            dataBuffer.append((char) b);
        }
        else
        {
            // Now we are onto the seperator
            if ((dataBuffer.length() == 0) && (phaseNumber == WRITE_PHASE))
            {
                // In the write pass a delimiter with no word before it, such as the second of two
                // spaces, is written as its raw eight bits; in the earlier passes it still reaches
                // processValue with an empty word.
                for (int j = 0; j < 8; j++)
                    writeBit((1 << j & b) != 0);
            }
            else
            {
                phrasesAnalyzed++;
                // The delimiter goes with the word so each pass can cache or encode the two
                // together.
                processValue(dataBuffer.toString(), (char) b);
            }
        }
    }

    /**
     * Writes a word missing from the generated dictionary as its raw bytes, then the delimiter as
     * one raw byte unless it is the 0xffff tail marker flush uses for text that ends in a word.
     * Each raw byte here is below 128, so its eighth bit is 0.
     */
    private void writeMiss(String dataString, char b) throws IOException
    {
        addMiss(dataString);

        byte[] dataFrame = dataString.getBytes();
        for (int i = 0; i < dataFrame.length; i++)
        {
            for (int j = 0; j < 8; j++)
                writeBit((1 << j & dataFrame[i]) != 0);
        }

        if (b != 0xffff)
        {
            for (int i = 0; i < 8; i++)
                writeBit((1 << i & b) != 0);
        }

        dataBuffer.setLength(0);
    }

    /**
     * Same raw byte output as writeMiss, but with no delimiter and no miss count; used for
     * generated-dictionary entries that tcDictionary does not encode.
     */
    private void writeDictionaryMiss(String dataString) throws IOException
    {
        if (localLogger.isTraceEnabled())
            localLogger.trace("Dictionary Miss [" + dataString + "] written at " + bitPosition);

        byte[] dataFrame = dataString.getBytes();
        for (int i = 0; i < dataFrame.length; i++)
        {
            for (int j = 0; j < 8; j++)
                writeBit((1 << j & dataFrame[i]) != 0);
        }
    }

    /**
     * Counts every lookup in the write pass, hits and misses alike.
     */
    int wordsReplaced = 0;

    /**
     * Handles one finished word and the delimiter after it in the way the current pass requires;
     * only the write pass emits bits. In the first two passes a word that tcDictionary reports as
     * a combination is kept with its delimiter, the next word is appended to it in dataBuffer, and
     * dataString then arrives as prefix, delimiter and word joined.
     */
    private void processValue(String dataString, char b) throws IOException
    {
        if (phaseNumber == COMBINATION_PHASE)
        {
            if (combinationBuffer != null)
            {
                // Trace: with combinationBuffer "co-" and the next word "op", dataString is
                // "co-op"; when tcDictionary has an id for it, one more use of "co-op" is counted.
                if (tcDictionary.getId(dataString) != -1)
                {
                    combinationDictionary.cacheValue(dataString);
                }
                else
                {
                    // Otherwise the text after the prefix, "op" in that trace, may open a
                    // combination of its own; it then becomes the new prefix with the current
                    // delimiter and the chain continues with the next word.
                    String useString = dataString.substring(combinationBuffer.length());
                    if (tcDictionary.isCombination(useString))
                    {
                        dataBuffer.append(b);
                        combinationBuffer = useString + b;
                        dataBuffer.setLength(0);
                        dataBuffer.append(combinationBuffer);
                        return;
                    }
                }

                // In every case that reaches here the open combination ends and nothing is carried
                // to the next word.
                dataBuffer.setLength(0);
                combinationBuffer = null;
            }
            else
            {
                // Keeping the delimiter in dataBuffer lets the following letters extend the word,
                // so the joined form reaches the branch above.
                if (tcDictionary.isCombination(dataString))
                {
                    dataBuffer.append(b);
                    combinationBuffer = dataBuffer.toString();
                }
                else
                {
                    dataBuffer.setLength(0);
                    combinationBuffer = null;
                }
            }
        }
        else if (phaseNumber == DICTIONARY_PHASE)
        {
            if (combinationBuffer != null)
            {
                // The joined form is kept whole only if it was counted more than once in phase 1.
                // Otherwise the prefix without its delimiter, the delimiter, and the rest with its
                // own delimiter are cached separately.
                if (tcDictionary.getId(dataString) != -1 && combinationDictionary.getUsage(dataString) > 1)
                {
                    generatedDictionary.cacheValue(dataString);
                    delimiterDictionary.cacheValue(Character.toString(b));
                }
                else
                {
                    // The prefix is cached without its last character, and that character is
                    // cached as a delimiter: with combinationBuffer "co-" the entries are "co" and
                    // "-".
                    generatedDictionary.cacheValue(combinationBuffer.substring(0, combinationBuffer.length() - 1));
                    delimiterDictionary.cacheValue(combinationBuffer.substring(combinationBuffer.length() - 1));

                    // As in pass one, the rest may open a new combination; if not, it is cached as
                    // a plain word with the current delimiter.
                    String useString = dataString.substring(combinationBuffer.length());
                    if (tcDictionary.isCombination(useString))
                    {
                        dataBuffer.append(b);
                        combinationBuffer = useString + b;
                        dataBuffer.setLength(0);
                        dataBuffer.append(combinationBuffer);
                        return;
                    }
                    else
                    {
                        generatedDictionary.cacheValue(dataString.substring(combinationBuffer.length()));
                        delimiterDictionary.cacheValue(Character.toString(b));
                    }
                }

                dataBuffer.setLength(0);
                combinationBuffer = null;
            }
            else
            {
                // In this pass a combination opens only for words shorter than three characters;
                // every other word is cached directly with its delimiter.
                if (tcDictionary.isCombination(dataString) && dataString.length() < 3)
                {
                    dataBuffer.append(b);
                    combinationBuffer = dataBuffer.toString();
                }
                else
                {
                    generatedDictionary.cacheValue(dataString);
                    delimiterDictionary.cacheValue(Character.toString(b));
                    dataBuffer.setLength(0);
                    combinationBuffer = null;

                }
            }

        }
        else if (phaseNumber == WRITE_PHASE)
        {
            // Only the generated dictionary is consulted here. No joined forms are rebuilt in this
            // pass, because write hands over each run of letters on its own.
            int valueId = generatedDictionary.getId(dataString);
            wordsReplaced++;

            if (valueId == -1)
            {
                writeMiss(dataString, b);
            }
            else
            {
                addHit(dataString, 99);

                // The id goes out least significant bit first, with a 1 inserted before its eighth
                // bit, where a raw character byte has a 0; ids shorter than eight bits get no such
                // marker. Example: marker size 9 and id 5 give 1,0,1,0,0,0,0, then the marker 1,
                // then 0,0.
                int markerBitPosition = 0;

                // Write the value
                for (int i = 0; i < generatedDictionary.getMarkerSize(); i++)
                {
                    if (markerBitPosition++ == 7)
                        writeBit(true);
                    writeBit((1 << i & valueId) != 0);
                }

                // Clear the value
                dataBuffer.setLength(0);

                // 0xffff is the tail marker, meaning no delimiter follows this word.
                if (b != 0xffff)
                {
                    if (delimiterDictionary == null)
                    {
                        // No delimiter dictionary was written, so the raw delimiter is used
                        for (int i = 0; i < 8; i++)
                            writeBit((1 << i & b) != 0);
                    }
                    else
                    {
                        // The delimiter is replaced by its id in getRawMarkerSize bits, without a
                        // marker bit.
                        int delimiterId = delimiterDictionary.getId(Character.toString(b));
                        for (int i = 0; i < delimiterDictionary.getRawMarkerSize(); i++)
                            writeBit((1 << i & delimiterId) != 0);
                    }
                }
            }
        }
    }

    /**
     * Writes one generated-dictionary entry, encoded against tcDictionary when the code is no
     * longer than its raw bytes and raw otherwise. Lookups use the lowercased entry, and case is
     * carried by the capitalization bits written at the end.
     */
    private void processDictionaryValue(String dataString) throws IOException
    {
        String suffixValue = null;
        String compressValue = dataString;

        boolean processSuffix = true;
        int valueId = tcDictionary.getId(dataString.toLowerCase());
        int dictionaryId = 0;

        // The entry's id is dropped when overhead plus dictionary-number bits exceed eight bits
        // per character: with overhead 12 and 2 number bits, "at" (16 bits) is encoded and "a" (8
        // bits) is written raw. A word dropped this way is not retried with suffixes.
        if (valueId != -1)
        {
            dictionaryId = tcDictionary.getDictionaryId(compressValue.toLowerCase());
            if (tcDictionary.getDictionary(dictionaryId).getDictionaryOverhead()
                    + tcDictionary.getDictionaryCountBufferSize() > compressValue.length() * 8)
            {
                if (localLogger.isTraceEnabled())
                    localLogger.trace("Value too short for encoding [" + dataString + "]");
                processSuffix = false;
                valueId = -1;
            }
        }

        if (valueId == -1)
        {
            if (processSuffix)
            {
                // We need to try with suffixes
                List<String> suffixList = tcDictionary.getSuffix(dataString.toLowerCase());

                // Suffixes are tried in list order, and the first one whose stem has an id wins;
                // the same cost test then counts stem plus suffix length.
                for (int i = 0; i < suffixList.size(); i++)
                {
                    compressValue = dataString.substring(0, dataString.length() - suffixList.get(i).length());
                    valueId = tcDictionary.getId(compressValue.toLowerCase());
                    if (valueId != -1)
                    {
                        suffixValue = suffixList.get(i);
                        break;
                    }
                }

                if (valueId != -1)
                {
                    dictionaryId = tcDictionary.getDictionaryId(compressValue.toLowerCase());
                    if (localLogger.isTraceEnabled())
                        localLogger.trace("Suffix " + suffixValue + " applied to " + compressValue);

                    if (tcDictionary.getDictionary(dictionaryId).getDictionaryOverhead()
                            + tcDictionary.getDictionaryCountBufferSize() > (compressValue.length() + suffixValue
                            .length()) * 8)
                    {
                        valueId = -1;
                        suffixValue = null;
                        if (localLogger.isTraceEnabled())
                            localLogger.trace("Value too short for encoding [" + compressValue + "]");
                    }
                }
            }
        }

        if (valueId == -1)
        {
            writeDictionaryMiss(dataString);
        }
        else
        {
            // Only tracked here; no method shown reads it.
            if (valueId > maximumValue)
                maximumValue = valueId;

            Dictionary actualDictionary = null;
            // The counter is shared by the dictionary number and the value id, so the marker comes
            // before the eighth bit of both together: with 3 number bits it lands before value bit
            // 4.
            int markerBitPosition = 0;

            actualDictionary = tcDictionary.getDictionary(dictionaryId);

            replacementsMade++;
            addHit(dataString, dictionaryId);

            // Write out the dictionary id

            if (tcDictionary.getDictionaryCount() > 1)
            {
                if (localLogger.isTraceEnabled())
                    localLogger.trace("Writing out " + dictionaryId + " using "
                            + tcDictionary.getDictionaryCountBufferSize() + " bits starting at " + bitPosition);

                // Written only when tcDictionary holds more than one dictionary, so a
                // single-dictionary setup spends no bits on it.
                for (int i = 0; i < tcDictionary.getDictionaryCountBufferSize(); i++)
                {
                    if (markerBitPosition++ == 7)
                    {
                        if (localLogger.isTraceEnabled())
                            localLogger.trace("Encoding marker bit written at " + bitPosition);
                        writeBit(true);
                    }

                    writeBit((1 << i & dictionaryId) != 0);
                }
            }

            // Write the value
            if (localLogger.isTraceEnabled())
                localLogger.trace("Writing the encoded value [" + valueId + "["
                        + Integer.toBinaryString(valueId) + "]  for '" + compressValue + "' using "
                        + actualDictionary.getMarkerSize() + " bits starting at " + bitPosition);
            for (int i = 0; i < actualDictionary.getMarkerSize(); i++)
            {
                if (markerBitPosition++ == 7)
                {
                    if (localLogger.isTraceEnabled())
                        localLogger.trace("Encoding marker bit written at " + bitPosition);
                    writeBit(true);
                }

                writeBit((1 << i & valueId) != 0);
            }

            // Now Write the suffix
            if (suffixValue != null)
            {
                if (localLogger.isTraceEnabled())
                    localLogger.trace("Writing the suffix flag at " + bitPosition);

                // A 1 flag followed by the suffix id in getSuffixMarkerSize bits; a 0 flag alone
                // means no suffix.
                writeBit(true); // We have a suffix
                int suffixId = actualDictionary.getSuffixId(suffixValue);
                if (localLogger.isTraceEnabled())
                    localLogger.trace("Writing the suffix id [" + suffixId + "] using "
                            + actualDictionary.getSuffixMarkerSize() + " bits starting at " + bitPosition);

                for (int i = 0; i < actualDictionary.getSuffixMarkerSize(); i++)
                    writeBit((1 << i & suffixId) != 0);
            }
            else
            {
                if (localLogger.isTraceEnabled())
                    localLogger.trace("Writing the NO suffix flag at " + bitPosition);
                writeBit(false); // We have no suffix
            }

            // Capitalization costs one flag bit, plus one bit per byte of the entry when any
            // uppercase letter occurs: "CoOp" gives flag 1, then 1,0,1,0.
            boolean bufferHasCapitalLetters = false;
            byte[] dataFrame = dataString.getBytes();
            for (int i = 0; i < dataFrame.length; i++)
            {
                if (dataFrame[i] >= 65 && dataFrame[i] <= 90)
                {
                    bufferHasCapitalLetters = true;
                    break;
                }
            }

            // Now write the capitial Letter Flag
            if (localLogger.isTraceEnabled())
                localLogger.trace("Writing capitialization bit " + bufferHasCapitalLetters + " at position " + bitPosition);
            writeBit(bufferHasCapitalLetters);

            if (bufferHasCapitalLetters)
            {
                if (localLogger.isTraceEnabled())
                    localLogger.trace("Writing " + dataFrame.length + " bits for capitialization starting from "
                            + bitPosition);
                // We need the capital letter buffer
                for (int i = 0; i < dataFrame.length; i++)
                {
                    if (dataFrame[i] >= 65 && dataFrame[i] <= 90)
                        writeBit(true);
                    else
                        writeBit(false);
                }
            }

        }
    }

    /**
     * The first bit written lands in bit 0 of the byte. Each byte is emitted as soon as its eighth
     * bit is set, so at most seven bits ever wait in currentByte.
     */
    private void writeBit(boolean bitValue) throws IOException
    {
        if (bitValue)
            currentByte |= (1 << bitPosition++);
        else
            bitPosition++;

        if (bitPosition == 8)
        {
            if (localLogger.isTraceEnabled())
                localLogger.trace("Writing Byte [" + Integer.toBinaryString(currentByte)
                        + "] to underlying stream");
            out.write(currentByte);
            bytesWritten++;

            bitPosition = 0;
            currentByte = 0;
        }
    }

    /**
     * Makes flush a one-time sequence; a second call returns before reaching super.flush.
     */
    private boolean flushCalled = false;

    @Override
    public void flush() throws IOException
    {
        // We cannot flush multiple times
        if (flushCalled)
            return;

        // In pass one the last word has no delimiter after it, so 0xffff stands in for none.
        flushCalled = true;
        // Write the tail value in the buffer
        if (dataBuffer.length() > 0)
            processValue(dataBuffer.toString(), (char) 0xffff);

        // For writing out the custom dictionary
        phaseNumber++;

        // The captured bytes are removed before the replay, and pass two writes them back.
        // dataBuffer and combinationBuffer are cleared so that state left by the previous pass
        // does not prefix the replay.
        byte[] bufferArray = analysisBuffer.toByteArray();
        analysisBuffer.reset();
        dataBuffer.setLength(0);
        combinationBuffer = null;

        // FilterOutputStream.write(byte[]) calls the overridden write(byte[], int, int), so every
        // replayed byte passes through write(int) under the new phase.
        write(bufferArray);

        // The first output bit says how delimiters are written: 1 followed by the table when fewer
        // than 128 were cached, otherwise 0, and the null delimiterDictionary then makes pass
        // three write raw delimiters.
        if (delimiterDictionary.getSize() < 128)
        {
            writeBit(true);
            delimiterDictionary.setStartingIndex(1);
            delimiterDictionary.initializeDictionary();

            writeDelimiterDictionary();
        }
        else
        {
            writeBit(false);
            delimiterDictionary = null;
        }

        // Initialized only after pass two has finished caching and before writeCustomDictionary
        // reads its values, so pass three looks words up in the dictionary as written.
        generatedDictionary.initializeDictionary();
        writeCustomDictionary();

        // This replay emits the encoded text directly after the dictionaries.
        phaseNumber++;
        bufferArray = analysisBuffer.toByteArray();
        analysisBuffer.reset();
        dataBuffer.setLength(0);
        combinationBuffer = null;
        write(bufferArray);
        // Write the tail value in the buffer
        if (dataBuffer.length() > 0)
            processValue(dataBuffer.toString(), (char) 0xffff);

        // Write the current byte if we have something there
        if (bitPosition > 0)
            out.write(currentByte);

        bytesWritten++;
        super.flush();
    }

    /**
     * Writes the entry count in eight bits, then the first byte of each delimiter in list order,
     * each least significant bit first.
     */
    private void writeDelimiterDictionary() throws IOException
    {
        List<String> valueList = delimiterDictionary.getValueList();

        int dictionarySize = valueList.size();

        if (localLogger.isTraceEnabled())
            localLogger.trace("Writing the delimiter dicitionary size as " + dictionarySize + " starting at  "
                    + bitPosition);

        for (int j = 0; j < 8; j++)
            writeBit((1 << j & dictionarySize) != 0);

        if (localLogger.isTraceEnabled())
            localLogger.trace("Writing the delimiter dicitionary using " + valueList.size() * 8
                    + " bits starting at  " + bitPosition);

        for (int i = 0; i < valueList.size(); i++)
        {
            for (int j = 0; j < 8; j++)
                writeBit((1 << j & valueList.get(i).getBytes()[0]) != 0);
        }

    }

    /**
     * Entries are separated by byte 30 and the list is closed by byte 29, both written as plain
     * eight-bit values with no marker; an empty dictionary writes only the closing byte.
     */
    private void writeCustomDictionary() throws IOException
    {
        List<String> valueList = generatedDictionary.getValueList();
        for (int i = 0; i < valueList.size(); i++)
        {
            if (i > 0)
            {
                if (localLogger.isTraceEnabled())
                    localLogger.trace("Writing record seperator starting at " + bitPosition);

                for (int j = 0; j < 8; j++)
                    writeBit((1 << j & 30) != 0); // Record Seperator

            }

            processDictionaryValue(valueList.get(i));
        }

        if (localLogger.isTraceEnabled())
            localLogger.trace("Writing group seperator starting at " + bitPosition);

        // Group seperator marks the end of the dictionary
        for (int j = 0; j < 8; j++)
            writeBit((1 << j & 29) != 0);

        if (localLogger.isTraceEnabled())
            localLogger.trace("Total bytes written for dictionary was " + bytesWritten);
    }

    /**
     * Builds a comma-separated report. For each hit, the raw size is eight bits per character, and
     * the encoded size is overhead plus dictionary-number bits, plus one bit per character when an
     * uppercase letter occurs; bits saved times count gives the total. Example: "Cat" with
     * overhead 12, 2 number bits and 4 hits gives 24, 17, 7, 4, 28.
     */
    @Override
    public String toString()
    {
        StringBuffer localBuffer = new StringBuffer();
        localBuffer
                .append("********** HIT MAP  **********\r\nDictionary ID, Value, Size, ID Size, Bits Saved, Count, Total Bits Saved\r\n");
        for (int dictionaryId : hitMap.keySet())
        {
            Map<String, Integer> map = hitMap.get(dictionaryId);
            for (String key : map.keySet())
            {
                Dictionary localDictionary = null;
                // 99 is the tag addHit uses for write-pass hits, so those are sized against the
                // generated dictionary.
                if (dictionaryId == 99)
                    localDictionary = generatedDictionary;
                else
                    localDictionary = tcDictionary.getDictionary(dictionaryId);

                int valueSize = key.length() * 8;
                int idSize = localDictionary.getDictionaryOverhead()
                        + tcDictionary.getDictionaryCountBufferSize();

                for (int i = 0; i < key.length(); i++)
                {
                 
                char b = key.charAt(i);
                if (b >= 65 && b <= 90)
                {
                    // Capital letters present
                        idSize += key.length();
                        break;
                      
                    }
                }
                
                localBuffer.append(dictionaryId).append(", ").append(key).append(", ").
                append(valueSize).append(", ").append(idSize).append(", ").
                append(valueSize - idSize).append(", ").append(map.get(key)).append(", ").
                append((valueSize - idSize) * map.get(key)).append("\r\n");
            }
        }

        localBuffer
                .append("********** MISS MAP **********\r\nValue, Value Size, Count, Byte Cost\r\n");
        // Miss sizes are in characters, so the last column is a cost in bytes rather than bits.
        for (String key : missMap.keySet())
        {
            int valueSize = key.length();
            localBuffer.append(key).append(", ").append(valueSize).append(", ").append(missMap.get(key)).append(", ")
                    .append(valueSize * missMap.get(key)).append("\r\n");
        }

        return localBuffer.toString();
    }

    /**
     * The 0xFF mask turns each byte into its unsigned value, so any byte above 127 arrives as 128
     * to 255 and write(int) rejects it.
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        for (int i = off; i < off + len; i++)
            write(b[i] & 0xFF);
    }

}
