/*
 * Parses a condition string made of a field name, an operator and a right-hand side, such as
 * "count>'5'" or "start<end", and tests it against an object by reading that object's fields
 * through reflection. The constructor splits the text once and keeps the field name, the operator
 * index and the right-hand side. isConditionMet then reads the named field. It turns the
 * right-hand side into either a literal of the field value's type or the value of a second field,
 * reduces the pair to a sign and maps that sign through the operator. The parsed fields are set
 * only in the constructor, so one Condition can be checked against many targets.
 */
package com.pelmeno.serialization.algorithmic.spi;

import java.lang.reflect.Field;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is a helper class that helps with extracting data values and comparing them with literals or other field data
 */
public class Condition
{ 
	/**
	 * Log output goes to the category named after AbstractSerializationAlgorithm rather than this
	 * class, so that logger's level controls the trace lines here.
	 */
	private Log localLogger = LogFactory.getLog( AbstractSerializationAlgorithm.class );

	private static final String SINGLE_QUOTE = "'";
	public static final String C_GREATER = ">";
	public static final String C_EQUAL = "=";
	public static final String C_LESS = "<";
	public static final String C_NOT_EQUAL = "!";
	/**
	 * Each operator's position in this array is its condition id. The CONDITION_* constants below
	 * are indexes into it, and toString maps an id back through it, so their order must match.
	 */
	public static final String[] C_ARRAY = new String[]
	{ C_GREATER, C_EQUAL, C_LESS, C_NOT_EQUAL };

	public static final int CONDITION_GREATER = 0;
	public static final int CONDITION_EQUAL = 1;
	public static final int CONDITION_LESS = 2;
	public static final int CONDITION_NOT_EQUAL = 3;

	private String fieldName;
	private int conditionId;
	/**
	 * Holds the right-hand side with its surrounding quotes removed. When conditionLiteral is
	 * false, it is the name of a second field on the same target.
	 */
	private String conditionData;
	private boolean conditionLiteral;

	public Condition( String conditionString )
	{
		// -1 means no operator has been found yet.
		int splitIndex = -1;

		// Every operator is tried and the one nearest the start wins, so an operator inside the
		// value is not taken. The > 0 test ignores an operator in the first position, so the
		// field name is never empty.
		for ( int i = 0; i < C_ARRAY.length; i++ )
		{
			int operatorIndex = conditionString.indexOf( C_ARRAY[i] );
			if ( operatorIndex > 0 && ( splitIndex == -1 || operatorIndex < splitIndex ) )
			{
				splitIndex = operatorIndex;
				conditionId = i;
			}
		}

		if ( splitIndex == -1 )
			throw new IllegalArgumentException( "Illegal Operator or no operator found in " + conditionString );
		
		if (localLogger.isTraceEnabled())
			localLogger.trace( "Extracted condition operator as [" + C_ARRAY[conditionId] + "]");

		
		// Example: "conditionId='3'" splits at index 11, which gives field name "conditionId",
		// condition id 1 (equal) and value text "'3'".
		fieldName = conditionString.substring( 0, splitIndex );
		
		if (localLogger.isTraceEnabled())
			localLogger.trace( "Extracted condition field name as [" + fieldName + "]");
		
		String valueString = conditionString.substring( splitIndex + 1 );
		
		// A leading single quote marks a literal. The first and last characters are dropped
		// without checking that the last one is a quote, so a quoted value needs at least two
		// characters or substring throws.
		if ( valueString.startsWith( SINGLE_QUOTE ) )
		{
			conditionLiteral = true;
			conditionData = valueString.substring( 1, valueString.length() - 1 );
		}
		else
		{
			conditionLiteral = false;
			conditionData = valueString;
		}
		
		if (localLogger.isTraceEnabled())
			localLogger.trace( ( conditionLiteral ? "Literal Data" : "Field Name" ) + " extracted as [" + conditionData + "]");
	}

	public String getConditionData()
	{
		return conditionData;
	}

	public String getFieldName()
	{
		return fieldName;
	}

	public boolean isConditionLiteral()
	{
		return conditionLiteral;
	}

	public int getConditionId()
	{
		return conditionId;
	}

