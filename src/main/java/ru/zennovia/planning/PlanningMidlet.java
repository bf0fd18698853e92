/*
 * Entry point of the MIDlet: startApp passes a configuration table to VSERV_BCI_CLASS_000 and
 * calls showAtStart, while VSERV_BCI_orgApp_Start_001 builds the shared objects. That method
 * stores the singleton, picks the language, loads font 0, then creates the TextRenderer and
 * MainScreen. The renderer reads instance.font while it is being built, so this order is required.
 * Other classes reach the font, renderer and colors through the static instance.
 */
package ru.zennovia.planning;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.BitmapFont;
import unnamed.MainScreen;
import unnamed.TextRenderer;

public class PlanningMidlet extends MIDlet {
    /**
     * Set only by VSERV_BCI_orgApp_Start_001; the static helpers and other classes dereference it,
     * so that method must have run first.
     */
    public static PlanningMidlet instance = null;
    public Display display;
    public MainScreen canvas;
    public BitmapFont font;
    public int backgroundColor;
    public int highlightColor;
    public TextRenderer textRenderer;
    // 0 when the "Lang" property selects Russian
    public static int language=1;

   /**
    * Rebuilt from scratch by both startApp and showAd before being passed on.
    */
   static Hashtable vservConfigHashTable;
    public void pauseApp() {
       
    }

    public void destroyApp(boolean unconditional) {
    }

    public void VSERV_BCI_orgApp_Start_001() throws MIDletStateChangeException {
       // The null check makes any later call do nothing, so the font and screen are built only
       // once.
       if (instance == null) {
            instance = this;
       String lang;
            // The property is trimmed before comparing, so " ru " also selects Russian; any other
            // value, or no property at all, keeps language at 1.
            if ((lang = instance.getAppProperty("Lang")) != null
                    && ((lang = lang.trim()).equals("RU") || lang.equals("Ru") || lang.equals("ru") || lang
                            .equals("0"))) {
                language = 0;
            }
            display = Display.getDisplay(this);
            font = new BitmapFont();
            font.loadFont(0);
            // TextRenderer copies the font's sheet and glyph table in its constructor, so it must
            // be created after loadFont.
            this.textRenderer = new TextRenderer();
            canvas = new MainScreen();
       display.setCurrent(this.canvas);
        }
    }
    
 public static void showAd()
    {
        instance.destroyApp(true);
        vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("showAt","both");
        vservConfigHashTable.put("appId_end","1029");
        vservConfigHashTable.put("categoryId","23");
        vservConfigHashTable.put("viewMandatory_end","true");
        new VSERV_BCI_CLASS_000(instance,vservConfigHashTable).showAtEnd();

    }
    public static Image loadImage(String s) {
        try {
            // Builds "/" + s + ".png", so loadImage("logo") opens /logo.png from the jar root; an
            // IOException gives null, which callers must handle.
            return Image.createImage((new StringBuffer()).append("/").append(s).append(".png").toString());
        }  catch(IOException ioexception) {
            return null;
        }
    }

    public static Image loadCharImage(char c) {
        // loadCharImage('a') reads /a.png.
        return loadImage(String.valueOf(c));
    }

    public void VSERV_BCI_orgApp_Start_000() {
        // RGB values read by ListMenu for the cursor and by TextRenderer as glyph colors.
        this.backgroundColor = 0xFFF2D7;
        this.highlightColor = 0xFFCF00;
    }

    protected void startApp()  {
   vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("showAt","both");
        vservConfigHashTable.put("appId_start","1029");
        vservConfigHashTable.put("categoryId","23");
        vservConfigHashTable.put("viewMandatory_start","true");

           new  VSERV_BCI_CLASS_000(this,vservConfigHashTable).showAtStart();
       }
}
