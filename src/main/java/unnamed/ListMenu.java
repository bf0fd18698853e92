/*
 * Draws a vertical text menu into an off-screen image, with a cursor glyph beside the selected
 * row, and moves that cursor in response to key codes. render copies a background image into
 * backbuffer and draws every item there once. paintBuffer then composites backbuffer and the
 * cursor into buffer and asks the canvas to repaint. handleKey only moves the index and repaints,
 * so items must be set before either call. Row positions come from the shared font's glyph height.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.zennovia.planning.PlanningMidlet;

public final class ListMenu {

    public ListMenu(ScreenCanvas screenCanvas, int menuWidth) {
        font = Font.getDefaultFont();
        cursorPosition = 0;
        canvas = screenCanvas;
        width = menuWidth;
        biggestWidth = 0;
    }

    /**
     * biggestWidth is never reset, so after the items are replaced it keeps the largest width from
     * any earlier set; render uses it to place the text column.
     */
    public final void measureItems() {
        int itemWidth = 0;
        for (int j = 0; j < items.length; j++) {
            itemWidth = TextRenderer.measureText(items[j]);
            if (itemWidth > biggestWidth) {
                biggestWidth = itemWidth;
            }
        }

    }

    public final void render(Image image, Image cursor) {
        // buffer is the image the canvas shows; backbuffer keeps the items without the cursor, so
        // each cursor move redraws from it instead of re-rendering the text.
        buffer = Image.createImage(image.getWidth(), image.getHeight());
        graphics = buffer.getGraphics();

        backbuffer = Image.createImage(image.getWidth(), image.getHeight());
        Graphics backGraphics = backbuffer.getGraphics();
        backGraphics.drawImage(image, 0, 0, 20);
        cursorGlyph = cursor;
        // The shift binds after the subtractions: width 176, biggest 100 and cursor 8 give
        // (176-100-8-2)>>1 = 33. When that leaves no room for the cursor and its 2 pixels, offset
        // leaves just room for the cursor at x 0.
        offset = width - biggestWidth - cursorGlyph.getWidth() - 2 >> 1;
        if (offset < cursorGlyph.getWidth() + 2) {
            offset = cursorGlyph.getWidth() + 2;
        }
        // Clamps a stale index left over from a longer item list.
        if (cursorPosition >= items.length) {
            cursorPosition = 0;
        }
        // Row i starts at y 3 + i * glyphHeight; with a height of 14 the third item starts at 31.
        for (int i = 0; i < items.length; i++) {
            PlanningMidlet.instance.textRenderer.drawTextStyled(items[i],
                    backbuffer, 0, 3 + i * PlanningMidlet.instance.font.glyphHeight,
                    offset);
        }

        paintBuffer();
    }

    private void paintBuffer() {
        if (backbuffer != null) {
            graphics.drawImage(backbuffer, 0, 0, 20);
            graphics.setColor(PlanningMidlet.instance.highlightColor);
            // Anchor 6 is LEFT | VCENTER, so the cursor's middle sits half a glyph height below
            // the row top, just left of the text with a 2-pixel gap.
            graphics.drawImage(cursorGlyph, offset - cursorGlyph.getWidth() - 2,
                    3 + cursorPosition * PlanningMidlet.instance.font.glyphHeight
                    + (PlanningMidlet.instance.font.glyphHeight >> 1), 6);
        }
        canvas.repaint();
    }

    // Returns the selected item index on fire, otherwise -1
    public final int handleKey(int code) {
        int selected = -1;
        // A group of 10000 accepts any code from 10000 to 19999, so fire, key 5 and both soft keys
        // all select.
        if (ScreenCanvas.keyMatches(code, 10000)) {
            // Clearing backbuffer makes paintBuffer skip drawing until render is called again.
            backbuffer = null;
            selected = cursorPosition;
        } else if (ScreenCanvas.keyMatches(code, 100)) {
            if (cursorPosition > 0) {
                cursorPosition--;
            } else {
                cursorPosition = items.length - 1;
            }
        } else if (ScreenCanvas.keyMatches(code, 200)) {
            if (cursorPosition < items.length - 1) {
                cursorPosition++;
            } else {
                cursorPosition = 0;
            }
        }
        paintBuffer();
        return selected;
    }

    public Image buffer;
    private Image backbuffer;
    private Image cursorGlyph;
    private int cursorPosition;
    private int biggestWidth;
    public int width;
    private int offset;
    private ScreenCanvas canvas;
    private Font font;
    public String items[];
    public Graphics graphics;
}
