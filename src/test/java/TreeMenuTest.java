/*
 * Tests the TreeMenu applet by building an applet tag from param pairs and handing it to an
 * AppletViewer subclass that records showDocument and showStatus calls in lists instead of
 * printing them. Each test then calls the menu's own mouse handlers, or its parsing helpers, and
 * checks its fields, the recorded calls or real screen pixels. Because open returns the menu after
 * init but before loading, most tests call load() directly. One test calls start() and polls for a
 * status instead. The @After hook disposes the hosting Frame, so a test may close and reopen with
 * another page.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/**
 * Each test loads TreeMenu in the browser's stand-in from a small page of params, then drives it
 * through its own event methods. Rows are 14 pixels high without icons; the top row comes first.
 */
public class TreeMenuTest {
    /**
     * Param names and values alternate. A dashed key such as desc0-1 is the second child of item
     * 0, reached as subMenus[0].subMenus[1] in the tests.
     */
    static final String[] PAGE = {
        "desc0", "0|Products",
        "desc0-0", "Widgets", "desturl0-0", "#########widgets.html#########",
        "desc0-1", "Gadgets", "desturl0-1", "#########gadget tools.html#########", "loadwhere0-1", "_blank",
        "desc1", "Support", "desturl1", "#########support.html#########",
        "desc1-0", "Contact",
        "desc2", "About",
        "loadwhere", "main", "onsbtext", "in menu", "offsbtext", "left menu",
        "topdesc", "Home", "topdesturl", "home.html", "topwhere", "_top",
        "animationdelay", "0", "animationjump", "5"};

    /**
     * Every showDocument call as "url target", in call order, for comparison with List.of.
     */
    final List<String> shown = new ArrayList<>();
    final List<String> statuses = new ArrayList<>();
    TreeMenu menu;
    /**
     * Link targets resolve against this page, so "widgets.html" here becomes
     * file:/site/menu/widgets.html; a test may reassign it before the next load.
     */
    String page = "file:/site/menu/index.html";

    /** Opens the page in the stand-in, as the browser would, without starting it. */
    TreeMenu open(int height, String... params) throws Exception {
        // The width stays 200, and only the height varies, so a short height such as 60 is what
        // brings up a vertical bar.
        StringBuilder html = new StringBuilder("<applet code=\"TreeMenu.class\" width=\"200\" height=\"" + height + "\">");
        // Params must come in pairs, since an odd count reads one past the end and throws.
        for (int i = 0; i < params.length; i += 2)
            html.append("<param name=\"" + params[i] + "\" value=\"" + params[i + 1] + "\">");
        AppletViewer viewer = new AppletViewer(new URL(page), html + "</applet>") {
            public void showDocument(URL url, String target) { shown.add(url + " " + target); }
            public void showStatus(String status) { statuses.add(status); }
        };
        menu = (TreeMenu) viewer.open();
        return menu;
    }

    void load(int height, String... params) throws Exception {
        open(height, params).load();
    }

    /**
     * The x coordinate is fixed at 60, so only the row chosen by y matters.
     */
    void click(int y) { menu.mouseDown(new Event(menu, Event.MOUSE_DOWN, null), 60, y); }

    Color screenColor(int x, int y) throws Exception {
        // Flushes pending drawing before Robot samples the screen, so a pixel is read after the
        // menu has painted.
        Toolkit.getDefaultToolkit().sync();
        Point at = menu.getLocationOnScreen();
        return new Robot().getPixelColor(at.x + x, at.y + y);
    }

    /**
     * Gives the middle of row n, counting the top row as 0; with itemH 14, row(2) is 28 + 7 = 35.
     */
    int row(int n) { return n * menu.itemH + menu.itemH / 2; }

    @After
    public void close() {
        // The menu is null if no test step opened it, and its parent is the Frame that open
        // created.
        if (menu != null)
            ((Window) menu.getParent()).dispose();
    }

    @Test
    public void startLoadsTheTreeIconsAndFont() throws Exception {
        open(200, "desc0", "0|Products", "desc0-0", "1|Widgets", "desc0-1", "1|Gadgets", "desc1", "About",
            "iconfile0", "folder.gif", "iconswitchfile0", "folderopen.gif", "iconfile1", "page.gif",
            "font", "Courier,bold,14", "topdesc", "Home").start();
        // Waits at most 100 × 50 ms, five seconds, for the first status.
        for (int i = 0; i < 100 && statuses.isEmpty(); i++)
            Thread.sleep(50);
        assertEquals(2, menu.subMenus.length);
        assertEquals(2, menu.subMenus[0].subMenus.length);
        assertEquals("Widgets", menu.subMenus[0].subMenus[0].itemDesc);
        assertEquals(1, menu.subMenus[0].subMenus[0].iconID);
        assertFalse(menu.subMenus[0].isLastMenuItem);
        assertTrue(menu.subMenus[1].isLastMenuItem);
        assertFalse(menu.subMenus[0].subMenus[0].isLastMenuItem);
        assertTrue(menu.subMenus[0].subMenus[1].isLastMenuItem);
        // 16-pixel GIFs are rebuilt one row taller, and rows are rounded up to an even height.
        assertEquals(18, menu.itemH);
        // The top row takes the same 18-pixel height as the item rows.
        assertEquals(18, menu.topdist);
        assertEquals(new Font("Courier", Font.BOLD, 14), menu.descFont);
    }

