/*
 * Base full-screen canvas that tracks the screen size and turns raw key codes into composite
 * numbers. mapKey encodes each key as a decimal number whose digit groups carry separate meanings,
 * and keyMatches tests one group. A key such as 2 therefore answers both as itself and as up.
 * Subclasses override paint and onSizeReady, and sizeChanged calls onSizeReady only after a
 * subclass sets isSizeReady.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScreenCanvas extends Canvas {

    public ScreenCanvas() {
        isSizeReady = false;
        setFullScreenMode(true);
        // Read after entering full-screen mode; sizeChanged replaces them when the size changes.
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
        // Size changes that arrive before isSizeReady is set only update the fields.
        if (isSizeReady) {
            onSizeReady();
        }
    }

    // Maps a key code to a composite code whose digit groups are checked by keyMatches
    public final int mapKey(int keyCode) {
        int code = 0;
        // Soft keys are compared by absolute value, so a key code of 6 or -6 both map to the left
        // soft key.
        if (Math.abs(keyCode) == Math.abs(CANVAS_softLeftKey)) {
            code = 11000;
        } else if (Math.abs(keyCode) == Math.abs(CANVAS_softRightKey)) {
            code = 12000;
        } else if (keyCode == KEY_NUM0) {
            code = 10;
        } else if (keyCode == KEY_NUM1) {
            code = 1011;
        } else if (keyCode == KEY_NUM2) {
            code = 112;
        } else if (keyCode == KEY_NUM3) {
            code = 2013;
        } else if (keyCode == KEY_NUM4) {
            code = 314;
        } else if (keyCode == KEY_NUM5) {
            code = 10015;
        } else if (keyCode == KEY_NUM6) {
            code = 416;
        } else if (keyCode == KEY_NUM7) {
            code = 17;
        } else if (keyCode == KEY_NUM8) {
            code = 218;
        } else if (keyCode == KEY_NUM9) {
            code = 19;
        } else if (keyCode == KEY_STAR) {
            code = 20;
        } else if (keyCode == KEY_POUND) {
            code = 21;
        } else {
            // Other keys fall back to game actions; any action with no mapping here returns its
            // MIDP value, which stays below 100 and so matches no group of 100 or more.
            code = getGameAction(keyCode);
            if (code == LEFT) {
                code = 300;
            } else if (code == RIGHT) {
                code = 400;
            } else if (code == UP) {
                code = 100;
            } else if (code == DOWN) {
                code = 200;
            } else if (code == FIRE) {
                code = 10000;
            }
        }
        return code;
    }

    /**
     * The size of group picks the digit group. Codes 10000 to 19999, including both soft keys, all
     * match 10000; group below 10 never matches.
     */
    public static boolean keyMatches(int code, int group) {
        boolean matches;
        if (group >= 10000) {
            // Example: code 218 with group 200 takes the hundreds branch, where 218 / 100 % 10 = 2
            // equals 200 / 100, so key 8 counts as down; with group 18 the last branch gives 218 %
            // 100 = 18.
            matches = code / 10000 == group / 10000;
        } else if (group >= 1000) {
            matches = code / 1000 % 10 == group / 1000;
        } else if (group >= 100) {
            matches = code / 100 % 10 == group / 100;
        } else if (group >= 10) {
            matches = code % 100 == group;
        } else {
            matches = false;
        }
        return matches;
    }

    /**
     * Set by subclasses to enable the onSizeReady callback.
     */
    public boolean isSizeReady;
    public static int CANVAS_softRightKey = -7;
    public static int CANVAS_softLeftKey = -6;
    public int gScreenHeight;
    public int gScreenWidth;
}
