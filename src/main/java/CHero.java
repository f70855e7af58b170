/*
 * Models the player-controlled character: its position and facing, its current activity, its
 * stats, its owned items and how it is drawn. Move is called per tick. It reads the CGame key
 * flags, steps the 15x8 hitbox around walls and game objects, picks a nearby fabrikant, object or
 * door as the action target, and lets ChangeMyStatus raise hunger and fatigue. The Action* methods
 * start an activity by setting Status and the pending MyUpDown* deltas. OnEndAction later commits
 * those deltas, reports each change, clamps the stats and returns to STATUS_STOP. Appearance lives
 * in one packed int: bit 0 is gender, bits 1-5 head, 6-10 legs, 11-15 body, 16-20 emotion, and bit
 * 28 a colour flag. paint splits that int into legs, body and head sprite draws, each clipped to
 * one frame, inside a saved and restored caller clip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CHero
{
	public static final int HERO_ID = 1;
	
	/**
	 * Activity states held in Status. Move reads the direction keys only in STATUS_STOP and
	 * STATUS_MOVE. The Action* methods set the other states, and OnEndAction(true) puts Status
	 * back to STATUS_STOP.
	 */
	public static final int STATUS_STOP = 1;
	public static final int STATUS_MOVE = 2;
	public static final int STATUS_SLEEP = 3;
	public static final int STATUS_EAT = 4;
	public static final int STATUS_WASH_HAND = 5;
	public static final int STATUS_STYLE_HAIR = 6;
	public static final int STATUS_SIT_DOWN = 7;
	public static final int STATUS_DUSH = 8;
	public static final int STATUS_TRENAGHER = 9;
	public static final int STATUS_USE_MIRROR = 10;
	public static final int STATUS_SING = 11;	

	
	/**
	 * Pixels per horizontal step. calcPeriodRun halves the leg frame time while SpeedX equals
	 * STEP_SIZE_FAST, but Move resets SpeedX to STEP_SIZE on every call.
	 */
	public static final int STEP_SIZE = 3;
	public static final int STEP_SIZE_FAST = 5;
	//Направление взгляда
	static final int STATUS_SEE_LEFT_UP = 1;
	/**
	 * In paint, both UP values pick back-facing sprites and both RIGHT values mirror the drawing.
	 * When a direction is both back and right, the mirroring is flipped once more.
	 */
	static final int STATUS_SEE_LEFT_DOWN = 2;
	static final int STATUS_SEE_RIGHT_DOWN = 3;
	static final int STATUS_SEE_RIGHT_UP = 4;
	
	//Размеры хитбокса
	public static final int W = 15;
	/**
	 * X,Y is the bottom-left corner of the hitbox. The move methods test columns X and X+W and
	 * rows Y-H and Y, and PointInHero accepts only points strictly inside that box.
	 */
	public static final int H = 8;
	
	public static final int DEFAULT_LIVE = 3;
    
	private static final int G = 8;
	/**
	 * Foot position in pixels. Move probes for nearby things from (X+7, Y-4).
	 */
	int X;
	int Y;
	/**
	 * Step sizes for moveLeft/moveRight and moveUp/moveDown. Move sets them to STEP_SIZE and 2
	 * before it handles any key.
	 */
	int SpeedX;
	int SpeedY;
	int Status;
	int StatusSee;
	/**
	 * Move calls calcScore, which overwrites this with Money, so anything AddScore adds lasts only
	 * until the next Move.
	 */
	int Score;
	int PaintScore;	
	int IndexPaint;
	private long TimeLive;
	public long TimeStartLastAction;
	public int TimeMinStartLastAction;
	public int TimeMinEndAction;
	/**
	 * When set, ICanMove returns false.
	 */
	public boolean bDeath;
	
	//Дынные вычисленные
	public int LastObject;
	/**
	 * Target for Action. Move resets it to -1 and then sets it to an OBJECT_* value.
	 * ObjectIndexForAction is the fabrikant index or the DoorNear result that goes with it.
	 */
	public int ObjectTypeForAction;
	public int ObjectIndexForAction;
	
	public static final int OBJECT_DOOR = 1;
	public static final int OBJECT_MIRROR = 2;	
	public static final int OBJECT_FABRIKANT = 3;	
	
	/**
	 * Packed appearance int read by the Get* and written by the Set* methods at the end of the
	 * class.
	 */
	public int View;	
	
	//Имя героя
	public String Name;
	
	//Названия параметров
	public String[] SkillNames = {
			"Гигиена",
			"Усталость",
			"Удача",
			"Голос",
			"Голод",
			"Обаяние",
			"Ум",
			"Ловкость",
			"Деньги",
			"Интерес",
			
			""
			};

	/**
	 * Parameter ids for CheckParam and AddInfoChangeParam. They follow the order of SkillNames, so
	 * id n names SkillNames[n-1].
	 */
	public static final int ID_GIGIENA = 1;
	public static final int ID_YSTALOST = 2;
	public static final int ID_YDACHA = 3;
	public static final int ID_GOLOS = 4;
	public static final int ID_GOLOD = 5;
	public static final int ID_OBAYANIE = 6;
	public static final int ID_YM = 7;
	public static final int ID_LOVKOST = 8;
	public static final int ID_MONEY = 9;
	public static final int ID_INTERES = 10;
	
	//Состояние
	public int MyGigiena;
	/**
	 * Hygiene, hunger and fatigue are stored times 100; their getters and OnEndAction divide by
	 * 100 before showing them. Each MyUpDown* field is a pending change that an Action* method
	 * sets and OnEndAction adds to its stat, then zeroes.
	 */
	public int MyUpDownGigiena;
	
    //Чем меньше тем лучше !
	public int MyYstalost;
	public int MyUpDownYstalost;
    //Характеристики, которые добываются
	public int MyYdacha;
	public int MyUpDownYdacha;	
	/**
	 * Voice, charm, intellect, agility and luck are stored unscaled: the getters return them as
	 * they are, and OnEndAction reports them without dividing.
	 */
	public int MyGolos;
	public int MyUpDownGolos;
	
    //Состояние
	public int MyGolod;
	public int MyUpDownGolod;
	public int MyObayanie;
	public int MyUpDownObayanie;
	public int MyYm;
	public int MyUpDownYm;
	public int MyLovkost;
	public int MyUpDownLovkost;

	   //Деньги
	public int Money;
	/**
	 * Pending change to Money, set by ActionEat and committed by OnEndAction.
	 */
	public int MyUpDownMoney;
        
	/**
	 * Tick divisors used by ChangeMyStatus, computed left to right with integer division. Hunger
	 * grows on ticks divisible by SPEED_UP_GOLOD, and fatigue on ticks one past a multiple of
	 * SPEED_UP_YSTALOST.
	 */
	public static final int SPEED_UP_YSTALOST = 1440*CGame.MIN_IN_SEC*20/1000/50/10;
	public static final int SPEED_UP_GOLOD = 1440*CGame.MIN_IN_SEC*20/1000/60/10;
	/**
	 * ChangeMyStatus stops its +10 increments at these caps. Hunger is capped at 10000 (100 shown)
	 * and fatigue at 9800 (98 shown).
	 */
	public static final int MAX_SKILL_GOLOD = 10000;
	public static final int MAX_SKILL_YSTALOST = 9800;
        
    public static final int TIME_ANIM_MOVE = 150;
       
    //Позиция тела - для отрисовки
    public static final int DX_BODY_DEFAULT = 0;
    public static final int DY_BODY_DEFAULT = -7;

    //Позиция головы - для отрисовки
    public static final int DX_HEAD_DEFAULT = 8;
    public static final int DY_HEAD_DEFAULT = -20;

    //Позиция ног - для отрисовки
    public static final int DX_LEGS_DEFAULT = 11;
    public static final int DY_LEGS_DEFAULT = 0;
    
    //Шапка - для отрисовки
    public static final int DX_SHAPKA_DEFAULT = 8;
    public static final int DY_SHAPKA_DEFAULT = -34;
      
    public static final int DX_BODY_FALL_DEFAULT = -15;
    public static final int DY_BODY_FALL_DEFAULT = 4;
    
    /**
     * State for calcLastPics: the time of the last frame change and the current 0..3 frame.
     */
    public long TimeLastChangePics;
    public int lastPics;
    public static boolean bShowFallHero;
	
    /**
     * paint stacks the parts upward from its dy using LEGS_H and BODY_H. Mirrored draws measure
     * each part from the right edge x+MAX_W.
     */
    public static final int LEGS_H = 22;
    public static final int BODY_H = 27;
    public static final int MAX_W = 36;
	
    /**
     * Caller clip stored by saveClip. While bSaveClip is true, further saveClip calls do nothing,
     * so the outermost clip is kept until restoreClip clears the flag.
     */
    public int ClipX;
    public int ClipY;
    public int ClipW;
    public int ClipH;
    public boolean bSaveClip;   
    
    /**
     * Size of one leg frame. Frames sit side by side in a strip, so frame n starts n*LEGS_IMG_W
     * pixels in.
     */
    public static final int LEGS_IMG_W = 17;
    public static final int LEGS_IMG_H = 23;
    /**
     * ImgHero index offset chosen by the last paintLegs call with a real view: LEGS_IMG_H+2 for a
     * view with bit 28 set, otherwise 0. The recursive call with view -1 reuses it to pick the
     * matching bare-leg image.
     */
    public int UseBlackColor;
   
    public static final int BODY_IMG_W = 27;
    public static final int BODY_IMG_H = 27;
    public static final int BODY_WEAR_IMG_W = 13;
    public static final int BODY_WEAR_IMG_H = 13;
    
    public static final int BODY_MAN_WEAR_DX = 6;
    public static final int BODY_MAN_WEAR_DY = -4;
    public static final int BODY_GIRL_WEAR_DX = 6;
    public static final int BODY_GIRL_WEAR_DY = -4;
    

    public static final int HEAD_IMG_W = 15;
    public static final int HEAD_IMG_H = 21;
    public static final int TIME_IDLE = 600;

    
    /**
     * MyObjectIdent must be allocated before AddObject(0) stores the starting item. Refresh then
     * sets the starting stats.
     */
    public CHero()
    {
        TimeLive = System.currentTimeMillis() - (Fabrika.nextInt()%200);
        StatusSee = STATUS_SEE_LEFT_DOWN;
        Status = STATUS_STOP;
        Score = 0;
        Name = "Фабрикант";
        View = 547;
        
        
        MyObjectIdent = new int[MAX_MY_OBJECT];
      //Базовые копии объекта
        AddObject(0);
        Refresh();    
    }

    /**
     * Resets only fatigue, hygiene, hunger and money. The shown values are 56, 95 and 34, plus 500
     * money. Other stats, pending deltas and owned items are left as they are.
     */
    public void Refresh()
    {
    	MyYstalost	= 5600;
    	MyGigiena	= 9500;
    	MyGolod		= 3400;
    	Money		= 500;
    }
    
    public void setToNewGame()
    {
       Refresh();    
       Score = 0;
    }


        
    /**
     * Moves to the next of four frames once the current one has lasted longer than its
     * calcPeriodRun time. For example, frame 1 lasts 200 ms, or 100 ms while SpeedX is
     * STEP_SIZE_FAST.
     */
    public int		calcLastPics()
    {
        if( System.currentTimeMillis() - TimeLastChangePics > calcPeriodRun(lastPics) )
        {
            lastPics = (lastPics + 1) % 4;
            TimeLastChangePics = System.currentTimeMillis();
        }
       return lastPics;
    }
    
    public void calcPicsIdAndDxDy()
    {
    }
    
    
    /**
     * Status 0 and facing 0 match no STATUS_MOVE or STATUS_SEE_* value, so this draws a standing,
     * unmirrored, front-facing pose.
     */
    public void paintHeroForShowResult(Graphics g, int dx, int dy, int View)
    {
    	calcPicsIdAndDxDy();
        paint(g, dx, dy, View, 0, 0, 0);
    } 

    public void paintFabrikantForShowResult(Graphics g, int dx, int dy, int Id)
    {
    	calcPicsIdAndDxDy();
        paint(g, dx, dy, CGame.Fabrikant.ViewShow[Id], 0, 0, 0);
    } 
    
    
    public void paintFabrikant(Graphics g, int dx, int dy, int Id)
    {    	
    	// Fabrikants outside CGame.CurrentRoom are not drawn.
    	if( CGame.Fabrikant.RoomId[Id] != CGame.CurrentRoom )
    		return;
    	calcPicsIdAndDxDy();
    	
        paint(g, dx, dy, CGame.Fabrikant.ViewShow[Id], 0, 0, 0);
    }
    

    public void paintGuest(Graphics g, int dx, int dy, int id)
    {    	
    	if( CGame.Guest.GuestRoomId[id] != CGame.CurrentRoom )
    		return;
    	calcPicsIdAndDxDy();
    	
    	// Guests are drawn only as the bare-leg image, bottom-anchored 2 px below dy.
    	CGame.drawImage(g, CGame.ImgHero[CGame.IMG_LEGS], dx, dy+2, Graphics.LEFT | Graphics.BOTTOM);    	
    }

    public void paint(Graphics g, int dx, int dy, int view, int status, int statussee, long time)
    {
    	// Saves the caller clip first because every part below narrows the clip to one frame.
    	saveClip(g);
    	
            int HeadIndex = 0;
            int LegsIndex = 0;
            int BodyIndex = 0;

           if( status == STATUS_MOVE )
            {
                // Gives a 200 ms cycle of 0,1,2,3. Mapping 3 to 1 and adding 1 makes the frames
                // run 1,2,3,2, and the body follows the legs.
                LegsIndex = (int)( (System.currentTimeMillis() - time)/200%4 );
                if( LegsIndex == 3 )
                    LegsIndex = 1;
                LegsIndex++;
                BodyIndex = LegsIndex;
            }
//Направление
            boolean invert = statussee == STATUS_SEE_RIGHT_UP || statussee == STATUS_SEE_RIGHT_DOWN;
            boolean back = statussee == STATUS_SEE_RIGHT_UP || statussee == STATUS_SEE_LEFT_UP;
            
            // Back sprites face the other way, so RIGHT_UP ends up unmirrored and LEFT_UP
            // mirrored.
            if( back )
            	invert = !invert;
            // GetMale is view % 2, so a negative odd view gives -1, and then neither branch draws
            // anything. With dy=100, the legs top is at 78, the body bottom at 82 and the head
            // bottom at 68.
            if( GetMale(view) == MALE_WOMAN)
            {            	
                dx = dx - 10;
                paintLegs(g, dx, dy - LEGS_H, 10, view, invert, back, LegsIndex);
                paintBody(g, dx, dy - LEGS_H + 4, 5, view, invert, back, BodyIndex);
                paintHead(g, dx, dy - LEGS_H - BODY_H + 17, 11, view, invert, back, HeadIndex);
            }
            
            if( GetMale(view) == MALE_MAN)
            {      
            	dx = dx - 10;
                paintLegs(g, dx, dy - LEGS_H, 10, view, invert, back, LegsIndex);
                paintBody(g, dx, dy - LEGS_H + 4, 5, view, invert, back, BodyIndex);
                paintHead(g, dx, dy - LEGS_H - BODY_H + 17, 11, view, invert, back, HeadIndex);
            }
            restoreClip(g);
    }

    /**
     * Records the clip only when none is held yet, so a nested call (as in paintHead) keeps the
     * outer clip.
     */
    public		void saveClip(Graphics g)
    {
    	if( bSaveClip )
    		return;
    	ClipX = g.getClipX();
    	ClipY = g.getClipY();
    	ClipH = g.getClipHeight();
    	ClipW = g.getClipWidth();
    	bSaveClip = true;
    }
    /**
     * Clears bSaveClip, so the next saveClip records afresh.
     */
    public		void		restoreClip(Graphics g)
    {
    	g.setClip(ClipX, ClipY, ClipW, ClipH);
    	bSaveClip = false;
    }
    /**
     * Trims the rectangle to x 0..240 and y 0..320 before setting it. For example, x=230, w=17
     * gives w=10, and x=-5, w=17 gives x=0, w=12.
     */
    public		void		setClip(Graphics g, int x, int y, int w, int h)
    {
    	if( x + w > 240 )
    	{
    		w = 240 - x;
    	}
    	if( y + h > 320 )
    	{
    		h = 320 - y;
    	}
    	if( x < 0 )
    	{
    		w += x;
    		x = 0;
    	}
    	if( y < 0 )
    	{
    		h += y;
    		y = 0;
    	}
    	
    	g.setClip(x, y, w, h);
    }




    public  void paintLegs(Graphics g, int x, int y, int dx, int view, boolean invert, boolean back, int picsId)
    {
	int d = 0;
	
    // A view of -1 means bare legs, which the other paths use as an underlay. For it,
    // UseBlackColor keeps the value set by the outer call.
    if( (view != -1) && IsBlack( view ) )
    {
    	d = LEGS_IMG_H +2;
    	UseBlackColor = d; 
    } 
    else
    	if( view != -1)
    		UseBlackColor = 0;
       // Default image is the wear strip for this legs type. The branches below may replace it.
       int legsType = GetLegsType(view);
       Image img = CGame.ImgHero[CGame.IMG_LEGS_WEAR_1+legsType];
       
       // Bare-leg path: the front or back bare-leg image, with the colour offset, drawn in the
       // current animation frame and then return.
       if( view == -1 )
       {
    	   img = CGame.ImgHero[CGame.IMG_LEGS + UseBlackColor];
    	   if( back )
    		   img = CGame.ImgHero[CGame.IMG_LEGS_BACK + UseBlackColor];
       	
    	if( invert )
    	{
    		// Clips one frame at the right of the part box, then draws the flipped strip with its
    		// right edge pushed right by picsId frames, so frame picsId falls inside the clip.
    		// With x=0, dx=10, picsId=2, the clip is 9..26 and the image's right edge is at 60.
    		setClip(g, x + MAX_W - LEGS_IMG_W - dx, y, LEGS_IMG_W, LEGS_IMG_H);
    		CGame.drawFlipImage(g, img, x  + MAX_W - dx + picsId*LEGS_IMG_W , y  , Graphics.RIGHT | Graphics.TOP);
    	}
    	else
    	{
    		setClip(g, x + dx, y, LEGS_IMG_W, LEGS_IMG_H);
    		CGame.drawImage(g, img, x + dx - picsId*LEGS_IMG_W, y , Graphics.LEFT | Graphics.TOP);
    	}
    	return;
    }
       
       boolean buseBack = true;
       // A woman in a dress has only bare legs drawn, 1 px higher to match the wear offset below;
       // the dress itself is drawn by paintBody.
       if( IsBodyWearDress( GetBodyType(view) ) && GetMale(view) == MALE_WOMAN )//Если у девушки платье
       {
    	   paintLegs(g, x, y - 1, dx, -1, invert, back, picsId);
    	   return;
       }
       
       // Legs types 3 and 4 draw bare legs underneath and then the wear strip on top, and skip the
       // back-variant swap.
       if( GetLegsType(view) == 3 )
       {
    	   paintLegs(g, x, y - 1, dx, -1, invert, back, picsId);
    	   buseBack = false;
       }
       if( GetLegsType(view) == 4 )
       {
    	   paintLegs(g, x, y - 1, dx, -1, invert, back, picsId);
    	   buseBack = false;
       }
       // For a woman with legs type 5..12, the wear comes from IMG_LEGS_WEAR_4 at a fixed frame
       // legsType-5, which replaces the walk frame. For example, type 7 uses frame 2.
       if( GetLegsType(view) >= 5 && GetLegsType(view) < 13&& GetMale(view) == MALE_WOMAN  )
       {
    	   paintLegs(g, x, y - 1, dx, -1, invert, back, picsId);
    	   picsId = GetLegsType(view) - 5;
    	   img = CGame.ImgHero[CGame.IMG_LEGS_WEAR_4];
    	   buseBack = false;
       }
	   // Raises the wear by 1 px to line up with the bare legs drawn at y-1.
	   y--;
	   
	   // Facing away, types below 5 use IMG_WEAR_BACK_1 plus the type, and higher types use the
	   // plain back-leg image.
	   if( back && buseBack )
	   {		   
		   if( GetLegsType(view) < 5 )
			   img = CGame.ImgHero[CGame.IMG_WEAR_BACK_1 + GetLegsType(view)];
		   else
			   img = CGame.ImgHero[CGame.IMG_LEGS_BACK];
	   }
       
       
    if( invert )
    {
                    	setClip(g, x + MAX_W - LEGS_IMG_W - dx, y, LEGS_IMG_W, LEGS_IMG_H);
                    	CGame.drawFlipImage(g, img, x  + MAX_W - dx + picsId*LEGS_IMG_W , y  , Graphics.RIGHT | Graphics.TOP);
    }
    else
    {
    	setClip(g, x + dx, y, LEGS_IMG_W, LEGS_IMG_H);
    	CGame.drawImage(g, img, x + dx - picsId*LEGS_IMG_W, y , Graphics.LEFT | Graphics.TOP);
    }
        
    }
    
    /**
     * Horizontal shift of the wear strip for special body types. For a man, type 15 gives -195,
     * types above 15 give -208, and others 0. For a woman, types above 11 give -156-(d-12); for
     * example, d=13 gives -157.
     */
    public		int		GetImageBodyDx(int view)
    {
    	int d;
    	int dx = 0;
    	d = GetBodyType(view);
       
    	   if( GetMale(view) == MALE_MAN)
           {
        	   if( d > 14 )
        	   {
        		   if( d > 15 )
        		   {
        			   return -13*16;
        		   }
        		   else
        			   return -13*15;

        	   }
        	   else
        		   return 0;
        	   
           }
           else
           {
               dx = 0;
               if( d > 11 )
            	   return -156 - (d-12);
           }    	
    	return dx;
    }
    /**
     * Vertical shift to match GetImageBodyDx. A man gets the same values (-195 for 15, -208 above
     * 15, else 0); a woman with a body type above 11 gets 10.
     */
    public		int		GetImageBodyDy(int view)
    {
    	int d;
    	int dy = 0;
    	d = GetBodyType(view);  
       if( GetMale(view) == MALE_MAN)
       {
    	   if( d > 14 )
    	   {
    		   if( d > 15 )
    			   return -13*16;

    		   else
    			   return -13*15;
    	   }
    	   else
    		   return 0;
    	   
       }
       else
       {
           if( d > 11 )
        	   return 10;
       }
    	return dy;
    }
    
    /**
     * Picks which maika image to offset from. For a man, 0 is up to 14, 1 is 15 and 2 is above 15.
     * For a woman, 1 is above 11, else 0.
     */
    public		int		GetImageBodyIndex(int view)
    {
    	int d;
    	int index = 0;
 	
    	d = GetBodyType(view);
    	    	
 	   if( GetMale(view) == MALE_MAN)
        {
     	   if( d > 14 )
     	   {
     		   if( d > 15 )
     		   {
     			   index = 2;
     		   }
     		   else
     			   index = 1;
     	   }
     	   else
     		   index = 0;
     	   
        }
        else
        {
        	if( d > 11 )
        		index= 1;
        	else
        		index = 0;
        
        	
        }
	return index;
    }

    public  void paintBody(Graphics g, int x, int y, int dx, int view, boolean invert, boolean back, int picsId)
    {
       int d = 0;
       int k = GetImageBodyIndex(view); 

       
       Image img = null;
       Image imgWear = null;
       
       // The colour flag moves the body image index by LEGS_IMG_H+2, the same offset paintLegs
       // uses.
       if( IsBlack( view ) )
       {
         d = LEGS_IMG_H + 2;        	   
       }
       img = CGame.ImgHero[CGame.IMG_GIRL_BODY + d];
       imgWear = CGame.ImgHero[CGame.IMG_GIRL_MAIKA + k];
       
       int weardx = 6;
       int weardy = -4;
       
       int bodyDx = 0;
       int bodyDy = 0;
       bodyDx = GetImageBodyDx(view);
       bodyDy = GetImageBodyDy(view);
       
       int male = GetMale(view); 
       if( male == MALE_MAN)
       {
           img = CGame.ImgHero[CGame.IMG_MAN_BODY + d];
           imgWear = CGame.ImgHero[CGame.IMG_MAN_MAIKA + k];
           weardx = 6;
           weardy = -4;    	   
       }
       
       // From here on, view holds the body type. It serves as the wear column and as the
       // IsBodyWearDress argument, so the gender must already be read into male.
       view = GetBodyType(view);
       
       // Facing away, a woman's wear becomes the single back maika, or the dress image for dress
       // types. A man keeps the front wear strip.
       if( back )       	
       {
        	  if( male == MALE_MAN)
              {
            	  img = CGame.ImgHero[CGame.IMG_MAN_BODY_BACK + d];
              }
              else
              {
                  img = CGame.ImgHero[CGame.IMG_GIRL_BODY_BACK + d];
                  imgWear = CGame.ImgHero[CGame.IMG_GIRL_MAIKA_BACK];
                  if( IsBodyWearDress(view) && male == MALE_WOMAN)//Если девушка в платье - другой смыл
                	  imgWear = CGame.ImgHero[CGame.IMG_DRESS];
              }
       }


        // The body strip is mirrored and clipped like the legs. The wear column is chosen by
        // adding view*BODY_WEAR_IMG_W and bodyDx.
        if( invert )
        {
        	setClip(g, x + MAX_W - BODY_IMG_W - dx, y - BODY_IMG_H, BODY_IMG_W, BODY_IMG_H);
        	CGame.drawFlipImage(g, img, x + MAX_W - dx + picsId*BODY_IMG_W, y, Graphics.RIGHT | Graphics.BOTTOM);
               //Одежда
             if( IsBodyWearDress(view) && male == MALE_WOMAN)//Если девушка в платье - другой смыл
             {  
            	 // A dress is drawn 5 px lower and 1 px further in, in a clip BODY_IMG_H+2 tall.
            	 // With weardy=1, the clip top is y-29+1+11, which is y-17.
            	 weardy += 5;
            	 weardx ++;
            	 setClip(g, x + MAX_W - BODY_WEAR_IMG_W - dx - weardx, y - (BODY_IMG_H+2) + weardy+11, BODY_WEAR_IMG_W, BODY_IMG_H+2);  
                 CGame.drawFlipImage(g, imgWear, x + MAX_W - dx - weardx + view*BODY_WEAR_IMG_W + bodyDx, y + weardy + bodyDy, Graphics.RIGHT | Graphics.BOTTOM);
             }
             else
             {
            	 setClip(g, x + MAX_W - BODY_WEAR_IMG_W - dx - weardx, y - BODY_WEAR_IMG_H + weardy, BODY_WEAR_IMG_W, BODY_WEAR_IMG_H);  
            	              	 
	             CGame.drawFlipImage(g, imgWear, x + MAX_W - dx - weardx + view*BODY_WEAR_IMG_W + bodyDx, y + weardy + bodyDy, Graphics.RIGHT | Graphics.BOTTOM);
             }
        }
        else
        {
             setClip(g, x + dx, y - BODY_IMG_H, BODY_IMG_W, BODY_IMG_H);
                 CGame.drawImage(g, img, x + dx - picsId*BODY_IMG_W, y, Graphics.LEFT | Graphics.BOTTOM);           
             if( IsBodyWearDress(view) && male == MALE_WOMAN)//Если девушка в платье - другой смыл
             {
            	 weardy += 5;
            	 weardx ++;
            	 setClip(g, x + dx + weardx, y - (BODY_IMG_H+2) + weardy+11, BODY_WEAR_IMG_W, BODY_IMG_H+2);  
            	 // Facing this way the column offset is subtracted, as bodyDx is; the mirrored draws
            	 // add both.
            	 CGame.drawImage(g, imgWear, x + dx + weardx - view*BODY_WEAR_IMG_W - bodyDx, y + weardy + bodyDy, Graphics.LEFT | Graphics.BOTTOM);           
             }
             else
             {
            	 setClip(g, x + dx + weardx, y - BODY_WEAR_IMG_H + weardy, BODY_WEAR_IMG_W, BODY_WEAR_IMG_H);  
	             CGame.drawImage(g, imgWear, x + dx + weardx - view*BODY_WEAR_IMG_W - bodyDx, y + weardy + bodyDy, Graphics.LEFT | Graphics.BOTTOM);
             }
        }
    }
    /**
     * Body types above 11 count as dresses. Callers also check for a woman, since male body types
     * go up to 16.
     */
    public		boolean		IsBodyWearDress(int view)
    {
    	if( view > 11 )
    		return true;
    return false;
    }
    
    public  void paintHead(Graphics g, int x, int y, int dx, int view, boolean invert, boolean back, int picsId)
    {
       Image img = CGame.ImgHero[CGame.IMG_GIRL_HEAD];
       if( GetMale(view) == MALE_MAN )
           img = CGame.ImgHero[CGame.IMG_MAN_HEAD];
       
       int headType = GetHeadType(view);
       
       int imgdx = 0;
       int imgdy = 0;
       // Heads sit in a grid five per row: column type%5, row type/5. For example, type 7 is
       // column 2, row 1, which gives pixel offsets 30 and 21 after the scaling below.
       imgdx = headType%5;
       imgdy = headType/5;
       
       if( back )
       {
    	   // Back sheets have fewer cells. Column 4 maps to 3. For a man, row 2 maps to row 0 and
    	   // every other row maps to 1.
    	   if( GetMale(view) == MALE_MAN )
           {
    		   img = CGame.ImgHero[CGame.IMG_MAN_HEAD_BACK];
    		   if( imgdx == 4 )
    			   imgdx = 3;
    		   if( imgdy == 2 )
    			   imgdy = 0;
    		   else
    			   imgdy = 1;
           }
           else
           {
        	  img = CGame.ImgHero[CGame.IMG_GIRL_HEAD_BACK];
        	  if( imgdx == 4 )
  			   imgdx = 3;
           }

       }
       
       imgdx *= HEAD_IMG_W;
       imgdy *= HEAD_IMG_H;
       
       if( invert )
        {
       	// This saveClip does nothing when called from paint. The restoreClip then resets the outer
       	// clip and clears the flag, and paint's own restoreClip sets the same clip again. The clip
       	// is one pixel shorter than a head frame.
       	saveClip(g);
             setClip(g, x + MAX_W - HEAD_IMG_W - dx, y - HEAD_IMG_H+1, HEAD_IMG_W, HEAD_IMG_H-1);  
             CGame.drawFlipImage(g, img, x + MAX_W - dx + imgdx, y + imgdy, Graphics.RIGHT | Graphics.BOTTOM);
             restoreClip(g);           
        }
        else
        {
        	saveClip(g);
             setClip(g, x + dx, y - HEAD_IMG_H+1, HEAD_IMG_W, HEAD_IMG_H-1);  
            CGame.drawImage(g, img, x + dx - imgdx, y + imgdy, Graphics.LEFT | Graphics.BOTTOM);
            restoreClip(g);
        }
    }
    
    public   void paintFace(Graphics g, int dx, int dy, int view)
    {
    }
    
    public void		paintIconForAction(Graphics g)
    {
    	
    }
    public void     paintHeroDopStatus(Graphics g)
    {
    	switch(Status)
    	{
    	default:
    		break;
    	}
    }
    
    /**
     * Draws the game time at the left and money at the right of the top bar. Below, a busy status
     * goes to paintHeroDopStatus, a positive LastObject shows the action icon, and otherwise the
     * target's label is centred at (120, 312).
     */
    public		void		paintInfo(Graphics g)
    {
    	CGame.paintUp(g);
        Fabrika.drawStringImage(g, "" + CMenu.Game.GetTimeStr(), 2, 4, Graphics.LEFT | Graphics.TOP);
    	Fabrika.drawStringImage(g, "$ " + Money , 238, 4, Graphics.RIGHT | Graphics.TOP);
      
        CGame.paintDown(g, "Меню", "Пауза"); 
    	if( Status != CHero.STATUS_STOP )
    	{
    		paintHeroDopStatus(g);
    	}
    	else
    		if( LastObject > 0 )
    		{
    			paintIconForAction(g);
    		}
    		else
    		{    			
    			if( ObjectTypeForAction != -1)
    			{
    				// The door text is the default for any other target type.
    				String str = "Дверь";
    				if( ObjectTypeForAction == OBJECT_MIRROR)
    					str = "ЗЕРКАЛО";
    				if( ObjectTypeForAction == OBJECT_FABRIKANT)
    					str = CGame.Fabrikant.GetName(ObjectIndexForAction);
    				Fabrika.drawStringImage(g, str, 120, 312, Graphics.HCENTER | Graphics.VCENTER);
    			}
    			
    		}
    }
    
    public   int calcPeriodIdle()
    {
        return 600;
    }
    
    /**
     * Frame times in ms for the four leg frames, indexed by lastPics.
     */
    public static final int TIME_RUN[] = {120, 200, 120, 200};
    
    //Объекты рядом с героем: выход, большое зеркало, малое зеркало
    public static final int masObjectId[] = {CGameObject.DOOR, CGameObject.MIRROR, CGameObject.MIRROR_2};
    /**
     * Parallel to masObjectId: entry i is the action type used when object masObjectId[i] is found
     * near. Both mirrors lead to OBJECT_MIRROR.
     */
    public static final int masTypeAction[] = {OBJECT_DOOR, OBJECT_MIRROR, OBJECT_MIRROR};
    
    public static final int MAX_SPEED_Y = 10;
    public static final int GRAVITY_DW = 5;
    public static final int DDD_Y = 5;
    
    public   int calcPeriodRun(int i)
    {
        // Integer math: 200*1/2 gives 100 and 120*1/2 gives 60.
        if( SpeedX == STEP_SIZE_FAST)
            return TIME_RUN[i]*1/2;
        return TIME_RUN[i];
    }
    
    public void     unpressAllKey()
    {
        CGame.bPressLeft = false;
        CGame.bPressRight = false;
        CGame.bPressDown = false;
        CGame.bPressUp = false;
    }
    public void     calcPicsId(){}
    
    /**
     * Adds 100 whatever IdAction is.
     */
    public void    AddScore(int IdAction)
    {
    	Score += 100;
    }

    /**
     * Zero or negative values are ignored.
     */
    public void    AddScoreVal(int value)
    {
    	if( value > 0)
    		Score += value;    	
    }
    public    void		calcScore()
    {
    	Score = Money;
    }
    
    public   void MoveDown()
    {
        moveDown(SpeedY);
    }

    public   void MoveUp()
    {
        moveUp(SpeedY);
    }
    
    
    public  void SelHero()
    {
  	  CGame.GameMenu.createMenu(CGameMenu.ID_MENU_SEL_HERO);
    }
    
    /**
     * Resets the shared CGame.Hero's view, not necessarily this object's, before the creation menu
     * opens.
     */
    public void    CreateHero()
    {
    	CGame.Hero.View = 0;
    	CGame.GameMenu.createMenu(CGameMenu.ID_MENU_CREATE_HERO);
    }

    
   public void     MoveMiniGames()
   {
   }
    
    public      void    Move()
    {
    	calcScore();
    	SpeedX = STEP_SIZE;
    	SpeedY  = 2;
    	
    	// Only walking or standing heroes react to keys. Any status still runs the target search
    	// and stat growth below.
    	if( Status == STATUS_STOP || Status == STATUS_MOVE )
    	{
    		// Falls back to STOP, and any held key sets MOVE again, so releasing all keys stops
    		// the walk animation.
    		if( Status == STATUS_MOVE )
    			Status = STATUS_STOP;

            // While facing right, the first left press only turns the hero (MoveLeft returns
            // early), and later presses move. Left is handled before right when both are held.
            if(  CGame.bPressLeft )
            {
                MoveLeft();
                StatusSee = STATUS_SEE_LEFT_DOWN;
                Status = STATUS_MOVE;
            }

            if(  CGame.bPressRight )
            {
                MoveRight();
                StatusSee = STATUS_SEE_RIGHT_DOWN;
                Status = STATUS_MOVE;
            }


            // Down turns an UP facing into the matching DOWN facing, and up does the reverse, so
            // the vertical direction picks front or back sprites.
            if(  CGame.bPressDown )
            {
                MoveDown();
                
                if( StatusSee == STATUS_SEE_RIGHT_UP  )
                	StatusSee = STATUS_SEE_RIGHT_DOWN;
                if( StatusSee == STATUS_SEE_LEFT_UP  )
                	StatusSee = STATUS_SEE_LEFT_DOWN;
                
                Status = STATUS_MOVE;
	        }
            
            if(  CGame.bPressUp )
            {
                MoveUp();
                if( StatusSee == STATUS_SEE_RIGHT_DOWN  )
                	StatusSee = STATUS_SEE_RIGHT_UP;
                if( StatusSee == STATUS_SEE_LEFT_DOWN  )
                	StatusSee = STATUS_SEE_LEFT_UP;
                
                Status = STATUS_MOVE;
	        }
    	}
        
        ObjectTypeForAction = -1;
        
        // Probe point near the body centre. For example, X=100, Y=200 gives (107, 196).
        int xKadr = X + 7;
        int yKadr = Y - 4;
                
        //Вычисление объекта, на котором находится пользователь
        int nearId = CGame.Fabrikant.Near(xKadr, yKadr);
        // A nearby fabrikant takes priority and returns early. In that case LastObject keeps its
        // value from an earlier Move.
        if( nearId >=0 )
        {
        	CGame.Quest.OnStopNearFabrikant();
        	ObjectTypeForAction = OBJECT_FABRIKANT;
            ObjectIndexForAction = nearId;
            ChangeMyStatus();
            return;
        }
        
        LastObject = -1;
        // Facing down checks 15 px left and right of the probe, 8 px below it; facing up checks 8
        // px above. From (107, 196) facing down, that is (92, 204), then (122, 204).
        if( StatusSee == STATUS_SEE_LEFT_DOWN || StatusSee == STATUS_SEE_RIGHT_DOWN )
    	{
        		LastObject = CGame.GameObject.GetObjectType(xKadr - 15, yKadr + 8);
        		if( LastObject < 0 )
        			LastObject = CGame.GameObject.GetObjectType(xKadr + 15, yKadr + 8);
    	}
        
        if( StatusSee == STATUS_SEE_LEFT_UP || StatusSee == STATUS_SEE_RIGHT_UP )
    	{
        	if( LastObject < 0 )
        		LastObject = CGame.GameObject.GetObjectType(xKadr - 15, yKadr - 8);
        	if( LastObject < 0 )
        		LastObject = CGame.GameObject.GetObjectType(xKadr + 15, yKadr - 8);
    	}
        
        if( LastObject >= 0)
        	CGame.Quest.OnStopNearObject();
        
        // With no object beside the hero, the door-like objects are tried in masObjectId order.
        // The loop ends at the first non-negative DoorNear result, but a target is recorded only
        // for a positive one.
        if( LastObject == -1 )
        {
        	int i = 0;
        	nearId = -1;
        	while( i < masObjectId.length && nearId < 0 )
        	{
        		nearId = CGame.GameObject.DoorNear(xKadr, yKadr, masObjectId[i]);
        		if( nearId > 0 )
        		{
        			ObjectTypeForAction = masTypeAction[i];
                	ObjectIndexForAction = nearId;
        		}
        		
        		i++;
        	}
        	
        	
        }
        ChangeMyStatus();
    }
    
    /**
     * Grows hunger unless eating and fatigue unless sleeping, 10 raw units (0.1 shown) per
     * matching tick, up to the caps. The two tick tests use different remainders, so they run on
     * different ticks.
     */
    public		void	ChangeMyStatus()
    {
    	if( Status != STATUS_EAT && ( CGame.TICKCOUNT % SPEED_UP_GOLOD == 0 ) )
    	{
    		MyGolod += 10;
    		
    		if( MyGolod > MAX_SKILL_GOLOD )
    		{
    			MyGolod = MAX_SKILL_GOLOD;
    		}
    		
    	}
    	
    	if( Status != STATUS_SLEEP && ( CGame.TICKCOUNT % SPEED_UP_YSTALOST == 1 ) )
    	{
    		MyYstalost += 10;
    		
    		if( MyYstalost > MAX_SKILL_YSTALOST )
    		{
    			MyYstalost = MAX_SKILL_YSTALOST;
    		}
    		
    		
    	}
    }
    
    public			void	calcSpeedX()
    {
    	if( CGame.bPressLeft )
    		SpeedX = STEP_SIZE;
        if( CGame.bPressRight)
        	SpeedX = STEP_SIZE;
    }

    /**
     * Facing right, this only turns the hero left and keeps the up/down half of the facing;
     * movement happens on a later call.
     */
    public   void MoveLeft()
    {
        	if( StatusSee == STATUS_SEE_RIGHT_DOWN )
        	{
        		StatusSee = STATUS_SEE_LEFT_DOWN;
        		return;
        	}
        	
        	if( StatusSee == STATUS_SEE_RIGHT_UP )
        	{
        		StatusSee = STATUS_SEE_LEFT_UP;
        		return;
        	}        	
        	
        	moveLeft(SpeedX);
    }
    
    /**
     * Tests the left edge at the feet (Y) and the top (Y-H) for both walls and game objects. If
     * blocked, it retries one pixel shorter. For example, dx=3 blocked at 3 and 2 but free at 1
     * moves the hero 1 px. Recursion depth is at most dx.
     */
    public   void moveLeft(int dx)
    {
    	if( dx == 0)
    		return;
    	
    	if( CGame.PointFree(X - dx, Y) &&
    			CGame.PointFree(X - dx, Y - H) )
    	{
    	if( !CGame.GameObject.PointInGameObject(X - dx, Y) &&
    			!CGame.GameObject.PointInGameObject(X - dx, Y - H) )
    	{    		
        X -= dx;
        return;
    	}
    	
        moveLeft(dx - 1);
        return;
        }
        
        moveLeft(dx - 1);
        
    }
    
    /**
     * Tests both bottom corners, X and X+W, at Y+dy, and shrinks the step by one pixel until it
     * fits or reaches 0.
     */
    public   void moveDown(int dy)
    {
    	if( dy == 0)
            return;
        if( CGame.PointFree(X + W, Y + dy) &&
        		CGame.PointFree(X, Y + dy) )
        {
        	if( !CGame.GameObject.PointInGameObject(X + W, Y + dy) &&
            		!CGame.GameObject.PointInGameObject(X, Y + dy)    )
        	{        	
            Y = Y + dy;
            return;
        	}
        	
        	moveDown(dy - 1);
        	return;
        }
        
        moveDown(dy - 1);
    }
    
    
    /**
     * Tests both top corners at Y-dy-H, shrinking the step in the same way as moveDown.
     */
    public   void moveUp(int dy)
    {
    	if( dy == 0)
            return;
        if( CGame.PointFree(X + W, Y - dy - H) &&
        		CGame.PointFree(X, Y - dy - H) )
        {
        	if( !CGame.GameObject.PointInGameObject(X + W, Y - dy - H) &&
            		!CGame.GameObject.PointInGameObject(X, Y - dy - H)    )
        	{
            Y  -= dy;
            return;
        	}
        	
        	moveUp(dy - 1);
        	return;
        }
        
        moveUp(dy - 1);
    }
    
    
    /**
     * Tests the right edge X+W+dx at the feet and the top. A game object only shortens the step. A
     * wall also slides the hero vertically by dx/2 before each retry: down if the feet are clear,
     * otherwise up. From dx=3, the slides are 1, 1, then 0 px.
     */
    public 		void	moveRight(int dx)
    {
    	if( dx == 0 )
    		return;
      if( CGame.PointFree(X + W + dx, Y) &&
    		CGame.PointFree(X + W + dx, Y - H) )
      {    
    	if( !CGame.GameObject.PointInGameObject(X + W + dx, Y) &&
      		!CGame.GameObject.PointInGameObject(X + W + dx, Y - H) ) 
    	{    	
      		X += dx;
      		return;
    	}
        	moveRight(dx - 1);
      		return;
      }
      else
      {
    	  //Пробуем обойти препятствие по вертикали
    	  if( CGame.PointFree(X + W + dx, Y) )
  		  {
  			moveDown(dx/2);
     	  }
  		  else
  			moveUp(dx/2);
  		moveRight(dx - 1);
      }
    }
    
    /**
     * Mirror of MoveLeft: facing left only turns the hero right, and movement waits for a later
     * call.
     */
    public   void MoveRight()
    {
        	if( StatusSee == STATUS_SEE_LEFT_DOWN )
        	{
        		StatusSee = STATUS_SEE_RIGHT_DOWN;
        		return;
        	}
        	
        	if( StatusSee == STATUS_SEE_LEFT_UP )
        	{
        		StatusSee = STATUS_SEE_RIGHT_UP;
        		return;
        	}
        	
        	moveRight(SpeedX);
    }
    
    public boolean    ICanMove()
    {
    	if( bDeath )
    		return false;
    	return true;
    }
    
    public void     Fire()
    {
    }
    public void		Action()
    {
        // A target chosen by Move takes priority: a door opens room selection, a mirror starts
        // ActionMirror, and a fabrikant opens its menu.
        if( ObjectTypeForAction > 0 )
        {
        	if( ObjectTypeForAction == OBJECT_DOOR )
        	{
        		CGame.GameMenu.MenuSelRoom();
        		return;
        	}
        	
        	if( ObjectTypeForAction == OBJECT_MIRROR )
        	{
        		ActionMirror(ObjectIndexForAction);
        		return;
        	}
        	
        	
        	if( ObjectTypeForAction == OBJECT_FABRIKANT )
        	{
        		CGame.GameMenu.MenuFabrikant();
        		return;
        	}
        	
        	
        }
                
        // Pressing action while seated ends the sit through OnEndAction(true). That commits any
        // pending deltas and returns to STOP.
        if( Status == STATUS_SIT_DOWN )
		{
			OnEndAction(true);
			return;
		}
        
        CMenu.OldKeyStatus = CMenu.KeyStatus;
        
        // The main game menu opens only when idle. Other activities are left running.
        if( Status == STATUS_STOP || Status == STATUS_MOVE   )
        {
        	CGame.GameMenu.MenuGameMain();
        }
    }    
    
    public void    ActionObject(int ObjIndex)
    {    	
    	// While busy, this defers to Action, which for instance ends a sit.
    	if( Status != STATUS_STOP )
    	{
    		Action();
    		return;
    	}

    		
    	// The object's stored type goes through getType before the switch. Types not listed are
    	// ignored.
    	int typeObj = CGame.GameObject.type[ObjIndex];
    	typeObj = CGame.GameObject.getType( typeObj );
    	
       	switch(typeObj)
    	{  
    	
    	case CGameObject.CHAIR:
    		ActionSitDown(ObjIndex);
    		break;
    		
    	case CGameObject.DUSH:
    		ActionDush(ObjIndex);    		
    		break;    	
    		
    	case CGameObject.HOLODILNIK:
    		// The fridge works only in the kitchen room.
    		if( CGame.CurrentRoom == CGame.ID_ROOM_KITCHEN )
    		ActionEat(ObjIndex);
    		break;
    		
    	case CGameObject.MIC:
    	case CGameObject.PIANO:
    		ActionMic(ObjIndex);
    		break;    		
    	case CGameObject.RAKOVINA:    		   		
    		ActionWashHand(ObjIndex);    		
    		break;    		
    		
    	case CGameObject.TRENAGER:
    		ActionSport(ObjIndex);
    		break;        	
    		
    	case CGameObject.UNITAZ:
    		ActionUnitaz(ObjIndex);
    		break;        	
    		
    	case CGameObject.BED:
    		ActionSleep(ObjIndex);
    		break;
    		
    	default:
    		return;
    	}
    	
    	
        
    }

    public		void	ActionMic(int ObjIndex)
    {
	   	// Refuses if hunger is above 50 or fatigue above 70 in shown units; CheckParam shows the
	   	// message.
	   	if( CheckParam(ID_GOLOD, 50) == false )
    		return;
	   	
	   	if( CheckParam(ID_YSTALOST, 70) == false )
    		return;
	   	
    	System.out.println("Start MIC!");
    	Status = STATUS_SING;
    	int sec = 5;
    	int time = 1*60;
    	// Activity length is passed as 60 and 5 to CMenu.Game.calcTimeSpeed. The deltas below
    	// apply only when OnEndAction runs.
    	CMenu.Game.calcTimeSpeed( time, sec);	
    	
		int add = 3;
		MyUpDownGolos = add;
		
		// Voice gain is capped so the total stays at 100. For example, MyGolos 99 gives a delta of
		// 1.
		if( MyUpDownGolos + MyGolos > 100 )		
			MyUpDownGolos = 100 - MyGolos;
		
		MyUpDownYstalost = 790;
		MyUpDownGolod = 568;
		
    }

    public		void	ActionWashHand(int ObjIndex)
    {
    	Status = STATUS_WASH_HAND;

    	int sec = 2;
    	int time = 10;
    	CMenu.Game.calcTimeSpeed( time, sec);	
		
		// Plus 5 shown hygiene, capped at 10000 raw. For example, MyGigiena 9800 gives a delta of
		// 200.
		MyUpDownGigiena = 5*100;
		
		if( MyUpDownGigiena + MyGigiena > MAX_SKILL_GOLOD )
		{
			MyUpDownGigiena = MAX_SKILL_GOLOD - MyGigiena;
		}
    }
    
    public		void	ActionUnitaz(int ObjIndex)
    {
    	// Only tells the quest. Status and stats are unchanged.
    	CGame.Quest.OnEndUseUnitaz();
    }    
    

    public		void	ActionSport(int ObjIndex)
    {
    	Status = STATUS_TRENAGHER;
    	int sec = 5;
    	int time = 40;
    	CMenu.Game.calcTimeSpeed( time, sec);	
		
		// Agility +4, hygiene -1890 raw (about 19 shown) and hunger +490 raw.
		MyUpDownLovkost = 2*2;
		
		MyUpDownGigiena = -21*90;
		MyUpDownGolod = 490;
		
		Fabrika.PlaySound(Fabrika.SOUND_3);
    }
    
    public		void	ActionEat(int ObjIndex)
    {
    	int cost = 20;
    	// Needs 20 money. If short, CheckParam shows a message and nothing starts.
    	if( CheckParam(ID_MONEY, cost)== false )
    		return;
    	
    	Status = STATUS_EAT;
    	int sec = 5;
    	int time = 30; 
    	CMenu.Game.calcTimeSpeed( time, sec);	
		
    	// Hunger drops by the smaller of its current value and 3800 raw, so it does not go below
    	// zero. For example, 5000 gives -3800 and 2000 gives -2000.
    	MyUpDownGolod = MyGolod;
    	if( MyUpDownGolod > 38*100 )
    		MyUpDownGolod = 38*100;
    	
    	MyUpDownGolod = -MyUpDownGolod;
		MyUpDownGigiena = -256;
		MyUpDownMoney = -cost;
		
		Fabrika.PlaySound(Fabrika.SOUND_2);
    }
    
    public		void	ActionDush(int ObjIndex)
    {
    	Fabrika.PlaySound(Fabrika.SOUND_2);
    	Status = STATUS_DUSH;
    	int sec = 5;
    	int time = 20; 
    	CMenu.Game.calcTimeSpeed( time, sec);	
		
    	// The delta brings hygiene to exactly 10000 when the shower ends. It is computed now, so
    	// changes made before OnEndAction are overwritten.
    	MyUpDownGigiena = MAX_SKILL_GOLOD - MyGigiena;
    }    
    
    
    public		void	ActionMirror(int ObjIndex)
    {
    	
    	Status = STATUS_USE_MIRROR;
    	int sec = 2;
    	int time = 20;
    	CMenu.Game.calcTimeSpeed( time, sec);	
		
		// Charm +2, hunger +160 and fatigue +460 raw.
		MyUpDownObayanie = 2;
		
		MyUpDownGolod = 160;
		MyUpDownYstalost = 460;
    }
    
  public		void	ActionSitDown(int ObjIndex)
    {
	   // Sitting sets no deltas; Action ends it when the action key is pressed again.
	   Status = STATUS_SIT_DOWN;
    }
    
    
    public		void	ActionSleep(int ObjIndex)
	{
		// Sleep length comes from raw fatigue/10. Under 10, meaning raw fatigue below 100, sleep
		// is refused without a message. Otherwise the length is clamped to 60..600.
		int time = MyYstalost/10;
		if( time < 10 )
		{
			return;
		}
		
	   	Status = STATUS_SLEEP;
	   	System.out.println("Start sleep!");
	   	if( time < 60 )
    		time = 60;
    	
    	if( time > 600 )
    	{
    		time = 600;
    	}
	   
    	int sec = 5;
	   	CMenu.Game.calcTimeSpeed( time, sec);	
		
		// Fatigue drops by time*10 but not below zero. For example, 5600 gives time 560 and a
		// delta of -5600. Raw 200 gives time 20, which is raised to 60; -600 is then cut to -200.
		MyUpDownYstalost = -time*10;
		
		//Усталость не уходит ниже нуля
		if( MyYstalost + MyUpDownYstalost < 0 )
			MyUpDownYstalost = -MyYstalost;    
		
		MyUpDownGolod = 356;
		
		
	}
    
 
    /**
     * Strict bounds, so points on the box edge are outside.
     */
    public boolean    PointInHero(int x, int y)
    {
    	if( x > X && x < X + W && y < Y && y > Y - H )
    		return true;
    	
    	return false;
    }

    
    /**
     * Scaled stats are returned divided by 100; for example, 3450 gives 34.
     */
    public			int		GetMyGolod()
    {
    	return MyGolod/100;
    }
    public			int		GetMyGigiena()
    {
    	return MyGigiena/100;
    }
    public			int		GetMyGolos()
    {
    	return MyGolos;
    }
    public			int		GetMyLovkost()
    {
    	return MyLovkost;
    }
    public			int		GetMyObayanie()
    {
    	return MyObayanie;
    }
    public			int		GetMyYdacha()
    {
    	return MyYdacha;
    }
    public			int		GetMyYm()
    {
    	return MyYm;
    }
    public			int		GetMyYstalost()
    {
    	return MyYstalost/100;
    }
    
	/**
	 * Each non-zero delta is reported as old and new shown values, added and zeroed. This happens
	 * even when useCurStatus is false, which skips only the quest callbacks, clamping and the
	 * return to STOP.
	 */
	public	void	OnEndAction(boolean useCurStatus)
	{
		if( MyUpDownGigiena != 0 )
		{
	    	CMenu.Game.AddInfoChangeParam(ID_GIGIENA, MyGigiena/100, (MyGigiena + MyUpDownGigiena)/100);    	
			MyGigiena += MyUpDownGigiena;
			MyUpDownGigiena = 0;
		}

		if( MyUpDownGolod != 0 )
		{
	    	CMenu.Game.AddInfoChangeParam(ID_GOLOD, MyGolod/100, (MyGolod + MyUpDownGolod)/100);    	
			MyGolod += MyUpDownGolod;
			MyUpDownGolod = 0;
		}
		
		if( MyUpDownYstalost != 0 )
		{
	    	CMenu.Game.AddInfoChangeParam(ID_YSTALOST, MyYstalost/100, (MyYstalost + MyUpDownYstalost)/100);    	
			MyYstalost += MyUpDownYstalost;
			MyUpDownYstalost = 0;
		}

		if( MyUpDownGolos != 0 )
		{
	    	CMenu.Game.AddInfoChangeParam(ID_GOLOS, MyGolos, MyGolos + MyUpDownGolos);    	
			MyGolos += MyUpDownGolos;
			MyUpDownGolos = 0;
		}
		
		if( MyUpDownLovkost != 0 )
		{
	    	CMenu.Game.AddInfoChangeParam(ID_LOVKOST, MyLovkost, MyLovkost + MyUpDownLovkost);    	
			MyLovkost += MyUpDownLovkost;
			MyUpDownLovkost = 0;
		}

		if( MyUpDownObayanie != 0 )
		{
	    	CMenu.Game.AddInfoChangeParam(ID_OBAYANIE, MyObayanie, MyObayanie + MyUpDownObayanie);    	
			MyObayanie += MyUpDownObayanie;
			MyUpDownObayanie = 0;
		}
		
		if( MyUpDownYm != 0 )
		{
	    	CMenu.Game.AddInfoChangeParam(ID_YM, MyYm, MyYm + MyUpDownYm);    	
			MyYm += MyUpDownYm;
			MyUpDownYm = 0;
		}
		
		if( MyUpDownYdacha != 0 )
		{
	    	CMenu.Game.AddInfoChangeParam(ID_YDACHA, MyYdacha, MyYdacha + MyUpDownYdacha);    	
			MyYdacha += MyUpDownYdacha;
			MyUpDownYdacha = 0;
		}
		
		if( MyUpDownMoney != 0 )
		{
	    	CMenu.Game.AddInfoChangeParam(ID_MONEY, Money, Money + MyUpDownMoney);    	
			Money += MyUpDownMoney;
			MyUpDownMoney = 0;
		}
		
		if( useCurStatus == false )
			return;
		
		// Quest hooks fire only for sleep, eat, sport and sing endings.
		switch(Status)
		{
		case STATUS_SLEEP:
			CGame.Quest.OnEndSleep();
			break;
		case STATUS_EAT:
			CGame.Quest.OnEndEat();
			break;
		case STATUS_TRENAGHER:
			CGame.Quest.OnEndSport();
			break;
		case STATUS_SING:
			CGame.Quest.OnEndTrainGolos(); 
			break;
		default:
			break;
		}		
		
		// Clamps seven stats to 0..10000 raw. Luck and money are not clamped.
		correctAllSkills();
		
		Status = STATUS_STOP;
	}
	
	/**
	 * Returns val limited to min..max. For example, correct(-5, 0, 10) gives 0 and correct(12, 0,
	 * 10) gives 10.
	 */
	public		int		correct(int val, int min, int max)
	{
		if( val < min )
			return min;
		if( val > max )
			return max;
		
		return val;
	}
	
	public		void	correctAllSkills()
	{
		MyGigiena = correct(MyGigiena, 0, CHero.MAX_SKILL_GOLOD);
		MyGolod = correct(MyGolod, 0, CHero.MAX_SKILL_GOLOD);
		MyGolos = correct(MyGolos, 0, CHero.MAX_SKILL_GOLOD);
		MyLovkost = correct(MyLovkost, 0, CHero.MAX_SKILL_GOLOD);
		MyObayanie = correct(MyObayanie, 0, CHero.MAX_SKILL_GOLOD);
		MyYm = correct(MyYm, 0, CHero.MAX_SKILL_GOLOD);
		MyYstalost = correct(MyYstalost, 0, CHero.MAX_SKILL_GOLOD);
	}
	
	public	void	Say(int IdTema)
	{				
		// Works on the fabrikant Move last chose, via ObjectIndexForAction. A change in Likes made
		// by Fabrikant.Say is reported as ID_INTERES.
		int oldLikes = CGame.Fabrikant.Likes[ObjectIndexForAction];
		
		CGame.Fabrikant.Say(IdTema, ObjectIndexForAction);
		
		if( oldLikes != CGame.Fabrikant.Likes[ObjectIndexForAction] )
		{
	    	CMenu.Game.AddInfoChangeParam(ID_INTERES, oldLikes, CGame.Fabrikant.Likes[ObjectIndexForAction]);
		}
		
    	int sec = 3;
	   	CMenu.Game.calcTimeSpeed( 30, sec);	
		
		// These costs are added directly, not through the deltas, so they are neither reported nor
		// clamped here.
		MyYstalost += 270;	
		MyGolod += 190;	
	}
	
	//Мои вещи
    public static int MAX_MY_OBJECT = 10;
    /**
     * Not final, but MyObjectIdent is sized from it once in the constructor.
     */
    public int MyObjectCount;
    public int MyObjectIdent[];
    
    public static final int MALE_WOMAN = 0;
    public static final int MALE_MAN = 1;
    public static final int PEOPLE_WHITE = 0;
    public static final int PEOPLE_BLACK = 1;
	
    //Добавляет вещь в список предметов героя
    public void AddObject(int newObjectIdent)
    {
    	// Once the list holds MAX_MY_OBJECT items, further items are dropped without notice.
    	if( MyObjectCount >= MAX_MY_OBJECT)
    		return;
    	MyObjectIdent[MyObjectCount] = newObjectIdent;
    	MyObjectCount++;
    }
    
	public	void	DelObject(int Id)
	{
		// Removes slot Id by moving the last item into it, so order is not kept. For example,
		// [a,b,c] with DelObject(0) becomes [c,b]. Id is assumed to be below MyObjectCount.
		if( Id < MyObjectCount - 1 )
		MyObjectIdent[Id] = MyObjectIdent[MyObjectCount - 1];
		MyObjectCount--;
	}
    //Удаляет вещь в списке
    public void DelObjectById(int delObjectIdent)
    {
    	// Removes only the first slot holding that item id.
    	for(int i=0;i<MyObjectCount;i++)
    	{
    		if( MyObjectIdent[i] == delObjectIdent )
    		{
    			DelObject(i);
    			return;
    		}
    	}
    }
    
    //Подарок
	public	void	Present(int IdObject)
	{
		// The quest receives the item id before DelObject overwrites that slot.
		CGame.Quest.OnPresent(this.MyObjectIdent[IdObject]);
		this.DelObject(IdObject);
	}
	
	
	//Проверка параметра героя перед действием
	public	boolean CheckParam(int idParam, int Skill)
	{
		// Hunger and fatigue fail when their shown value exceeds Skill; for example, 5100 gives
		// 51, which fails at 50, while 5099 passes. Hygiene fails below Skill, and money is
		// compared raw. Unknown ids pass.
		if( idParam == ID_GOLOD )
		{			
    		if( MyGolod/100 > Skill )
    		{
    			CGame.GameMenu.MenuMessage("Вы слишком голодны. Поешьте", "Внимание");
    			return false;
    		}
		}
		
		if( idParam == ID_YSTALOST )
		{
    		if( MyYstalost/100 > Skill )
    		{
    			CGame.GameMenu.MenuMessage("Вы слишком устали. Отдохните!", "Внимание");
    			return false;
    		}
		}
		
		if( idParam == ID_GIGIENA )
		{
    		if( MyGigiena/100 < Skill )
    		{
    			CGame.GameMenu.MenuMessage("Помойтесь, идите в спальню, из спальни в душевую !", "Внимание");
    			return false;
    		}
		}
		
		if( idParam == ID_MONEY )
		{
			if( Money < Skill )
    		{
    			CGame.GameMenu.MenuMessage("У вас недостаточно денег!", "Внимание");
    			return false;
    		}			
		}		
		
		return true;
	}
	
	public	void	UseMyObject(int id)
	{
    	// The item is removed only when the quest reports that it was used.
    	if( CGame.Quest.OnUseShopObject( MyObjectIdent[id] ) )
    	{
    		DelObject(id);			
    	}
	}
	
	/**
	 * Bit 0: MALE_WOMAN or MALE_MAN, for non-negative views.
	 */
	public		int	GetMale(int view)
	{
		return view % 2;
	}
	public		int	SetMale(int view, int male)
	{
		// Clears bit 0 and sets it from male. For example, view 6 with male 1 gives 7.
		view /= 2;
		view  = male % 2 + view*2;
		return view;
	}
	
	public		boolean		IsBlack(int view)
	{
		// Bit 28 is the colour flag that paintLegs and paintBody use to shift image indices.
		if( (view & 0x10000000) != 0 )
			return true;
		return false;
	}
	public		int			SetNegr(int view)
	{
		view = SetBeluy(view);
		return view|0x10000000;
	}
	public		int			SetBeluy(int view)
	{
		return view&0xefffffff;
	}	
	
	public		int		GetHeadType(int view)
	{
		return (view/2)%32;
	}
	/**
	 * Heads in column 4 of the head grid (head%5 == 4) also set bit 28, and all others clear it.
	 * head is expected in 0..31, since it is shifted without masking.
	 */
	public		int	SetHead(int view, int head)
	{	
		if( head%5 == 4 )
			view = SetNegr(view);
		else
			view = SetBeluy(view);
		
		view = ((view&(~(0x1f<<1)))) | (head<<1);
		return view;
	}
	
	public		int		GetLegsType(int view)
	{
		// Bits 6-10.
		return (view/64)%32;
	}
	public		int	SetLegs(int view, int legs)
	{		
		// Clears bits 6-10 and ORs in legs, which is expected in 0..31.
		view = ((view&(~(0x1f<<6)))) | (legs<<6);
		return view;
	}
	
	public		int		GetBodyType(int view)
	{
		// Bits 11-15.
		return (view/2048)%32;
	}
	public		int	SetBody(int view, int body)
	{
		// Clears bits 11-15 and ORs in body, which is expected in 0..31.
		view = ((view&(~(0x1f<<11)))) | (body<<11);
		return view;
	}
	
	/**
	 * Reads the five bits from bit 16 that SetEmotion writes.
	 */
	public		int		GetEmotionType(int view)
	{
		return (view/(65536))%32;
	}
	public		int	SetEmotion(int view, int emotion)
	{
		// Clears bits 16-20 and ORs in emotion, which is expected in 0..31.
		view = ((view&(~(0x1f<<16)))) | (emotion<<16);
		return view;
	}	
	
}
