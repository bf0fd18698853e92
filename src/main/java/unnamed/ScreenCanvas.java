package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScreenCanvas extends Canvas {

    public ScreenCanvas() {
        isSizeReady = false;
        // Full-screen mode is set before reading the size so the stored size is that of the
        // full-screen canvas.
        setFullScreenMode(true);
        gScreenHeight = getHeight();
        gScreenWidth = getWidth();
    }

    public void onSizeReady() {
    }

    public void paint(Graphics graphics) {
    }

    public void sizeChanged(int newWidth, int newHeight) {
        gScreenWidth = newWidth;
        gScreenHeight = newHeight;
        // The size is always recorded, but onSizeReady runs only once isSizeReady has been set
        // true.
        if (isSizeReady) {
            onSizeReady();
        }
    }

    // Maps a key code to a composite code whose digit groups are checked by keyMatches
    public final int mapKey(int i) {
        // Ten-thousands digit 1 is fire, key 5 or a soft key; thousands 1 or 2 is left soft key
        // and key 1, or right soft key and key 3; hundreds 1 to 4 are up, down, left, right; the
        // last two digits 10 to 21 are keys 0 to 9, '*' and '#'. Key 2 gives 112, which matches
        // both 100 and 12.
        int j = 0;
        // Soft keys compare by absolute value, so either sign of the code matches.
        if (Math.abs(i) == Math.abs(CANVAS_softLeftKey)) {
            j = 11000;
        } else if (Math.abs(i) == Math.abs(CANVAS_softRightKey)) {
            j = 12000;
        } else if (i == 48) {
            j = 10;
        } else if (i == 49) {
            j = 1011;
        } else if (i == 50) {
            j = 112;
        } else if (i == 51) {
            j = 2013;
        } else if (i == 52) {
            j = 314;
        } else if (i == 53) {
            j = 10015;
        } else if (i == 54) {
            j = 416;
        } else if (i == 55) {
            j = 17;
        } else if (i == 56) {
            j = 218;
        } else if (i == 57) {
            j = 19;
        } else if (i == 42) {
            j = 20;
        } else if (i == 35) {
            j = 21;
        } else {
            j = getGameAction(i);
            if (j == 2) {
                j = 300;
            } else if (j == 5) {
                j = 400;
            } else if (j == 1) {
                j = 100;
            } else if (j == 6) {
                j = 200;
            } else if (j == 8) {
                j = 10000;
            }
        }
        return j;
    }

    /**
     * The size of j picks the digit group. Codes 10000 to 19999, including both soft keys, all
     * match 10000; j below 10 never matches.
     */
    public static boolean keyMatches(int i, int j) {
        boolean matches;
        if (j >= 10000) {
            matches = i / 10000 == j / 10000;
        } else if (j >= 1000) {
            matches = i / 1000 % 10 == j / 1000;
        } else if (j >= 100) {
            matches = i / 100 % 10 == j / 100;
        } else if (j >= 10) {
            matches = i % 100 == j;
        } else {
            matches = false;
        }
        return matches;
    }

    public boolean isSizeReady;
    public static int CANVAS_softRightKey = -7;
    public static int CANVAS_softLeftKey = -6;
    public int gScreenHeight;
    public int gScreenWidth;
}
