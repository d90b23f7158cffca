/*
 * Encodes a value's text as a stream of single bits, each written as 0 or 1 through write(), using
 * a word dictionary loaded from the algorithm provider. A word found in the dictionary, directly
 * or after one suffix is stripped, is sent as a marker, an optional sub-dictionary id, a value id,
 * a suffix part and a capitalization mask. Any other non-null text is sent as raw bytes closed by
 * a 0x1E byte, and null is sent as two zero bits. setAlgorithmProvider must run before any read or
 * write, because it loads the dictionary both paths use, and the reader walks the same fields in
 * the same order.
 */
package com.pelmeno.serialization.algorithmic.spi;

import com.pelmeno.serialization.algorithmic.SerializationAlgorithmProvider;
import com.pelmeno.serialization.textComp.Dictionary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Serializes values as dictionary encoded words, falling back to the raw bytes when no dictionary entry matches
 */
public class DictionarySerializationAlgorithm extends AbstractSerializationAlgorithm
{
	/**
	 * Each write() call carries one bit and each read() returns one, and the encoding below relies
	 * on that.
	 */
	public boolean isBitBased()
	{
		return true;
	}

	/**
	 * Key of the algorithm parameter that names which dictionary to load.
	 */
	private static final String DICTIONARY_ID = "dictionaryId";
	/**
	 * Stays null until setAlgorithmProvider runs.
	 */
	protected Dictionary tcDictionary;
	private int useDictionaryId = 0;

	public DictionarySerializationAlgorithm( Class fieldClass, int algorithmId, String algorithmParameters, int flagSet, boolean isolateSerialization )
	{
		super( fieldClass, algorithmId, flagSet, isolateSerialization );

		// The dictionaryId parameter must be a parseable integer, or construction fails with
		// NumberFormatException.
		useDictionaryId = Integer.parseInt( extractParameters( algorithmParameters ).get( DICTIONARY_ID ) );
	}

	@Override
	public void setAlgorithmProvider( SerializationAlgorithmProvider algorithmProvider )
	{
		super.setAlgorithmProvider( algorithmProvider );

		// Resolves the configured dictionary id here, so _writeData and _readData depend on this
		// call having been made first.
		tcDictionary = algorithmProvider.getDictionaryProvider().getDictionary( useDictionaryId );
	}

