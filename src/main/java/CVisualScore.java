/*
 * A score or text marker shown at a point in the scene, optionally rising until it is flagged for
 * removal. ScoreImg holds twelve shared images: digits 0-9 at their own value, '+' at 10 and '%'
 * at 11. CreateVisualScore sets the type, position and text and resets the step counter, move
 * advances the rising types each tick, and paint or paintLeft draws Score either as bitmap font
 * text or as digit images.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CVisualScore
{
public static final int SCORE_STATIC = 1;
public static final int SCORE_FLY_UP = 2;
public static final int SCORE_FLY_UP_QUICK = 3;
public static final int SCORE_FLY_UP_WITH_DELAY = 4;

public static final int TEXT_STATIC = 5;
public static final int TEXT_FLY_UP = 6;
public static final int TEXT_FLY_UP_WITH_DELAY = 7;

public static final int SCORE_NUM_W = 8;
public static final int SCORE_NUM_H = 10;

 


public int Type;
public String Score;
public int PosX;
public int PosY;
public boolean bDel;

public int moveStep;

public static Image[] ScoreImg;

public CVisualScore()
{
}

/**
 * Loads only once; a failure is swallowed and leaves the array without images.
 */
public static void loadImage()
{
    try
    {
	if (ScoreImg == null)
	{
	    ScoreImg = new Image[12];
	    Fabrika.loadImageRes(ScoreImg,null,"/240/picsNum",false);
	}
    }catch(Exception e){}
}

 

public void ChangeScore(String NewScore)
{
    Score = NewScore;
}

public boolean CreateVisualScore(int Type,int x,int y,String score)
{
    this.Type = Type;
    this.PosX = x;
    this.PosY = y;
    this.Score = score;
    moveStep = 0;

    bDel = false;
    return true;    
}
 

public static void paintScore(Graphics g,int x, int y,String scr)
{
    try
    {
      int num = 0;
      for (int i=0;i<scr.length();i++)
      {
	// Any character other than a digit, '+' or '%' throws in parseInt, which stops the rest of the
	// string after the earlier characters are drawn.
	switch(scr.charAt(i))
	{
	    case '+':
		num = 10;
		break;
	    case '%':
		num = 11;
		break;
	    default:
		num = Integer.parseInt(scr.charAt(i) + "");
		break;
	}

	
	paintNum(g,x + i*SCORE_NUM_W,y,num);
      }
    }catch(Exception e)
    {
		System.out.println("Src: " + scr);
	e.printStackTrace();}
}

 

public void paint(Graphics g,int dx,int dy)
{
    // Text types go through the bitmap font centred on the position; all other types are drawn as
    // digit images from the left.
    if (Type == TEXT_FLY_UP || Type == TEXT_FLY_UP_WITH_DELAY ||
	Type == TEXT_STATIC)
    {
	Fabrika.drawStringImage(g,Score,PosX + dx,PosY + dy,CFont.HCENTERVCENTER);
	return;
    }
    try
    {
	int num = 0;
	for (int i=0;i<Score.length();i++)
	{
	    // Unlike paintScore, '%' is not handled here and ends drawing at that character.
	    if (Score.charAt(i) == '+')
	    {
		num = 10;
	    }else num = Integer.parseInt(Score.charAt(i) + "");
	    paintNum(g,PosX + dx + i*SCORE_NUM_W,PosY + dy,num);
	}
    }catch(Exception e){e.printStackTrace();} 
}

/**
 * Right-aligns the digits so the last one ends at PosX. Example: Score "12" with PosX 100 draws
 * '2' at 92 and '1' at 84.
 */
public void paintLeft(Graphics g,int dx,int dy)
{
    try
    {
	int num = 0;
	for (int i=Score.length()-1;i>=0;i--)
	{
	    if (Score.charAt(i) == '+')
	    {
		num = 10;
	    }else num = Integer.parseInt(Score.charAt(i) + "");
	    paintNum(g,PosX + dx - (Score.length() - i)*SCORE_NUM_W,PosY + dy,num);
	}
    }catch(Exception e){e.printStackTrace();} 
}

public static void paintNum(Graphics g,int x, int y, int num)
{
    CGame.drawImage(g,ScoreImg[num],x,y,Graphics.LEFT|Graphics.TOP);
}

public final static int SCORE_STEP_MOVE_UP = 1;
public final static int SCORE_TIME_STEP_MOVE_UP = 40;
public final static int TEXT_STEP_MOVE_UP = 1;
public final static int TEXT_TIME_STEP_MOVE_UP = 40;

/**
 * Only SCORE_FLY_UP and TEXT_FLY_UP move, one pixel up per call; after 41 calls moveStep exceeds
 * 40 and bDel is set, so the owner can drop the marker. Other types keep their position and never
 * set bDel here.
 */
public void move()
{
    switch (Type)
    {
	case SCORE_FLY_UP:
	    PosY-=SCORE_STEP_MOVE_UP;
	    moveStep++;
	    if (moveStep > SCORE_TIME_STEP_MOVE_UP) bDel = true;
	    break;
	case TEXT_FLY_UP:
	    PosY-=SCORE_STEP_MOVE_UP;
	    moveStep++;
	    if (moveStep > SCORE_TIME_STEP_MOVE_UP) bDel = true;
	    break;
    }
}

}
