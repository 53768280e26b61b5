/*
 * Shows a collapsible tree menu as an applet, drawn into an offscreen image that is copied to the
 * screen at the current scroll offsets. A thread started by start() runs load(), which reads the
 * applet parameters, loads the icons, prebuilds the connector-line tiles and the optional top
 * banner, creates the top-level TreeItem rows and sizes the scrollbars. Mouse events are passed
 * down the top-level rows by y position, and paintMenuItem, animateMenu, setState and getMenuY
 * work on those rows. Scrollbar events only change scrollX or scrollY and re-copy the image, while
 * paintMenu rebuilds the image and setScrollBar recomputes the bars after the tree changes.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

public class TreeMenu extends Applet implements Runnable {
    /**
     * Applet size, read once in load; layout and scrollbar limits are all measured against it.
     */
    public int appletW, appletH;
    /**
     * Height kept free above the first row for the top banner: itemH when a topdesc parameter
     * exists, otherwise 0.
     */
    public int topdist;
    public boolean topHighlighted, topSelected;
    public Graphics scrollGraphics;
    /**
     * Click count of the last mouseDown, stored before the event is passed to the rows so row code
     * can read it.
     */
    public int numClicks;
    TreeItem subMenus[];
    TreeItem last_selected, last_highlighted;
    /**
     * Scroll offsets, 0 or negative: each is the negated scrollbar value, so the offscreen image
     * is drawn shifted up or left.
     */
    int scrollX, scrollY;
    int last_selectedY, last_highlightedY;
    int last_selectedx, last_selectedy;
    /**
     * itemH is the even row height in pixels; itemDescX (the font descent) pads the text on both
     * sides; itemDescY is added to a row's y plus itemH to get the text baseline.
     */
    int itemH, itemDescX, itemDescY;
    boolean last_selectedup;
    boolean cur_selected;
    String m_toplink;
    String m_topwhere;
    String lastlink;
    Font descFont;
    FontMetrics descFontMetrics;
    /**
     * Prebuilt tiles, one per tree column; the hl set below uses the arrow images instead of the
     * plus/minus boxes for highlighted rows.
     */
    Image normalIcons[], expandedIcons[], blankLine, straightLine, cornerLine, teeLine, cornerMinusLine, cornerPlusLine, teeMinusLine, teePlusLine;
    Image hlblankLine, hlstraightLine, hlcornerLine, hlteeLine, hlcornerMinusLine, hlcornerPlusLine, hlteeMinusLine, hlteePlusLine;
    Image plusImages[], plushlImages[];
    Image load_image;
    URL imageURL;
    static final int ICON_EXPANDED=1;
    static final int ICON_BESIDE=2;
    static final int ICON_BELOW=4;
    static final int ICON_ABOVE=8;
    static final int ICON_HAS_SUBS=16;
    private boolean licenseOK,initOK,fillon;
    private boolean first_run=true;
    private boolean istop, m_underline_expanded_items, m_underline_links, m_underline_topdesc;
    private int maxw;
    private int animationDelay;
    private int animationJump;
    private int m_si;
    /**
     * Thickness of each scrollbar currently shown: m_bar_width while visible, 0 while hidden.
     */
    private int horizontalOn,verticalOn;
    private int  scrollW, scrollH, m_topiconid, m_bar_width;
    private String m_onsbtext="Example Menu";
    private String m_offsbtext="Example Menu";
    private String m_loadwhere;
    private String m_open_index;
    private String m_topdesc;
    private Thread theThread;
    private Graphics appletGraphics,topg;
    private Image scrollImage,topimage,hltopimage;
    private Color m_bc,m_ac,m_hc,m_bgc,m_sc,m_oc,m_bgcolor, m_arrowfillcolor, selectedBgColor, selectedtextColor, highlightBgColor, m_selected_linecolor, m_textcolor, m_expandedtextcolor, m_hltextcolor, m_hllinecolor, m_linecolor, m_arrowlinecolor, m_fillcolor=Color.lightGray;
    /**
     * sbV drives scrollY and sbH drives scrollX; fill covers the corner square when both bars are
     * visible.
     */
    private sbvh sbH,sbV;
    private sbvhfill fill;

    /**
     * Defaults only; configureMenuApplet and load overwrite most of these from applet parameters,
     * and "-1" in m_open_index means no row is opened at start.
     */
    public TreeMenu() {
        m_bc=Color.lightGray;
        m_ac=Color.black;
        m_hc=Color.yellow;
        m_bgc=Color.white;
        m_sc=Color.black;
        m_oc=Color.lightGray;
        m_si=4;
        m_bar_width=15;
        m_open_index="-1";
        m_loadwhere="";
        m_bgcolor=Color.white;
        itemH=0;
        selectedBgColor=Color.lightGray;
        highlightBgColor=Color.white;
        m_selected_linecolor=Color.black;
        m_linecolor=Color.black;
        m_arrowfillcolor=Color.white;
        m_arrowlinecolor=Color.black;
        topdist=0;
        animationJump=1;
        m_textcolor=Color.black;
        m_expandedtextcolor=Color.black;
        selectedtextColor=Color.black;
        m_hltextcolor=Color.black;
        m_hllinecolor=Color.black;
        m_topwhere="";
        lastlink="";
    }

    /**
     * Slides the already rendered menu image down (open) or up (close) under the clicked row, then
     * stores the expanded flag and rebuilds the menu and scrollbars. It is synchronized on the
     * applet, which it shares with paintIt; the run loop's wait releases that monitor, so this
     * does not block on the idle thread.
     */
    public synchronized void animateMenu(TreeItem subMenu, boolean open) {
        //Clean up last selection:
        cur_selected=false;
        // miny ends as the y just below the clicked row, taken from its parent list (the applet
        // for a top-level row, else the parent row).
        int miny=0;
        if (subMenu.parentMenuItem==null)
            miny=subMenu.parentApplet.getMenuY(subMenu,miny);
        else
            miny=subMenu.parentMenuItem.getMenuY(subMenu,miny);
        // Height of the sliding part: the distance from below the clicked row to the end of the
        // last top-level row.
        int menuH=subMenu.getMenuY(subMenus[subMenus.length-1], 0)-miny;
        // The image is rendered from y 0 with no banner offset; topdist is added back through the
        // drawing positions below.
        Image chg_to_image=createImage(appletW+Math.abs(scrollX),appletH+menuH+miny);
        Graphics g=chg_to_image.getGraphics();
        g.setColor(m_bgcolor);
        g.fillRect(0,0,appletW,appletH+menuH);
        int ty=0;
        for (int i=0;i<subMenus.length;i++)
            ty=subMenus[i].paintMenu(g,ty);
        Graphics scroll_g=getGraphics();
        // The clip starts under the clicked row on screen, so that row and everything above it
        // stay still while the image moves.
        scroll_g.clipRect(0,miny+topdist+scrollY,appletW,appletH-(miny+topdist+scrollY));
        menuH=menuH-topdist;
        if (open==true) {
            // Steps the image from fully above its final place down to it, animationJump pixels
            // per frame with animationDelay milliseconds between frames; animationJump must be
            // positive for either loop to end.
            for (int i=-menuH+scrollY;i<=topdist+scrollY;i+=animationJump) {
                scroll_g.drawImage(chg_to_image,scrollX,i,this);
                try {Thread.sleep(animationDelay); } catch (InterruptedException e){}
            }
        }
        else {
            for (int i=topdist+scrollY;i>=-menuH+scrollY;i-=animationJump) {
                scroll_g.drawImage(chg_to_image,scrollX,i,this);
                try {Thread.sleep(animationDelay); } catch (InterruptedException e){}
            }
        }
        // Stored after the slide so that paintMenu and setScrollBar measure the tree in its new
        // state.
        subMenu.itemStates[TreeItem.EXPANDED]=open; //Set the open flag now!
        paintMenu(); //Re-draw the menu
        setScrollBar();
        cur_selected=true;
    }

    /**
     * Example: "a b+c" encodes to "a+b%2Bc", and the loop turns it into "a%20b%2Bc"; only the '+'
     * that stands for a space is rewritten, because a literal plus was already escaped as %2B.
     */
    String cleanLink(String link) {
        // URL-encodes the link and writes spaces as %20 instead of '+'.
        String returnValue=URLEncoder.encode(link);
        char charArray[]=new char[returnValue.length()];
        returnValue.getChars(0,returnValue.length(),charArray,0);
        returnValue="";
        for (int i=0;i<charArray.length;i++) {
            if (charArray[i]=='+')
                returnValue=returnValue+"%20";
            else
                returnValue=returnValue+charArray[i];
        }
        return returnValue;
    }

    /**
     * Returns the last hovered row to normal and repaints only that row into the offscreen image
     * at its remembered y; nothing reaches the screen until the next paintIt.
     */
    private void clearHighlight() {
        if (last_highlighted!=null) {
            last_highlighted.itemStates[TreeItem.LINKHIGHLIGHTED]=false;
            paintMenuItem(last_highlighted,scrollGraphics,last_highlightedY);
            last_highlighted=null;
        }
    }

    /**
     * Reads every menu-wide parameter and builds the shared drawing resources; it must run before
     * any row is configured, since configureMenuItem reads normalIcons, descFontMetrics and the
     * line tiles made here.
     */
    void configureMenuApplet() {
        String onsbtext=getParameter("onsbtext");
        if (onsbtext!=null)
            m_onsbtext=onsbtext;
        String offsbtext=getParameter("offsbtext");
        if (offsbtext!=null)
            m_offsbtext=offsbtext;
        String anyColorString=getParameter("barbuttoncolor");
        if (anyColorString!=null)
            m_bc=colorc.ConvertColor(anyColorString);
        anyColorString=getParameter("barbgcolor");
        if (anyColorString!=null)
            m_bgc=colorc.ConvertColor(anyColorString);
        anyColorString=getParameter("barslidecolor");
        if (anyColorString!=null)
            m_sc=colorc.ConvertColor(anyColorString);
        anyColorString=getParameter("barslideocolor");
        if (anyColorString!=null)
            m_oc=colorc.ConvertColor(anyColorString);
        String anyIntString=getParameter("barslideinset");
        // Numeric parameters go through Integer.parseInt, so a non-numeric value throws and stops
        // loading.
        if (anyIntString!=null)
            m_si=Integer.parseInt(anyIntString);
        anyIntString=getParameter("barwidth");
        if (anyIntString!=null)
            m_bar_width=Integer.parseInt(anyIntString);
        anyColorString=getParameter("fillcolor");
        if (anyColorString!=null)
            m_fillcolor=colorc.ConvertColor(anyColorString);
        anyIntString=getParameter("animationdelay");
        if (anyIntString!=null)
            animationDelay=Integer.parseInt(anyIntString);
        anyIntString=getParameter("animationjump");
        if (anyIntString!=null)
            animationJump=Integer.parseInt(anyIntString);
        anyColorString=getParameter("textcolor");
        if (anyColorString!=null)
            m_textcolor=colorc.ConvertColor(anyColorString);
        anyColorString=getParameter("expandedtextcolor");
        if (anyColorString!=null)
            m_expandedtextcolor=colorc.ConvertColor(anyColorString);
        else
            m_expandedtextcolor=m_textcolor;
        anyColorString=getParameter("selectedbgcolor");
        if (anyColorString!=null)
            selectedBgColor=colorc.ConvertColor(anyColorString);
        anyColorString=getParameter("selectedtextcolor");
        if (anyColorString!=null)
            selectedtextColor=colorc.ConvertColor(anyColorString);
        anyColorString=getParameter("hlbgcolor");
        if (anyColorString!=null)
            highlightBgColor=colorc.ConvertColor(anyColorString);
        anyColorString=getParameter("hltextcolor");
        if (anyColorString!=null)
            m_hltextcolor=colorc.ConvertColor(anyColorString);
        anyColorString=getParameter("underlineexpandeditems");
        if (anyColorString!=null)
            m_underline_expanded_items=(Boolean.valueOf(anyColorString).booleanValue());
        anyColorString=getParameter("underlinelinks");
        if (anyColorString!=null)
            m_underline_links=(Boolean.valueOf(anyColorString).booleanValue());
        anyColorString=getParameter("underlinetopdesc");
        if (anyColorString!=null)
            m_underline_topdesc=(Boolean.valueOf(anyColorString).booleanValue());
        anyColorString=getParameter("loadwhere");
        if (anyColorString!=null)
            m_loadwhere=anyColorString;
        anyColorString=getParameter("openindex");
        if (anyColorString!=null)
            m_open_index=anyColorString;
        anyColorString=getParameter("topdesc");
        String tempStr[];
        if (anyColorString!=null) {
            // topdesc takes the form "id|text", e.g. "2|Home" gives icon 2 and text "Home"; giving
            // it at all turns the banner on through istop.
            tempStr=getIdandText(anyColorString);
            m_topiconid=Integer.parseInt(tempStr[0]);
            m_topdesc=tempStr[1];
            istop=true;
        }
        else {
            m_topiconid=-1;
            m_topdesc="";
        }
        anyColorString=getParameter("topdesturl");
        if (anyColorString!=null)
            m_toplink=anyColorString;
        else
            m_toplink="-1";
        anyColorString=getParameter("topwhere");
        if (anyColorString!=null)
            m_topwhere=anyColorString;
        anyColorString=getParameter("font");
        if (anyColorString!=null)
            descFont=fontc.getFontSD(anyColorString,",");
        else descFont=new Font("Helvetica",Font.PLAIN,11);
        descFontMetrics=getFontMetrics(descFont);
        itemDescX=descFontMetrics.getDescent();
        // itemH is still 0 here, so itemDescY is a negative offset; adding a row's itemH later
        // sets the baseline leading+descent+1 pixels above the row bottom, e.g. itemH 16, leading
        // 0, descent 3 puts it 12 pixels below the row top.
        itemDescY=  itemH-descFontMetrics.getLeading()-descFontMetrics.getDescent() -1;
        Image blankIcon=createImage(1,1);
        int num_icons=0;
        // Icons are numbered from 0 and counting stops at the first missing iconfileN, so a gap
        // hides every later icon.
        while (getParameter("iconfile"+num_icons)!=null)
            num_icons++;
        normalIcons=new Image[num_icons];
        expandedIcons=new Image[num_icons];
        for (int i=0;i<num_icons;i++) {
            // A missing or failed icon becomes a 1x1 blank, and a missing switch icon falls back
            // to the normal one.
            normalIcons[i]=getParameterImage("iconfile"+i,blankIcon);
            expandedIcons[i]=getParameterImage("iconswitchfile"+i,normalIcons[i]);
        }
        // The top icon id gets the same range check as the items' icon ids.
        if (m_topiconid>normalIcons.length-1)
            m_topiconid=-1;
        itemH=0;
        for (int i=0;i<num_icons;i++) {
            //determine largest height
            if (normalIcons[i].getHeight(this)>itemH)
                itemH=normalIcons[i].getHeight(this);
            if (expandedIcons[i].getHeight(this)>itemH)
                itemH=expandedIcons[i].getHeight(this);
        }
        // 13 is the fallback when no icon is taller than one pixel; a menuheight parameter
        // overrides either value.
        if (itemH<=1) itemH=13;
        anyColorString=getParameter("menuheight");
        if (anyColorString!=null)
            itemH=Integer.parseInt(anyColorString);
        // Rounds up to an even height so half_itemH divides it exactly, e.g. 13 becomes 14.
        itemH+=itemH%2;
        int half_itemH=itemH/2;
        anyColorString=getParameter("linecolor");
        if (anyColorString!=null)
            m_linecolor=colorc.ConvertColor(anyColorString);
        else
            m_linecolor=new Color(m_bgcolor.getRGB());
        anyColorString=getParameter("arrowlinecolor");
        if (anyColorString!=null)
            m_arrowlinecolor=colorc.ConvertColor(anyColorString);
        else
            m_arrowlinecolor=m_linecolor;
        anyColorString=getParameter("selectedlinecolor");
        if (anyColorString!=null)
            m_selected_linecolor=colorc.ConvertColor(anyColorString);
        else
            m_selected_linecolor=m_linecolor;
        anyColorString=getParameter("hllinecolor");
        if (anyColorString!=null)
            m_hllinecolor=colorc.ConvertColor(anyColorString);
        else
            m_hllinecolor=m_selected_linecolor;
        anyColorString=getParameter("arrowfillcolor");
        if (anyColorString!=null)
            m_arrowfillcolor=colorc.ConvertColor(anyColorString);
        else
            m_arrowfillcolor=m_bgcolor;
        if (istop)
            topdist=itemH;
        //Create images for arrows...
        plusImages=new Image[2];
        plushlImages=new Image[2];
        plusImages[0]=createImage(9,9);
        Graphics tempg=plusImages[0].getGraphics();
        tempg.setColor(m_bgcolor);
        tempg.fillRect(0,0,8,8);
        tempg.setColor(m_linecolor);
        tempg.drawRect(0,0,8,8);
        tempg.setColor(m_linecolor);
        tempg.drawLine(2,4,6,4);
        plusImages[1]=createImage(9,9);
        tempg=plusImages[1].getGraphics();
        tempg.drawImage(plusImages[0],0,0,this);
        tempg.setColor(m_linecolor);
        tempg.drawLine(4,2,4,6);
        // Highlighted rows replace the box with an arrow: index 0 is a triangle pointing up with
        // its base on row 6, and index 1 points down with its base on row 2.
        plushlImages[0]=createImage(9,9);
        tempg=plushlImages[0].getGraphics();
        tempg.setColor(m_bgcolor);
        tempg.fillRect(0,0,9,9);
        tempg.setColor(m_arrowlinecolor);
        tempg.drawLine(0,6,8,6);
        tempg.drawLine(1,5,4,2);
        tempg.drawLine(4,2,7,5);
        tempg.setColor(m_arrowfillcolor);
        tempg.drawLine(2,5,6,5);
        tempg.drawLine(3,4,5,4);
        tempg.drawLine(4,3,4,3);
        plushlImages[1]=createImage(9,9);
        tempg=plushlImages[1].getGraphics();
        tempg.setColor(m_bgcolor);
        tempg.fillRect(0,0,9,9);
        tempg.setColor(m_arrowlinecolor);
        tempg.drawLine(0,2,8,2);
        tempg.drawLine(1,3,4,6);
        tempg.drawLine(4,6,7,3);
        tempg.setColor(m_arrowfillcolor);
        tempg.drawLine(2,3,6,3);
        tempg.drawLine(3,4,5,4);
        tempg.drawLine(4,5,4,5);
        // Each option is a bit set for paintLine: 12 = 8|4 straight, 10 = 8|2 corner, 14 = 8|4|2
        // tee, and adding 16 draws a box or arrow at the joint, index 0 for 26/30 and index 1 for
        // 27/31. Each tile is one and a half rows wide.
        blankLine=createImage(itemH+half_itemH,itemH);
        paintLine(blankLine.getGraphics(),0,itemH,false);
        straightLine=createImage(itemH+half_itemH,itemH);
        paintLine(straightLine.getGraphics(),12,itemH,false);
        cornerLine=createImage(itemH+half_itemH,itemH);
        paintLine(cornerLine.getGraphics(),10,itemH,false);
        teeLine=createImage(itemH+half_itemH,itemH);
        paintLine(teeLine.getGraphics(),14,itemH,false);
        cornerMinusLine=createImage(itemH+half_itemH,itemH);
        paintLine(cornerMinusLine.getGraphics(),26,itemH,false);
        cornerPlusLine=createImage(itemH+half_itemH,itemH);
        paintLine(cornerPlusLine.getGraphics(),27,itemH,false);
        teeMinusLine=createImage(itemH+half_itemH,itemH);
        paintLine(teeMinusLine.getGraphics(),30,itemH,false);
        teePlusLine=createImage(itemH+half_itemH,itemH);
        paintLine(teePlusLine.getGraphics(),31,itemH,false);
        hlblankLine=createImage(itemH+half_itemH,itemH);
        paintLine(hlblankLine.getGraphics(),0,itemH,true);
        hlstraightLine=createImage(itemH+half_itemH,itemH);
        paintLine(hlstraightLine.getGraphics(),12,itemH,true);
        hlcornerLine=createImage(itemH+half_itemH,itemH);
        paintLine(hlcornerLine.getGraphics(),10,itemH,true);
        hlteeLine=createImage(itemH+half_itemH,itemH);
        paintLine(hlteeLine.getGraphics(),14,itemH,true);
        hlcornerMinusLine=createImage(itemH+half_itemH,itemH);
        paintLine(hlcornerMinusLine.getGraphics(),26,itemH,true);
        hlcornerPlusLine=createImage(itemH+half_itemH,itemH);
        paintLine(hlcornerPlusLine.getGraphics(),27,itemH,true);
        hlteeMinusLine=createImage(itemH+half_itemH,itemH);
        paintLine(hlteeMinusLine.getGraphics(),30,itemH,true);
        hlteePlusLine=createImage(itemH+half_itemH,itemH);
        paintLine(hlteePlusLine.getGraphics(),31,itemH,true);
    }

    /**
     * Fills in one row's text, icon, link, target, start state, line tiles and width from the
     * parameters named after its internalName.
     */
    void configureMenuItem(TreeItem tempItem) {
        String tmpstr=getParameter("desc"+tempItem.internalName);
        String tempStr[];
        if (tmpstr!=null) {
            tempStr=getIdandText(tmpstr);
            tempItem.iconID=Integer.parseInt(tempStr[0]);
            tempItem.itemDesc=tempStr[1];
        }
        else {
            tempItem.iconID=-1;
            tempItem.itemDesc="";
        }
        tmpstr=getParameter("desturl"+tempItem.internalName);
        if (tmpstr!=null) {
            // Drops the first and last nine characters of desturl before encoding; a value shorter
            // than 18 characters makes substring throw.
            tempItem.itemLink=tmpstr.substring(9,tmpstr.length()-9);
            tempItem.itemLink=cleanLink(tempItem.itemLink);
        }
        else
            tempItem.itemLink="-1";
        tmpstr=getParameter("loadwhere"+tempItem.internalName);
        if (tmpstr!=null)
            tempItem.itemWhere=tmpstr;
        else
            tempItem.itemWhere=m_loadwhere;
        //Open in menu?
        if (!m_open_index.equals("-1") && m_open_index.startsWith(tempItem.internalName)) {
            if (tempItem.numSubs>0)
                tempItem.itemStates[TreeItem.EXPANDED]=true;
            else
                tempItem.itemStates[TreeItem.SELECTED]=true;
        }
        // Icon ids past the loaded icons mean no icon, so paintMenuItem never indexes outside the
        // arrays.
        if (tempItem.iconID>normalIcons.length-1)
            tempItem.iconID=-1;
        if (tempItem.parentMenuItem==null) {
            tempItem.lineImages=new Image[0];
            tempItem.linehlImages=new Image[0];
        }
        else {
            // A child copies its parent's column tiles and adds one: blank under a parent that is
            // last in its list, otherwise a vertical line that continues down to the parent's next
            // sibling.
            tempItem.lineImages=new Image[tempItem.parentMenuItem.lineImages.length+1];
            tempItem.linehlImages=new Image[tempItem.parentMenuItem.lineImages.length+1];
            System.arraycopy(tempItem.parentMenuItem.lineImages,0,tempItem.lineImages,0,tempItem.parentMenuItem.lineImages.length);
            System.arraycopy(tempItem.parentMenuItem.linehlImages,0,tempItem.linehlImages,0,tempItem.parentMenuItem.linehlImages.length);
            if (tempItem.lineImages.length>0)
                tempItem.lineImages[tempItem.lineImages.length-1]=tempItem.parentMenuItem.isLastMenuItem?blankLine:straightLine;
            if (tempItem.linehlImages.length>0)
                tempItem.linehlImages[tempItem.linehlImages.length-1]=tempItem.parentMenuItem.isLastMenuItem?blankLine:straightLine;
        }
        // Leaves get a plain corner or tee for both states; rows with children get plus tiles when
        // collapsed and minus tiles when expanded.
        if (tempItem.subMenus.length==0) {
            tempItem.plusImage=tempItem.minusImage=tempItem.isLastMenuItem?cornerLine:teeLine;
            tempItem.plushlImage=tempItem.minushlImage=tempItem.isLastMenuItem?hlcornerLine:hlteeLine;
        }
        else {
            tempItem.plusImage=tempItem.isLastMenuItem?cornerPlusLine:teePlusLine;
            tempItem.minusImage=tempItem.isLastMenuItem?cornerMinusLine:teeMinusLine;
            tempItem.plushlImage=tempItem.isLastMenuItem?hlcornerPlusLine:hlteePlusLine;
            tempItem.minushlImage=tempItem.isLastMenuItem?hlcornerMinusLine:hlteeMinusLine;
        }
        // Width covers the inherited columns plus the connector and icon columns, padding and
        // text, e.g. two columns, itemH 16, descent 3 and text width 40 give 16*4+6+40 = 110.
        tempItem.itemW=itemH*(tempItem.lineImages.length+2)+itemDescX*2+descFontMetrics.stringWidth(tempItem.itemDesc);
    }

    /**
     * Splits at the first '|': "3|Home" gives {"3","Home"}; with no bar, or a bar in first
     * position, the id is "-1" and the whole string is the text, e.g. "|Home" gives
     * {"-1","|Home"}.
     */
    public String[] getIdandText(String fullString) {
        String textString=null;
        int idLoc=fullString.indexOf("|");
        if (idLoc>0) {
            if (idLoc<fullString.length()) {
                textString=fullString.substring(idLoc+1);
                fullString=fullString.substring(0,idLoc);
            }
            else {
                textString=fullString;
                fullString="-1";
            }
        }
        else {
            textString=fullString;
            fullString="-1";
        }
        String returnStrings[]=new String[2];
        returnStrings[0]=fullString;
        returnStrings[1]=textString;
        return returnStrings;
    }

    /**
     * Adds the heights of the top-level rows before subMenu to tempY, then one row for subMenu
     * itself, so the result is the y just below that row; when subMenu is not found it is the y
     * below all rows.
     */
    int getMenuY(TreeItem subMenu, int tempY) {
        //Determine Y-location of a sub-menu
        int returnY=tempY;
        for (int i=0;i<subMenus.length;i++) {
            if (subMenus[i]==subMenu) {
                returnY+=itemH;
                break;
            }
            else 
                returnY=subMenus[i].getHeight(returnY);
        }
        return returnY;
    }

    /**
     * Loads the image named by a parameter from the class resources and blocks until it is
     * complete; any failure, including a missing resource, prints a warning and returns
     * default_image.
     */
    public Image getParameterImage(String name, Image default_image) {
        String anyImageString=getParameter(name);
        if (anyImageString==null)
            return default_image;
        anyImageString=anyImageString.trim();
        try {
            String vendor=System.getProperty("java.vendor");
            // On JVMs whose java.vendor equals one of these two strings the image is loaded by
            // resource URL; on others the resource bytes are read and decoded.
            if ("Microsoft Corp.".equals(vendor) || "Sun Microsystems Inc.".equals(vendor)) {
                imageURL=TreeMenu.class.getResource(anyImageString);
                load_image=Toolkit.getDefaultToolkit().getImage(imageURL);
            }
            else {
                InputStream is = getClass().getResourceAsStream("/"+anyImageString);
                byte[] b = is.readAllBytes();
                is.close();
                load_image = Toolkit.getDefaultToolkit().createImage(b);
            }
            MediaTracker tracker=new MediaTracker(this); 
            tracker.addImage(load_image,0);
            // Waiting here makes the width and height valid for the pixel grab below and for the
            // row-height pass in configureMenuApplet.
            tracker.waitForID(0);
            if (tracker.isErrorID(0))
                throw new Exception();
            int index=anyImageString.toLowerCase().indexOf(".gif");
            // Matches only names that end in ".gif", in any letter case.
            if(index!=-1 && index==anyImageString.length()-4) {
                int w=load_image.getWidth(this);
                int h=load_image.getHeight(this);
                int[] sourcePixels = new int[w*(h+1)];
                // The grab starts one row above the image, so the copy is w by h+1 with the
                // picture moved down one row.
                PixelGrabber pixelgrabber = new PixelGrabber(load_image, 0, -1, w, h+1, sourcePixels, 0, w);
                pixelgrabber.grabPixels();
                if ((pixelgrabber.status() & ImageObserver.ABORT) != 0) {
                    throw new Exception();
                }
                // Element 0 is the top-left pixel of that extra row; 0 as an ARGB value is fully
                // transparent.
                sourcePixels[0]=0;
                MemoryImageSource mImage=new MemoryImageSource(w,h+1,sourcePixels,0,w);
                return this.createImage(mImage);
            }
            else
                return load_image;
        }
        catch (Exception e) {
            String warning="Error Loading Image: \""+anyImageString+"\"";
            System.out.println(warning);
        }
        return default_image;
    }

    /**
     * Routes scroll events from the two bars to the matching offset update before the default
     * handling.
     */
    public boolean handleEvent(Event event) {
        if (event.target==sbV) scrollV(event.id);
        if (event.target==sbH) scrollH(event.id);
        return super.handleEvent(event);
    }

    /**
     * Puts the highlighted banner into the offscreen image at its origin when a banner exists; the
     * screen is updated later by paintIt.
     */
    void hlTop(Graphics tempg) {
        if (istop)
            scrollGraphics.drawImage(hltopimage,0,0,this);
    }

    public void init() {
        //Initialization happens in load(), called from the thread started in start()
    }

    /**
     * Runs once on the applet thread: shows a loading message, configures the menu, builds the
     * rows, banner images and scrollbars, then sets initOK so the mouse handlers start working.
     */
    public void load() {
        Dimension dim_size;
        dim_size=size();
        appletW=dim_size.width;
        appletH=dim_size.height;
        String anyColorString=getParameter("bgcolor");
        if (anyColorString!=null)
            m_bgcolor=colorc.ConvertColor(anyColorString);
        setBackground(m_bgcolor);
        appletGraphics=getGraphics();
        appletGraphics.setColor(m_bgcolor);
        appletGraphics.fillRect(0,0,appletW,appletH);
        String loadmsg="Loading Images...";
        // The message defaults to a copy of the background colour, so it only shows when
        // loadmsgcolor is set.
        Color loadmsg_color=new Color(m_bgcolor.getRGB());
        Font loadmsg_font=new Font("Helvetica",Font.PLAIN,12);
        anyColorString=getParameter("loadmsg");
        if (anyColorString!=null)
            loadmsg=anyColorString;
        anyColorString=getParameter("loadmsgcolor");
        if (anyColorString!=null)
            loadmsg_color=colorc.ConvertColor(anyColorString);
        anyColorString=getParameter("loadfont");
        if (anyColorString!=null)
            loadmsg_font=fontc.getFontSD(anyColorString,",");
        FontMetrics tempfm=getFontMetrics(loadmsg_font);
        appletGraphics.setFont(loadmsg_font);
        appletGraphics.setColor(loadmsg_color);
        // Centres the message: for example appletW 200 and text width 80 give x = 60, and the
        // baseline sits so the ascent plus descent block is vertically centred.
        appletGraphics.drawString(loadmsg,(appletW-tempfm.stringWidth(loadmsg))/2,(appletH-tempfm.getAscent()-tempfm.getDescent())/2+tempfm.getAscent());
        configureMenuApplet();
        int displayOrderIndex=0;
        // Top-level rows are desc0, desc1 and so on until the first missing number; the last one
        // is flagged so its connector is drawn as a corner.
        while (getParameter("desc"+displayOrderIndex)!=null)
            displayOrderIndex++;
        subMenus=new TreeItem[displayOrderIndex];
        for(int i=0;i<displayOrderIndex;i++)
            subMenus[i]=new TreeItem(this,null, Integer.toString(i),i==displayOrderIndex-1);
        scrollW=appletW;
        scrollH=appletH;
        scrollImage=createImage(scrollW,scrollH);
        scrollGraphics=scrollImage.getGraphics();
        // The banner is built twice: topimage for the normal look and hltopimage for hovering,
        // swapped in by hlTop and undohlTop.
        if (istop) {
            topimage=createImage(scrollW,topdist);
            topg=topimage.getGraphics();
            topg.setFont(descFont);
            topg.setColor(m_bgcolor);
            topg.fillRect(0,0,scrollW,topdist);
            if (m_topiconid>-1)
                topg.drawImage(normalIcons[m_topiconid],0,0,this);
            topg.setColor(m_textcolor);
            topg.drawString(m_topdesc,itemH+2,itemH+itemDescY);
            if (m_underline_topdesc)
                topg.drawLine(itemH+1,itemH+itemDescY+1,itemH+1+descFontMetrics.stringWidth(m_topdesc),itemH+itemDescY+1);
            hltopimage=createImage(scrollW,topdist);
            topg=hltopimage.getGraphics();
            topg.setFont(descFont);
            topg.setColor(m_bgcolor);
            topg.fillRect(0,0,scrollW,topdist);
            if (m_topiconid>-1)
                topg.drawImage(normalIcons[m_topiconid],0,0,this);

            // Walks the border of the banner text box clockwise from (itemH, 0) one pixel at a
            // time, setting every second pixel, to draw a dotted frame; the loop ends once the
            // left edge climbs above y 0.
            int drawx=itemH;
            int drawy=0;
            int onoff=1;
            int xinc=1;
            int yinc=0;

            topg.setColor(m_textcolor);
            while(true) {
                topg.setColor(highlightBgColor);
                // This fill covers x from itemH+1 to itemH+width+1 and rows 1 to itemH-2, inside
                // the frame, so repeating it each step never erases dots already set.
                topg.fillRect(itemH+1,1,descFontMetrics.stringWidth(m_topdesc)+1,itemH-2);
                topg.setColor(m_hllinecolor);
                if(onoff==1) {
                    topg.drawLine(drawx,drawy,drawx,drawy);
                }
                onoff=(onoff==1)?0:1;
                drawx+=xinc;
                drawy+=yinc;
                if (drawx>descFontMetrics.stringWidth(m_topdesc)+2+itemH) {
                    drawx-=xinc;
                    xinc=0;
                    yinc=1;
                }
                else if(drawx<itemH) {
                    drawx-=xinc;
                    xinc=0;
                    yinc=-1;
                }
                if(drawy>itemH-1) {
                    drawy-=yinc;
                    yinc=0;
                    xinc=-1;
                }
                else if(drawy<0)
                    break;
            }

            topg.setColor(m_hltextcolor);
            topg.drawString(m_topdesc,itemH+2,itemH+itemDescY);
            if (m_underline_topdesc)
                topg.drawLine(itemH+1,itemH+itemDescY+1,itemH+1+descFontMetrics.stringWidth(m_topdesc),itemH+itemDescY+1);
        }
        // Null layout, because the bars and the corner fill are placed with explicit reshape calls
        // in setScrollBar.
        setLayout(null);
        sbV=new sbvh(false);
        sbV.setBarStyle(m_si,m_bc,m_ac,m_hc,m_bgc,m_sc,m_oc);
        sbV.setLineIncrement(itemH);
        sbV.setPageIncrement(appletH);
        sbH=new sbvh(true);
        sbH.setBarStyle(m_si,m_bc,m_ac,m_hc,m_bgc,m_sc,m_oc);
        sbH.setLineIncrement(itemH);
        sbH.setPageIncrement(appletH);
        fill=new sbvhfill(m_fillcolor);
        paintMenu();
        showStatus(m_offsbtext);
        setScrollBar();
        initOK=true;
    }

    /**
     * The arguments are passed as (y, x); only a press sets do_something, so moves, drags and
     * entry just update the hover state.
     */
    public boolean mouseDown(Event event, int x, int y) {
        numClicks=event.clickCount;
        if(initOK)
            respondToMouse(y,x,true);
        return super.mouseDown(event,x,y);
    }

    public boolean mouseDrag(Event event, int x, int y) {
        if(initOK)
            respondToMouse(y,x,false);
        return super.mouseDrag(event,x,y);
    }

    public boolean mouseEnter (Event event, int x, int y) {
        if(initOK) {
            showStatus(m_onsbtext);
            respondToMouse(y,x,false);
        }
        return super.mouseEnter(event,x,y);
    }

    /**
     * Leaving the applet restores the banner, drops any row highlight and repaints the whole menu.
     */
    public boolean mouseExit (Event event, int x, int y) {
        if(initOK) {
            undohlTop(scrollGraphics);
            topHighlighted=false;
            clearHighlight();
            showStatus(m_offsbtext);
            paintMenu();
        }
        return super.mouseExit(event,x,y);
    }

    public boolean mouseMove(Event event, int x, int y) {
        if(initOK)
            respondToMouse(y,x,false);
        return super.mouseMove(event,x,y);
    }

    public void paint (Graphics g) {
        paintIt();
    }

    /**
     * Copies the offscreen image at the scroll offsets; before load has finished it draws nothing.
     */
    public synchronized void paintIt() {
        if (scrollImage!=null && initOK)
            getGraphics().drawImage(scrollImage,scrollX,scrollY,this);
    }

    /**
     * Draws one tile sizeMe high and one and a half sizeMe wide with dotted lines chosen by option
     * bits: 8 is the upper half of the vertical, 2 the horizontal to the right edge, 4 the lower
     * half, 16 a box image chosen by bit 1.
     */
    void paintLine(Graphics image_g, int option, int sizeMe, boolean isHL_paintLine) {
        int half_itemH=sizeMe/2;
        image_g.setColor(m_bgcolor);
        image_g.fillRect(0,0,sizeMe+half_itemH,sizeMe);
        image_g.setColor(m_linecolor);
        int drawx=half_itemH;
        int drawy=1;
        // The dots step by 2 from y 1, so with sizeMe 14 (half 7) drawy stops at 7, the centre of
        // the tile.
        if((option&8)>0)
            for(;drawy<half_itemH;drawy+=2)
                image_g.drawLine(drawx,drawy,drawx,drawy);
        // The box corner is 4 pixels up and left of the joint: with half 7 it is drawn at (3,3),
        // so the 9x9 box is centred on (7,7).
        int imgx=drawx-4;
        int imgy=drawy-4;
        if((option&2)>0) {
            for(;drawx<sizeMe+half_itemH;drawx+=2)
                image_g.drawLine(drawx,drawy,drawx,drawy);
            // The x is reset so the lower vertical part starts again at the tile centre after the
            // horizontal run.
            drawx=half_itemH;
        }if((option&4)>0)
            for(;drawy<sizeMe;drawy+=2)
                image_g.drawLine(drawx,drawy,drawx,drawy);
        if((option&16)>0) {
            if(!isHL_paintLine) 
                image_g.drawImage(plusImages[option&1],imgx,imgy,this);
            else
                image_g.drawImage(plushlImages[option&1],imgx,imgy,this);
        }
    }

    /**
     * Rebuilds the whole offscreen image: sizes it to the tree (at least the applet size, plus the
     * banner), paints each top-level row from y topdist, lays the banner over the top and copies
     * the result to the screen.
     */
    void paintMenu() {
        int topValue=0;
        scrollH=topValue;
        for (int i=0;i<subMenus.length;i++)
            topValue=subMenus[i].getHeight(topValue);
        scrollH=(topValue>appletH)?topValue:appletH;
        int leftValue=0;
        scrollW=leftValue;
        for (int i=0;i<subMenus.length;i++)
            leftValue=subMenus[i].getWidth(leftValue);
        scrollW=(leftValue>appletW)?leftValue:appletW;
        scrollImage=createImage(scrollW,scrollH+topdist);
        scrollGraphics=scrollImage.getGraphics();
        scrollGraphics.setColor(m_bgcolor);
        scrollGraphics.fillRect(0,0,scrollW,scrollH);
        topValue=topdist;
        for (int i=0;i<subMenus.length;i++)
            topValue=subMenus[i].paintMenu(scrollGraphics,topValue);
        if (istop)
            scrollGraphics.drawImage(topimage,0,0,this);
        appletGraphics.drawImage(scrollImage,scrollX,scrollY,this);
    }

    /**
     * Repaints one row at tempY in column order: inherited tiles, connector, icon, optional
     * highlight box, then text. The row is first cleared across appletW+|scrollX| so stale pixels
     * inside the visible width are covered.
     */
    void paintMenuItem(TreeItem tempItem, Graphics tempg, int tempY) {
        int tempdrawx=0;
        tempg.setColor(m_bgcolor);
        tempg.fillRect(0,tempY,appletW+Math.abs(scrollX),itemH);
        int accum_w=0;
        for (int i=0;i<tempItem.lineImages.length;i++) {
            tempg.drawImage(tempItem.lineImages[i],accum_w,tempY,this);
            accum_w+=itemH;
        }
        // For colours, selected wins over highlighted.
        if (tempItem.itemStates[TreeItem.EXPANDED])
            tempg.drawImage(tempItem.itemStates[TreeItem.LINKHIGHLIGHTED]?tempItem.minushlImage:tempItem.minusImage,accum_w,tempY,this);
        else
            tempg.drawImage(tempItem.itemStates[TreeItem.LINKHIGHLIGHTED]?tempItem.plushlImage:tempItem.plusImage,accum_w,tempY,this);
        accum_w+=itemH;
        if (tempItem.iconID>-1)
            tempg.drawImage((tempItem.itemStates[TreeItem.EXPANDED] || tempItem.itemStates[TreeItem.SELECTED])?expandedIcons[tempItem.iconID]:normalIcons[tempItem.iconID],accum_w,tempY,this);
        accum_w+=itemH;
        if (tempItem.itemStates[TreeItem.LINKHIGHLIGHTED] || tempItem.itemStates[TreeItem.SELECTED]) {
            if (tempItem.itemStates[TreeItem.SELECTED])
                tempg.setColor(selectedBgColor);
            else if (tempItem.itemStates[TreeItem.LINKHIGHLIGHTED])
                tempg.setColor(highlightBgColor);
            else
                tempg.setColor(m_bgcolor);
            // Example: itemW 110 and accum_w 64 give a box 110-3-64+3 = 46 pixels wide, from the
            // text column to the row end.
            tempg.fillRect(accum_w,tempY,tempItem.itemW-itemDescX-accum_w+3,itemH);
            tempdrawx=accum_w;
            int tempdrawy=tempY;
            int onoff=1;
            int xinc=1;
            int yinc=0;
            // Same dotted-frame walk as the banner: clockwise along the row from accum_w to
            // itemW-1 and from tempY to tempY+itemH-1, setting every second pixel.
            while(true) {
                if(tempItem.itemStates[TreeItem.SELECTED])
                    tempg.setColor(m_selected_linecolor);
                else if(tempItem.itemStates[TreeItem.LINKHIGHLIGHTED])
                    tempg.setColor(m_hllinecolor);
                else
                    tempg.setColor(m_linecolor);
                if(onoff==1) {
                    tempg.drawLine(tempdrawx,tempdrawy,tempdrawx,tempdrawy);
                }
                onoff=(onoff==1)?0:1;
                tempdrawx+=xinc;
                tempdrawy+=yinc;
                if (tempdrawx>tempItem.itemW-1){
                    tempdrawx-=xinc;
                    xinc=0;
                    yinc=1;
                }
                else if(tempdrawx<accum_w) {
                    tempdrawx-=xinc;
                    xinc=0;
                    yinc=-1;
                }
                if(tempdrawy>tempY+itemH-1) {
                    tempdrawy-=yinc;
                    yinc=0;
                    xinc=-1;
                }
                else if(tempdrawy<tempY)
                    break;
            }
        }
        accum_w+=itemDescX;
        tempg.setFont(descFont);
        // Text colour precedence: selected, then highlighted, then expanded, then normal.
        if (tempItem.itemStates[TreeItem.SELECTED])
            tempg.setColor(selectedtextColor);
        else if (tempItem.itemStates[TreeItem.LINKHIGHLIGHTED])
            tempg.setColor(m_hltextcolor);
        else if(tempItem.itemStates[TreeItem.EXPANDED])
            tempg.setColor(m_expandedtextcolor);
        else
            tempg.setColor(m_textcolor);
        tempg.drawString(tempItem.itemDesc,accum_w,tempY+itemH+itemDescY);
        // Leaves are underlined when underlinelinks is set, and expanded rows when
        // underlineexpandeditems is set.
        if((m_underline_links && tempItem.numSubs==0) || (m_underline_expanded_items && tempItem.itemStates[TreeItem.EXPANDED]))
            tempg.drawLine(accum_w-1,tempY+itemH+itemDescY+1,accum_w+descFontMetrics.stringWidth(tempItem.itemDesc),
                tempY+itemH+itemDescY+1);
    }

    /**
     * Each top-level row handles the pointer and returns the y below itself, starting from
     * scrollY+topdist in screen coordinates; the walk stops at the first row whose bottom is below
     * the pointer. A pointer below every row only clears the hover highlight.
     */
    private void respondToMouse(int my, int mx, boolean do_something) {
        boolean handled=false;
        int miny=scrollY+topdist;
        for (int i=0;i<subMenus.length;i++) {
            miny=subMenus[i].respondToMouse(my,mx,do_something,miny);
            if (my<miny) {
                handled=true;
                break;
            }
        }
        if (!handled) {
            clearHighlight();
            paintIt();
        }
    }

    /**
     * load runs on this thread rather than in init. Afterwards the thread waits in 10-second
     * steps until stop() clears theThread and wakes it.
     */
    public void run() {
        // first_run and initOK keep load to one call even when stop and start create a new thread.
        if (first_run==true) {
            if (!initOK)
                load();
            first_run=false;
        }
        while (theThread==Thread.currentThread()) {
            try { synchronized(this) { wait(10000); } } catch (InterruptedException e){}
        }
    }

    /**
     * Only scroll event ids move the view; the offset is the negated bar value, e.g. a value of 30
     * gives scrollX -30.
     */
    public void scrollH(int id) {
        if(id==Event.SCROLL_LINE_UP || id==Event.SCROLL_LINE_DOWN ||
            id==Event.SCROLL_PAGE_UP || id==Event.SCROLL_PAGE_DOWN ||
            id==Event.SCROLL_ABSOLUTE)
        {
            scrollX=-sbH.getValue();
            paintIt();
        }
    }

    public void scrollV(int id) {
        if(id==Event.SCROLL_LINE_UP || id==Event.SCROLL_LINE_DOWN ||
            id==Event.SCROLL_PAGE_UP || id==Event.SCROLL_PAGE_DOWN ||
            id==Event.SCROLL_ABSOLUTE)
        {
            scrollY=-sbV.getValue();
            paintIt();
        }
    }

    /**
     * Recomputes both bars from the total height of the top-level rows and the widest one. The
     * vertical check uses horizontalOn from the previous call, and the horizontal check then uses
     * the verticalOn just set, so each bar shortens the space left for the other.
     */
    public void setScrollBar() {
        int tempH=0;
        int tempW=0;
        int tempmaxw=0;
        for (int i=0;i<subMenus.length;i++) {
            tempH+=subMenus[i].getHeight(0);
            tempW=subMenus[i].getWidth(0);
            if (tempW>tempmaxw)
                tempmaxw=tempW;
        } 
        int tempscrollW=0;
        maxw=tempmaxw;
        // The vertical bar is needed when the rows plus banner exceed the height left above any
        // horizontal bar.
        if (tempH+topdist>appletH-horizontalOn) { //is vertical bar on:
            // First appearance: the bar is added, and if a horizontal bar is shown it is narrowed
            // and the corner square is filled.
            if (verticalOn==0) {
                verticalOn=m_bar_width;
                if (horizontalOn>0) {
                    sbH.reshape(0,appletH-m_bar_width,appletW-verticalOn,m_bar_width);
                    fill.reshape(appletW-m_bar_width,appletH-m_bar_width,m_bar_width,m_bar_width);
                    add(fill);
                    fillon=true;
                    sbH.paintNewBar();
                }
                if (maxw>appletW-verticalOn && horizontalOn==0) {
                    tempscrollW=m_bar_width;
                    sbV.reshape(appletW-m_bar_width,0,m_bar_width,appletH-m_bar_width);
                    fill.reshape(appletW-m_bar_width,appletH-m_bar_width,m_bar_width,m_bar_width);
                    add(fill);
                    fillon=true;
                }
                else
                    sbV.reshape(appletW-m_bar_width,0,m_bar_width,appletH-horizontalOn);
                add(sbV);
            }
            if (maxw>appletW-verticalOn)
                tempscrollW=m_bar_width;
            // Largest allowed scroll: e.g. rows 300 high, topdist 14, appletH 200 and no
            // horizontal bar give 114.
            int tempv=tempH+topdist-appletH+horizontalOn;
            if (Math.abs(scrollY)<=tempv)
                sbV.setValues(Math.abs(scrollY),appletH,0,tempH+topdist+tempscrollW);
            else
                sbV.setValues(tempH+topdist-appletH,appletH,0,tempH+topdist);
            sbV.paintNewBar();
            // Pulls scrollY back when the tree has shrunk, so the view never shows past the end;
            // in the example above -150 becomes -114.
            if (Math.abs(scrollY)>tempH+topdist+tempscrollW-appletH)
                scrollY=-(tempH+topdist+tempscrollW-appletH);
        }
        else {
            // Content fits: the bar and corner square are removed and the view goes back to the
            // top.
            remove(fill);
            fillon=false;
            remove(sbV);
            verticalOn=0;
            scrollY=0;
            if (horizontalOn>0) {
                sbH.reshape(0,appletH-m_bar_width,appletW-verticalOn,m_bar_width);
                sbH.paintNewBar();
            }
        }
        //check for horizontal scrollbar
        if (maxw>appletW-verticalOn) {
            if (horizontalOn==0) { //scrollbar just came on
                horizontalOn=m_bar_width;
                if (verticalOn>0) {
                    sbV.reshape(appletW-m_bar_width,0,m_bar_width,appletH-verticalOn);
                    fill.reshape(appletW-m_bar_width,appletH-m_bar_width,m_bar_width,m_bar_width);
                    add(fill);
                    fillon=true;
                    sbV.paintNewBar();
                }
                sbH.reshape(0,appletH-m_bar_width,appletW-verticalOn,m_bar_width);
                add(sbH);
            }
            if (Math.abs(scrollX)<=maxw-appletW+verticalOn)
                sbH.setValues(Math.abs(scrollX),appletW,0,maxw+verticalOn);
            else
                sbH.setValues(maxw-appletW,appletW,0,maxw+verticalOn);
            sbH.paintNewBar();
            // Clamps scrollX the same way as scrollY, so the view never goes past the widest row.
            if (Math.abs(scrollX)>maxw+verticalOn-appletW)
                scrollX=-(maxw+verticalOn-appletW);
        }
        else {//horizontal scrollbar must go away
            remove(fill);
            fillon=false;
            remove(sbH);
            horizontalOn=0;
            scrollX=0;
            if (verticalOn>0) {	    
                sbV.reshape(appletW-m_bar_width,0,m_bar_width,appletH-horizontalOn);
                sbV.paintNewBar();
            }
        }
    }

    /**
     * Sets one state flag on every top-level row except dontMenu, and passes it down through each
     * row's own setState with no exclusion, e.g. to clear a flag on every row but one.
     */
    void setState(int otherstate, boolean condition, TreeItem dontMenu) {
        for (int i=0;i<subMenus.length;i++) 
            if (subMenus[i]!=dontMenu) {
                subMenus[i].setState(otherstate,condition,null);
                subMenus[i].itemStates[otherstate]=condition;
            }
    }

    /**
     * Starts the thread only when none is running; run then calls load the first time.
     */
    public void start() {
        if (theThread==null) { 
            theThread=new Thread(this);
            theThread.start();
        }
    }

    /**
     * Clearing theThread and waking the waiting thread makes run's loop condition fail, so the
     * thread ends.
     */
    public void stop() {
        theThread=null;
        synchronized(this) {
            notifyAll();
        }
    }

    /**
     * Puts the normal banner back into the offscreen image when a banner exists.
     */
    void undohlTop(Graphics tempg) {
        if (istop)
            scrollGraphics.drawImage(topimage,0,0,this);
    }
}
