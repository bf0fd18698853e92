/*
 * Loads bitmap fonts stored as resource triples /fontinN.prop, /fontinN.png and /fontinN.ar. The
 * constructor probes N = 0, 1, 2 and so on, collecting each font's height into fontHeights.
 * loadFont then reads one .prop header and glyph table, plus its .png sheet, as the current font,
 * which TextRenderer clips glyphs from. renderGlyph builds a glyph image for any font: it reuses
 * the current table when the index matches, re-reads the .prop otherwise, and plots pixels from
 * the .ar bitmap. The stream and buffer fields are scratch state shared by these methods.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * Scratch bytes reused by every loader; its size changes per step (3, then 5, then the table
     * body).
     */
    private byte buffer[];
    public Image sheet;
    /**
     * Byte length of the current .prop file, counted by reading it to the end.
     */
    private int propSize;
    /**
     * Height byte (offset 2) of each .prop found by the constructor, indexed by font number;
     * TextRenderer uses it for fonts other than the current one.
     */
    public int fontHeights[];
    public int bitmapWidth;
    public int glyphHeight;
    public int fontIndex;

    public BitmapFont() {
        fontIndex = 0;
        boolean found = true;
        int i = 0;
        // Stops at the first missing index, so if fontin0 and fontin2 exist without fontin1,
        // fontin2 is never seen.
        do {
            stream = getClass().getResourceAsStream((new StringBuffer())
                                .append("/fontin").append(i).append(".prop")
                                .toString());
            buffer = new byte[3];
            if (stream == null) {
                found = false;
            } else {
                try {
                    // Only the first 3 bytes are needed, because the height sits at offset 2.
                    stream.read(buffer);
                } catch (IOException ioexception) {
                    stream = null;
                    found = false;
                }
            }
            if (stream != null) {
                // appendInt copies into a new array one longer for every font found, so three
                // fonts give a fontHeights of length 3.
                fontHeights = appendInt(toUnsigned(buffer[2]),      fontHeights);
                try {
                    stream.close();
                } catch (IOException ioexception) {
                }
            }
            if (found) {
                i++;
            }
        } while (found);
        stream = null;
    }

    public final void loadFont(int index) {
        fontIndex = index;
        stream = getClass().getResourceAsStream(
                (new StringBuffer()).append("/fontin").append(index).append(
                        ".prop").toString());
        propSize = -1;
        int value = 0;
        // propSize starts at -1 because the final read that returns -1 also increments it: a
        // 50-byte file gives 51 increments and propSize 50.
        do {
            try {
                value = stream.read();
                propSize++;
            } catch (IOException ioexception) {
            }
        } while (value >= 0);
        try {
            stream.close();
        } catch (IOException ioexception) {
        }
        // Reopened because the counting pass consumed the first stream.
        stream = getClass().getResourceAsStream(
                (new StringBuffer()).append("/fontin").append(index).append(
                        ".prop").toString());
        buffer = new byte[5];
        if (stream == null) {
            System.out.println("Resource not found");
        } else {
            try {
                stream.read(buffer);
            } catch (IOException ioexception1) {
                stream = null;
            }
        }
        if (stream != null) {
            // Header layout: byte 0 is the bitmap's row width in pixels, byte 2 the glyph height,
            // byte 3 the glyph count and byte 4 the fields per glyph; byte 1 is not read.
            bitmapWidth = toUnsigned(buffer[0]);
            glyphHeight = toUnsigned(buffer[2]);
            glyphCount = toUnsigned(buffer[3]);
            glyphFields = toUnsigned(buffer[4]);
            // The body is everything after the 5-byte header.
            buffer = new byte[propSize - 5];
            glyphTable = new int[glyphCount][glyphFields];
            try {
                stream.read(buffer);
            } catch (IOException ioexception2) {
                stream = null;
            }
        }
        if (stream != null) {
            // Each glyph takes three bytes: source x, width and source y. Rows are filled three
            // bytes at a time, so glyphFields must be at least 3 and glyphCount at least
            // buffer.length / 3; a trailing one or two bytes are ignored.
            for (int k = 0; k < buffer.length / 3; k++) {
                glyphTable[k][0] = toUnsigned(buffer[k * 3]);
                glyphTable[k][1] = toUnsigned(buffer[k * 3 + 1]);
                glyphTable[k][2] = toUnsigned(buffer[k * 3 + 2]);
            }
            try {
                stream.close();
            } catch (IOException ioexception) {
            }
        }
        try {
            // The exception is swallowed, so a missing .png leaves sheet holding its previous
            // value.
            sheet = Image.createImage((new StringBuffer())
                        .append("/fontin").append(index).append(".png")
                        .toString());
        } catch (IOException ioexception3) {
        }
        buffer = null;
        stream = null;
    }

    /**
     * A glyph index of 0 or below takes the blank branch at the end and never reads the tables.
     */
    public final Image renderGlyph(int font, int glyph, int color, int bgColor) {
        if (glyph > 0) {
            int table[][] = null;
            int height = 0;
            int rowWidth = 0;
            // For a font other than the current one, the header and table are re-read from its
            // .prop on every call, and the body is sized from available() instead of a counting
            // pass.
            if (font != fontIndex) {
                int available = 0;
                stream = getClass().getResourceAsStream(
                        (new StringBuffer()).append("/fontin").append(font)
                                .append(".prop").toString());
                buffer = new byte[5];
                if (stream == null) {
                    System.out.println("Resource not found");
                } else {
                    try {
                        available = stream.available();
                        stream.read(buffer);
                    } catch (IOException ioexception) {
                        stream = null;
                    }
                }
                if (stream != null) {
                    height = toUnsigned(buffer[2]);
                    int count = toUnsigned(buffer[3]);
                    int fields = toUnsigned(buffer[4]);
                    rowWidth = toUnsigned(buffer[0]);
                    buffer = new byte[available - 5];
                    table = new int[count][fields];
                    try {
                        stream.read(buffer);
                    } catch (IOException ioexception1) {
                        stream = null;
                    }
                }
                if (stream != null) {
                    for (int k = 0; k < buffer.length / 3; k++) {
                        table[k][0] = toUnsigned(buffer[k * 3]);
                        table[k][1] = toUnsigned(buffer[k * 3 + 1]);
                        table[k][2] = toUnsigned(buffer[k * 3 + 2]);
                    }
                    try {
                        stream.close();
                    } catch (IOException ioexception) {
                    }
                }
            } else {
                table = glyphTable;
                height = glyphHeight;
                rowWidth = bitmapWidth;
            }
            // The image is exactly the glyph's width by the font height, and it is filled with
            // bgColor before pixels are plotted in color.
            Image image = Image.createImage(table[glyph][1], height);
            Graphics graphics = image.getGraphics();
            graphics.setColor(bgColor);
            graphics.fillRect(0, 0, image.getWidth(), height);
            graphics.setColor(color);
            int done = 0;
            // Source position of the glyph within the .ar bitmap, taken from table columns 2 and
            // 0.
            int top = table[glyph][2];
            int left = table[glyph][0];
            int width = table[glyph][1];
            stream = getClass().getResourceAsStream(
                    (new StringBuffer()).append("/fontin").append(font).append(
                            ".ar").toString());
            if (stream == null) {
                System.out.println("Resource not found");
            } else {
                try {
                    buffer = new byte[stream.available()];
                    stream.read(buffer);
                    stream.close();
                } catch (IOException ioexception2) {
                }
            }
            // The .ar file is a 1-bit bitmap, least significant bit first
            short bytesPerRow = (short) (rowWidth / 8);
            // With a rowWidth of 128, every 16 bytes form one row; x and y track the pixel
            // position of the current byte's first bit.
            int x = 0;
            int y = 0;
            for (int k = 0; k < buffer.length && done == 0; k++) {
                int bits = toUnsigned(buffer[k]);
                int mask = 1;
                // Rows with y up to and including top are skipped a whole byte at a time: x just
                // advances by 8 and no bits are tested.
                if (top >= y) {
                    x += 8;
                } else {
                    for (int bit = 0; bit < 8; bit++) {
                        // Pixels are plotted relative to the glyph origin; x runs from left to
                        // left + width inclusive, so a width-5 glyph at left 40 tests x 40 to 45.
                        if (x >= left && x <= left + width
                                && (bits & mask) > 0) {
                            graphics.drawLine(x - left, y - top, x - left,
                                    y - top);
                        }
                        mask *= 2;
                        x++;
                    }

                }
                // Moves to the next row after every bytesPerRow bytes; a rowWidth below 8 makes
                // bytesPerRow 0, and this modulo then throws.
                if ((k + 1) % bytesPerRow == 0) {
                    x = 0;
                    y++;
                }
                // Scanning stops once y passes top + height, so bytes after the glyph's rows are
                // never examined.
                if (y > top + height) {
                    done = 1;
                }
            }

            buffer = null;
            return image;
        } else {
            // The blank is 4 pixels wide, matching the width TextRenderer gives unmapped
            // characters, and uses the current font's height.
            Image blank = Image.createImage(4, glyphHeight);
            Graphics blankGraphics = blank.getGraphics();
            blankGraphics.setColor(bgColor);
            blankGraphics.fillRect(0, 0, 4, glyphHeight);
            return blank;
        }
    }

    /**
     * Recombines the high and low nibbles of the sign-extended byte, which equals value & 0xff:
     * byte -1 gives 0xf0 | 0xf = 255.
     */
    private static int toUnsigned(byte value) {
        int high = value & 0xf0;
        int low = value & 0xf;
        return high | low;
    }

    /**
     * A null array yields a one-element array, so the first font needs no separate allocation.
     */
    private static int[] appendInt(int value, int values[]) {
        int result[] = null;
        int slot = 0;
        int k = 0;
        if (values == null) {
            result = new int[1];
            slot = 0;
        } else {
            for (result = new int[values.length + 1]; k < values.length; k++) {
                result[k] = values[k];
            }

            slot = values.length;
        }
        result[slot] = value;
        return result;
    }

    public int glyphCount;
    /**
     * Column count per glyph row, from header byte 4; only columns 0 to 2 are ever written.
     */
    public int glyphFields;
    public int glyphTable[][];
    /**
     * Scratch stream shared by the loaders; renderGlyph leaves it pointing at the last stream it
     * opened.
     */
    public InputStream stream;
}