    @Test
    public void clickUnfoldsAndFoldsABranch() throws Exception {
        load(200, PAGE);
        TreeItem products = menu.subMenus[0];
        click(row(1));
        assertTrue(products.itemStates[TreeItem.EXPANDED]);
        // Expanded Products spans itself and its two children, three rows; with itemH 14 that is
        // 42 pixels.
        assertEquals(3 * menu.itemH, products.getHeight(0));
        click(row(1));
        assertFalse(products.itemStates[TreeItem.EXPANDED]);
        assertEquals(menu.itemH, products.getHeight(0));
    }

    @Test
    public void clickOnALinkShowsItsUrlInItsTargetAndSelectsALeaf() throws Exception {
        load(200, PAGE);
        click(row(1));
        TreeItem widgets = menu.subMenus[0].subMenus[0];
        TreeItem gadgets = menu.subMenus[0].subMenus[1];
        // With Products unfolded, row 2 is Widgets and row 3 is Gadgets.
        click(row(2));
        assertTrue(widgets.itemStates[TreeItem.SELECTED]);
        click(row(3));
        assertFalse(widgets.itemStates[TreeItem.SELECTED]);
        assertTrue(gadgets.itemStates[TreeItem.SELECTED]);
        // Only the new selection is drawn on the selected background, just right of the icon.
        assertEquals(Color.white, screenColor(43, row(2)));
        assertEquals(Color.lightGray, screenColor(43, row(3)));
        // Support is a parent with a link: it opens the link once, not again on folding.
        click(row(4));
        // The second click on Support folds it, and the expected list holds its link only once.
        click(row(4));
        assertEquals(List.of("file:/site/menu/widgets.html main", "file:/site/menu/gadget%20tools.html _blank",
            "file:/site/menu/support.html main"), shown);
        assertFalse(gadgets.itemStates[TreeItem.SELECTED]);
        // A page opened from a Windows path keeps the drive letter after "file:/\".
        close();
        page = "file:/\\C:/site/index.html";
        shown.clear();
        load(200, PAGE);
        click(row(1));
        click(row(2));
        // The expected URL is compared character for character, backslashes included.
        assertEquals(List.of("file:\\\\//C:/site/widgets.html main"), shown);
    }

    @Test
    public void clickOnTheTopRowShowsTopdesturlInTopwhere() throws Exception {
        load(200, PAGE);
        // Moving over row 0 highlights the top row even before it is clicked.
        menu.mouseMove(null, 60, row(0));
        assertTrue(menu.topHighlighted);
        click(row(0));
        assertEquals(List.of("file:/site/menu/home.html _top"), shown);
        assertTrue(menu.topSelected);
    }

    @Test
    public void hoverHighlightsOneRowAndLeavingClearsIt() throws Exception {
        load(200, PAGE);
        menu.mouseEnter(null, 60, row(1));
        assertTrue(menu.subMenus[0].itemStates[TreeItem.LINKHIGHLIGHTED]);
        menu.mouseMove(null, 60, row(2));
        assertFalse(menu.subMenus[0].itemStates[TreeItem.LINKHIGHLIGHTED]);
        assertTrue(menu.subMenus[1].itemStates[TreeItem.LINKHIGHLIGHTED]);
        // A y of 300 is below the 200-pixel-high applet.
        menu.mouseExit(null, 60, 300);
        assertFalse(menu.subMenus[1].itemStates[TreeItem.LINKHIGHLIGHTED]);
        assertNull(menu.last_highlighted);
        // These texts are the offsbtext and onsbtext params of PAGE, in this order.
        assertEquals(List.of("left menu", "in menu", "left menu"), statuses);
    }

    @Test
    public void openindexOpensItsPathAndSelectsItsItem() throws Exception {
        // openindex "0-1" names the second child of item 0, so its parent Products unfolds while
        // Support stays folded.
        load(200, "desc0", "Products", "desc0-0", "Widgets", "desc0-1", "Gadgets", "desc1", "Support",
            "desc1-0", "Contact", "openindex", "0-1");
        assertTrue(menu.subMenus[0].itemStates[TreeItem.EXPANDED]);
        assertTrue(menu.subMenus[0].subMenus[1].itemStates[TreeItem.SELECTED]);
        assertFalse(menu.subMenus[0].subMenus[0].itemStates[TreeItem.SELECTED]);
        assertFalse(menu.subMenus[1].itemStates[TreeItem.EXPANDED]);
    }

