/*
 * Starts the MIDlet in the headless emulator. It then checks that the canvas becomes the current
 * displayable and shows the English menu, pixel for pixel as ListMenu would draw it.
 */
package ru.zennovia.planning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheMenuOnTheMainScreen() throws Exception {
        PlanningMidlet midlet = PhoneHarness.start();
        // setCurrent takes effect on the emulator's event thread.
        for (int i = 0; i < 100 && Display.getDisplay(midlet).getCurrent() == null; i++) {
            Thread.sleep(50);
        }
        assertSame(midlet.canvas, Display.getDisplay(midlet).getCurrent());
        // With no descriptor options, the menu is English.
        assertArrayEquals(PhoneHarness.menuOf(new String[] { "Day plan", "Week plan", "Exit" }),
                PhoneHarness.screen());
    }
}
