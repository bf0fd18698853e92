/*
 * Checks that choosing the last menu item ends the MIDlet. From the first item, KEY_NUM2 wraps the
 * cursor up to Exit, and KEY_NUM5 chooses it.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

import ru.zennovia.planning.PhoneHarness;

public class ExitTest {

    @Test
    public void choosingExitEndsTheMidlet() throws Exception {
        MainScreen canvas = PhoneHarness.start().canvas;
        canvas.keyPressed(Canvas.KEY_NUM2);
        canvas.keyPressed(Canvas.KEY_NUM5);
        // Polls for up to 100 × 50 ms, about five seconds, until the emulator's Launcher is
        // current again.
        for (int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof Launcher); i++) {
            Thread.sleep(50);
        }
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
