/*
 * Checks how `Condition` parses and evaluates strings against a fresh `Subject` instance. A
 * condition string is a field name, a one-character operator (`<`, `>`, `=` or `!`), then either a
 * quoted literal or another field's name. The tests cover comparisons across int, long, double,
 * boolean and String fields, field-to-field comparisons, the ordering of nulls, parse and lookup
 * failures, and what `main` prints.
 */
package com.pelmeno.serialization.algorithmic.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ConditionTest
{

    /**
     * Holds one field of each compared type, with `none` and `unset` left null for the
     * null-ordering cases.
     */
    public static class Subject
    {
        int low = 1;
        int high = 5;
        long count = 5;
        double ratio = 0.5;
        boolean on = true;
        String name = "abc";
        String none;
        Integer unset;
    }


    /**
     * Both the `Condition` and the `Subject` are new on every call, so assertions never share
     * state.
     */
    private static boolean met( String condition ) throws Exception
    {
        return new Condition( condition ).isConditionMet( new Subject() );
    }


    @Test
    public void operatorsCompareWithLiterals() throws Exception
    {
        assertEquals( true, met( "high>'4'" ) );
        assertEquals( false, met( "high>'5'" ) );
        assertEquals( true, met( "count='5'" ) );
        assertEquals( true, met( "ratio<'0.75'" ) );
        // `!` means not-equal: `on` is true, so `on!'true'` is false.
        assertEquals( false, met( "on!'true'" ) );
        // Strings compare lexically, so "abc" sorts before "abd".
        assertEquals( true, met( "name<'abd'" ) );
        assertEquals( true, met( "name='abc'" ) );
    }


    @Test
    public void operatorsCompareWithAnotherField() throws Exception
    {
        assertEquals( true, met( "low<high" ) );
        assertEquals( false, met( "low>high" ) );
        assertEquals( true, met( "high=count" ) );
        assertEquals( true, met( "low!high" ) );
    }


    @Test
    public void nullFieldsEqualOnlyNullAndSortFirst() throws Exception
    {
        // A null field equals only another null and sorts before any value; for example,
        // `none<'a'` and `name>none` are both true.
        assertEquals( true, met( "none!'abc'" ) );
        assertEquals( false, met( "unset='5'" ) );
        assertEquals( true, met( "none<'a'" ) );
        assertEquals( true, met( "name>none" ) );
        assertEquals( true, met( "none=unset" ) );
    }


    @Test
    public void conditionsWithoutOperatorOrFieldFail()
    {
        // A missing operator or field name fails in the constructor, but an unknown field or an
        // unparseable literal fails only when evaluated against a subject.
        assertThrows( IllegalArgumentException.class, () -> new Condition( "high" ) );
        assertThrows( IllegalArgumentException.class, () -> new Condition( ">'3'" ) );
        assertThrows( NoSuchFieldException.class, () -> met( "missing='3'" ) );
        assertThrows( NumberFormatException.class, () -> met( "high='x'" ) );
    }


    @Test
    public void mainPrintsTheConditionAndItsResult()
    {
        // `System.out` is redirected to capture what `main` prints, and the `finally` block
        // restores it even if `main` throws, so later tests print normally.
        PrintStream standardOut = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut( new PrintStream( printed ) );
        try
        {
            Condition.main( new String[0] );
        }
        finally
        {
            System.setOut( standardOut );
        }

        // Expects exactly two lines: the condition text, then its result.
        assertEquals( "conditionId='3'" + System.lineSeparator() + "false" + System.lineSeparator(), printed.toString() );
    }

}
