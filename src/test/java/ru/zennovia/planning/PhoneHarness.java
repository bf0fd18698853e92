package ru.zennovia.planning;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import unnamed.ListMenu;

/** Starts the MIDlet in MicroEmulator with no window, as the phone does, and reads its screen. */
public final class PhoneHarness {

    /** Once a JVM: PlanningMidlet.instance is static. */
    public static PlanningMidlet start(String... options) throws InterruptedException {
        System.setProperty("java.awt.headless", "true");
        String[] args = new String[options.length + 3];
        System.arraycopy(options, 0, args, 0, options.length);
        args[options.length] = "--appclassloader";
        args[options.length + 1] = "system";
        args[options.length + 2] = PlanningMidlet.class.getName();
        Headless.main(args);
        for (int i = 0; i < 400 && (PlanningMidlet.instance == null || PlanningMidlet.instance.canvas == null); i++) {
            Thread.sleep(50);
        }
        return PlanningMidlet.instance;
    }

    public static int[] pixels(Image image) {
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    /** The canvas painted into an image of its size. */
    public static int[] screen() {
        Image image = Image.createImage(PlanningMidlet.instance.canvas.gScreenWidth,
                PlanningMidlet.instance.canvas.gScreenHeight);
        PlanningMidlet.instance.canvas.paint(image.getGraphics());
        return pixels(image);
    }

    /** What ListMenu draws for these items at the canvas's size, the cursor on the first. */
    public static int[] menuOf(String[] items) {
        PlanningMidlet midlet = PlanningMidlet.instance;
        Image background = Image.createImage(midlet.canvas.gScreenWidth, midlet.canvas.gScreenHeight);
        Graphics graphics = background.getGraphics();
        graphics.setColor(midlet.backgroundColor);
        graphics.fillRect(0, 0, background.getWidth(), background.getHeight());
        ListMenu menu = new ListMenu(midlet.canvas, background.getWidth());
        menu.items = items;
        menu.measureItems();
        menu.render(background, midlet.font.renderGlyph(midlet.font.fontIndex, '>' - 33, midlet.backgroundColor,
                midlet.highlightColor));
        return pixels(menu.buffer);
    }
}
