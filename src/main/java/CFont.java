/*
 * Draws text either with the platform default font or with a bitmap font loaded once from the
 * resource "fontBig" into several image strips, called series, each with a table of glyph x
 * boundaries. getPositionChar maps a character to a series, stored in the shared static m_Series,
 * and to an index into that series; getmas then returns the boundary table of that series, so both
 * calls must run together under m_CFontBusy. Widths come from boundary differences, drawing clips
 * the target to one glyph and blits the whole strip shifted left, and the wrapping helpers split
 * text into lines by width before drawing them one under another. The colour overloads set
 * m_TextColor for the length of one call and then reset it to the default.
 */
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CFont
{
	private static Font m_StdFont=Font.getDefaultFont();

	public static final int FONT_STANDART=100;
	public static final int FONT_COOL=101;
	public static int COLOR_FON;
	public static int COLOR_TEXT;
	public static int COLOR_OBVODKA;

	public static final int TEXT_COLOR_DEFAULT=0;
	public static final int TEXT_COLOR_RED=0xFFFF0000;
	public static final int TEXT_COLOR_GREEN=0xFF00FF00;
	public static final int TEXT_COLOR_BLUE=0xFF0000FF;

	private static int m_TextColor=TEXT_COLOR_DEFAULT;

	public static final int LEFTTOP=20;
	public static final int HCENTERVCENTER=3;
	public static final int RIGHTTOP=24;

	/**
	 * Runs loadRes while the class initialises, so m_Font, m_pos and dh, declared further down,
	 * must keep having no initializers: a later explicit initializer would run after this one and
	 * overwrite what was loaded.
	 */
	private static Image[] m_fnt= getFont();
	private static Image[] m_fntBlue;
	private static Image[] m_fntGreen;
	private static Image[] m_fntRed;

	/**
	 * Series chosen by the last getPositionChar call; it is written and read only inside
	 * m_CFontBusy blocks.
	 */
	private static int m_Series=0;

	private static Object m_CFontBusy=new Object();

	private static Image[] m_Font ;
	private static Image m_Char;
	private static Image m_ONE;

	private static final String m_Symbols="`!@#$%^&*()-+,.\"';:[]{}/\\<>?=";

	public static Image[] getFont()
	{
	try{
	if (m_Font==null) loadRes("fontBig");
	}
	catch(Exception e){};
	return  m_Font;
	}
	

	/**
	 * One table per series: entry k is the left edge of glyph k in that strip and entry k+1 its
	 * right edge, so each table needs one more entry than its glyph count.
	 */
	public static int[][] m_pos;

	/**
	 * Vertical offset per series, added to y when a strip is drawn.
	 */
	private static int[] dh;

	/**
	 * Line height of the bitmap font, also used for vertical centring.
	 */
	private static int m_wfnt=16;
	private static final int SPACE_W=10;
	/**
	 * Rough pixel width of one character, used only to cut words too long for a line into
	 * fixed-length chunks.
	 */
	private static int m_AveregeWidth=7;

	/**
	 * Resource layout: a byte with the strip count, then for each strip a byte count followed by
	 * that many shorts of boundaries, then one int byte length per strip, then the image bytes in
	 * the same order. Any read error is printed and leaves the arrays partly filled.
	 */
	public static void loadRes(String FileName)
	{
		DataInputStream dis=new DataInputStream(Fabrika.Instance.getClass().getResourceAsStream(FileName))	;
		try{
			int nLine=dis.readByte();
			m_Font=new Image[nLine];
			m_pos=new int[nLine][];
			for (int i=0;i<nLine;i++)
			{
				int n=dis.readByte();
				m_pos[i]=new int[n];
				for (int j=0;j<n;j++)
					m_pos[i][j]=dis.readShort();
			} //for 
			int[] lens=new int[nLine];
			for (int i=0;i<nLine;i++)
				lens[i]=dis.readInt();
			for (int i=0;i<nLine;i++)
				m_Font[i]=loadImage(dis,lens[i]);
			dh=new int[nLine];
			// Only six offsets are set, so a resource with fewer than six strips throws here, is
			// caught below and leaves the stream open.
			dh[0]=-2;dh[1]=-1;dh[2]=0;dh[3]=-1;
			dh[4]=1;dh[5]=0;
			dis.close();
		}catch(Exception e){e.printStackTrace();}
		System.gc();
	}

	static public void UnloadColorFont(int ColorFont)
	{
	}

	static public void UnloadAllColorFont()
	{
	}

	static public void CreateColorFont(int ColorFont)
	{
	}
	/**
	 * Reads exactly len bytes to keep the stream aligned for the next strip; 10 bytes or fewer
	 * yield a null image.
	 */
	private static Image loadImage(DataInputStream dis,int len)
	{
		byte[] bts=new byte[len];
		try{
			dis.readFully(bts);
		}catch(Exception e){e.printStackTrace();}
		if (len>10)
			return Image.createImage(bts, 0, len);
		return null;
	}

	public static int getHeight(int fonttype)
	{
		// Any type other than the two constants gives -1.
		if (fonttype==FONT_COOL) return m_wfnt;
		if (fonttype==FONT_STANDART) return m_StdFont.getHeight();

		return -1;
	} // getHeight

	public static int getWidth(String str, int fonttype)
	{
		int len=0;
		// Bitmap width is the sum of glyph widths less one pixel per character, matching the
		// one-pixel overlap used when drawing. Example: glyph boundaries 0, 9, 17 give widths 9
		// and 8, so a two-character string measures 17 - 2 = 15. Characters with no glyph add
		// nothing but still cost their pixel.
		if (fonttype==FONT_STANDART) return m_StdFont.stringWidth(str);

		try{
		for (int i=0;i<str.length();i++)
		{
			synchronized(m_CFontBusy){
			int k=getPositionChar(str.charAt(i));			
			if (k!=-1)try
			{
				len+=getmas()[k+1]-getmas()[k];
			}
			catch (Exception e){e.printStackTrace();}
			}
		}
		return len -  str.length();
		}catch (Exception e){return len-str.length();}
	}

	public static int getWidth(char sym)
	{
		int len=0;
		synchronized(m_CFontBusy){
		int k=getPositionChar(sym);
		// Characters outside every series measure 0.
		if (k==-1) return 0;
		try
		{
			len=getmas()[k+1]-getmas()[k];
		}
		catch (Exception e){return 0;}
		}
		return len -1;
	}

	/**
	 * Draws at most `lines` rows starting at `startline`, each one line height lower. The limit is
	 * checked after drawing, so lines of 0 still draws one row; m_Lines gets the full array
	 * length, not the count drawn.
	 */
	public static int drawBigStringImage(Graphics g, String[] str, int x, int y, int width, int startline, int lines, int anchor, int fonttype)	
	{
		int limit=0;
		if (startline>str.length) return 0;
		for (int i=startline;i<str.length;i++)
		{
		drawStringImage(g,str[i],x,y+(i-startline)*getHeight(fonttype),anchor,fonttype);
		if (++limit>=lines) break;
		} // for 
		m_Lines=str.length;
		return 0;
	}


	public static int drawBigStringImage(Graphics g, String[] str, int x, int y, int width, int anchor, int fonttype)
	{
		for (int i=0;i<str.length;i++)
		{
		drawStringImage(g,str[i],x,y+i*getHeight(fonttype),anchor,fonttype);
		} // for 
		m_Lines=str.length;
		return 0;
	}

	public static int drawBigStringImage(int TextColor, Graphics g, String str, int x, int y, int width, int anchor, int fonttype)
	{
		m_TextColor=TextColor;
		drawBigStringImage(g,str, x, y,width, anchor,fonttype);
		m_TextColor=TEXT_COLOR_DEFAULT;
		return 0;
	}
	public static int drawBigStringImage(int TextColor, Graphics g, String[] str, int x, int y, int width, int startline, int lines, int anchor, int fonttype)
	{
		m_TextColor=TextColor;
		drawBigStringImage(g,str, x, y, width, startline, lines, anchor, fonttype);
		m_TextColor=TEXT_COLOR_DEFAULT;
		return 0;
	}

	public static int drawBigStringImage(int TextColor, Graphics g, String[] str, int x, int y, int width, int anchor, int fonttype)
	{
		m_TextColor=TextColor;
		drawBigStringImage(g, str, x, y, width, anchor, fonttype);
		m_TextColor=TEXT_COLOR_DEFAULT;
		return 0;
	}


	public static void drawStringImage(int TextColor, Graphics g, String str, int x, int y, int anchor)
	{
		m_TextColor=TextColor;
		drawStringImage(g, str, x, y, anchor);
		m_TextColor=TEXT_COLOR_DEFAULT;
	}

	public static void drawStringImage(int TextColor,Graphics g, String str, int x, int y, int anchor, int fonttype)
	{
		m_TextColor=TextColor;
		drawStringImage(g,str,x,y,anchor,fonttype);
		m_TextColor=TEXT_COLOR_DEFAULT;
	}

	/**
	 * Draws on one line when the text fits `width`; otherwise it wraps and records the wrapped
	 * line count in m_Lines.
	 */
	public static int drawBigStringImage(Graphics g, String str, int x, int y, int width, int anchor, int fonttype)
	{
		if (IsNormalized(str,width,fonttype))
		{
		drawStringImage(g,str,x,y,anchor,fonttype);
		return 0;
		}

		String[] strs=getLimitedStrings(str,width,fonttype);
		drawBigStringImage(g,strs,x,y,width, anchor,fonttype);
		m_Lines=strs.length;
		return 0;
	}

	public static boolean IsNormalized(String str, int len,int fonttype)
	{
		if (getWidth(str, fonttype) <= len)
			return true;
		else return false;
	}
	private static int m_Lines=0;
	public static int getLastDrawedLines()
	{
		return m_Lines;
	}

	/**
	 * The first word is handled before the loop: if it alone is wider than len it is cut into
	 * chunks of len/m_AveregeWidth characters (len 70 gives 10), and the remainder becomes the
	 * current line. Each next word joins the current line with a space while the estimate fits, or
	 * else flushes it and starts a new one, cutting it the same way if needed. MAXLINES of -1
	 * means no limit; otherwise the loop stops once that many lines are collected.
	 */
	public static String[] getLimitedStrings(String str, int len, int MAXLINES, int fonttype)
	{
		int lettersInLine=len/m_AveregeWidth;
		String[] words=getWords(str);
		Vector vec=new Vector();
		String tmp=words[0];
		int curlen=getWidth(tmp, fonttype);
		int k=0;
		if ((words.length==1)&&(curlen<=len)) vec.addElement(words[0]);
		while (curlen>len)
		{
		tmp=words[0].substring(k,Math.min(k+lettersInLine,words[0].length()));
		vec.addElement(tmp);
		tmp=words[0].substring(Math.min(k+lettersInLine,words[0].length()));
		k+=lettersInLine;
		curlen=getWidth(tmp, fonttype);
		if ((words.length==1)&&(curlen<=len)) vec.addElement(tmp);
		}
		for (int i=1;i<words.length;i++)
		{
			// The +1 is only an estimate for the joining space; curlen is remeasured from the
			// joined string afterwards.
			if (curlen + getWidth(words[i], fonttype) + 1 > len)
			{
				vec.addElement(tmp);
				// в отдельной строке не умещается
				tmp = words[i];
				curlen=getWidth(tmp, fonttype);
				k=0;
				while (curlen>len)
				{
				tmp=words[i].substring(k,Math.min(k+lettersInLine,words[i].length()));
				vec.addElement(tmp);
				tmp=words[i].substring(Math.min(k+lettersInLine,words[i].length()));
				k+=lettersInLine;
				curlen=getWidth(tmp, fonttype);
				}
			} // if 
			else {tmp=tmp+" "+words[i];curlen=getWidth(tmp, fonttype);}
			// The last line is never flushed by a following word, so it is added here.
			if (i==words.length-1) vec.addElement(tmp);
			
			if ((MAXLINES!=-1)&&(vec.size()>=MAXLINES)) break;
		}// for 
		
		String[] mas=new String[vec.size()];
		vec.copyInto(mas);
		return mas;
	}


	public static String[] getLimitedStrings(String str, int len,int fonttype)
	{
		return getLimitedStrings(str, len,-1,fonttype);
	}

	/**
	 * Splits on single spaces after trimming, so runs of spaces give empty words and an empty
	 * string gives one empty word; callers can rely on at least one element.
	 */
	public static String[] getWords(String str)
	{
		str=str.trim();
		Vector mass=new Vector();
		int k=0;
		for (int i=0;i<str.length();i++)
			if (str.charAt(i)==' ')
			{
				mass.addElement(str.substring(k,i));
				k=i+1;
			}
			mass.addElement(str.substring(k,str.length()));
		String[] mas=new String[mass.size()];
		mass.copyInto(mas);
		return mas;
	}

	public static void drawStringImage(Graphics g, String str, int x, int y, int anchor)
	{
		drawStringImage(g, str, x, y, anchor,FONT_COOL);
	}


	public static void drawStringImage(Graphics g, String str, int x, int y, int anchor, int fonttype)
	{
		if (fonttype==FONT_STANDART) 
		{
		
			// MIDP text drawing rejects VCENTER, so centring on the standard font is horizontal
			// only with y as the top.
			if (anchor==HCENTERVCENTER) anchor=Graphics.HCENTER|Graphics.TOP;  

		int clr=g.getColor();
		// Standard-font text is always drawn in black; the caller's colour is restored afterwards.
		g.setColor(0x00000000);
		g.drawString(str,x,y,anchor);
		g.setColor(clr);
		return;
		}
		m_Lines=1;
		int wfnt=m_wfnt;
		int k=1;
		int xx=0;
		int clH = g.getClipHeight();
		int clW = g.getClipWidth();
		int clX = g.getClipX();
		int clY = g.getClipY();
		switch(anchor)
		{
		// LEFTTOP, and any anchor not listed, leaves x and y as given.
		case HCENTERVCENTER:
			x-=getWidth(str,fonttype)/2;
			y-=wfnt/2;
			break;
		case RIGHTTOP: x-=getWidth(str,fonttype); break;
		}
		for (int i=0;i<str.length();i++)
		{
			try
			{int gmask1,gmask,series;
			// The series chosen by getPositionChar is shared static state, so the lookup, both
			// getmas() reads and the series taken for the draw must happen inside one lock.
			synchronized(m_CFontBusy){
			k=getPositionChar(str.charAt(i));
			gmask1=getmas()[k+1];	
			gmask=getmas()[k];
			series=m_Series;
			}
			if (str.charAt(i)!=' ')
			{					
				// clip to a single glyph of the series strip, within the caller's clip
				g.setClip(clX, clY, clW, clH);
				// The clip extends two pixels above and below the line so the dh offsets of -2 to
				// 1 stay visible.
				g.clipRect(x, y-2, gmask1-gmask, wfnt+4);
				g.drawImage(m_fnt[series],x-gmask,y+dh[series],LEFTTOP);
			}	                               
			// Spaces still advance; a character that throws is skipped without advancing.
			x+=gmask1-gmask-1;
			}catch (Exception e){}
		}
		// Restores the caller's clip, which the per-glyph clips narrowed.
		g.setClip(clX, clY, clW, clH);				
	} // drawStringImage

	private static int[] getmas()
	{
	return m_pos[m_Series];
	}

	// Selects the glyph series for the character and returns its index within that series
	private static int getPositionChar(char ch)
	{
		// Lowercase and uppercase letters of the non-Latin range go to series 1 and 0 as offsets
		// from the first letter of the range, Latin uppercase to series 2, Latin lowercase to 3,
		// digits to 4, and anything else to 5 by its position in m_Symbols, which is -1 when
		// absent. Example: 'c' gives series 3, index 2.
		if (ch==' ') {m_Series=0;return 0;}
		else  	if (ch=='\u0408') {m_Series=1;return 32;}
				else	if (ch=='\u03f8') {m_Series=0;return 32;}
					else 	if ((ch>='а')&&(ch<='я')) 
						{m_Series=1;return (ch-1072);}
						else 	if ((ch>='a')&&(ch<='z')) {m_Series=3;return (ch-'a');}
							else if (ch=='\u0451') {ch='\u0450';m_Series=1;return (ch-1072);} 
								else if (ch=='\u0401') {ch='\u0430';m_Series=0;return (ch-1040);} 
			   					else if ((ch>='А')&&(ch<='Я')) {m_Series=0;return (ch-1040);}
								else if ((ch>='A')&&(ch<='Z')) {m_Series=2;return (ch-65);}
									else if ((ch>='0')&&(ch<='9')) { m_Series=4;return (ch-'0');}
										else {if (ch==' ') {m_Series=4;return 10;}
													else {m_Series=5;return m_Symbols.indexOf(String.valueOf(ch));}}
	}

}