    @Test
    public void verticalBarComesWithATallTreeScrollsByRowsAndGoes() throws Exception {
        // At 60 pixels the four rows Home, Products, Support and About fit (4 × 14 = 56);
        // unfolding Products makes six rows, 84 pixels, which needs the bar.
        load(60, PAGE);
        assertEquals(0, menu.getComponentCount());
        click(row(1));
        Component bar = menu.getComponent(0);
        assertTrue(bar instanceof sbvh);
        // A press and release 5 pixels above the bar's bottom end scrolls down exactly one row, so
        // scrollY becomes -itemH.
        int bottom = ((sbvh) bar).sbHeight - 5;
        bar.mouseDown(new Event(bar, Event.MOUSE_DOWN, null), 5, bottom);
        bar.mouseUp(new Event(bar, Event.MOUSE_UP, null), 5, bottom);
        assertEquals(-menu.itemH, menu.scrollY);
        // The view is one row down, so Products is now in the first row.
        click(row(0));
        assertEquals(0, menu.getComponentCount());
        assertEquals(0, menu.scrollY);
        // Held on the track of a horizontal bar, paging repeats until the bubble reaches the pointer.
        close();
        load(60, "desc0", "A description far wider than the two hundred pixels of this menu, so that it needs a bar");
        sbvh across = (sbvh) menu.getComponent(0);
        // This point lies on the track near its right end, left of the last sbHeight pixels.
        int right = across.sbWidth - across.sbHeight - 2;
        across.mouseDown(new Event(across, Event.MOUSE_DOWN, null), right, 5);
        // Holding for a second gives the repeating paging time to move the bubble toward the
        // pointer.
        Thread.sleep(1000);
        across.mouseUp(new Event(across, Event.MOUSE_UP, null), right, 5);
        assertTrue(menu.scrollX < -60);
    }

    @Test
    public void introspectorFindsTreeMenuBeanInfo() throws Exception {
        List<String> found = new ArrayList<>();
        URL classes = TreeMenu.class.getProtectionDomain().getCodeSource().getLocation();
        // A null parent means TreeMenu and its helpers are found only through this loader's
        // findClass, so each class name it loads is recorded.
        ClassLoader loader = new URLClassLoader(new URL[] {classes}, null) {
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                Class<?> c = super.findClass(name);
                found.add(name);
                return c;
            }
        };
        // Loading TreeMenuBeanInfo through the loader shows the Introspector found it by the class
        // name with BeanInfo appended.
        Introspector.getBeanInfo(loader.loadClass("TreeMenu"));
        assertTrue(found.contains("TreeMenuBeanInfo"));
        assertTrue(BeanInfo.class.isAssignableFrom(loader.loadClass("TreeMenuBeanInfo")));
    }

    @Test
    public void colourValues() {
        assertEquals(new Color(255, 128, 0), colorc.ConvertColor("#FF8000"));
        assertEquals(new Color(10, 20, 30), colorc.ConvertColor(" 10, 20 ,30"));
        // Four components are not accepted and give black.
        assertEquals(Color.black, colorc.ConvertColor("1,2,3,4"));
        // Components above 255 are clamped, so 300 and 999 become 255.
        assertEquals(new Color(255, 0, 255), colorc.ConvertColor("300,0,999"));
        // A trailing space after the hex form is tolerated.
        assertEquals(Color.white, colorc.ConvertColor("#FFFFFF "));
    }

    @Test
    public void fontStyleWords() {
        assertEquals(new Font("Helvetica", Font.PLAIN, 12), fontc.getFontSD("Helvetica,plain,12", ","));
        // Spaces around each token and upper-case style words are accepted.
        assertEquals(Font.BOLD, fontc.getFontSD(" Courier , BOLD , 10 ", ",").getStyle());
        assertEquals(Font.ITALIC, fontc.getFontSD("Courier,Italic,10", ",").getStyle());
        assertEquals(Font.BOLD + Font.ITALIC, fontc.getFontSD("Courier,bolditalic,10", ",").getStyle());
    }

    @Test
    public void idAndTextAndIconIdsPastTheLoadedIcons() throws Exception {
        // Only one icon is loaded, so item 0's id 5 is past the end, while item 1's id 0 is valid.
        load(200, "desc0", "5|Far", "desc1", "0|Near", "iconfile0", "page.gif");
        assertArrayEquals(new String[] {"3", "Home"}, menu.getIdandText("3|Home"));
        assertArrayEquals(new String[] {"-1", "Home"}, menu.getIdandText("Home"));
        // A leading bar with no digits before it is kept in the text, and the id is -1.
        assertArrayEquals(new String[] {"-1", "|Home"}, menu.getIdandText("|Home"));
        assertEquals(-1, menu.subMenus[0].iconID);
        assertEquals(0, menu.subMenus[1].iconID);
    }

    @Test
    public void missingIconFallsBackAndTheMenuLoads() throws Exception {
        load(200, "desc0", "0|Lost", "desc1", "1|Found", "iconfile0", "missing.gif", "iconfile1", "page.gif");
        // The missing GIF is replaced by an image one pixel high, and loading goes on.
        assertEquals(1, menu.normalIcons[0].getHeight(null));
        // The row height still comes from page.gif, the icon that did load.
        assertEquals(18, menu.itemH);
        assertEquals(2, menu.subMenus.length);
    }
}