	/**
	 * Bit layout for a dictionary hit: 1, then the dictionary id bits when there is more than one
	 * dictionary, then the value id bits, a suffix flag with its suffix id bits, and a
	 * capitalization flag with one bit per byte. Every id is written least significant bit first.
	 */
	protected final void _writeData( Object writeValue, OutputStream outputStream ) throws IOException
	{
		if ( writeValue != null )
		{
			String dataString = writeValue.toString();
			String suffixValue = null;

			// Lookups use lower case so a word matches whatever its capitals, and the capitals are
			// restored from the mask written later. A getId result of -1 sends the code to the
			// suffix search and then to the raw path.
			int valueId = tcDictionary.getId( dataString.toLowerCase() );
			int dictionaryId = tcDictionary.getDictionaryId( dataString.toLowerCase() );

			if ( valueId == -1 )
			{
				// Each candidate suffix is cut from the end of the original text and the stem is
				// looked up, and the first stem found wins. For example, if the list held "ed" for
				// "Walked" and "walk" were in the dictionary, the stem "Walk" would be encoded
				// with suffix "ed".
				List<String> suffixList = tcDictionary.getSuffix( dataString.toLowerCase() );
				for ( int i = 0; i < suffixList.size(); i++ )
				{

					String newString = dataString.substring( 0, dataString.length() - suffixList.get( i ).length() );

					valueId = tcDictionary.getId( newString.toLowerCase() );

					if ( valueId != -1 )
					{
						suffixValue = suffixList.get( i );
						dictionaryId = tcDictionary.getDictionaryId( newString.toLowerCase() );
						break;
					}
				}

			}

			if ( valueId != -1 )
			{

				if ( localLogger.isTraceEnabled() )
					localLogger.trace( "Writing out the encoded marker bit" );

				outputStream.write( 1 );

				// With one dictionary no id bits are written, and the reader then assumes
				// dictionary 1.
				if ( tcDictionary.getDictionaryCount() > 1 )
				{
					if ( localLogger.isTraceEnabled() )
						localLogger.trace( "Writing out " + dictionaryId + " using " + tcDictionary.getDictionaryCountBufferSize() + " bits" );

					// Example: dictionary 5 with a three-bit buffer is written as 1, 0, 1.
					for ( int i = 0; i < tcDictionary.getDictionaryCountBufferSize(); i++ )
						outputStream.write( ( dictionaryId >> i ) & 1 );
				}

				if ( localLogger.isTraceEnabled() )
					localLogger.trace( "Writing the value id [" + valueId + "] using " + tcDictionary.getDictionary( dictionaryId ).getRawMarkerSize() + " bits" );

				// The value id uses the chosen sub-dictionary's width; 6 in four bits is written
				// as 0, 1, 1, 0.
				for ( int i = 0; i < tcDictionary.getDictionary( dictionaryId ).getRawMarkerSize(); i++ )
					outputStream.write( ( valueId >> i ) & 1 );

				if ( suffixValue != null )
				{
					if ( localLogger.isTraceEnabled() )
						localLogger.trace( "Writing the suffix flag" );

					outputStream.write( 1 );

					int suffixId = tcDictionary.getDictionary( dictionaryId ).getSuffixId( suffixValue );

					if ( localLogger.isTraceEnabled() )
						localLogger.trace( "Writing the suffix id [" + suffixId + "] using " + tcDictionary.getDictionary( dictionaryId ).getSuffixMarkerSize() + " bits" );

					for ( int i = 0; i < tcDictionary.getDictionary( dictionaryId ).getSuffixMarkerSize(); i++ )
						outputStream.write( ( suffixId >> i ) & 1 );

				}
				else
				{
					if ( localLogger.isTraceEnabled() )
						localLogger.trace( "Writing the NO suffix flag" );

					outputStream.write( 0 );
				}

				boolean bufferHasCapitalLetters = false;
				// The mask covers the original text, suffix included, with one bit per byte of its
				// default-charset encoding, set only for ASCII A to Z. The reader applies it to
				// the decoded word, so it lines up only when that word has the same byte length.
				byte[] dataFrame = dataString.getBytes();

				for ( int i = 0; i < dataFrame.length; i++ )
				{
					if ( dataFrame[i] >= 'A' && dataFrame[i] <= 'Z' )
					{
						bufferHasCapitalLetters = true;
						break;
					}
				}

				if ( localLogger.isTraceEnabled() )
					localLogger.trace( "Writing capitialization bit " + bufferHasCapitalLetters );

				// All-lowercase text sends only this 0 bit and skips the per-byte mask.
				outputStream.write( ( bufferHasCapitalLetters ? 1 : 0 ) );
				if ( bufferHasCapitalLetters )
				{

					if ( localLogger.isTraceEnabled() )
						localLogger.trace( "Writing " + dataFrame.length + " bits for capitialization" );

					for ( int i = 0; i < dataFrame.length; i++ )
						outputStream.write( ( dataFrame[i] >= 'A' && dataFrame[i] <= 'Z' ? 1 : 0 ) );
				}

			}
			else
			{
				if ( localLogger.isTraceEnabled() )
					localLogger.trace( "Writing out the non-encoded marker bit" );

				// 0 then 1 marks raw text, which keeps it apart from null, written as 0 then 0.
				outputStream.write( 0 );

				if ( localLogger.isTraceEnabled() )
					localLogger.trace( "Writing out the non-null marker bit" );

				outputStream.write( 1 );

				if ( localLogger.isTraceEnabled() )
					localLogger.trace( "Writing out " + dataString.length() + " bytes of the non-encoded value" );

				byte[] byteArray = dataString.getBytes();

				// Each byte is written as eight bits, lowest first. The text must not contain byte
				// 0x1E, because the reader stops at the first one.
				for ( int i = 0; i < byteArray.length; i++ )
					for ( int j = 0; j < 8; j++ )
						outputStream.write( ( byteArray[i] >> j ) & 1 );

				if ( localLogger.isTraceEnabled() )
					localLogger.trace( "Writing out the record delimiter" );

				// 0x1E closes the raw value.
				for ( int j = 0; j < 8; j++ )
					outputStream.write( ( 0x1E >> j ) & 1 );
			}
		}
		else
		{
			if ( localLogger.isTraceEnabled() )
				localLogger.trace( "Writing out the non-encoded marker bit" );

			outputStream.write( 0 );

			if ( localLogger.isTraceEnabled() )
				localLogger.trace( "Writing out the null marker bit" );

			outputStream.write( 0 );
		}

	}

