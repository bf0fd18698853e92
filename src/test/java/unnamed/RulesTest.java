/*
 * Checks lower-level rules on the running MIDlet. These cover how the text renderer's wrapText
 * breaks lines, skips lines and reports leftover text, which key groups mapKey and keyMatches
 * give, and that loadImage returns null for a missing resource. Line checks look for non-white
 * pixels in each line's own rows on a white image.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.zennovia.planning.PhoneHarness;
import ru.zennovia.planning.PlanningMidlet;

public class RulesTest {
    private static PlanningMidlet midlet;
    private static int lineSpacing;

    @BeforeClass
    public static void start() throws Exception {
        midlet = PhoneHarness.start();
        // Lines are drawn glyphHeight - 2 rows apart, so neighbouring lines share 2 rows.
        lineSpacing = midlet.font.glyphHeight - 2;
    }

    private static Image blank(int width, int height) {
        Image image = Image.createImage(width, height);
        Graphics graphics = image.getGraphics();
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, width, height);
        return image;
    }

    /** Whether text is drawn in line n's rows, the 2 rows it shares with line n - 1 aside. */
    private static boolean inkOnLine(Image image, int n) {
        int[] pixels = PhoneHarness.pixels(image);
        for (int i = (n * lineSpacing + 2) * image.getWidth(); i < Math.min(pixels.length,
                (n + 1) * lineSpacing * image.getWidth()); i++) {
            if (pixels[i] != 0xFFFFFF) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wrapTextBreaksLinesAndSaysWhetherTextRemains() {
        // A word that does not fit moves to the next line, in the middle of the text and at its end.
        Image image = blank(100, 100);
        assertFalse(midlet.textRenderer.wrapText("aaaa bbbb dddddddddd ee", image, 0, 0, (byte) 0, 0));
        assertTrue(inkOnLine(image, 1));
        assertFalse(inkOnLine(image, 2));
        image = blank(100, 100);
        assertFalse(midlet.textRenderer.wrapText("aaaa bbbb dddddddddd", image, 0, 0, (byte) 0, 0));
        assertTrue(inkOnLine(image, 1));
        // When only one line fits, the word left over makes the result true.
        assertTrue(midlet.textRenderer.wrapText("aaaa bbbb dddddddddd", blank(100, lineSpacing + 1), 0, 0,
                (byte) 0, 0));
        // '\r' ends a line that still has room.
        image = blank(100, 100);
        midlet.textRenderer.wrapText("aa\rbb", image, 0, 0, (byte) 0, 0);
        assertTrue(inkOnLine(image, 1));
        // skipLines draws from the line it names at the top.
        image = blank(100, 100);
        // Skipping one line must give the same pixels as drawing the second line alone.
        midlet.textRenderer.wrapText("aa\rbb", image, 0, 0, (byte) 1, 0);
        Image expected = blank(100, 100);
        midlet.textRenderer.wrapText("bb", expected, 0, 0, (byte) 0, 0);
        assertArrayEquals(PhoneHarness.pixels(expected), PhoneHarness.pixels(image));
    }

    @Test
    public void keysMapToTheirGroups() {
        MainScreen canvas = midlet.canvas;
        // The expected values fix the groups: KEY_NUM5 gives 10015, which still matches group
        // 10000 as FIRE does, and KEY_NUM2 matches both 100 and 12.
        assertEquals(10015, canvas.mapKey(Canvas.KEY_NUM5));
        assertEquals(11000, canvas.mapKey(6));
        assertEquals(12000, canvas.mapKey(-7));
        assertEquals(200, canvas.mapKey(canvas.getKeyCode(Canvas.DOWN)));
        assertEquals(10000, canvas.mapKey(canvas.getKeyCode(Canvas.FIRE)));
        assertTrue(ScreenCanvas.keyMatches(canvas.mapKey(Canvas.KEY_NUM2), 100));
        assertTrue(ScreenCanvas.keyMatches(canvas.mapKey(Canvas.KEY_NUM2), 12));
        assertTrue(ScreenCanvas.keyMatches(canvas.mapKey(Canvas.KEY_NUM8), 200));
        assertFalse(ScreenCanvas.keyMatches(canvas.mapKey(Canvas.KEY_NUM8), 100));
        // A value can match several groups: 12000 matches both 10000 and 2000, yet 11000 does not
        // match 2000.
        assertTrue(ScreenCanvas.keyMatches(12000, 10000));
        assertTrue(ScreenCanvas.keyMatches(12000, 2000));
        assertFalse(ScreenCanvas.keyMatches(11000, 2000));
        // A plain 5 does not match itself, so matching is not simple equality.
        assertFalse(ScreenCanvas.keyMatches(5, 5));
    }

    @Test
    public void loadImageGivesTheImageOrNull() {
        // The font's sheet and the fontin0 image share a width; a name with no resource gives null
        // rather than an exception.
        assertEquals(midlet.font.sheet.getWidth(), PlanningMidlet.loadImage("fontin0").getWidth());
        assertNull(PlanningMidlet.loadImage("missing"));
    }
}
