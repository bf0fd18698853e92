/*
 * Draws strings in the bitmap font into Images, clipping each glyph's cell out of the font sheet.
 * drawTextInternal handles a single line with left, centre or right alignment, and measureText
 * sums glyph widths. wrapText breaks text into words and lines, draws as many lines as the image
 * height allows and reports whether any text is left. All of them map characters to glyph indices
 * the same way and read widths from the static glyphMetrics, which is copied from the font when a
 * renderer is constructed, so the font must be loaded first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.zennovia.planning.PlanningMidlet;

public final class TextRenderer {

    public TextRenderer() {
        loadFontData();
    }

    /**
     * glyphMetrics is static, so the table from the most recently constructed renderer serves
     * every instance and the static measureText.
     */
    private void loadFontData() {
        fontSheet = PlanningMidlet.instance.font.sheet;
        glyphMetrics = PlanningMidlet.instance.font.glyphTable;
    }

    public final void drawTextStyled(String s, Image image, int alignment,
            int y, int xOffset) {
        // Always the current font with sheet clipping, since prerendered is false.
        drawTextInternal(s, image, alignment, y, false, PlanningMidlet.instance.font.fontIndex, xOffset);
    }

    // Glyph indices: '!'..'~' map to 0..93, characters from U+0410 follow them; -1 is a blank
    private void drawTextInternal(String s, Image image, int alignment, int y, boolean prerendered,
            int font, int xOffset) {
        Graphics graphics = image.getGraphics();
        Image glyphImage = null;
        int length = s.length();
        int x = 0;
        int glyphWidth = 0;
        int totalWidth = 0;
        int lineHeight;
        // For another font, the height comes from the list the BitmapFont constructor collected.
        if (font == PlanningMidlet.instance.font.fontIndex) {
            lineHeight = PlanningMidlet.instance.font.glyphHeight;
        } else {
            lineHeight = PlanningMidlet.instance.font.fontHeights[font];
        }
        // The first pass only totals widths, so the alignment can be computed before drawing.
        for (int k = 0; k < length; k++) {
            char c = s.charAt(k);
            glyphImage = null;
            int index = -1;
            if (c >= '!' && c <= '~') {
                index = c - 33;
            } else if (c >= '\u0410') {
                index = c - 946;
            }
            int width = 0;
            // For another font, each glyph is rendered to an image just to read its width, and it
            // is rendered again in the drawing pass.
            if (font != PlanningMidlet.instance.font.fontIndex && index != -1) {
                glyphImage = PlanningMidlet.instance.font.renderGlyph(font, index, PlanningMidlet.instance.backgroundColor,
                        PlanningMidlet.instance.highlightColor);
                width = glyphImage.getWidth();
            } else {
                width = index != -1 ? glyphMetrics[index][1] : 4;
            }
            totalWidth += width;
        }

        // Alignment 0 starts at xOffset, 1 centres and 2 right-aligns within the full image width,
        // and any other value starts at 0; a 176-pixel image and 60-pixel text centre at x 58.
        switch (alignment) {
            case 0:
                x = xOffset;
                break;
            case 1:
                x = (image.getWidth() - totalWidth) / 2;
                break;
            case 2:
                x = image.getWidth() - totalWidth;
                break;
        }
        for (int k = 0; k < length; k++) {
            char c = s.charAt(k);
            int index = -1;
            if (c >= '!' && c <= '~') {
                index = c - 33;
            } else if (c >= '\u0410') {
                index = c - 946;
            }
            if (font != PlanningMidlet.instance.font.fontIndex && index != -1) {
                glyphImage = PlanningMidlet.instance.font.renderGlyph(font, index, PlanningMidlet.instance.backgroundColor,
                        PlanningMidlet.instance.highlightColor);
                glyphWidth = glyphImage.getWidth();
            } else {
                glyphWidth = index != -1 ? glyphMetrics[index][1] : 4;
            }
            // Index -1 draws nothing but still advances x by 4.
            if (index >= 0) {
                if (prerendered) {
                    if (font == PlanningMidlet.instance.font.fontIndex) {
                        graphics.drawImage(PlanningMidlet.instance.font.renderGlyph(
                                font, index, PlanningMidlet.instance.backgroundColor,
                                PlanningMidlet.instance.highlightColor), x, y, 20);
                    } else {
                        graphics.drawImage(glyphImage, x, y, 20);
                    }
                } else {
                    // The clip limits drawing to the glyph's cell, and the whole sheet is drawn
                    // shifted so the glyph's source x and y land at (x, y); the clip is then reset
                    // to the full image.
                    graphics.setClip(x, y, glyphWidth, lineHeight);
                    graphics.drawImage(fontSheet, x - glyphMetrics[index][0],
                            y - glyphMetrics[index][2], 20);
                    graphics.setClip(0, 0, image.getWidth(), image.getHeight());
                }
            }
            x += glyphWidth;
        }

    }

    /**
     * Static and reads glyphMetrics, so a TextRenderer must have been built first; 'A' (index 32)
     * adds its table width and a space adds 4.
     */
    public static int measureText(String s) {
        int length = s.length();
        int total = 0;
        for (int k = 0; k < length; k++) {
            char c = s.charAt(k);
            int index = -1;
            if (c >= '!' && c <= '~') {
                index = c - 33;
            } else if (c >= '\u0410') {
                index = c - 946;
            }
            if (index == -1) {
                total += 4;
            } else {
                total += glyphMetrics[index][1];
            }
        }

        return total;
    }

    public final void drawPlainText(String s, Image imageToDrawOn, int alignment, int yOffset) {
        // Same as drawTextInFont with an xOffset of 0.
        wrapText(s, imageToDrawOn, alignment, yOffset, (byte) 0, 0);
    }

    public final void drawTextInFont(String s, Image imageToDrawOn, int alignment, int yOffset, int xOffset) {
        wrapText(s, imageToDrawOn, alignment, yOffset, (byte) 0, xOffset);
    }

    // Draws word-wrapped text, skipping the first skipLines lines; returns true if text remains
    public final boolean wrapText(String s, Image image, int alignment,
            int yOffset, byte skipLines, int xOffset) {

        // A line or a word can hold at most 50 glyphs; a longer one runs past the end of these
        // arrays.
        short line[] = new short[50];
        short word[] = new short[50];
        Graphics imageGraphics = image.getGraphics();
        int length = s.length();
        int x = 0;
        int pos = 0;
        // Consecutive lines overlap the glyph height by 2 pixels.
        int lineSpacing = PlanningMidlet.instance.font.glyphHeight - 2;
        int lineWidth = 0;
        // xOffset narrows the usable width, and left alignment starts at xOffset.
        int maxWidth = image.getWidth() - xOffset;
        int height = image.getHeight();
        int lineCount = 0;
        int wordCount = 0;
        int lineNumber = 0;
        int wordWidth = 0;
        int lineFull = 0;
        for (; pos < length && (yOffset + (lineNumber + 1 - skipLines) * lineSpacing) < height;) {
            // pos marks the start of the pending word; its glyphs are read at pos + wordCount and
            // committed to the line only when a separator or line end is reached.
            while ((pos + wordCount) < length && lineFull == 0) {
                char c = s.charAt(pos + wordCount);
                // A '\r' ends the line: the pending word is committed and the '\r' consumed only
                // if the word fits; otherwise both wait for the next line.
                if (c == '\r') {
                    if (lineWidth + wordWidth <= maxWidth) {
                        for (int k = 0; k < wordCount; k++) {
                            line[lineCount + k] = word[k];
                        }

                        lineCount += wordCount;
                        pos += wordCount;
                        wordCount = 0;
                        lineWidth += wordWidth;
                        wordWidth = 0;
                        pos++;
                    }
                    lineFull = 1;
                } else {
                    int index = -1;
                    if (c >= '!' && c <= '~') {
                        index = c - 33;
                    } else if (c >= '\u0410') {
                        index = c - 946;
                    }
                    int charWidth = 0;
                    if (index == -1) {
                        charWidth = 4;
                    } else {
                        charWidth = glyphMetrics[index][1];
                    }
                    // Indices above 0 extend the word; index 0 and -1, which covers spaces and
                    // unmapped characters, act as separators.
                    if (index > 0) {
                        // A word wider than the whole line is broken: if the line is still empty,
                        // the glyphs so far fill it alone and the rest continues on the next line.
                        if (charWidth + wordWidth > maxWidth) {
                            if (lineWidth == 0) {
                                lineCount = wordCount;
                                pos += wordCount;
                                lineWidth = wordWidth;
                                for (int k = 0; k < wordCount; k++) {
                                    line[k] = word[k];
                                }

                                wordWidth = 0;
                                wordCount = 0;
                            }
                            lineFull = 1;
                        } else {
                            word[wordCount] = (short) index;
                            wordWidth += charWidth;
                            wordCount++;
                        }
                    } else {
                        // At a separator, the pending word goes on the line if it fits; otherwise
                        // the line closes and the word carries over to the next line.
                        if (lineWidth + wordWidth > maxWidth) {
                            lineFull = 1;
                        } else {
                            for (int k = 0; k < wordCount; k++) {
                                line[lineCount + k] = word[k];
                            }

                            lineCount += wordCount;
                            pos += wordCount;
                            wordCount = 0;
                            lineWidth += wordWidth;
                            wordWidth = 0;
                            // The separator is kept if it fits; otherwise it is consumed and
                            // dropped at the wrap.
                            if (lineWidth + charWidth <= maxWidth) {
                                line[lineCount] = (short) index;
                                lineWidth += charWidth;
                                lineCount++;
                                pos++;
                            } else {
                                pos++;
                                lineFull = 1;
                            }
                        }
                    }
                }
            }
            // The text ran out: the last word is appended if it fits, or else left for the next
            // line.
            if (lineFull == 0 && lineWidth + wordWidth <= maxWidth) {
                for (int k = 0; k < wordCount; k++) {
                    line[lineCount + k] = word[k];
                }

                lineCount += wordCount;
                pos += wordCount;
                wordCount = 0;
                lineWidth += wordWidth;
            }
            switch (alignment) {
                case 0:
                    x = xOffset;
                    break;
                case 1:
                    // Centre and right alignment use maxWidth and ignore xOffset: with a maxWidth
                    // of 160, a 100-pixel line starts at x 30.
                    x = (maxWidth - lineWidth) / 2;
                    break;
                case 2:
                    x = maxWidth - lineWidth;
                    break;
            }
            for (int k = 0; k < lineCount; k++) {
                int index = line[k];
                int charWidth = 0;
                if (index == -1) {
                    charWidth = 4;
                } else {
                    charWidth = glyphMetrics[index][1];
                }
                // Lines before skipLines are still laid out so pos moves past them, but each is
                // drawn skipLines line spacings higher, which puts it above the image when yOffset
                // is 0.
                imageGraphics.setClip(x, yOffset + (lineNumber - skipLines) * lineSpacing,
                        charWidth, PlanningMidlet.instance.font.glyphHeight);
                // Separators take up their 4-pixel width but draw nothing.
                if (index >= 0) {
                    imageGraphics.drawImage(fontSheet, x - glyphMetrics[index][0], yOffset
                            - glyphMetrics[index][2] + (lineNumber - skipLines) * lineSpacing, 20);
                }
                imageGraphics.setClip(0, 0, image.getWidth(), image.getHeight());
                x += charWidth;
            }

            lineFull = 0;
            lineNumber++;
            lineWidth = 0;
            lineCount = 0;
        }

        // Returns true when the height ran out before the text did; a larger skipLines shows the
        // lines that follow.
        if (pos < length) {
            return true;
        } else {
            return false;
        }
    }
    private Image fontSheet;
    /**
     * Shared by all instances and by the static measureText; indexed as [glyph][0 = source x, 1 =
     * width, 2 = source y].
     */
    private static int glyphMetrics[][];
}
