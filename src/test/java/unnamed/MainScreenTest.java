/*
 * Drives MainScreen through key presses on the running MIDlet and checks the painted screen. It
 * covers cursor movement with wrap-around, reading and scrolling both sections, going back to the
 * menu, and redrawing after a size change.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.zennovia.planning.PhoneHarness;
import ru.zennovia.planning.PlanningMidlet;

/** Each test begins and ends in the menu with the cursor on the first item. */
public class MainScreenTest {
    private static final int KEY_UP = Canvas.KEY_NUM2, KEY_DOWN = Canvas.KEY_NUM8, KEY_FIRE = Canvas.KEY_NUM5;
    private static MainScreen canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = PhoneHarness.start().canvas;
    }

    /** The menu item beside the cursor's highlighted box. */
    private static int cursorItem() {
        int[] screen = PhoneHarness.screen();
        int first = 0;
        // Scans to the first pixel in the highlight colour, which is the cursor box's first pixel
        // in reading order.
        while (screen[first] != PlanningMidlet.instance.highlightColor) {
            first++;
        }
        // Takes that pixel's row, subtracts the 3-row top margin and divides by the glyph height.
        // With 12-row glyphs, a box starting at row 27 gives (27 - 3) / 12 = 2.
        return (first / canvas.gScreenWidth - 3) / PlanningMidlet.instance.font.glyphHeight;
    }

    @Test
    public void cursorMovesAndWrapsAround() {
        assertEquals(0, cursorItem());
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        assertEquals(1, cursorItem());
        // From item 1, up goes to 0 and then wraps to the last item, 2.
        canvas.keyPressed(KEY_UP);
        canvas.keyPressed(KEY_UP);
        assertEquals(2, cursorItem());
        // Down from the last item wraps back to 0.
        canvas.keyPressed(KEY_DOWN);
        assertEquals(0, cursorItem());
    }

    @Test
    public void sectionsReadScrollAndReturnToTheMenu() {
        int[] menu = PhoneHarness.screen();
        canvas.keyPressed(KEY_FIRE);
        int[] dayPlan = PhoneHarness.screen();
        assertFalse(Arrays.equals(menu, dayPlan));
        canvas.keyPressed(KEY_DOWN);
        int[] scrolled = PhoneHarness.screen();
        assertFalse(Arrays.equals(dayPlan, scrolled));
        // Up scrolls back to the first page; a second up changes nothing, since skipLines is
        // already 0.
        canvas.keyPressed(KEY_UP);
        assertArrayEquals(dayPlan, PhoneHarness.screen());
        canvas.keyPressed(KEY_UP);
        assertArrayEquals(dayPlan, PhoneHarness.screen());
        // Fire inside a section goes back to the menu, drawn exactly as before.
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertArrayEquals(menu, PhoneHarness.screen());

        // The week plan fits one page: it is another text, and down leaves it as it is.
        canvas.keyPressed(KEY_DOWN);
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        int[] weekPlan = PhoneHarness.screen();
        assertFalse(Arrays.equals(dayPlan, weekPlan));
        canvas.keyPressed(KEY_DOWN);
        assertArrayEquals(weekPlan, PhoneHarness.screen());
        // -6 also leaves the section; up then moves the cursor from Week plan back to the first
        // item.
        canvas.keyPressed(-6);
        canvas.keyPressed(KEY_UP);
        assertEquals(0, cursorItem());
    }

    @Test
    public void sizeChangeDrawsTheMenuAtTheNewSize() {
        int width = canvas.gScreenWidth, height = canvas.gScreenHeight;
        canvas.sizeChanged(200, 250);
        try {
            assertArrayEquals(PhoneHarness.menuOf(new String[] { "Day plan", "Week plan", "Exit" }),
                    PhoneHarness.screen());
        } finally {
            // Restores the size so the other tests see the original screen.
            canvas.sizeChanged(width, height);
        }
    }
}