	/**
	 * Reads fieldName from targetObject, gets the right-hand value, reduces the pair to a
	 * negative, zero or positive compare value and applies the operator. Only fields declared
	 * directly on the target's own class are found, and inherited ones raise NoSuchFieldException.
	 */
	public boolean isConditionMet( Object targetObject ) throws NoSuchFieldException, IllegalAccessException
	{
		Object compareTo;
		Field currentField = targetObject.getClass().getDeclaredField( fieldName );
		Object fieldValue = null;

		// A private field is opened for the read and closed again afterwards, which leaves the
		// Field's accessible flag as it was.
		if ( !currentField.isAccessible() )
		{
			currentField.setAccessible( true );
			fieldValue = currentField.get( targetObject );
			currentField.setAccessible( false );
		}
		else
			fieldValue = currentField.get( targetObject );

		if (localLogger.isTraceEnabled())
			localLogger.trace( "Extracted field value as " + fieldValue + " from " + fieldName );
		
		if ( isConditionLiteral() )
		{
			// The literal text is parsed into the same wrapper type as the field value, so the
			// branches below compare like with like. A non-numeric literal for a numeric field
			// throws NumberFormatException. For Boolean, only "true" in any case gives true. Any
			// other type, including a null field value, keeps the text as a String.
			if ( fieldValue instanceof Integer )
				compareTo = new Integer( conditionData );
			else if ( fieldValue instanceof Double )
				compareTo = new Double( conditionData );
			else if ( fieldValue instanceof Float )
				compareTo = new Float( conditionData );
			else if ( fieldValue instanceof Short )
				compareTo = new Short( conditionData );
			else if ( fieldValue instanceof Long )
				compareTo = new Long( conditionData );
			else if ( fieldValue instanceof Byte )
				compareTo = new Byte( conditionData );
			else if ( fieldValue instanceof Boolean )
				compareTo = new Boolean( conditionData );
			else
				compareTo = conditionData;
			
			if (localLogger.isTraceEnabled())
				localLogger.trace( "Extracted literal value as " + compareTo + " of type " + compareTo.getClass().getName());
		}
		else
		{
			// The right-hand side names another field of the same object and is read the same way.
			// The Boolean and Number branches below cast it to the left value's kind, so both
			// fields need compatible types.
			currentField = targetObject.getClass().getDeclaredField( conditionData );

			if ( !currentField.isAccessible() )
			{
				currentField.setAccessible( true );
				compareTo = currentField.get( targetObject );
				currentField.setAccessible( false );
			}
			else
				compareTo = currentField.get( targetObject );
			
			if (localLogger.isTraceEnabled())
				localLogger.trace( "Extracted field value as " + compareTo + " from " + conditionData );
		}

		int compareValue = 0;

		// A null value equals only null and sorts before any other. Strings compare
		// lexicographically, so "10" sorts before "9".
		if ( fieldValue == null || compareTo == null )
			compareValue = ( fieldValue == null ? 0 : 1 ) - ( compareTo == null ? 0 : 1 );
		else if ( fieldValue instanceof String )
			compareValue = ( ( String ) fieldValue ).compareTo( compareTo.toString() );
		else if ( fieldValue instanceof Boolean )
			compareValue = ( ( Boolean ) fieldValue ).compareTo( ( Boolean ) compareTo );
		else if ( fieldValue instanceof Number )
		{
			// Both numbers are widened to double, so an Integer field can be compared with a Long
			// field or a Long literal.
			Number numberOne = ( Number ) fieldValue;
			Number numberTwo = ( Number ) compareTo;

			if ( numberOne.doubleValue() < numberTwo.doubleValue() )
				compareValue = -1;
			else if ( numberOne.doubleValue() > numberTwo.doubleValue() )
				compareValue = 1;
			else
				compareValue = 0;
		}
		else
			compareValue = fieldValue.toString().compareTo( compareTo.toString() );
		
		if (localLogger.isTraceEnabled())
			localLogger.trace( "Compare value computed as " + compareValue);
		
		// The constructor only ever sets conditionId to 0 through 3, so each case maps the sign
		// directly. For example, compare value -1 gives false for equal and true for less and
		// not-equal.
		switch ( conditionId )
		{
			case Condition.CONDITION_GREATER:
				return compareValue > 0;

			case Condition.CONDITION_EQUAL:
				return compareValue == 0;

			case Condition.CONDITION_LESS:
				return compareValue < 0;

			case Condition.CONDITION_NOT_EQUAL:
				return compareValue != 0;

			default:
			{
				if (localLogger.isWarnEnabled())
					localLogger.warn( "Invalid comparison condition identifier - " + compareValue );
				
				return false;
			}
		}
	}
	
	
	@Override
	public String toString()
	{
		// Rebuilds the text form and puts the quotes back around a literal, so the result parses
		// to the same condition; "conditionId='3'" comes back unchanged.
		return fieldName + C_ARRAY[conditionId ] + (isConditionLiteral() ? ( SINGLE_QUOTE + conditionData + SINGLE_QUOTE ) : conditionData );
	}

	/**
	 * Demonstrates a condition checked against the Condition object itself. Its conditionId field
	 * holds 1 (equal) and the literal becomes Integer 3, so the compare value is -1 and the
	 * program prints the condition text followed by false.
	 */
	public static void main( String[] args )
	{
		try
		{
			Condition condition = new Condition( "conditionId='3'" );
	
			System.out.println( condition );
			
			System.out.println( condition.isConditionMet( condition ) );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

}
