/*
 * Shows a list menu of sections in the current language and, once one is chosen, a scrollable page
 * of wrapped text for it. The constructor builds a background image, a cursor glyph and a ListMenu
 * that renders into its own buffer. paint shows that buffer while section is -1 and the page image
 * otherwise. keyPressed lets the menu pick a section or the exit; inside a section it scrolls by
 * changing skipLines and calling drawPage again. onSizeReady rebuilds the background at the new
 * size and redraws whichever view is open.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.zennovia.planning.PlanningMidlet;

public class MainScreen extends ScreenCanvas {

    public MainScreen() {
        createBackground();
        // The cursor is the '>' glyph with its ink in the background colour on a
        // highlight-coloured cell, so it reads as a highlighted box.
        cursor = PlanningMidlet.instance.font.renderGlyph(PlanningMidlet.instance.font.fontIndex, '>' - 33,
                PlanningMidlet.instance.backgroundColor, PlanningMidlet.instance.highlightColor);
        menu = new ListMenu(this, gScreenWidth);
        // Items must be set before measureItems, and measured before render draws them over the
        // background.
        menu.items = items[PlanningMidlet.language];
        menu.measureItems();
        menu.render(background, cursor);
        // Raised last, after every field that onSizeReady reads has been built.
        isSizeReady = true;
    }

    private void createBackground() {
        background = Image.createImage(gScreenWidth, gScreenHeight);
        Graphics graphics = background.getGraphics();
        graphics.setColor(PlanningMidlet.instance.backgroundColor);
        graphics.fillRect(0, 0, gScreenWidth, gScreenHeight);
    }

    public void paint(Graphics graphics) {
        if (section < 0) {
            // Anchor 20 is Graphics.TOP | Graphics.LEFT, which pins the image's top-left corner to
            // the canvas's.
            graphics.drawImage(menu.buffer, 0, 0, 20);
        } else {
            graphics.drawImage(page, 0, 0, 20);
        }
    }

    public void keyPressed(int keyCode) {
        int key = mapKey(keyCode);
        if (section < 0) {
            // On fire, handleKey returns the chosen item's index; a value below zero means no item
            // was chosen.
            int chosen = menu.handleKey(key);
            // The last item is the exit; the others are sections.
            if (chosen == items[PlanningMidlet.language].length - 1) {
                PlanningMidlet.showAd();
            } else if (chosen >= 0) {
                section = chosen;
                skipLines = 0;
                drawPage();
            }
        } else if (keyMatches(key, 10000)) {
            // handleKey's fire cleared the menu's back buffer, so the menu is rendered again.
            section = -1;
            menu.render(background, cursor);
        } else if (keyMatches(key, 200)) {
            // Key group 200 is what the down key and KEY_NUM8 map to; scrolling down is allowed
            // only while the last drawPage left text undrawn.
            if (hasMore) {
                skipLines++;
                drawPage();
            }
        } else if (keyMatches(key, 100)) {
            // Key group 100 matches KEY_NUM2; scrolling up stops at the first line.
            if (skipLines > 0) {
                skipLines--;
                drawPage();
            }
        }
    }

    private void drawPage() {
        // A new image is made each time, so the page holds only the background and the current
        // lines.
        page = Image.createImage(gScreenWidth, gScreenHeight);
        Graphics graphics = page.getGraphics();
        graphics.drawImage(background, 0, 0, 20);
        // Text starts one glyph height below the title row at y = 3; with 12-row glyphs, it would
        // start at row 15.
        int y = 3 + PlanningMidlet.instance.font.glyphHeight;
        // Texts and titles share the section index, so texts[lang][1] belongs to items[lang][1].
        // wrapText returns true while lines are left over below the page.
        hasMore = PlanningMidlet.instance.textRenderer.wrapText(texts[PlanningMidlet.language][section], page, 0,
                y, skipLines, 4);
        // Skipped lines are drawn above y, down to row y, so the title's band is cleared through
        // row y before the title is drawn.
        graphics.setColor(PlanningMidlet.instance.backgroundColor);
        graphics.fillRect(0, 0, gScreenWidth, y + 1);
        // The title is drawn after the clear, so it sits on a clean band one pixel in from the
        // left.
        PlanningMidlet.instance.textRenderer.drawPlainText(items[PlanningMidlet.language][section], page, 1, 3);
        repaint();
    }

    public void onSizeReady() {
        createBackground();
        // The menu is given the new width before it renders again at the new size.
        menu.width = gScreenWidth;
        if (section < 0) {
            menu.render(background, cursor);
        } else {
            drawPage();
        }
    }

    // Indexed by PlanningMidlet.language: 0 Russian, 1 English
    private static final String items[][] = {
            { "План дня", "План недели", "Выход" },
            { "Day plan", "Week plan", "Exit" } };

    /**
     * There is one text per section, in the order of items without the exit; '\r' ends a line in
     * wrapText even when the line has room.
     */
    private static final String texts[][] = {
            { "Составьте план вечером, до начала дня.\r"
                    + "Выберите три самых важных дела и сделайте их первыми, пока есть силы.\r"
                    + "Дайте каждому делу время. Почти все дела занимают больше, чем кажется, "
                    + "поэтому оставьте свободный час на неожиданное.\r"
                    + "Соберите мелкие дела, звонки и письма в один блок.\r"
                    + "Планируйте перерывы: короткая прогулка каждые два часа помогает думать ясно.\r"
                    + "Вечером вычеркните сделанное и перенесите остальное на завтра.\r"
                    + "Не расписывайте каждую минуту: план без запаса ломается при первой задержке.",
              "В воскресенье вечером посмотрите на неделю вперед.\r"
                    + "Сначала запишите встречи и важные даты.\r"
                    + "Выберите одну или две цели на неделю и разбейте их на шаги для каждого дня.\r"
                    + "Оставьте один вечер для отдыха и один для дел, которые не успели.\r"
                    + "В пятницу проверьте, что сделано и что перенести." },
            { "Write the plan in the evening, before the day begins.\r"
                    + "Pick the three most important tasks and do them first, while you are fresh.\r"
                    + "Give each task a time. Most tasks take longer than you think, "
                    + "so leave a free hour for the unexpected.\r"
                    + "Group small errands, calls and letters into one block.\r"
                    + "Plan breaks: a short walk every two hours keeps the mind clear.\r"
                    + "In the evening cross out what is done and move the rest to tomorrow.\r"
                    + "Do not plan every minute: a plan with no room to spare breaks at the first delay.",
              "On Sunday evening look at the week ahead.\r"
                    + "Write down meetings and fixed dates first.\r"
                    + "Choose one or two goals for the week and split them into steps for each day.\r"
                    + "Keep one evening for rest and one for the tasks that slipped.\r"
                    + "On Friday check what was done and what to carry over." } };

    private ListMenu menu;
    private Image background;
    private Image cursor;
    private Image page;
    // -1 while in the menu, else the section being read
    private int section = -1;
    /**
     * The number of wrapped lines left out above the page's first text line; 0 shows the start.
     */
    private byte skipLines;
    /**
     * The result of the last wrapText call: true when some lines did not fit below.
     */
    private boolean hasMore;
}