	/**
	 * Mirrors _writeData: a first bit of 0 leads to the null or raw-text path, and any other value
	 * leads to the dictionary path.
	 */
	protected final Object _readData( InputStream inputStream ) throws IOException, ClassNotFoundException
	{
		if ( localLogger.isTraceEnabled() )
			localLogger.trace( "Extracting the encoding bit" );

		if ( inputStream.read() == 0 )
		{
			ByteArrayOutputStream returnBuffer = new ByteArrayOutputStream();

			// A second bit of 0 means the writer had null.
			if ( inputStream.read() == 0 )
			{
				if ( localLogger.isTraceEnabled() )
					localLogger.trace( "Extracted non encoded NULL" );

				return null;
			}

			do
			{
				byte currentByte = 0;
				// Rebuilds each byte lowest bit first; any read() result other than 1 counts as a
				// zero bit.
				for ( int i = 0; i < 8; i++ )
					if ( inputStream.read() == 1 )
						currentByte |= ( 1 << i );

				if ( currentByte == 0x1E )
					break;

				// The bytes are decoded together, as getBytes() encoded them.
				returnBuffer.write( currentByte );
			}
			while ( true );

			if ( localLogger.isTraceEnabled() )
				localLogger.trace( "Extracted non-encoded value [" + returnBuffer.toString() + "]" );

			return returnBuffer.toString();
		}
		else
		{

			int dictionaryId = 0;
			int valueId = 0;

			// Dictionary id bits are present only when more than one dictionary exists. Otherwise
			// id 1 is used and no bits are read.
			if ( tcDictionary.getDictionaryCount() > 1 )
			{
				if ( localLogger.isTraceEnabled() )
					localLogger.trace( "Extracting dictionary number from " + tcDictionary.getDictionaryCountBufferSize() + " bits" );

				for ( int i = 0; i < tcDictionary.getDictionaryCountBufferSize(); i++ )
					if ( inputStream.read() == 1 )
						dictionaryId |= ( 1 << i );

				if ( localLogger.isTraceEnabled() )
					localLogger.trace( "Dictionary extracted as " + dictionaryId );

			}
			else
				dictionaryId = 1;

			Dictionary useDictionary = tcDictionary.getDictionary( dictionaryId );

			if ( localLogger.isTraceEnabled() )
				localLogger.trace( "Extracting value id from " + useDictionary.getRawMarkerSize() + " bits" );

			for ( int i = 0; i < useDictionary.getRawMarkerSize(); i++ )
				if ( inputStream.read() == 1 )
					valueId |= ( 1 << i );

			// This is the stored lower-case word; the suffix and the capitals are added back
			// below.
			String returnValue = useDictionary.getValue( valueId );

			if ( localLogger.isTraceEnabled() )
				localLogger.trace( "Extracted value as " + valueId + " mapped to '" + returnValue + "'" );

			if ( localLogger.isTraceEnabled() )
				localLogger.trace( "Extracting the suffix bit" );

			if ( inputStream.read() == 1 )
			{
				if ( localLogger.isTraceEnabled() )
					localLogger.trace( "Extracting suffix value id from " + useDictionary.getSuffixMarkerSize() + " bits" );

				int suffixId = 0;
				for ( int i = 0; i < useDictionary.getSuffixMarkerSize(); i++ )
					if ( inputStream.read() == 1 )
						suffixId |= ( 1 << i );

				// Suffix ids index the same sub-dictionary as the word, so writer and reader need
				// the same dictionary contents.
				returnValue += useDictionary.getSuffix( suffixId );

				if ( localLogger.isTraceEnabled() )
					localLogger.trace( "Suffix id extracted as " + suffixId + " - new value is " + returnValue );

			}

			if ( localLogger.isTraceEnabled() )
				localLogger.trace( "Extracting the capitalization bit" );

			boolean bufferHasCapitalLetters = ( inputStream.read() == 1 );
			if ( bufferHasCapitalLetters )
			{
				// Each set mask bit makes one byte upper case by subtracting 32, so 'a' (97)
				// becomes 'A' (65). The number of mask bits read comes from the decoded word's
				// byte count.
				byte[] capsArray = returnValue.getBytes();

				if ( localLogger.isTraceEnabled() )
					localLogger.trace( "Extracting capitialization information from " + capsArray.length + " bits" );

				for ( int i = 0; i < capsArray.length; i++ )
					if ( inputStream.read() == 1 )
						capsArray[i] -= 32;

				if ( localLogger.isTraceEnabled() )
					localLogger.trace( "Capitialization applied as " + new String( capsArray ) );

				returnValue = new String( capsArray );
			}

			return returnValue;

		}
	}

	/**
	 * Public entry points that hand straight to the final encode and decode methods above.
	 */
	public void writeStreamData( Object writeValue, OutputStream outputStream ) throws IOException
	{
		_writeData( writeValue, outputStream );
	}

	public Object readStreamData( InputStream inputStream ) throws IOException, ClassNotFoundException
	{
		return _readData( inputStream );
	}

}
