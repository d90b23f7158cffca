/*
 * Writes and reads one value of a fixed primitive, wrapper, String or byte[] field class as single
 * bits, one per write() call. A leading bit marks null (0) or present (1). A present value is
 * followed by a fixed-width body chosen from the field class, least significant bit first, and
 * strings and byte arrays carry a 16-bit byte count before their bytes. Writer and reader choose
 * their branch from getFieldClass() in the same order, so a stream reads back only with an
 * algorithm built for the same field class.
 */
package com.pelmeno.serialization.algorithmic.spi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrimitiveSerializationAlgorithm extends AbstractSerializationAlgorithm
{
	/**
	 * Output is one bit per write() call.
	 */
	public boolean isBitBased()
	{
		return true;
	}

	public PrimitiveSerializationAlgorithm( Class fieldClass, int algorithmId, String algorithmParameters, int flagSet, boolean isolateSerialization )
	{
		super( fieldClass, algorithmId, flagSet, isolateSerialization );
	}

	/**
	 * Writes the low bitCount bits of the value, lowest first. Double and Float go through their
	 * IEEE bit patterns so the reader can restore them exactly. Other numbers use longValue, whose
	 * two's complement low bits carry the sign, so byte -1 becomes eight 1 bits.
	 */
	private void writeNumber( Number currentNumber, int bitCount, OutputStream outputStream ) throws IOException
	{
		long useValue = 0;

		// floatToIntBits is widened to long, which sets the high 32 bits for a negative float, but
		// only 32 bits are written.
		if ( currentNumber instanceof Double )
			useValue = Double.doubleToLongBits( currentNumber.doubleValue() );
		else if ( currentNumber instanceof Float )
			useValue = Float.floatToIntBits( currentNumber.floatValue() );
		else
			useValue = currentNumber.longValue();

		if ( localLogger.isTraceEnabled() )
			localLogger.trace( "Writing out " + bitCount + " of number data" );

		for ( long i = 0; i < bitCount; i++ )
			outputStream.write( ( useValue & ( 1L << i ) ) != 0 ? 1 : 0 );

	}

	public void writeStreamData( Object writeValue, OutputStream outputStream ) throws IOException
	{
		if ( writeValue != null )
		{
			if ( localLogger.isTraceEnabled() )
				localLogger.trace( "Writing out the non-null marker bit" );

			outputStream.write( 1 );

			// The branch depends on the declared field class, while writeNumber recognises Double
			// and Float by the value's runtime type, so the value must be of the matching wrapper
			// kind.
			if ( getFieldClass().equals( Byte.class ) || getFieldClass().equals( byte.class ) )
				writeNumber( ( Number ) writeValue, 8, outputStream );
			else if ( getFieldClass().equals( Short.class ) || getFieldClass().equals( short.class ) )
				writeNumber( ( Number ) writeValue, 16, outputStream );
			else if ( getFieldClass().equals( Integer.class ) || getFieldClass().equals( int.class ) )
				writeNumber( ( Number ) writeValue, 32, outputStream );
			else if ( getFieldClass().equals( Long.class ) || getFieldClass().equals( long.class ) )
				writeNumber( ( Number ) writeValue, 64, outputStream );
			else if ( getFieldClass().equals( Float.class ) || getFieldClass().equals( float.class ) )
				writeNumber( ( Number ) writeValue, 32, outputStream );
			else if ( getFieldClass().equals( Double.class ) || getFieldClass().equals( double.class ) )
				writeNumber( ( Number ) writeValue, 64, outputStream );
			else if ( getFieldClass().equals( Boolean.class ) || getFieldClass().equals( boolean.class ) )
				outputStream.write( ( ( Boolean ) writeValue ) ? 1 : 0 );
			else if ( getFieldClass().equals( Character.class ) || getFieldClass().equals( char.class ) )
			{
				// A char is written as its 16-bit UTF-16 code unit.
				char localValue = ( ( Character ) writeValue ).charValue();

				for ( int i = 0; i < 16; i++ )
					outputStream.write( ( ( localValue & ( 1 << i ) ) != 0 ) ? 1 : 0 );
			}
			else if ( getFieldClass().equals( String.class ) )
			{
				String stringValue = writeValue.toString();
				// getBytes() uses the platform default charset, so the count written is bytes, not
				// characters; in UTF-8 "é" counts as two.
				byte[] byteArray = stringValue.getBytes();

				// The byte count goes in 16 bits, so only lengths up to 65535 read back.
				writeNumber( byteArray.length, 16, outputStream );

				for ( int i = 0; i < byteArray.length; i++ )
					for ( int j = 0; j < 8; j++ )
						outputStream.write( ( ( byteArray[i] & ( 1 << j ) ) != 0 ) ? 1 : 0 );

			}

			else if ( getFieldClass().equals( byte[].class ) )
			{
				byte[] byteArray = ( byte[] ) writeValue;

				// A byte array uses the same 16-bit length prefix and so the same 65535-byte
				// limit; a 70000-byte array would read back with a count of 4464.
				writeNumber( byteArray.length, 16, outputStream );

				for ( int i = 0; i < byteArray.length; i++ )
					for ( int j = 0; j < 8; j++ )
						outputStream.write( ( ( byteArray[i] & ( 1 << j ) ) != 0 ) ? 1 : 0 );
			}
			else
				throw new IllegalArgumentException( "Primitive value not found " + getFieldClass() );

		}
		else
		{
			if ( localLogger.isTraceEnabled() )
				localLogger.trace( "Writing out the null marker bit" );

			// Null is the single bit 0 with no body.
			outputStream.write( 0 );
		}

	}

	/**
	 * Any first bit other than 1, including -1 at end of stream, yields null.
	 */
	public Object readStreamData( InputStream inputStream ) throws IOException, ClassNotFoundException
	{
		if ( localLogger.isTraceEnabled() )
			localLogger.trace( "Extracting the encoding bit" );

		if ( inputStream.read() == 1 )
		{
			if ( getFieldClass().equals( Byte.class ) || getFieldClass().equals( byte.class ) )
			{
				// The compound |= narrows back to byte, so setting bit 7 makes the value negative
				// and eight 1 bits give -1, matching the writer's two's complement.
				byte localValue = 0;

				for ( int i = 0; i < 8; i++ )
					if ( inputStream.read() == 1 )
						localValue |= ( 1 << i );

				return localValue;
			}
			else if ( getFieldClass().equals( Short.class ) || getFieldClass().equals( short.class ) )
			{
				short localValue = 0;

				for ( int i = 0; i < 16; i++ )
					if ( inputStream.read() == 1 )
						localValue |= ( 1 << i );

				return localValue;
			}
			else if ( getFieldClass().equals( Integer.class ) || getFieldClass().equals( int.class ) )
			{
				int localValue = 0;

				// 1 << 31 sets the sign bit, so negative ints come back intact.
				for ( int i = 0; i < 32; i++ )
					if ( inputStream.read() == 1 )
						localValue |= ( 1 << i );

				return localValue;
			}
			else if ( getFieldClass().equals( Long.class ) || getFieldClass().equals( long.class ) )
			{
				long localValue = 0;

				// The long shift 1L << i is needed here, since an int shift wraps at 32 and would
				// never set the high bits.
				for ( long i = 0; i < 64L; i++ )
					if ( inputStream.read() == 1 )
						localValue |= ( 1L << i );

				return localValue;
			}
			else if ( getFieldClass().equals( Float.class ) || getFieldClass().equals( float.class ) )
			{
				int localValue = 0;

				for ( int i = 0; i < 32; i++ )
					if ( inputStream.read() == 1 )
						localValue |= ( 1 << i );

				// Reassembles the IEEE bit pattern that writeNumber wrote.
				return Float.intBitsToFloat( localValue );
			}
			else if ( getFieldClass().equals( Double.class ) || getFieldClass().equals( double.class ) )
			{
				long localValue = 0;

				for ( int i = 0; i < 64; i++ )
					if ( inputStream.read() == 1 )
						localValue |= ( 1L << i );

				return Double.longBitsToDouble( localValue );
			}
			else if ( getFieldClass().equals( Boolean.class ) || getFieldClass().equals( boolean.class ) )
				return inputStream.read() == 1;
			else if ( getFieldClass().equals( Character.class ) || getFieldClass().equals( char.class ) )
			{
				char localValue = 0;

				for ( int i = 0; i < 16; i++ )
					if ( inputStream.read() == 1 )
						localValue |= ( 1 << i );

				return localValue;
			}
			else if ( getFieldClass().equals( String.class ) )
			{
				// Reads the 16-bit byte count, then that many bytes.
				int localValue = 0;

				for ( int i = 0; i < 16; i++ )
					if ( inputStream.read() == 1 )
						localValue |= ( 1 << i );

				ByteArrayOutputStream stringBuffer = new ByteArrayOutputStream();

				// The bytes are decoded together in the platform default charset, as the writer
				// encoded them.
				for ( int i = 0; i < localValue; i++ )
				{
					// write(int) keeps only the low 8 bits of this char.
					char currentChar = 0;
					for ( int j = 0; j < 8; j++ )
						if ( inputStream.read() == 1 )
							currentChar |= ( 1 << j );

					stringBuffer.write( currentChar );
				}
				return stringBuffer.toString();
			}
			else if ( getFieldClass().equals( byte[].class ) )
			{
				int localValue = 0;

				for ( int i = 0; i < 16; i++ )
					if ( inputStream.read() == 1 )
						localValue |= ( 1 << i );

				// A count of 0 gives an empty array and reads no further bits.
				byte[] byteArray = new byte[localValue];

				for ( int i = 0; i < localValue; i++ )
					for ( int j = 0; j < 8; j++ )
						if ( inputStream.read() == 1 )
							byteArray[i] |= ( 1 << j );

				return byteArray;

			}
			else
				throw new IllegalArgumentException( "Primitive value not found " + getFieldClass() );
		}
		else
			return null;

	}
}
