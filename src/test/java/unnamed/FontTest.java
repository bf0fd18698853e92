/*
 * Checks BitmapFont against its resource. The loaded header and glyph records must match the bytes
 * of fontin0.prop, and renderGlyph must paint a sheet cell in the two colours it is given.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.zennovia.planning.PhoneHarness;

public class FontTest {
    private static BitmapFont font;

    @BeforeClass
    public static void start() throws Exception {
        font = PhoneHarness.start().font;
    }

    @Test
    public void loadedFontHoldsTheHeaderAndRecords() throws Exception {
        // Five header bytes, then 158 records of 3 bytes each.
        byte[] prop = new byte[5 + 158 * 3];
        new DataInputStream(getClass().getResourceAsStream("/fontin0.prop")).readFully(prop);
        assertEquals(158, font.glyphCount);
        assertEquals(3, font.glyphFields);
        assertEquals(prop[0] & 0xFF, font.bitmapWidth);
        assertEquals(prop[2] & 0xFF, font.glyphHeight);
        assertArrayEquals(new int[] { font.glyphHeight }, font.fontHeights);
        // 'Ж' is 1046, so its glyph index is 100 and its record starts at byte 5 + 300 = 305.
        int record = 5 + ('Ж' - 946) * 3;
        assertArrayEquals(new int[] { prop[record] & 0xFF, prop[record + 1] & 0xFF, prop[record + 2] & 0xFF },
                font.glyphTable['Ж' - 946]);
    }

    @Test
    public void renderGlyphDrawsTheSheetCellInTheGivenColours() {
        int glyph = 'Ж' - 946;
        int[] cell = font.glyphTable[glyph];
        Image image = font.renderGlyph(font.fontIndex, glyph, 0x112233, 0xFFCF00);
        int[] drawn = PhoneHarness.pixels(image);
        int[] sheet = new int[cell[1] * font.glyphHeight];
        // Reads the cell as the font's table gives it: cell[0] is x, cell[1] the width and cell[2]
        // the top row on the sheet.
        font.sheet.getRGB(sheet, 0, cell[1], cell[0], cell[2], cell[1], font.glyphHeight);
        assertEquals(cell[1], image.getWidth());
        int ink = 0;
        // Row 0 is not drawn; from row 1 down each sheet pixel gives the glyph colour.
        for (int i = cell[1]; i < sheet.length; i++) {
            // A pixel with non-zero alpha counts as ink and must come out in the first colour; all
            // other pixels come out in the second.
            boolean set = (sheet[i] >>> 24) != 0;
            assertEquals("pixel " + i, set ? 0x112233 : 0xFFCF00, drawn[i]);
            ink += set ? 1 : 0;
        }
        // Keeps a blank cell from passing the per-pixel checks.
        assertTrue(ink > 10);
    }
}
