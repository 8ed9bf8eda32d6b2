package s60.com.nokia.phone.sdk.concept.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateInputFieldTest {

    @Test
    public void digitsStepThroughADayField() {
        DateInputField day = new DateInputField(3, 1, 31, false);
        day.setFocused(true);
        // '3' may still become 30 or 31: the field waits for a second digit
        assertEquals(0, day.processChar('3'));
        assertEquals(1, day.processChar('1'));
        assertEquals(31, day.getValue());
        // '4' cannot take a second digit: the field is complete at once
        assertEquals(1, day.processChar('4'));
        assertEquals(4, day.getValue());
        // 35 is past the maximum: a bad key, the value stays
        assertEquals(0, day.processChar('3'));
        assertEquals(-1, day.processChar('5'));
        assertEquals(3, day.getValue());
        // 00 is below the minimum
        day.setValue(0);
        assertFalse(day.isValid());
        assertEquals(0, day.processChar('0'));
        assertEquals(-1, day.processChar('0'));
    }

    @Test
    public void aYearTakesFourDigits() {
        DateInputField year = new DateInputField(5, 0, 0, false);
        year.setFocused(true);
        assertEquals(0, year.processChar('2'));
        assertEquals(0, year.processChar('0'));
        assertEquals(0, year.processChar('0'));
        assertEquals(1, year.processChar('7'));
        assertEquals(2007, year.getValue());
        assertTrue(year.isValid());
    }
}
