/*
 * A plain panel that fills itself with a single colour and consumes every event. It records its
 * size in reshape and resize so that paint fills exactly that area.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;

class sbvhfill extends Panel
{
	Color bgcolor;
	int Width, Height;
	
	sbvhfill() 
	{
	}
	
	sbvhfill(Color color)
	{
		bgcolor = color;
	}
	
	/**
	 * Returning true marks each event as handled, so none are passed on.
	 */
	public boolean handleEvent( Event evt )
	{
		return true;
	}
	
	public void paint( Graphics g )
	{
		setBackground(bgcolor);
		g.setColor(bgcolor);
		g.fillRect(0,0,Width,Height);
	}
	
	public void reshape(int x, int y, int w, int h) 
	{
		Width=w;
		Height=h;
		super.reshape(x, y, w, h);
	}
	
	public void resize(int newWidth, int newHeight) 
	{
		Width=newWidth;
		Height=newHeight;
		super.resize(newWidth, newHeight);
	}
	
	public void resize(Dimension d) 
	{
		Width=d.width;
		Height=d.height;
		super.resize(d);
	}
}
