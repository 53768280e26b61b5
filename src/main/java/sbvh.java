/*
 * Draws a horizontal or vertical scrollbar into an offscreen image and turns mouse presses and
 * drags into value changes, which it posts as scroll events. setValues and the resize methods
 * store the model and size, then call calculateBarValues to map them to pixel geometry.
 * paintNewBar builds the offscreen, arrow and bubble images from that geometry, and paintIt copies
 * them to the screen once paint has run. mouseDown hit-tests arrows, bubble and track, steps the
 * value through checkDbutton and starts a repeat thread; mouseUp stops it. Mouse input needs
 * paintNewBar to have run first, because the handlers draw into its offscreen graphics.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class sbvh extends Panel implements Runnable
{
	public	final static boolean HORIZONTAL	= true;
	public	final static boolean VERTICAL	= false;
	public	final static int SCROLL_LINE_UP	= Event.SCROLL_LINE_UP;
	public	final static int SCROLL_LINE_DOWN	= Event.SCROLL_LINE_DOWN;
	public	final static int SCROLL_PAGE_UP	= Event.SCROLL_PAGE_UP;
	public	final static int SCROLL_PAGE_DOWN	= Event.SCROLL_PAGE_DOWN;
	public	final static int SCROLL_ABSOLUTE	= Event.SCROLL_ABSOLUTE;
	/**
	 * Custom event ids that the mouse handlers post to the parent container, alongside the reused
	 * scroll ids above.
	 */
	public	final static int MOUSE_ENTER		= 611;
	public	final static int MOUSE_EXIT		= 612;
	public	final static int MOUSE_DOWN		= 613;
	public	final static int MOUSE_UP			= 614;
	private boolean isHorizontal, bypass, hold_button;
	/**
	 * curVal is kept between 0 and maxScrollVal by every stepping path, and lineInc and pageInc
	 * are the value steps for arrow and track clicks.
	 */
	private int curVal, maxVal, minVal, visibleVal, pageInc=1, lineInc=1,
				maxScrollVal, barCurVal, buttonWH;
	private float barPageInc, barLineInc;
	/**
	 * barBubbleSize is the bubble length in pixels, and barBubbleRange is how far the bubble can
	 * travel along the track.
	 */
	private int barBubbleSize,barBubbleRange;
	
	/**
	 * badBar stays true until calculateBarValues sees maxVal of at least 1, and while it is true
	 * most handlers do nothing.
	 */
	boolean badBar=true, initialized, newbarpainted;
	/**
	 * Each arrow array holds the raised image at index 0 and the pressed image at index 1.
	 */
	private Image[] topB, bottomB, leftB, rightB;
	private Image bubbleB;
	public int sbHeight, sbWidth;
	private int sbValue, pageIncrement, sbMax, sbIncrement=1;
	private Thread goauto;
	private boolean paint_called, m_down, dragging_bubble;
	private Event the_e;
	/**
	 * auto_type selects the checkDbutton action (1 line down, 2 line up, 3 page up, 4 page down, 0
	 * none), and mx and my track the pointer for the repeat thread.
	 */
	private int auto_type, mx, my, drag_move, hbp;
	private Color button_color = Color.lightGray, arrow_color = Color.black, 
					harrow_color = Color.yellow, bg_color = Color.white,
					slider_color = Color.black, outline_color = Color.lightGray;
	private int slider_inset;
	/**
	 * Which arrow was pressed: 1 is the right or bottom arrow, 2 is the left or top arrow.
	 */
	private int last_button;
	/**
	 * Milliseconds between repeated steps while a button is held.
	 */
	private int auto_rate = 40;
	private Image sboff;
	private Graphics g_sboff;

	sbvh() 
	{
	}
	
	sbvh(boolean setHorizontal) 
	{
		isHorizontal = setHorizontal;
	}
	
	/**
	 * Moves the bubble in the offscreen image. With ref false, val is a value mapped to pixels;
	 * with ref true, val is already a pixel offset, and curVal is derived back from it. When kill
	 * is true, the old bubble is not erased first.
	 */
	private void DrawBubble(int val, boolean kill, boolean ref)
	{
		if (!badBar) 
		{
			if (!kill) 
			{
				// Erases the old bubble and redraws the whole track, because the fill also covers
				// the track's outline.
				g_sboff.setColor(bg_color);
				if(isHorizontal) g_sboff.fillRect(buttonWH + barCurVal,
					0, barBubbleSize, buttonWH);
				else g_sboff.fillRect(0, buttonWH + barCurVal,
					sbWidth,barBubbleSize);				
				drawSlider();
			}
			if( !ref )
			{
				// For example, maxScrollVal 80 and barBubbleRange 58 give a value of 40, which
				// maps to pixel offset 29.
				barCurVal = (int)((val / (float)maxScrollVal) * barBubbleRange);
			}
			else
			{
				barCurVal = val;
				// This is the inverse mapping: pixel offset 29 gives 29 * (80/58) = 40.
				curVal = (int)(barCurVal * ((float)maxScrollVal/barBubbleRange));
			}
			if (isHorizontal) 
				g_sboff.drawImage(bubbleB, buttonWH + barCurVal, 0, this);
			else g_sboff.drawImage(bubbleB, 0, buttonWH + barCurVal, this);
		}
	}
	
	/**
	 * Worked case for a vertical bar 14 wide and 100 high, with min 0, max 100 and visible 20.
	 * buttonWH is 14, maxScrollVal is 80, and the track sz is 100 - 28 = 72. The bubble is 20/100
	 * * 72 = 14 pixels, its range is 58, and curVal 40 sits at pixel 29.
	 */
	public synchronized void calculateBarValues() 
	{
		float sz;
		
		if (maxVal < 1) badBar = true;
		else badBar = false;
		
		// The arrow buttons are square, with their side equal to the bar's thickness.
		if (isHorizontal) buttonWH = sbHeight;
		else buttonWH = sbWidth;
		
		float fmaxVal = maxVal - minVal;
		maxScrollVal = (maxVal - minVal) - visibleVal;
		if(isHorizontal) sz = sbWidth - (buttonWH * 2);
		else sz = sbHeight - (buttonWH * 2);
		barBubbleSize = (int)((visibleVal/fmaxVal) * sz);
		barBubbleRange = ((int)sz - barBubbleSize);
		barLineInc = barBubbleRange/(fmaxVal/lineInc);
		barPageInc = barBubbleRange/(fmaxVal/pageInc);
		barCurVal = (int)((curVal/(fmaxVal-visibleVal))*barBubbleRange);
	}
	
	/**
	 * Applies one step of the given action, clamps curVal to 0..maxScrollVal, and redraws. It then
	 * rewrites the event's id and posts that same event object, so the listener sees which kind of
	 * scroll happened.
	 */
	private void checkDbutton(Event event, int auto_type)
	{
		switch( auto_type )
		{
			case(1): // down
				curVal += lineInc;
				if( curVal > maxScrollVal ) 
					curVal = maxScrollVal;
				DrawBubble(curVal,false,false);
				paintIt();
				event.id = SCROLL_LINE_DOWN;
				postEvent(event);
			break;
			case(2): // up
				curVal -= lineInc;
				if( curVal < 0 ) curVal = 0;
					DrawBubble(curVal,false,false);
				paintIt();	
				event.id = SCROLL_LINE_UP;
				postEvent(event);				
			break;
			case(3): // page up
				curVal -= pageInc;
				if( curVal < 0 ) curVal = 0;
				DrawBubble(curVal,false,false);
				paintIt();	
				event.id = SCROLL_PAGE_UP;
				postEvent(event);
			break;
			case(4): // page down
				curVal += pageInc;
				if( curVal > maxScrollVal ) 
					curVal = maxScrollVal;
				DrawBubble(curVal,false,false);
				paintIt();	
				event.id = SCROLL_PAGE_DOWN;
				postEvent(event);
			break;
		}
	}
	
	/**
	 * Renders one button image. Type 0 has no arrow (the bubble), 1 to 4 are up/down arrows, and 5
	 * to 8 are left/right arrows. Types 3, 4, 6 and 8 are the pressed forms: they shift the arrow
	 * by one pixel and get a flat gray border instead of the raised bevel.
	 */
	private void drawButton(int width, int height, int type, Image b) 
	{
		Graphics gb = b.getGraphics();
		int k, iw, ih, x, y, sq;
		
		if (button_color != null) 
		{
			gb.setColor(button_color);
			gb.fillRect(0, 0, width + 1, height + 1);
		}
				
		if (arrow_color != null && type != 0) 
		{
			gb.setColor(arrow_color);
			// The arrow size grows with button width; for example, width 14 gives sq 6, so a
			// vertical-type arrow box is 7 wide and 4 high.
			if(width < 10) sq = 2;
			else if(width < 14) sq = 4;
			else if(width < 17) sq = 6;
			else sq = 8;
			
			iw = sq + 1; ih = (sq / 2) + 1;
			if(type > 4 && type < 9) { iw = (sq / 2) + 1; ih = sq + 1; }
			
			x = (int) ((width / 2.0f) - (iw / 2.0f));
			y = (int) ((height / 2.0f) - (ih / 2.0f));
			// Types 1 and 3 start at the bottom row and climb, so the arrow points up. For width
			// 14, y is 5, which flips to 8.
			if(type == 1 || type == 3) y = height - y - 1;
			if(type == 5 || type == 6) x = width - x - 1;
			if(type == 3 || type == 4 || type == 6 || type == 8) { x += 1; y += 1; }
			
			if(type > 0 && type < 5)
			{
				k = sq;
				// Draws the triangle as rows whose length shrinks by 2, each shifted one pixel
				// inward. For sq 6 that gives lengths 6, 4, 2 and 0.
				while( k >= 0 )
				{
					gb.drawLine(x, y, x + k, y);
						x++;
						if (type == 2 || type == 4) y++;
						else y--;
						k -= 2;
					}
			}
			else
			{
				k = sq;
				while( k >= 0 )
				{
					gb.drawLine(x, y, x, y + k);
					y++;
					if(type == 7 || type == 8) x++;
					else x--;
					k -= 2;
				}
			}
		}
	
		// The raised bevel: light outer edge, black bottom and right edges, white inner edge, and
		// gray inner shadow.
		if (type == 0 || type == 1 || type == 2 || type == 5 || type == 7) 
		{
			gb.setColor(Color.lightGray);
			gb.drawRect(0, 0, width - 1, height - 1);
			
			gb.setColor(Color.black);
			gb.drawLine(0, height - 1, width - 1, height - 1);
			gb.drawLine(width - 1, 0, width - 1, height - 1);
			gb.setColor(Color.white);
			gb.drawRect(1, 1, width - 3, height - 3);
			gb.setColor(Color.gray);
			gb.drawLine(1, height - 2, width - 2, height - 2);
			gb.drawLine(width - 2, 1, width - 2, height - 2);
		} 
		else 
		{
			gb.setColor(Color.gray);
			gb.drawRect(0, 0, width - 1, height - 1);
		}
	}
	
	/**
	 * Fills the track between the two arrow buttons, inset by slider_inset across the bar, and
	 * draws outline lines along both long edges.
	 */
	private void drawSlider() 
	{
		g_sboff.setColor(slider_color);
		if(isHorizontal)
		{
			g_sboff.fillRect(buttonWH, slider_inset, sbWidth - (buttonWH * 2), (sbHeight - ((slider_inset*2)+1)));
			g_sboff.setColor(outline_color);
			g_sboff.drawLine(buttonWH, slider_inset, sbWidth - (buttonWH + 1), slider_inset);
			g_sboff.drawLine(buttonWH, sbHeight - (slider_inset + 1), sbWidth - (buttonWH + 1), sbHeight - (slider_inset + 1));
		}
		else
		{
			g_sboff.fillRect(slider_inset, sbWidth, (sbWidth - ((slider_inset*2)+1)), sbHeight - (sbWidth * 2));
			g_sboff.setColor(outline_color);
			g_sboff.drawLine(slider_inset, sbWidth, slider_inset, sbHeight - (sbWidth + 1));
			g_sboff.drawLine(sbWidth - (slider_inset + 1), sbWidth, sbWidth - (slider_inset + 1), sbHeight - (sbWidth + 1));
		}		
	}
	
	public int getValue() { return curVal; }
	
	/**
	 * Posts MOUSE_DOWN even when the bar is invalid. It then tests, in order: first arrow, last
	 * arrow, bubble interior, track before the bubble (page up), and otherwise the track after it
	 * (page down).
	 */
	public boolean mouseDown(Event event, int theX, int theY) 
	{
		postEvent(new Event(this,MOUSE_DOWN,null));
		m_down = true;
		if (badBar) return true;
		if (isHorizontal) 
		{
			if (theX < buttonWH) 
			{
				// The pressed arrow is drawn both on screen and offscreen, so a later paintIt does
				// not revert it.
				getGraphics().drawImage(leftB[1], 0, 0, this);
				g_sboff.drawImage(leftB[1], 0, 0, this);
				last_button = 2;
				auto_type = 2;
				checkDbutton(event, auto_type);
				// The event is kept so the repeat thread can reuse it in checkDbutton.
				the_e = event;
				start();
				return true;
			} 
			else if(theX > sbWidth - buttonWH) 
			{
				getGraphics().drawImage(rightB[1], sbWidth - buttonWH, 0, this);
				g_sboff.drawImage(rightB[1], sbWidth - buttonWH, 0, this);
				last_button = 1;
				auto_type = 1;
				checkDbutton(event, auto_type);
				the_e = event;
				start();
				return true;
			} 
			else if(theX > buttonWH + barCurVal && theX < (buttonWH + barCurVal) + barBubbleSize)
			{
				dragging_bubble = true;
				drag_move = theX;
				return true;
			}
			else if(theX < (barCurVal + buttonWH))
			{							
				// Track presses record the pointer so the repeat thread can stop paging once the
				// bubble reaches it.
				my = theY;
				mx = theX;
				auto_type = 3;
				checkDbutton(event, auto_type);
				the_e = event;
				start();
			}
			else
			{							
				my = theY;
				mx = theX;
				auto_type = 4;
				checkDbutton(event, auto_type);
				the_e = event;
				start();
			}					
		} 
		else 
		{
			if (theY < buttonWH) 
			{
				getGraphics().drawImage(topB[1], 0, 0, this);
				g_sboff.drawImage(topB[1], 0, 0, this);
				last_button = 2;
				auto_type = 2;
				checkDbutton(event, auto_type);
				the_e = event;
				start();
				return true;
			}
			else if (theY > sbHeight - buttonWH) 
			{
				getGraphics().drawImage(bottomB[1], 0, sbHeight - buttonWH, this);
				g_sboff.drawImage(bottomB[1], 0, sbHeight - buttonWH, this);
				last_button = 1;
				auto_type = 1;
				checkDbutton(event, auto_type);
				the_e = event;
				start();
				return true;
			}
			else if(theY > buttonWH + barCurVal && theY < (buttonWH + barCurVal) + barBubbleSize)
			{
				dragging_bubble = true;
				drag_move = theY;
				return true;
			}
			else if(theY < (barCurVal + buttonWH))
			{
				my = theY;
				mx = theX;
				auto_type = 3;
				checkDbutton(event, auto_type);
				the_e = event;
				start();
			}
			else
			{
				my = theY;
				mx = theX;
				auto_type = 4;
				checkDbutton(event, auto_type);
				the_e = event;
				start();
			}
		}
		return true;
	}

	/**
	 * Records the pointer for the repeat thread. A bubble drag adds the pixel delta to barCurVal
	 * and clamps it to 0..barBubbleRange. For example, barCurVal 29 with drag_move 50 and x 55
	 * gives 34.
	 */
	public boolean mouseDrag(Event event, int theX, int theY) 
	{
		mx = theX; my = theY;
		if( badBar ) return true;
		if(dragging_bubble)
		{
			if(isHorizontal)
			{
				if(drag_move != theX)
				{
					hbp = barCurVal + (theX - drag_move);
					if( hbp > barBubbleRange ) hbp = barBubbleRange;
					if( hbp < 0 ) hbp = 0;
					DrawBubble(hbp,false,true);
					paintIt();
					event.id = SCROLL_ABSOLUTE;
					postEvent(event);
					// Resetting the anchor makes each drag event move the bubble by only its own
					// delta.
					drag_move = theX;
				}
			}
			else
			{
				if(drag_move != theY)
				{
					hbp = barCurVal + (theY - drag_move);
					if( hbp > barBubbleRange ) hbp = barBubbleRange;
					if( hbp < 0 ) hbp = 0;
					DrawBubble(hbp,false,true);
					paintIt();
					event.id = SCROLL_ABSOLUTE;
					postEvent(event);
					drag_move = theY;
				}
			}				
		} 
		else
		{						
			// Track paging is left running, and the repeat thread checks the pointer position
			// itself.
			if(auto_type > 2) return true;
			// Leaving the component shows the arrows raised; hold_button lets them show pressed
			// again when the pointer returns over the same arrow.
			if (mx < 0 || mx > sbWidth || my < 0 || my > sbHeight) 
			{							
				if (isHorizontal) 
				{
					g_sboff.drawImage(leftB[0], 0, 0, this);
					g_sboff.drawImage(rightB[0], sbWidth - buttonWH, 0, this);
				} 
				else 
				{
					g_sboff.drawImage(bottomB[0], 0, sbHeight - buttonWH, this);
					g_sboff.drawImage(topB[0], 0, 0, this);
				}
				hold_button = true;
				paintIt();
			} 
			else if (hold_button) 
			{
				if (last_button == 2 && mx < buttonWH && my < buttonWH) 
				{
					if (isHorizontal) g_sboff.drawImage(leftB[1], 0, 0, this);
					else g_sboff.drawImage(topB[1], 0, 0, this);
					hold_button = false;
					paintIt();
				} 
				else if (last_button == 1 && isHorizontal && mx > sbWidth - buttonWH && my > 0) 
				{
					g_sboff.drawImage(rightB[1], sbWidth - buttonWH, 0, this);
					hold_button = false;
					paintIt();
				} 
				else if (last_button == 1 && !isHorizontal && mx > 0 && my > sbHeight - buttonWH) 
				{
					g_sboff.drawImage(bottomB[1], 0, sbHeight - buttonWH, this);
					hold_button = false;
					paintIt();
				}					
			}
			// Any drag that is not on the bubble or the track ends the arrow's auto-repeat.
			stop();
			auto_type = 0;				
		}		
		return true;
	}

	public boolean mouseEnter(Event event, int theX, int theY) 
	{
		postEvent(new Event(this,MOUSE_ENTER,null));
		return true;
	}
	
	public boolean mouseExit(Event event, int theX, int theY) 
	{
		postEvent(new Event(this,MOUSE_EXIT,null));
		return true;
	}
	
	public boolean mouseMove(Event event, int theX, int theY) 
	{
		return true;
	}
	
	/**
	 * Posts MOUSE_UP first, then clears the press state, stops the repeat thread, and restores the
	 * raised image of whichever arrow was pressed.
	 */
	public boolean mouseUp(Event event, int theX, int theY)
	{
		postEvent(new Event(this,MOUSE_UP,null));
		if( badBar ) return true;
		hold_button = false;
		m_down = false;
		dragging_bubble = false;
		stop();
		auto_type = 0;
		if (isHorizontal)
		{
			if (last_button == 2)
			{
				g_sboff.drawImage(leftB[0], 0, 0, this);
				paintIt();
				return true;
			} 
			else if (last_button == 1)
			{
				g_sboff.drawImage(rightB[0], sbWidth - buttonWH, 0, this);
				paintIt();
				return true;
			}
		} 
		else 
		{
			if (last_button == 2)
			{
				g_sboff.drawImage(topB[0], 0, 0, this);
				paintIt();
				return true;
			} 
			else if (last_button == 1)
			{
				g_sboff.drawImage(bottomB[0], 0, sbHeight - buttonWH, this);
				paintIt();
				return true;
			}
		}
		// Reached only when last_button is neither 1 nor 2, since both arrow branches return
		// earlier.
		last_button=0;
		return true;
	}

	public void paint( final Graphics g ) 
	{
		paint_called = true;
		paintIt();				
	}
	
	/**
	 * Does nothing until paint has been called once, and then copies the whole offscreen image to
	 * the screen.
	 */
	private synchronized void paintIt()
	{
		if( !paint_called ) return;
		Graphics g = getGraphics();
		g.drawImage( sboff, 0, 0, this ); 	
		g.dispose();
	}

	/**
	 * Needs the geometry from calculateBarValues, because the bubble image size comes from
	 * barBubbleSize. It returns early when the bar has no area.
	 */
	public synchronized void paintNewBar()
	{
		setBackground(bg_color);
		if( sbWidth * sbHeight <= 0 ) return;
		sboff = createImage(sbWidth,sbHeight);
		g_sboff = sboff.getGraphics();
		g_sboff.setColor(bg_color);
		g_sboff.fillRect(0,0,sbWidth,sbHeight);
		int i;
		drawSlider();
		if (isHorizontal) 
		{
			leftB = new Image[2];
			rightB = new Image[2];
			i=0; do 
			{
				leftB[i] = createImage(buttonWH, buttonWH);
				rightB[i] = createImage(buttonWH, buttonWH);
			} while (++i < 2);
			bubbleB = createImage(barBubbleSize, buttonWH);
			drawButton(buttonWH, buttonWH, 5, leftB[0]);
			drawButton(buttonWH, buttonWH, 6, leftB[1]);
			drawButton(buttonWH, buttonWH, 7, rightB[0]);
			drawButton(buttonWH, buttonWH, 8, rightB[1]);
			drawButton(barBubbleSize, buttonWH, 0, bubbleB);
			g_sboff.drawImage(leftB[0], 0, 0, this);
			g_sboff.drawImage(rightB[0], sbWidth - buttonWH, 0, this);
			g_sboff.drawImage(bubbleB, buttonWH + barCurVal, 0, this);
		}
		else 
		{
			topB = new Image[2];
			bottomB = new Image[2];
			i=0; do 
			{
				topB[i] = createImage(buttonWH, buttonWH);
				bottomB[i] = createImage(buttonWH, buttonWH);
			} while (++i < 2);	
			bubbleB = createImage(buttonWH, barBubbleSize);
			drawButton(buttonWH, buttonWH, 1, topB[0]);
			drawButton(buttonWH, buttonWH, 3, topB[1]);
			// The bottom arrow images are sized from sbWidth, while the top ones use buttonWH; for
			// a vertical bar these values are equal.
			drawButton(sbWidth, sbWidth, 2, bottomB[0]);
			drawButton(sbWidth, sbWidth, 4, bottomB[1]);
			drawButton(buttonWH, barBubbleSize, 0, bubbleB);
			g_sboff.drawImage(topB[0], 0, 0, this);
			g_sboff.drawImage(bottomB[0], 0, sbHeight - buttonWH, this);
			g_sboff.drawImage(bubbleB, 0, buttonWH + barCurVal, this);
		}
		newbarpainted = true;
		paintIt( );
	}
	
	public Dimension preferredSize() 
	{
		return new Dimension(14, 75);
	}
	
	/**
	 * Ignores sizes with a zero or negative product, recomputes the geometry for the new size, and
	 * clears newbarpainted, which only paintNewBar sets again.
	 */
	public void reshape(int x, int y, int w, int h) 
	{
		if( w*h <= 0 ) return;
		sbWidth = w;
		sbHeight = h;
		newbarpainted = false;
		calculateBarValues();
		super.reshape(x, y, w, h);
	}
	
	public void resize(int newWidth, int newHeight) 
	{
		if( newWidth*newHeight <= 0 ) return;
		sbWidth = newWidth;
		sbHeight = newHeight;
		newbarpainted = false;
		calculateBarValues();
		super.resize(newWidth, newHeight);
	}
	
	public void resize(Dimension d) 
	{
		if(d.width * d.height <= 0) return;
		sbWidth = d.width;
		sbHeight = d.height;
		newbarpainted = false;
		calculateBarValues();
		super.resize(d);
	}
	
	/**
	 * Waits 500 ms before the first repeat unless bypass is set. It then steps the value every
	 * auto_rate ms while the button stays down, and loops forever until stop ends the thread.
	 */
	public void run() 
	{
		while (true) {
			if (!bypass) {
				try { Thread.sleep(500); }
				catch (InterruptedException e) { }
			} else { bypass = false; }
			while( m_down )
			{
				// page scrolling repeats only while the pointer stays on the track beside the bubble,
				// measured along the bar's axis and across it
				int along = isHorizontal ? mx : my, across = isHorizontal ? my : mx;
				if( (auto_type != 3 && auto_type != 4) || 
					(across > 0 && across < buttonWH &&  along <= ((isHorizontal ? sbWidth : sbHeight)-buttonWH) 
					 && along >= (buttonWH) && (auto_type != 3 || along <= (barCurVal+buttonWH)) 
					 && (auto_type != 4 || along >= ((barCurVal+buttonWH) + barBubbleSize)) )
					)
				{					
					checkDbutton(the_e, auto_type);
					try { Thread.sleep(auto_rate); }
					catch (InterruptedException e) { }
				}
			}
		}
	}

	/**
	 * w becomes slider_inset, the gap between the track fill and the bar's edges.
	 */
	public void setBarStyle(int w, Color b_color, Color a_color, Color ha_color,
							Color bg, Color s_color, Color outline_color) 
	{
		button_color = b_color; 
		arrow_color = a_color; 
		harrow_color = ha_color; 
		bg_color = bg;
		slider_color = s_color;
		this.outline_color = outline_color;
		slider_inset = w;
	}
	
	public void setLineIncrement(int inc) { lineInc = inc; }

	public void setPageIncrement(int inc) { pageInc = inc; }
	
	/**
	 * Stores the model and recomputes the pixel geometry; the bar is only redrawn when paintNewBar
	 * is called.
	 */
	public void setValues(int val, int visible, int min, int max) 
	{
		initialized = false;
		newbarpainted = false;
		maxVal = max;
		minVal = min;
		curVal = val;
		visibleVal = visible;
		initialized = true;
		calculateBarValues();
	}

	/**
	 * At most one repeat thread exists, and it is created only when none is running.
	 */
	public void start() 
	{
		if (goauto == null) 
		{
			goauto = new Thread(this);
			goauto.start();
		}
	}
	
	public void stop() 
	{
		if (goauto != null) 
		{
			// Ends the repeat thread and clears the reference, so the next start creates a new
			// one.
			goauto.stop();
			goauto = null;
		}		
	}
}
