/*
 * Builds one node of a tree menu from applet parameters, then handles its layout, painting and
 * mouse input by recursing into its children. The constructor counts its children, lets the owning
 * TreeMenu configure the node, then builds each child. Height, width, painting and mouse checks
 * walk the visible rows in the same order, each row itemH tall. They descend only into expanded
 * nodes. Flags live in itemStates, while selection, highlight and link state shared across the
 * whole tree sit in TreeMenu fields.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

class TreeItem
{
  // The Applet which this menu belongs to
  TreeMenu parentApplet;
    
  // Special IDs for the states
  public static final int EXPANDED        = 0;
  /**
   * Each state ID is an index into the five-element itemStates array.
   */
  public static final int SELECTED        = 1;
  public static final int PMHIGHLIGHTED   = 2;
  public static final int LINKHIGHLIGHTED = 3;
  public static final int ICONHIGHLIGHTED = 4;
  
  TreeItem    parentMenuItem;
  TreeItem[]  subMenus;
  /**
   * True only for the final child of its parent (count == numSubs-1).
   */
  boolean     isLastMenuItem;
  /**
   * Dash-separated path such as "0-1", used to build parameter keys and child names.
   */
  String      internalName;
  String      itemWhere;
  String      itemLink;
  String      itemDesc;

  Image[]	lineImages;
  Image[]	linehlImages;

  boolean[]	itemStates;
  int		numSubs;
  int           itemW;
  int		itemDescX;
  int		itemDescY;
  int		iconID;
  /**
   * Row y from the last paint, reused to repaint this row when its link highlight changes.
   */
  int		curY;

  URL		goURL;
  URL		goURL_new;

  Image		plusImage;
  Image		minusImage;
  Image 	plushlImage;
  Image 	minushlImage;


  TreeItem(TreeMenu parent, TreeItem pmi, String s, boolean last)
  {
    int count = 0;

    parentApplet       = parent;
    parentMenuItem     = pmi;
    internalName       = s;
    isLastMenuItem     = last;
    
    itemStates = new boolean[5];
    itemStates[EXPANDED]        = false;
    itemStates[SELECTED]        = false;
    itemStates[PMHIGHLIGHTED]   = false;
    itemStates[LINKHIGHLIGHTED] = false;
    itemStates[ICONHIGHLIGHTED] = false;

    numSubs = 0;
    // Counting stops at the first missing index: with desc0-0 and desc0-1 present but desc0-2
    // absent, item "0" gets two children.
    while(parentApplet.getParameter("desc" + internalName + "-" + numSubs) != null) 
    {
      numSubs++;
    }
    
    subMenus = new TreeItem[numSubs];
    
    // Configure the item itself.
    parentApplet.configureMenuItem(this);
    
    // Create all of its sub menus
    for(count = 0; count < numSubs; count++)
    {
      // Building each child runs its own constructor, so the whole subtree is created recursively.
      subMenus[count] = new TreeItem(parentApplet, this, internalName + "-" + count, (count == numSubs-1));
    }
  }

  // Clear highlights
  public void clearHighlight()
  {
    // Collapsed subtrees are not visited, so their children keep any highlight flags.
    if(itemStates[EXPANDED])
    {
      for(int i=0; i < subMenus.length; i++)
      {
        subMenus[i].clearHighlight();
      }
    }

    itemStates[PMHIGHLIGHTED]    = false;
    itemStates[LINKHIGHLIGHTED]  = false;
  }

  // Return the y position where this item ends
  int getHeight(int y)
  {  
    // For example, with itemH 16 and y 0, an expanded item with two collapsed children returns 48.
    int j = y + parentApplet.itemH;

    if(itemStates[EXPANDED])
    {
      for(int count = 0; count < subMenus.length; count++)
      {
	j = subMenus[count].getHeight(j);
      }

      return j;
    }
    else
    {
      return j;
    }
  }


  // Return the y position of a sub-menu
  int getMenuY(TreeItem fMI, int y)
  {  
    int i;

    // Adds the heights of the siblings before fMI, plus this item's own row once fMI is found. It
    // then hands the running y to the parent, or to the applet at the root, so offsets accumulate
    // up to the top.
    for(i = 0; i < subMenus.length; i++)
    {
      if(subMenus[i] == fMI)
      {
        y += parentApplet.itemH;
	break;
      }
      y = subMenus[i].getHeight(y);
    }
    
    if(parentMenuItem == null)
    {
      return parentApplet.getMenuY(this, y);
    }
    else
    {
      return parentMenuItem.getMenuY(this, y);
    }
  }
  
  
  // Return the max width of this item and all visible sub menu items
  int getWidth(int w)
  {
    // Keeps the largest itemW over this row and every visible descendant row.
    int w1 = Math.max(itemW, w);
    
    if (itemStates[EXPANDED])
    {
      for (int count = 0; count < subMenus.length; count++)
      { 
        w1 = subMenus[count].getWidth(w1);
      }
    }
    return w1;
  }
  // paint this item
  int paintMenu(Graphics gc, int y)
  {  
    parentApplet.paintMenuItem(this, gc, y);
    // Stored after painting so that later highlight repaints reuse this y.
    curY = y;
    
    int j = y + parentApplet.itemH;
    if(itemStates[EXPANDED])
    {
      for(int count = 0; count < subMenus.length; count++)
      {
        j = subMenus[count].paintMenu(gc, j);
      }
      return j;
    }
    else
    {
      return j;
    }
  }
  
  // Handle the mouse for this item and its visible sub items; returns the y position
  // where the checked items end.
  // leftmouse = true if the left mouse button was pushed
  int respondToMouse(int my, int mx, boolean leftmouse, int y)
  {
    int startY = y;
    y += parentApplet.itemH;
    // Rows are checked top-down, so "my < y" hits the first row whose bottom lies below the
    // pointer. The second test keeps out the header area above topdist.
    if ((my < y) && (my > parentApplet.topdist+parentApplet.scrollY))
    {
      // Normal, non-top condition

      // Get the right edge of the menu!
      int rightEdge = parentApplet.itemH * (lineImages.length + 1) + parentApplet.scrollX; 

      if (leftmouse)
      {
        // Is the mouse pointer in the icon or to the right of it?
        if (((mx < rightEdge) && (mx > (rightEdge - parentApplet.itemH - 1)))
              || (mx > rightEdge))
        {
          // On collapse the flag is cleared after animateMenu, and on expand it is set before it,
          // so animateMenu always runs while the node is expanded.
          if (subMenus.length > 0)
          {
            if (itemStates[EXPANDED])
            {
              parentApplet.animateMenu(this, false);
              itemStates[EXPANDED] = false;
              parentApplet.last_selectedup = false;
            }
            else
            {
              itemStates[EXPANDED] = true;
              parentApplet.animateMenu(this, true);
              parentApplet.last_selectedup = true;
            } 
            parentApplet.last_selectedx = rightEdge-13;
            parentApplet.last_selectedy = startY+5;
          }

          // A link of "-1" means the row has no link.
          if (!itemLink.equals("-1"))
          {
            // A leaf always navigates. A branch navigates only when its link differs from
            // lastlink, so clicking the same branch again just toggles it.
            if ((subMenus.length < 1) || (!itemLink.equals(parentApplet.lastlink)))
	  {
              try
              {
                goURL = new URL(parentApplet.getDocumentBase(), itemLink);
              }
              catch (MalformedURLException err)
              {}

              // Rewrite local file URLs of the form "file:/\..."
              String urlTest = goURL.toString();    
              // On a parse failure of the rebuilt string, goURL keeps the URL resolved above.
              if (urlTest.indexOf("file:/\\") >= 0)
              {
                // substring(7) drops the first 7 characters, which is exactly the length of
                // "file:/\\".
                String urlNew = "file:\\\\//" + urlTest.substring(7,urlTest.length());
                try
                {
                  goURL = new URL(urlNew);
                }
                catch(MalformedURLException err)
                {}
              }    

              // Opens the link in the frame named by itemWhere.
              parentApplet.getAppletContext().showDocument(goURL, itemWhere);
              // A leaf clears SELECTED across the menu and then marks itself. A branch clears it
              // and stays unselected.
              if (subMenus.length < 1)
              {
                if (parentApplet.topSelected)
                  parentApplet.topSelected = false;     

                parentApplet.setState(TreeItem.SELECTED, false, null);
                itemStates[SELECTED] = true;
              }
              else
              {
                parentApplet.setState(TreeItem.SELECTED, false, null);
                itemStates[SELECTED] = false;
              }
              // Remembered for the comparison with the branch link above.
              parentApplet.lastlink = itemLink;
              parentApplet.paintMenu();
            }
          }
        }
        else if (mx > rightEdge)
        {
          parentApplet.setState(TreeItem.SELECTED, false, null);
          itemStates[SELECTED] = true;
          parentApplet.paintMenuItem(this, parentApplet.scrollGraphics, startY);
          parentApplet.paintIt();

        }
         
      }
      else
      {
        // Hovering from the icon column to the applet's right edge moves the link highlight to
        // this row. It also unhighlights and repaints the previous row, unless this row is already
        // the highlighted one.
        if ((mx > rightEdge-parentApplet.itemH-1) && (mx < parentApplet.appletW) && 
            (parentApplet.last_highlighted != this))
        {
          if (parentApplet.last_highlighted != null)
          {
            parentApplet.last_highlighted.itemStates[LINKHIGHLIGHTED] = false;
            parentApplet.paintMenuItem(parentApplet.last_highlighted, 
                                         parentApplet.scrollGraphics, parentApplet.last_highlightedY);
          }
          parentApplet.setState(TreeItem.LINKHIGHLIGHTED, false, null);
          itemStates[LINKHIGHLIGHTED] = true;
          parentApplet.paintMenuItem(this, parentApplet.scrollGraphics, curY);
          parentApplet.paintIt();     
          parentApplet.last_highlightedY = curY;
          parentApplet.last_highlighted = this;          
        }
        // The pointer is now over a row, so any header highlight is removed.
        if (parentApplet.topHighlighted)
        {
          parentApplet.undohlTop(parentApplet.scrollGraphics);
          parentApplet.topHighlighted = false;
          parentApplet.paintIt();
        }
      }    
    }
    else if ((my > 0) && (my < parentApplet.topdist+parentApplet.scrollY)) 
    {
      // The pointer is in the header area: drop any row highlight and highlight the header once. A
      // left click opens m_toplink unless it is "-1".
      if (parentApplet.last_highlighted != null)
      { 
        parentApplet.last_highlighted.itemStates[LINKHIGHLIGHTED] = false;
        parentApplet.paintMenuItem(parentApplet.last_highlighted, 
                                      parentApplet.scrollGraphics, parentApplet.last_highlightedY);
        parentApplet.last_highlighted = null;
      }

      if (!parentApplet.topHighlighted)
      {
        parentApplet.hlTop(parentApplet.scrollGraphics);
        parentApplet.topHighlighted = true;
        parentApplet.paintIt();
      }  
      if (parentApplet.topHighlighted && leftmouse)
      {
        if (!parentApplet.m_toplink.equals("-1"))
        {
          try
          {
            goURL = new URL(parentApplet.getDocumentBase(), 
                                  parentApplet.m_toplink);
          }
          catch(MalformedURLException err)
          { goURL = null; }
          // The catch above sets goURL to null, so a bad top link skips navigation but still marks
          // the top as selected.
          if (goURL != null)
            parentApplet.getAppletContext().showDocument(goURL, 
                                                         parentApplet.m_topwhere);
          parentApplet.topSelected = true;
          parentApplet.setState(TreeItem.SELECTED, false, null);
          itemStates[SELECTED] = false;
        }
      }
    }
    else if(itemStates[EXPANDED])
    {
      // Each child continues from the y where the previous one ended. The walk stops at the first
      // child whose range reaches below my.
      for(int count = 0; count < subMenus.length; count++)
      {
        // Check sub menu items
        y = subMenus[count].respondToMouse(my, mx, leftmouse, y);
        
        // If the row is below the current submenu, don't bother to check other
        // submenus, since we didn't mess with the selection!
        if(my < y)
          return y;
      }
      return y;
    }
    return y;
  }

  /**
   * With a non-null origin, the call first passes up to the parent, or to the applet at the root.
   * It then sets the flag on every child and its whole subtree, except the child the call came
   * from. This node's own flag is left to its parent's loop or its caller.
   */
  void setState(int state, boolean flag, TreeItem treeItem)
  {
    int j;

    if(treeItem != null)
    {
      if(parentMenuItem != null)
      {
        parentMenuItem.setState(state, flag, this);
      }
      else
      {
        parentApplet.setState(state, flag, this);
      }
    }

    for(j = 0; j < subMenus.length; j++)
    {
      if(subMenus[j] != treeItem)
      {
        subMenus[j].setState(state, flag, null);
        subMenus[j].itemStates[state] = flag;
      }
    }
  }
}
