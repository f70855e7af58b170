/*
 * Runs the game as its own thread: run loads the star sprites, runs Fabrika.Menu, then enters
 * runGame, which ticks logic at most about 20 times a second and calls flush after each tick to
 * repaint. The static GameStatus drives everything: runGame, GameLogic, ConcertLogic and paint
 * each branch on it, and input handlers change it. Rooms are rebuilt by LoadRoom into the shared
 * CGameObject from resource files, and the hero and the ten participants (the hero sits in slot 10
 * of every 11-entry array) are placed on the room's points. Game time is SumTime scaled by
 * TimeSpeedKoef. GetTimeStr turns it into day, hour and minute, which start concerts; each concert
 * runs CalcRatingAfterConcert and a timed sequence of result steps that removes one of three
 * candidates.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class CGame extends Thread {
	// индексы картинок комнаты
	public static final int IMG_ = 0;
	/**
	 * Indices into ImgRoom. The interface and hero groups below start again at 0 because they
	 * index ImgInterface and ImgHero, so a value only means something with its own array.
	 */
	public static final int IMG_WALL_BOTTOM = 0;
	public static final int IMG_WALL_CORNER_SIDE = 1;
	public static final int IMG_WALL_CORNER_UP = 2;
	public static final int IMG_WALL_SIDE = 3;
	public static final int IMG_WALL_UP = 4;
	public static final int IMG_WALL_BOTTOM_2 = 5;
	public static final int IMG_WALL_CORNER_BOTTOM = 6;
	public static final int IMG_WALL_UP_2 = 7;
	public static final int IMG_DOOR = 8;
	public static final int IMG_MIRROR = 9;
	public static final int IMG_MIRROR_2 = 10;
	public static final int IMG_WINDOW_DAY = 11;
	public static final int IMG_WINDOW_NIGHT = 12;
	public static final int IMG_UNITAZ = 13;
	public static final int IMG_TABLE = 14;
	public static final int IMG_STOL = 17;
	public static final int IMG_RAKOVINA = 21;
	public static final int IMG_RAKOVINA_KITCHEN = 22;
	public static final int IMG_POT = 23;
	public static final int IMG_PLITA = 24;
	public static final int IMG_PODUSHKA = 25;
	public static final int IMG_ODEYALO = 26;
	public static final int IMG_MATRAS = 28;
	public static final int IMG_BED = 30;
	public static final int IMG_NOTEBOOK = 33;
	public static final int IMG_KITCHEN_STOL = 35;
	public static final int IMG_KRESLO_3 = 38;
	public static final int IMG_KOLONKA = 40;
	public static final int IMG_HOLOD = 43;
	public static final int IMG_FLOWER = 44;
	public static final int IMG_DUSH = 46;
	public static final int IMG_CHAIR = 47;
	public static final int IMG_POLKA = 49;
	public static final int IMG_POLKA_2 = 50;
	public static final int IMG_SHKAF = 51;
	public static final int IMG_SHKAF_ALT = 52;
	public static final int IMG_LAMP = 53;
	public static final int IMG_TRENAGHER = 54;
	public static final int IMG_SOFA2 = 55;
	public static final int IMG_MIC = 57;
	public static final int IMG_GUITAR_HOLDER = 58;
	public static final int IMG_GUITAR = 59;
	public static final int IMG_PIANO = 61;
	public static final int IMG_KRESLO = 62;
	public static final int IMG_WALL_0 = 65;
	public static final int IMG_WALL_1 = 67;
	public static final int IMG_WALL_2 = 69;
	public static final int IMG_WALL_3 = 71;
	public static final int IMG_WALL_4 = 73;
	public static final int IMG_WALL_5 = 75;
	public static final int IMG_FLOOR_0 = 76;
	public static final int IMG_FLOOR_1 = 77;
	public static final int IMG_FLOOR_2 = 78;
	public static final int IMG_FLOOR_3 = 79;
	public static final int IMG_FLOOR_4 = 80;
	public static final int IMG_FLOOR_5 = 81;
	public static final int IMG_FLOOR_6 = 82;
	public static final int IMG_FLOOR_7 = 83;
	public static final int IMG_TV = 84;
	public static final int IMG_LOGO_FABRIKA = 85;
	public static final int IMG_ZABOR = 86;
	public static final int IMG_SCENA = 87;
	public static final int IMG_PORUCHNI = 88;
	// индексы картинок интерфейса
	public static final int IMG_MUHA = 0;
	public static final int IMG_MUSIC_ZNAK = 3;
	public static final int IMG_TEXT_FABRIKA = 4;
	public static final int IMG_LINE_UP = 5;
	public static final int IMG_LINE_BOTTOM = 6;
	public static final int IMG_ARROW_ALL = 7;
	public static final int IMG_ARROW_ACTIV = 8;
	public static final int IMG_FON_MESSAGE = 9;
	public static final int IMG_FON_MENU = 10;
	public static final int IMG_MESSAGE_ROUND = 11;
	public static final int IMG_CONST = 12;
	// индексы картинок героя
	public static final int IMG_LEGS = 0;
	public static final int IMG_LEGS_BACK = 1;
	public static final int IMG_GIRL_BODY = 2;
	public static final int IMG_GIRL_BODY_BACK = 3;
	public static final int IMG_MAN_BODY = 4;
	public static final int IMG_MAN_BODY_BACK = 5;
	public static final int IMG_GIRL_HEAD = 6;
	public static final int IMG_MAN_HEAD = 7;
	public static final int IMG_LEGS_WEAR_1 = 8;
	public static final int IMG_LEGS_WEAR_2 = 9;
	public static final int IMG_LEGS_WEAR_3 = 10;
	public static final int IMG_WEAR_4 = 11;
	public static final int IMG_WEAR_5 = 12;
	public static final int IMG_LEGS_WEAR_4 = 13;
	public static final int IMG_TRUCU = 14;
	public static final int IMG_GIRL_MAIKA = 15;
	public static final int IMG_DRESS = 16;
	public static final int IMG_MAN_MAIKA = 17;
	public static final int IMG_WEAR_RUBAHA = 18;
	public static final int IMG_MAN_HEAD_BACK = 20;
	public static final int IMG_GIRL_HEAD_BACK = 21;
	public static final int IMG_GIRL_MAIKA_BACK = 22;
	public static final int IMG_GIRL_EMOTION = 23;
	public static final int IMG_MAN_EMOTION = 24;
	public static final int IMG_LEGS_BLACK = 25;
	public static final int IMG_WEAR_BACK_1 = 31;
	public static final int IMG_WEAR_BACK_2 = 32;
	public static final int IMG_WEAR_BACK_3 = 33;
	public static final int IMG_WEAR_BACK_4 = 34;
	public static final int IMG_WEAR_BACK_5 = 35;
	/**
	 * Keeps runGame's inner tick loop running; NewGame, ReturnToMainMenu and checkInputLevelText
	 * clear it to drop back to the outer menu loop.
	 */
	public static boolean bRunning;
	public static boolean bPressButton;
	/**
	 * Polled by runGame's outer loop, which clears it, sets play status and calls StartNewGame.
	 */
	public static boolean bNewGame;
	public static boolean bLoadLevel;
	public static boolean bLoadSaveGame;
	/**
	 * Timestamp taken at each pass of runGame's loop; checkInputGame and checkInputGameOnlyFire
	 * store it as the fire-press time.
	 */
	public static long ВРЕМЯ;
	/**
	 * Number of ticks counted in the last whole second, copied from fps when runGame starts a new
	 * second.
	 */
	public static int FPS;
	/**
	 * Counts logic ticks; UpdateShop checks illness events on every 20th tick and runGame calls
	 * System.gc on every 50th.
	 */
	public static int TICKCOUNT;
	public static final long DELAY_BEFORE_GOING = 100L;
	public static long TimePressLeftKey;
	public static long TimePressRightKey;
	public static long TimePressUpKey;
	public static long TimePressFireKey;
	public static boolean bPressLeft;
	public static boolean bPressLeftUp;
	public static boolean bPressRight;
	public static boolean bPressRightUp;
	public static boolean bPressUp;
	public static boolean bPressDown;
	/**
	 * Shared game objects, all created once in the constructor and read through these statics from
	 * every part of the class.
	 */
	public static CHero Hero;
	public static CGameMenu GameMenu;
	public static CFabrikant Fabrikant;
	public static CQuest Quest;
	public static CGuest Guest;
	/**
	 * Top-left corner of the view in map coordinates; painting subtracts it from world positions
	 * to get screen positions.
	 */
	public static int ScreenPosX;
	public static int ScreenPosY;
	public static long TimeStartLevel;
	int BackGroundDx;
	int BackGroundPesokDx;
	static int TotalImgCount;
	static int LoadImgCount;
	public static final int MAX_LEVEL_WH = 2000;
	static final int MAX_IMG = 100;
	static final int MAX_IMG_HERO = 100;
	static final int MAX_IMG_ROOM = 100;
	static final int MAX_IMG_INTERFACE = 100;
	public static Image[] ImgHero;
	public static Image[] ImgRoom;
	public static Image[] ImgInterface;
	public static Image[] ImgStar;
	/**
	 * Load flags shared by every image array: Fabrika.loadImageRes is handed this array together
	 * with the target array.
	 */
	public static boolean[] bImgLoad;
	public static CGameObject GameObject;
	public static int CurrentRoom = 0;
	public static int[] MOVE_SCREEN_X = {0, 3, -1, 2, -1, -2, 1, 0, 3, -4, 3, -2, 0, 2, 4, 2, 6, -1, 0};
	public static int[] MOVE_SCREEN_Y = {2, -1, 2, -2, 4, 1, -1, 3, -2, 1, -3, -1, 4, -1, 0, -4, -1, 4, -3};
	public static final int ID_ПУСТОТА = 0;
	public static final int ID_СТЕНА = 1;
	/**
	 * Tile size in pixels; paintLevel divides the screen position by it to get the first visible
	 * tile.
	 */
	public static final int SIZE_TILE_X = 10;
	public static final int SIZE_TILE_Y = 20;
	/**
	 * Map size, replaced by the header of each room file in LoadRoom; calcScreenPos and PointFree
	 * clamp against it.
	 */
	public static int MapW = 600;
	public static int MapH = 600;
	public static final int TILE_X = 10;
	public static final int TILE_Y = 14;
	public static byte[] LevelMask;
	public static byte[] LevelMaskFon;
	public static final int MAX_SCORE = 30;

	/**
	 * Rating arrays have 10+1 entries: ten participants plus the hero, who always uses index 10.
	 */
	public CGame() {
		RatingIndex = new int[10+1];
		RatingOldIndex = new int[10+1];
		RatingPercent = new int[10+1];
		RatingLastPos = new int[3];
		Hero = new CHero();
		GameMenu = new CGameMenu();
		Fabrikant = new CFabrikant();
		Quest = new CQuest();
		IdHeroForDel = new int[3];
		ImgHero = new Image[MAX_IMG_HERO];
		ImgInterface = new Image[MAX_IMG_INTERFACE];
		ImgRoom = new Image[MAX_IMG_ROOM];
		bImgLoad = new boolean[MAX_IMG];
		LevelMask = new byte[MAX_LEVEL_WH];
		LevelMaskFon = new byte[MAX_LEVEL_WH];
		ShopObjectNames = new String[MAX_SHOP_OBJECT];
		ShopObjectPrice = new int[MAX_SHOP_OBJECT];
		ShopObjectIdent = new int[MAX_SHOP_OBJECT];
		SvetPx = new int[MAX_SVETO_TEN];
		SvetPy = new int[MAX_SVETO_TEN];
		SvetTimeMoveSpeed = new long[MAX_SVETO_TEN];
		SvetTimeStartMove = new long[MAX_SVETO_TEN];
		// Each stage light gets a random base point and speed. With a non-negative random value d
		// lies in -6..3, so SvetPx is 122..140 and SvetPy is 147..156.
		for(int i = 0; i < MAX_SVETO_TEN; i++) {
			int d = 3 - Fabrika.nextInt()%10;
			SvetPx[i] = 134 + 2*d;
			SvetPy[i] = 150 - d;
			// Milliseconds per step along the light's path: 50..149 when nextInt is non-negative.
			SvetTimeMoveSpeed[i] = 50 + Fabrika.nextInt()%100;
			// Start time is pushed back by up to 10 s so the four lights begin out of phase.
			SvetTimeStartMove[i] = System.currentTimeMillis() - Fabrika.nextInt()%10000;
		}
		ScreenPosX = 0;
		ScreenPosY = 0;
		// The shop starts with four items at fixed prices; UpdateShop adds more later with
		// randomised prices.
		AddShopObject(SHOP_OBJECT_ID_FLOWER, 50);
		AddShopObject(SHOP_OBJECT_ID_MED_GORLO, 50);
		AddShopObject(SHOP_OBJECT_ID_MED_NOGA, 100);
		AddShopObject(SHOP_OBJECT_ID_AMFITAMIN, 400);
		// GetId hands out ids from here, so the first call returns 1000.
		STATIC_ID = 1000;
	}

	/**
	 * Screen size used by fillFon; most other paint code uses the literal 240 and 320.
	 */
	public static int MAX_SCREEN_WIDTH = 240;
	public static int MAX_SCREEN_HEIGTH = 320;
	static int posTileX;
	static int posTileY;
	static int _dx;
	static int _dy;
	public static final int COLOR_ZALIVKA = 4934475;
	static int lastTick;
	/**
	 * Sizes the light arrays; paintSvet also loops over four lights and draws ImgStar[5] to
	 * ImgStar[8].
	 */
	public static final int MAX_SVETO_TEN = 4;

	/**
	 * Clears the whole screen with one colour; painters call it first so nothing from the last
	 * frame shows through.
	 */
	public void fillFon(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(0, 0, MAX_SCREEN_WIDTH, MAX_SCREEN_HEIGTH);
	}

	public void paintFon(Graphics g) {
		fillFon(g, ColorFonRoom);
	}

	/**
	 * Draws a triangle with its apex at (x, y) and a base w wide: a white triangle first, then an
	 * inset coloured one, which leaves a white rim. S is the step from apex to base: with bHoriz,
	 * +1 puts the base below (pointing up) and -1 above (pointing down); otherwise +1 puts it to
	 * the left (pointing right).
	 */
	public static final void paintTriangle(Graphics g, int x, int y, int w, int color,
					boolean bHoriz, boolean bUpOrLeft) {
		byte S = (byte)(bUpOrLeft?(-1):(1));
		// An even width is made odd so w>>1 splits it evenly; w = 14 becomes 13 with half-width 6.
		if(w%2 == 0) {
			w--;
		}
		// белая подложка
		g.setColor(0xffffff);
		if(bHoriz) {
			g.fillTriangle(x, y, x-(w>>1), y+S*(w>>1), x+(w>>1), y+S*(w>>1));
		}
		else {
			g.fillTriangle(x, y, x-S*(w>>1), y-(w>>1), x-S*(w>>1), y+(w>>1));	
		}
		g.setColor(color);
		if(bHoriz) {
			// The coloured triangle moves its apex one pixel toward the base and pulls its base
			// corners in by 2, so the white underlay shows as an edge.
			g.fillTriangle(x, y+S, x-(w>>1)+2, y+S*(w>>1)-S, x+(w>>1)-2, y+S*(w>>1)-S);
		}
		else {
			g.fillTriangle(x-S, y, x-S*(w>>1)+S, y-(w>>1)+2, x-S*(w>>1)+S, y+(w>>1)-2);
		}
		
	}
		

	/**
	 * FillRectGradient
	 */
	static final void FillRectGradient ( Graphics g, int x, int y, int w, int h, int color1, int color2 )
	{
		// Splits both colours into components; the red shift has no mask, so it expects colours
		// with a zero top byte.
		int r1 = color1 >> 16;
		int g1 = ( color1 >> 8 ) & 0xff;
		int b1 = color1 & 0xff;
		int r2 = color2 >> 16;
		int g2 = ( color2 >> 8 ) & 0xff;
		int b2 = color2 & 0xff;
		
		// Clipped to a 176x220 area no matter the real screen size.
		if ( (y + h) > 220 )
			h = 220 - y;
		
		if ( (x + w) > 176 )
			w = 176 - x;
		
		// cr, cg and cb start at color1; t and M define the blend, using the absolute row yy
		// rather than yy minus y.
		int dr = r2-r1, dg = g2-g1, db = b2-b1, cr = r1, cg = g1, cb = b1, t;
		// Row where the gradient reaches color2. Rows above it blend from color1 toward color2;
		// rows below it blend back toward color1, which is reached again at row 220.
		final int M = 110;
		boolean compare = false;
		
		for ( int yy = y ; yy < y +h ; yy++ )
		{
			// Example, red from 0 to 200: row 55 gives 0 + 200*55/110 = 100; from row 110 on the
			// base is 200 and t is negative, so row 165 gives 200 - 100 = 100.
			if ( yy < M )
				t = yy;
			else if ( yy == M ) {
				cr = r2;
				cg = g2; 
				cb = b2;
				t = 0;
			} else
				t = M - yy;

				// Runs for every row, because the else above covers only the assignment of t.
				g.setColor( cr + dr * t / M, 
								cg + dg * t / M,
								cb + db * t / M );
				g.drawLine( x, yy, x + w, yy );
			}
	}
	
	/**
	 * A null image is skipped, so interface slots that were never loaded or were set to null just
	 * draw nothing.
	 */
	public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
		if(img == null) {
			return;
		}
		g.drawImage(img, x, y, anchor );
	}	
	
	/**
	 * Stores the first visible tile and its pixel offset in statics; objects are drawn shifted by
	 * the negated screen position to turn world coordinates into screen coordinates.
	 */
	public void paintLevel(Graphics g) {
		posTileX = ScreenPosX/SIZE_TILE_X-1;
		posTileY = ScreenPosY/SIZE_TILE_Y;
		_dx = posTileX*SIZE_TILE_X-ScreenPosX;
		_dy = posTileY*SIZE_TILE_Y-ScreenPosY;
		GameObject.PaintGameobject(g, -ScreenPosX,-ScreenPosY );
	}
	
	/**
	 * Draws one draw slot: index 10 is the hero, 0..9 are participants. Activity or mood icons go
	 * 70 px above the feet.
	 */
	public void paintFabrikant(Graphics g, int i) {
		// 10 - главный герой
		if(i == 10) {
			Hero.paint(g, Hero.X-ScreenPosX, Hero.Y-ScreenPosY, Hero.View, Hero.Status, Hero.StatusSee, Hero.TimeMinStartLastAction );
			// Milliseconds since the hero's action began; divided by 200 and taken mod 3, it steps
			// through three icon frames every 600 ms. The third argument to paintIcon picks the
			// activity column.
			int m = (int)(System.currentTimeMillis() - Hero.TimeStartLastAction);
			if(Hero.Status == CHero.STATUS_SLEEP) {
				m /= 200;
				paintIcon(g, Hero.X-ScreenPosX,Hero.Y-ScreenPosY-70,3,m%3);			
			} 
			if(Hero.Status == CHero.STATUS_EAT) {
				m /= 200;
				paintIcon(g, Hero.X-ScreenPosX,Hero.Y-ScreenPosY-70,1,m%3);			
			}
			if(Hero.Status == CHero.STATUS_DUSH || Hero.Status == CHero.STATUS_WASH_HAND) {
				m /= 200;
				paintIcon(g, Hero.X-ScreenPosX,Hero.Y-ScreenPosY-70,4,m%3);			
			}
			if(Hero.Status == CHero.STATUS_TRENAGHER) {
				m /= 200;
				paintIcon(g, Hero.X-ScreenPosX,Hero.Y-ScreenPosY-70,0,m%3);			
			}
			if(Hero.Status == CHero.STATUS_SING) {
				m /= 200;
				paintIcon(g, Hero.X-ScreenPosX,Hero.Y-ScreenPosY-70,2,m%3);			
			}
			if(Hero.Status == CHero.STATUS_USE_MIRROR) {
				paintIcon(g, Hero.X-ScreenPosX,Hero.Y-ScreenPosY-70,7,2);			
			}
			return;
		}
		int x,y;
		x = Fabrikant.PosX[i]-ScreenPosX;
		y = Fabrikant.PosY[i]-ScreenPosY;

		Hero.paintFabrikant(g, x, y, i);
		
		// Mood icons appear only over the participant the hero is dealing with. For a status m of
		// 0..5, 5-m maps to columns 5 and 6 with rows 0..2; status 1 gives 4, which is column 6,
		// row 1.
		int m = Fabrikant.GetLikesStatus(i);
		
		if(Hero.ObjectTypeForAction == CHero.OBJECT_FABRIKANT && Hero.ObjectIndexForAction == i) {
			m = 5-m;
			paintIcon(g, x,y-70,5+m/3,m%3);
			// Set by AddInfoChangeParam for an interest change; draws a good or bad marker over
			// the mood icon.
			if(IdFabrikantShowSkill == i) {
				if(bGoodOrBad) {
					paintIcon(g, x,y-70,6,2);
				} else {
					paintIcon(g, x,y-70,7,0);
				}
				// Once paintShowSkill has expired every change message, the marker for this
				// participant is cleared.
				if(ShowParamCount == 0) {
					IdFabrikantShowSkill = -1;
				}
			}
		}
	}
	
	/**
	 * Works out, for the hero and each participant, which game object they are drawn after, then
	 * sorts the 11 draw slots. paintDynamicObject reads the result.
	 */
	public void calcPaintIndex() {
		// S1 becomes the index just before the first non-background object. It stays 0 if all
		// objects are background, and becomes -1 if object 0 is not background, so the scans below
		// start at 0.
		byte S1 = 0;
		for(int i = 0; i < GameObject.GameObjectCount; i++) {
			if(!GameObject.isFonObject(i)) {
				S1 = (byte)(i-1);
				break;
			}
		}
		// Default is the last object, so a figure in front of everything is drawn last. The first
		// object that isBack reports for the point 15 px right of X moves the figure to just
		// before that object.
		Hero.IndexPaint = GameObject.GameObjectCount-1;
		for(int j = S1+1; j < GameObject.GameObjectCount; j++) {
			if(GameObject.isBack(j, Hero.X+15,Hero.Y)) {
				Hero.IndexPaint = j-1;
				break;
			}
		}
		for(int i = 0; i < 10; i++) {
			// IndexPaint is a byte, so object indices must stay below 128 to survive the cast.
			Fabrikant.IndexPaint[i] = (byte)(GameObject.GameObjectCount-1);
			for(int j = S1+1; j < GameObject.GameObjectCount; j++) {
				if(GameObject.isBack(j, Fabrikant.PosX[i]+15,Fabrikant.PosY[i])) {
					Fabrikant.IndexPaint[i] = (byte)(j-1);
					break;
				}
			}
		}
		
		// Copies the hero into slot 10 so one sort orders the hero and all participants together.
		Fabrikant.IndexPaint[10] = (byte)Hero.IndexPaint;
		Fabrikant.PosX[10] = (short)(Hero.X);
		Fabrikant.PosY[10] = (short)Hero.Y;
		// SortIndex is reset to 0..10 on every call, then bubble-sorted in place.
		byte[] S = Fabrikant.SortIndex;
		for(int i = 0; i < 10+1; i++ ) {
			S[i] = (byte)i;
		}
		boolean bEnd = true;
		
		// сортировка порядка отрисовки
		while(bEnd) {
			// Sorts by IndexPaint ascending; ties go by PosY, so the figure lower on screen is
			// drawn later and overlaps the one above it. Equal keys are not swapped, so the loop
			// ends.
			bEnd = false;
			for(int i = 0; i < 10; i++ ) {
				if(Fabrikant.IndexPaint[S[i]] > Fabrikant.IndexPaint[S[i+1]]) {
					int j = S[i];
					S[i] = S[i+1];
					S[i+1] = (byte)j;
					bEnd = true;
				} else if(Fabrikant.IndexPaint[S[i]] == Fabrikant.IndexPaint[S[i+1]]) {
					if(Fabrikant.PosY[S[i]] > Fabrikant.PosY[S[i+1]]){
						int j = S[i];
						S[i] = S[i+1];
						S[i+1] = (byte)j;
						bEnd = true;
					}
				}
			}
		}
	}
	/**
	 * Seven offsets forming a loop that each stage light cycles through around its base point.
	 */
	public final static int[] SvetoTenPx = {-32,4,33,46,23,-20,-45};
	public final static int[] SvetoTenPy = {-15,-23,-16, 2,18, 17, 2};
	public int[] SvetPx;
	public int[] SvetPy;
	public long[] SvetTimeMoveSpeed;
	public long[] SvetTimeStartMove;
	public int StatusShowConcert;
	public static final int SHOW_CALC_LOVKOST_UP = 1;
	public static final int SHOW_CALC_LOVKOST_DOWN = 2;
	public static final int SHOW_CALC_GOLOS_UP = 3;
	public static final int SHOW_CALC_GOLOS_DOWN = 4;
	public static final int SHOW_CALC_OBAYANIE_UP = 5;
	public static final int SHOW_CALC_OBAYANIE_DOWN = 6;
	public static final int SHOW_CALC_YM_UP = 7;
	public static final int SHOW_CALC_YM_DOWN = 8;
	/**
	 * Step k is the elapsed time divided by the light's speed, mod 7. abs keeps it in 0..6 if the
	 * quotient is negative, because Java's % keeps the sign.
	 */
	public void paintSvet(Graphics g) {
		for(int i = 0; i < 4; i++){
			int k = (int)((int)(System.currentTimeMillis()-SvetTimeStartMove[i])/SvetTimeMoveSpeed[i])%SvetoTenPx.length;
			k = Fabrika.abs(k);
			
			g.drawImage(ImgStar[5+i], SvetPx[i] + SvetoTenPx[k], SvetPy[i] + SvetoTenPy[k], Graphics.HCENTER|Graphics.VCENTER);
		}
	}

	/**
	 * The concert scene is drawn only while ImgFon is loaded. GameLogicMove loads it when a
	 * concert starts and ConcertLogic clears it in the result steps; without it the screen is
	 * black with only the prompt.
	 */
	public void paintConcert(Graphics g) {
		fillFon(g, 0);
		if(ImgFon != null) {
			g.drawImage(ImgFon, 0, 0, Graphics.TOP|Graphics.LEFT);
			paintSvet(g);
			Hero.paintHeroForShowResult(g, 128, 156, Hero.View);
			paintStar(g);
		}
		// TimeStartUseFireForExit is the same moment after which pressFire accepts the key, so the
		// prompt shows up exactly when the key starts to work.
		if(System.currentTimeMillis() > TimeStartUseFireForExit) {
			Fabrika.drawStringImage(g, "Нажмите 5 для продолжения", 120, 300, Graphics.HCENTER|Graphics.VCENTER);
		}
	}
	/**
	 * Row labels: even rows are skills that add points, odd rows are the states that take them
	 * away; the eighth, empty entry is never drawn.
	 */
	public static final String[] CalcRatingTextSkill = {"Голос", "Усталость", "Ловкость", "Голод", "Обаяние", "Гигиена", "Ум", ""};	
	/**
	 * Filled by GameLogicMove when a concert starts: dUp[k] is the gain and dDown[k] the loss for
	 * pair k = 0..2, dUp[3] is the intellect gain and dDown[3] the total.
	 */
	int[] dUp = new int[4];
	int[] dDown = new int[4];
	
	public void paintRatingAfterConcert(Graphics g){
		fillFon(g, 0xf);
		g.drawImage(CMenu.ImgStart,0,0, Graphics.TOP|Graphics.LEFT);
		Fabrika.drawStringImage(g, "Подсчет голосов", 120, 10, Graphics.HCENTER|Graphics.VCENTER );
		int x = 10, dx = 100, y = 30, dy = 16;

		// Seven rows alternate gain and loss.
		for(int i = 0; i < 7; i++) {
			// Row i shows dUp[i/2] for even i and dDown[i/2] for odd i, so row 6 shows dUp[3]. At
			// 16 px per row from y = 30, the total line falls at y = 142.
			Fabrika.drawStringImage(g, CalcRatingTextSkill[i], x, y, Graphics.TOP|Graphics.LEFT);
			if(i%2 == 0){
				Fabrika.drawStringImage(g, ""+ dUp[i/2], dx, y, Graphics.TOP|Graphics.LEFT);
				paintTriangle(g, 122,y, 14, 0x00ff00, true, false);
			} else { 
				Fabrika.drawStringImage(g, ""+ dDown[i/2], dx, y, Graphics.TOP|Graphics.LEFT);
				paintTriangle(g, 122,y+6, 12, 0xff0000, true, true);
			}
			
			y += dy;
			
		}
		g.setColor(0);
		g.drawLine(10, y - 5, 110, y - 5);
		g.drawLine(10, y - 4, 110, y - 4);		
		
		Fabrika.drawStringImage(g, "Итог",x,y, Graphics.TOP|Graphics.LEFT);
		// The total shown is dDown[3], computed when the concert started.
		Fabrika.drawStringImage(g, ""+ dDown[3], dx, y, Graphics.TOP|Graphics.LEFT);
		
		if(System.currentTimeMillis() > TimeStartConcert + 10000) { 
			CFont.drawStringImage(g, "Жми 5 для продолжения",  120, 300, Graphics.HCENTER|Graphics.VCENTER);
		}
		if(System.currentTimeMillis() > TimeStartUseFireForExit) {
			Fabrika.drawStringImage(g, "Нажмите 5 для продолжения", 120, 300, Graphics.HCENTER|Graphics.VCENTER);
		}
		
	}
	/**
	 * Slots 0..2 hold the participant indices of the three candidates for removal, with 10 meaning
	 * the hero; SelNewLoser fills them.
	 */
	public int[] IdHeroForDel = {0,1,2};
	/**
	 * Slot 0..2 with the largest audience share, set in ConcertLogic; the result screens slide
	 * this slot out and keep the other two.
	 */
	public int  IdHeroForDelWinByGolosvanie;
	/**
	 * Slot of the candidate who leaves, set once the step-5 vote animation has run; step 6 shows
	 * it and ConcertLogic replaces that participant.
	 */
	public int  IdHeroLost;
	public int[] WinByGolosovaniePercent;
	/**
	 * Votes from the other participants: [0] counts votes for slot (win+1)%3, [1] for slot
	 * (win+2)%3.
	 */
	public int[] WinByStarCount = {0,0};
	/**
	 * Queue position of the voter whose turn it is, counting down from 9; -100 once voting is
	 * over.
	 */
	public int   ManWhoVoice;
	/**
	 * Per participant: 1 voted left, -1 voted right, -100 has not voted yet.
	 */
	public int[] ManVoice;
	/**
	 * Last queue position that has voted; it stops the same voter from voting again on later
	 * frames.
	 */
	public int   ManWhoVoiceLast = -1;
	public int   WinByGolosvaniePercent;
	public long TimeShowSecretRoom;
	final public static int MAX_STAR = 10;
	/**
	 * Twinkling star state, allocated in run, so paintStar works only after the thread has
	 * started.
	 */
	public int[] StarPosX;
	public int[] StarPosY;
	public long[] StarTimeStartShow;
	public long[] StarTimeEndShow;
	public int[] StarTimeShowSpeed;
	public long TimeSumStart;
	/**
	 * Room background colour, set by preprocessMap and used by paintFon.
	 */
	public int ColorFonRoom;
	/**
	 * Room ids; each is also the suffix of the room's map resource and a node in RoomFrom/RoomTo.
	 */
	public final static int ID_ROOM_BEDROOM_WOMAN = 1;
	public final static int ID_ROOM_BEDROOM_MAN = 2;
	public final static int ID_ROOM_LIVING_ROOM = 3; 
	public final static int ID_ROOM_SPORTROOM = 4;
	public final static int ID_ROOM_SOUNDROOM = 5;
	public final static int ID_ROOM_BASHROOM = 6;
	public final static int ID_ROOM_KITCHEN = 7;
	public void paintStar(Graphics g) {
	for(int i = 0; i < MAX_STAR; i++){
			// A star whose show has ended is respawned: speed 70..199 ms per frame for a
			// non-negative random value, and it lives for 7 frames.
			if(System.currentTimeMillis() > StarTimeEndShow[i]) {
				StarTimeStartShow[i] = System.currentTimeMillis();
				StarTimeShowSpeed[i] = 70+Fabrika.nextInt()%130;
				StarTimeEndShow[i] = StarTimeStartShow[i] + StarTimeShowSpeed[i] *7;
				boolean b = true;
				
				if(GameStatus == GAME_STATUS_SHOW_CONCERT) {
					// на концерте звёзды не попадают в центр сцены
					while(b) {
						// During the concert, positions are redrawn until Fabrika.len of the
						// offset from (130, 130) is above 2500, which keeps stars off the
						// performer.
						StarPosX[i] = 5+Fabrika.abs(Fabrika.Rnd.nextInt())%230;
						StarPosY[i] = 5+Fabrika.abs(Fabrika.Rnd.nextInt())%310;
						
						if(Fabrika.len(StarPosX[i] - 120-10, StarPosY[i] - 160+30) > 2500)
							b = false;
					}
				}
				else{
					StarPosX[i] = 10+Fabrika.nextInt()%220;
					StarPosY[i] = 10+Fabrika.nextInt()%300;
				}
			}
			// Frame 0..6 is folded to 0,1,2,3,3,2,1 (4→3, 5→2, 6→1), so each star grows and
			// shrinks through ImgStar[0] to ImgStar[3].
			int k = (int)((System.currentTimeMillis()-StarTimeStartShow[i])/StarTimeShowSpeed[i]);
			k = Fabrika.abs(k);
			k = k%7;
			if(k > 3) {
				k = 7-k;
			}
			if(ImgStar != null)
				g.drawImage(ImgStar[k], StarPosX[i], StarPosY[i], Graphics.HCENTER | Graphics.VCENTER);
			 
		}
	}
	
	/**
	 * Draws the elimination sequence for steps 1 to 7. Three rows start at x 24 and y 80, 110,
	 * 140; each step animates over TimeAnimation = 2000 ms, counted from TimeStartConcert, which
	 * ConcertLogic resets at every step.
	 */
	public void paintShowResultSteps(Graphics g) {
		fillFon(g, 0xf);
		g.drawImage(CMenu.ImgStart,0,0, Graphics.TOP|Graphics.LEFT);
		int[] px = {24, 24, 24};
		int[] py = {0, 0, 0};
		int[] pyText = {0, 0, 0};
		int[] pxText = {0, 0, 0};
		int[] pyTextPercent = {0,0,0};
		int[] pxTextPercent = {0,0,0};
		int[] ddY = {0, 0, 0};
		int[] ddX = {0, 0, 0};
		int y = 0,x = 0, StepDy = 30, TimeAnimation = 2000,dT;
		int MoveDx = 340, k = 0;
		int[] WinByGolosovaniePercentCalc = {0, 0, 0};
		
		dT = (int)(System.currentTimeMillis() - TimeStartConcert);
		y = 80;
		// Step 1 counts the percentages up from zero: a 46% share shows 23% after 1000 ms.
		if(GameStatus == GAME_STATUS_SHOW_RESULT_STEP_1 ) {
			dT = (int)(System.currentTimeMillis() - TimeStartConcert);
			dT = Fabrika.abs(dT);
			if(dT > TimeAnimation) {
				dT = TimeAnimation;
			}
			for(int i = 0; i < 3; i++) {
				WinByGolosovaniePercentCalc[i] = WinByGolosovaniePercent[i]*dT /TimeAnimation;
			}
			
		} else {
			for(int i = 0; i < 3; i++) {
				WinByGolosovaniePercentCalc[i] = WinByGolosovaniePercent[i];
			}
		}
		// Step 3 slides the leading slot right by up to 340 px, which takes it off the 240-px
		// screen.
		if(GameStatus == GAME_STATUS_SHOW_RESULT_STEP_3) {
			if(dT > TimeAnimation){
				dT = TimeAnimation;
			}
			k = MoveDx*dT/TimeAnimation;
			px[IdHeroForDelWinByGolosvanie] += k;
		} 
		// From step 2 on, rows are moved so the leader ends up on top. Leader 1 swaps rows 0 and 1
		// (+30/-30). Leader 2 moves rows 0 and 1 down 30 and row 2 up 60. Leader 0 is already on
		// top.
		if(GameStatus >= GAME_STATUS_SHOW_RESULT_STEP_2 && 
				GameStatus <= GAME_STATUS_SHOW_RESULT_STEP_5) {
			// From step 3 on the reorder is held at its final offset.
			if(dT > TimeAnimation || GameStatus >= GAME_STATUS_SHOW_RESULT_STEP_3) {
				dT = TimeAnimation;
			}
			if(IdHeroForDelWinByGolosvanie == 1) {
				ddY[0] = StepDy*dT/TimeAnimation;
				ddY[1] = -ddY[0];
			} 
			if(IdHeroForDelWinByGolosvanie == 2) {
				ddY[0] = StepDy*dT/TimeAnimation;
				ddY[1] = ddY[0];
				ddY[2] = -2*ddY[0];
			}
		}
		// Row positions are built after the offsets so every later block works on the shifted
		// rows.
		py[0] = y + ddY[0];
		y += StepDy;
		py[1] = y + ddY[1];
		y += StepDy;
		py[2] = y + ddY[2];
		
		// Steps 4 and 5 move the two remaining slots: (win+1)%3 toward the left target (10, y-20)
		// and (win+2)%3 toward the right target (130, y-20). Each offset is scaled by
		// dT/TimeAnimation; the step-2 shift still held in ddY is part of the formula.
		if(GameStatus == GAME_STATUS_SHOW_RESULT_STEP_4 ||
				GameStatus == GAME_STATUS_SHOW_RESULT_STEP_5) {
			dT = (int)(System.currentTimeMillis() - TimeStartConcert);
			if(dT > TimeAnimation || GameStatus == GAME_STATUS_SHOW_RESULT_STEP_5) {
				dT = TimeAnimation;
			}
			int FinalPx1 = 10, FinalPy1 = y -20, FinalPx2 = 130, FinalPy2 = y - 20;
			ddX[(IdHeroForDelWinByGolosvanie + 1)%3] = (FinalPx1 - px[(IdHeroForDelWinByGolosvanie + 1)%3] - 
					ddX[(IdHeroForDelWinByGolosvanie + 1)%3] )*dT/TimeAnimation;
			if(IdHeroForDelWinByGolosvanie != 2) {
				ddY[(IdHeroForDelWinByGolosvanie + 1)%3] += StepDy;
			}
			ddY[(IdHeroForDelWinByGolosvanie + 1)%3] = (FinalPy1 - py[(IdHeroForDelWinByGolosvanie + 1)%3] - 
					ddY[(IdHeroForDelWinByGolosvanie + 1)%3] )*dT/TimeAnimation;
			py[(IdHeroForDelWinByGolosvanie + 1)%3] += ddY[(IdHeroForDelWinByGolosvanie + 1)%3];
			
			ddX[(IdHeroForDelWinByGolosvanie + 2)%3] = (FinalPx2 - px[(IdHeroForDelWinByGolosvanie + 2)%3] - 
					ddX[(IdHeroForDelWinByGolosvanie + 2)%3] )*dT/TimeAnimation;
			if(IdHeroForDelWinByGolosvanie == 0) {
				ddY[(IdHeroForDelWinByGolosvanie + 2)%3] += StepDy;
			}
			ddY[(IdHeroForDelWinByGolosvanie + 2)%3] = (FinalPy2 - py[(IdHeroForDelWinByGolosvanie + 2)%3] - 
					ddY[(IdHeroForDelWinByGolosvanie + 2)%3] )*dT/TimeAnimation;
			py[(IdHeroForDelWinByGolosvanie + 2)%3] += ddY[(IdHeroForDelWinByGolosvanie + 2)%3];
			for(int i = 0; i < 3; i++) {
				px[i] += ddX[i];
				// During the move, the name rises 10 px and shifts 20 px left, and the percentage
				// sits 100 px right of the head instead of 150.
				pyText[i] = py[i] - 20 - 10*dT/TimeAnimation;
				pxText[i] = px[i] + 24 - 20*dT /TimeAnimation;
				pyTextPercent[i] = py[i] - 20;
				pxTextPercent[i] = px[i] + 100;
			}
		}
		// Before step 4 the text sits at fixed offsets: the name 24 px right and the percentage
		// 150 px right of the head, both 20 px up.
		if( GameStatus < GAME_STATUS_SHOW_RESULT_STEP_4) {
			for(int i = 0; i < 3; i++) {
					px[i] += ddX[i];
					pyText[i] = py[i] - 20;
					pxText[i] = px[i] + 24;
					pyTextPercent[i] = py[i] - 20;
					pxTextPercent[i] = px[i] + 150;
			}	
		}
		// Steps 2-3 draw the non-leading rows, then stars, then tile CMenu.ImgTen over the whole
		// screen; the leader is drawn after this block so it stays on top.
		if( GameStatus == GAME_STATUS_SHOW_RESULT_STEP_2 ||
				GameStatus == GAME_STATUS_SHOW_RESULT_STEP_3 ) {
			for(int i = 0; i < 3; i++) {
				if(i != IdHeroForDelWinByGolosvanie) {
					Hero.paintHead(g, px[i], py[i], 0, Fabrikant.ViewShow[IdHeroForDel[i]], false,false,0);
					Fabrika.drawStringImage(g, CFabrikant.TextHeroesName[Fabrikant.NameIndex[IdHeroForDel[i]]], pxText[i], pyText[i], Graphics.TOP|Graphics.LEFT);
					CVisualScore.paintScore(g,pxTextPercent[i], pyTextPercent[i], ""+WinByGolosovaniePercentCalc[i]+"%");
				} 
			}
			paintStar(g);
			for(int i = 0; i < 240; i += CMenu.ImgTen.getWidth()) {
				for(int j = 0; j < 320; j+= CMenu.ImgTen.getHeight()) {
					g.drawImage(CMenu.ImgTen, i, j, Graphics.TOP|Graphics.LEFT);
				}
			}
		}
		
		// The candidates title is shown until step 6, which has its own title.
		if(GameStatus < GAME_STATUS_SHOW_RESULT_STEP_6 ) {
			Fabrika.drawStringImage(g, "Претенденты на выбывание", 120, 16, Graphics.HCENTER|Graphics.VCENTER);
		}
		if(GameStatus == GAME_STATUS_SHOW_RESULT_STEP_1 ) {
			paintStar(g);
			Fabrika.drawStringImage(g, "Зрительские голоса", 100, 30, Graphics.TOP|Graphics.LEFT);
			for(int i = 0; i < 3; i++) {
				Hero.paintHead(g, px[i], py[i], 0, Fabrikant.ViewShow[IdHeroForDel[i]], false,false,0);
				Fabrika.drawStringImage(g, CFabrikant.TextHeroesName[Fabrikant.NameIndex[IdHeroForDel[i]]], pxText[i], pyText[i], Graphics.TOP|Graphics.LEFT);
				CVisualScore.paintScore(g,pxTextPercent[i], pyTextPercent[i], ""+WinByGolosovaniePercentCalc[i]+"%");
			}
			
		}
		
		if(GameStatus == GAME_STATUS_SHOW_RESULT_STEP_4 ||
						GameStatus == GAME_STATUS_SHOW_RESULT_STEP_5) {
			paintStar(g);
			for(int i = 0; i < 3; i++) {
				if( i != IdHeroForDelWinByGolosvanie ) {
					Hero.paintHead(g, px[i], py[i], 0, Fabrikant.ViewShow[IdHeroForDel[i]], false,false,0);
					Fabrika.drawStringImage(g, CFabrikant.TextHeroesName[Fabrikant.NameIndex[IdHeroForDel[i]]], pxText[i], pyText[i], Graphics.TOP|Graphics.LEFT);
					k = 0;
					// k picks the vote counter that matches this slot: 1 for slot (win+2)%3,
					// otherwise 0.
					if( (IdHeroForDelWinByGolosvanie+2)%3 == i) {
						k = 1;
					}
					if(GameStatus == GAME_STATUS_SHOW_RESULT_STEP_5) {
						// In step 5, each vote adds one star under the name, stacked 4 px down and
						// right.
						for(int j = 0; j < WinByStarCount[k] ; j++) {
							g.drawImage(ImgStar[4],pxText[i]+16+4*j, pyText[i]+12+4*j,  Graphics.TOP|Graphics.LEFT);
						}
					}
				}
			}
			if(GameStatus == GAME_STATUS_SHOW_RESULT_STEP_5) {
				// голосование остальных участников
				x = 140;
				// Voters who have not voted form a diagonal queue from (140, 190), 12 px left and
				// 6 px down each. Voters who have voted move to a left column from x 40 or a right
				// column from x 150, with the same stagger.
				y = 190;
				int Lx = 30+10;
				int Ly = y;
				int Rx = 150;
				int Ry = y;
				// j is the queue position of the next voter drawn; it counts down from 9 and skips
				// the three candidates.
				int j = 10-1;
				if(ManVoice == null) {
					ManVoice = new int[10];
				}
				dT = (int)(System.currentTimeMillis() - TimeStartConcert);
				// Votes are spread over 2*TimeAnimation = 4000 ms: ManWhoVoice = 9 - dT*9/4000, so
				// at dT = 2000 it is 5. After that, voting closes and the leaving slot is set to
				// (win+1)%3.
				if(dT > (2* TimeAnimation)){
					dT = TimeAnimation;
					ManWhoVoice = -100;
					IdHeroLost = (IdHeroForDelWinByGolosvanie + 1)%3;
				} else {
					ManWhoVoice = 10-1 - 
									dT*(10-1) / (2*TimeAnimation);
				}
				// Only non-candidates among participants 0..9 vote; with the hero not a candidate
				// that is seven voters, at positions 9 down to 3.
				for(int i = 0;  i < 10; i++) {
					int bNeedPaint = 1;
					for(int l = 0; l < 3; l++) {
						if(i == IdHeroForDel[l]){
							bNeedPaint = 0;
						}
					} 
					if(bNeedPaint == 1){
						// The voter chooses between the two remaining candidates through
						// Fabrikant.WhoSelect; the result is stored both in the counters and in
						// ManVoice, which sets the column it is drawn in.
						if((ManWhoVoice == j) && ManWhoVoiceLast != ManWhoVoice ) {
							int sel = Fabrikant.WhoSelect(i, IdHeroForDel[(IdHeroForDelWinByGolosvanie+ 1)%3], IdHeroForDel[(IdHeroForDelWinByGolosvanie+2)%3]);
							if(sel == IdHeroForDel[(IdHeroForDelWinByGolosvanie+ 1)%3]) {
								WinByStarCount[0]++;
								ManVoice[i] = 1;
							} else {
								WinByStarCount[1]++;
								ManVoice[i] = -1;
							}
							ManWhoVoiceLast = j;
						}
						if(ManVoice[i] == -1) {
							Hero.paintFabrikantForShowResult(g, Rx , Ry , i);
							Rx += 12;
							Ry += 6;
						}
						if(ManVoice[i] == 1) {
							Hero.paintFabrikantForShowResult(g, Lx , Ly , i);
							Lx += 12;
							Ly += 6;
						}
						if(ManVoice[i] == -100) {
							Hero.paintFabrikantForShowResult(g, x, y , i);							
						}
						x -= 12;
						y += 6;
						j--;
					}
				}
			}
		}
		
		if( (GameStatus == GAME_STATUS_SHOW_RESULT_STEP_2 ) ||
			(GameStatus == GAME_STATUS_SHOW_RESULT_STEP_3 ) ) {
		// Drawn after the tiled overlay above, so the leading candidate stays bright and framed.
		int i = IdHeroForDelWinByGolosvanie;
			Hero.paintHead(g, px[i], py[i], 0, Fabrikant.ViewShow[IdHeroForDel[i]], false,false,0);
			Fabrika.drawStringImage(g, CFabrikant.TextHeroesName[Fabrikant.NameIndex[IdHeroForDel[i]]], pxText[i], pyText[i], Graphics.TOP|Graphics.LEFT);
			CVisualScore.paintScore(g,pxTextPercent[i], pyTextPercent[i], ""+WinByGolosovaniePercentCalc[i]+"%");
			dT = (int)(System.currentTimeMillis() - TimeStartConcert);
			// мигающая рамка вокруг претендента
			if((dT/100%3) == 0) {
					// The frame is shown for one 100-ms period out of every three, so it blinks.
					y = py[i]-27;
					x = px[i] - 8;
					int RW = 210;
					g.setColor(0xffff);
					g.drawRect(x, y, RW, StepDy);
					g.drawRect(x+1, y+1, RW-2, StepDy -2);
			}
		}
		// Step 6 names the participant who leaves; when that is slot 10, the hero, a losing line
		// is added.
		if(GameStatus == GAME_STATUS_SHOW_RESULT_STEP_6) {
			paintStar(g);
			x = 30;
			y = 90;
			Fabrika.drawStringImage(g, "Фабрикант покидающий фабрику",120,10,Graphics.HCENTER|Graphics.VCENTER);
			Hero.paintFabrikantForShowResult(g, x, y,IdHeroForDel[IdHeroLost]);
			Fabrika.drawStringImage(g, ""+CFabrikant.TextHeroesName[Fabrikant.NameIndex[IdHeroForDel[IdHeroLost]]],x+40, y - 20, Graphics.LEFT|Graphics.TOP);
			if(IdHeroForDel[IdHeroLost] == 10) {
				Fabrika.drawStringImage(g, "Вы проиграли",120,160,Graphics.HCENTER|Graphics.VCENTER);
			}
		}
	
	}
	
	/**
	 * calcPaintIndex runs before the level is drawn so that IndexPaint and SortIndex, read by
	 * paintDynamicObject, match this frame's positions.
	 */
	public void paintGame(Graphics g){
		
		calcPaintIndex();
		
		paintFon(g);
		paintLevel(g);
		Hero.paintInfo(g);
		paintShowSkill(g);
		paintDebug(g);
				
	}
	
	public long TIME_SHOW_TEXT_SECRET_ROOM = 5000;
	
	public static boolean bSaveRecord;
	/**
	 * Runs once per game; StartNewGame clears bSaveRecord. The score goes into the last slot of
	 * the descending table and is swapped upward: [90,50,20] with 60 becomes [90,60,50], and the
	 * lowest score drops out.
	 */
	public void SaveRecord() {
		if(!bSaveRecord) {
			bSaveRecord = true;
			int i = CMenu.m_Record_Score.length-1;
			CMenu.m_Record_Score[i] = Hero.Score;
			for(; i > 0 && CMenu.m_Record_Score[i] > CMenu.m_Record_Score[i-1]; i--) {
				int t = CMenu.m_Record_Score[i-1];
				CMenu.m_Record_Score[i-1] = CMenu.m_Record_Score[i];
				CMenu.m_Record_Score[i] = t;
			}
			SaveGame();
		}
	}

	
	/**
	 * Statuses. The result steps 8..14 must stay consecutive, because ConcertLogic moves through
	 * them with GameStatus++ and several checks use ranges.
	 */
	public final static  int GAME_STATUS_PLAY = 1;
	public final static  int GAME_STATUS_PAUSE = 2;
	public final static  int GAME_STATUS_GAME_MENU = 5;
	public final static  int GAME_STATUS_PLAY_MINI_GAMES = 6;
	public final static  int GAME_STATUS_SHOW_CONCERT = 7;
	public final static  int GAME_STATUS_SHOW_RESULT_STEP_1 = 8;
	public final static  int GAME_STATUS_SHOW_RESULT_STEP_2 = 9;
	public final static  int GAME_STATUS_SHOW_RESULT_STEP_3 = 10;
	public final static  int GAME_STATUS_SHOW_RESULT_STEP_4 = 11;
	public final static  int GAME_STATUS_SHOW_RESULT_STEP_5 = 12;
	public final static  int GAME_STATUS_SHOW_RESULT_STEP_6 = 13;
	public final static  int GAME_STATUS_SHOW_RESULT_STEP_7 = 14;
	public final static  int GAME_STATUS_SHOW_GAME_OVER = 21;
	public final static  int GAME_STATUS_WINS = 22;
	
	/**
	 * Mini-game state: StepNeed is the melody length, StepPast is the length of the current round,
	 * CurElement is how many notes the player has repeated so far, and SpElement holds the note
	 * values.
	 */
	public int MiniGamesType;
	public long MiniGamesTimeStart;
	public long MiniGamesTimeElement;
	public int MiniGamesStepNeed;
	public int MiniGamesStepPast;
	public int MiniGamesStepPastNeedPaint;
	public int MiniGamesCountError;
	public int MiniGamesStatus;
	public int[] MiniGamesSpElement;
	public int MiniGamesCurElement;
	public int MiniGamesMaxElement;
	public final static int MINI_GAME_CASTING = 1;
	public final static int MINI_GAME_STATUS_SHOW = 1;
	public final static int MINI_GAME_STATUS_PLAY = 2;
	public final static int MINI_GAME_STATUS_SHOW_FINAL = 3;
	public final static int MINI_GAME_STATUS_SHOW_ERROR = 4;
	
	/**
	 * Builds a new random melody and starts showing its first two notes. Casting calls it with 6
	 * notes of 9 keys at 1000 ms each; a note value v is shown and entered as key v+1.
	 */
	public void StartMiniGames(int type, int StepNeed, int timeInterval, int elemCount) {
		MiniGamesType = type;
		MiniGamesStepNeed = StepNeed;
		// Rounds start at two notes and grow by one after each correct repeat.
		MiniGamesStepPast = 2;
		MiniGamesStepPastNeedPaint = MiniGamesStepPast;
		MiniGamesTimeStart = System.currentTimeMillis();
		MiniGamesTimeElement = timeInterval;
		MiniGamesMaxElement = elemCount;
		MiniGamesCountError = 0;
		MiniGamesCurElement = 0;
		MiniGamesSpElement = new int[StepNeed];
		for(int i = 0; i < MiniGamesSpElement.length; i++) {
			// Values are in 0..elemCount-1 when nextInt is non-negative.
			MiniGamesSpElement[i] = Fabrika.nextInt()%elemCount;
		}
		MiniGamesStatus = MINI_GAME_STATUS_SHOW;
	}
	
	public void MiniGamesNextStep() {
	}
	
	/**
	 * Ends the mini-game; for casting it goes back to normal play.
	 */
	public void OnEndMiniGames() {
		if(MiniGamesType == MINI_GAME_CASTING) {
			GameStatus = GAME_STATUS_PLAY;
		}
	}
	
	public static final String[] MiniGamesTextDesc = {"ВАМ НЕОБХОДИМО ЗАПОМНИТЬ И ПОВТОРИТЬ МЕЛОДИЮ", ""};
	public static CHero HeroOnFocus;
	public final static int SCREEN_SCROLL_SPEED = 10;
	public static long TimeEndLevel;
	public final static int DELAY_BEFORE_DEL_BOT = 2000;
	public boolean bFixedScreen;
	public int FixedScreenW;
	public int FixedScreenH;
	public int FixedScreenPosX;
	public int FixedScreenPosY;
	public final static int TIME_SHOW_CONCERT = 4000;
	public static boolean bCreateNewFabrikantForGame;
	public final static int TIME_TO_PEREHOD_TO_END_LEVEL = 5000;
	public final static int TIME_SHOW_END_LEVEL = 2000;
	public final static int TIME_TO_PRIZE_LEVEL = 50000;
	
	/**
	 * Returns the height in pixels taken by the description so layout can go below it.
	 */
	public int paintMiniGameDescription(Graphics g) {
		if(MiniGamesType == MINI_GAME_CASTING) {
			CFont.drawBigStringImage(g, MiniGamesTextDesc[0], 10, 24, 220, Fabrika.LEFTTOP, CFont.FONT_COOL);
			return 40;
		}
		return 0;
	}
	
	public void paintGameMiniGames(Graphics g) {
		paintGame(g);
		if(MiniGamesType == MINI_GAME_CASTING) {
			paintMiniGameDescription(g);
			int d = 50;
			if(MiniGamesStatus == MINI_GAME_STATUS_SHOW) {
				// показ мелодии по одной ноте
				int j = (int)((System.currentTimeMillis() - MiniGamesTimeStart)/MiniGamesTimeElement);
				// Shows one note per interval, looping, until j reaches the round length. The
				// first round (StepPast 2) never stops by itself and waits for a key. With
				// StepPast 3 and 1000 ms, notes 0..2 show during 0-2999 ms and play begins at
				// 3000.
				if(j >= MiniGamesStepPast && MiniGamesStepPast != 2) {
					MiniGamesStatus = MINI_GAME_STATUS_PLAY;
				} else {
					j %= MiniGamesStepPast;
					int i = MiniGamesSpElement[j]+1;
					g.setColor(0x2977A0);
					if(LastShowNote != j) {
						LastShowNote = j;
					}
					// Each note slot is 20 px wide, starting at x = 10.
					drawImage(g, ImgInterface[IMG_MESSAGE_ROUND], 10+20*j-4, 20+d, Graphics.TOP|Graphics.LEFT);
					drawImage(g, ImgInterface[IMG_MUSIC_ZNAK], 10+20*j, 20+d, Graphics.TOP|Graphics.LEFT);
					Fabrika.drawStringImage(g, ""+i, 10+20*j+5, 40+d, Graphics.HCENTER|Graphics.VCENTER);
				}
			}
			if(MiniGamesStatus == MINI_GAME_STATUS_PLAY ||
					MiniGamesStatus == MINI_GAME_STATUS_SHOW_FINAL ||
					MiniGamesStatus == MINI_GAME_STATUS_SHOW_ERROR) {
				// Entries go in a row 40 px below the demo row: notes already repeated, then empty
				// bubbles up to the round length.
				d += 40;
				int j;
				for(j = 0; j < MiniGamesCurElement; j++) {
					int i = MiniGamesSpElement[j]+1;
					g.setColor(0x2977A0);
					drawImage(g, ImgInterface[IMG_MESSAGE_ROUND], 10+20*j-4, 20+d, Graphics.TOP|Graphics.LEFT);
					drawImage(g, ImgInterface[IMG_MUSIC_ZNAK], 10+20*j, 20+d, Graphics.TOP|Graphics.LEFT);
					Fabrika.drawStringImage(g, ""+i, 10+20*j+5, 40+d, Graphics.HCENTER|Graphics.VCENTER);
				}
				for(; j < MiniGamesStepPastNeedPaint; j++) {
					// In the pause after a completed round, the bubble for the new extra note is
					// held back.
					if(MiniGamesStatus != MINI_GAME_STATUS_SHOW_FINAL || j != MiniGamesStepPastNeedPaint-1) {
						drawImage(g, ImgInterface[IMG_MESSAGE_ROUND], 10+20*j-4, 20+d, Graphics.TOP|Graphics.LEFT);
					}
				}
				// A wrong key marks the slot it was entered at in red until MiniGameLogicMove
				// returns to play.
				if(MiniGamesStatus == MINI_GAME_STATUS_SHOW_ERROR) {
					g.setColor(0xff0000);
					g.fillRect(10+20*MiniGamesCurElement-4, 20+d, 23, 23);
				}
				if(MiniGamesStatus == MINI_GAME_STATUS_PLAY) {
					Fabrika.drawStringImage(g, "Повторите комбинацию клавиш", 10, 280, Graphics.TOP|Graphics.LEFT);
				}
			}
		}
	}
	
	/**
	 * Pause draws the game, then covers it, and returns without paintDebug.
	 */
	public void paint(Graphics g) {
		switch(GameStatus) {
		case GAME_STATUS_PLAY:
			paintGame(g);
			break;
		case GAME_STATUS_PAUSE:
			paintGame(g);
			paintPause(g);
			return;
		case GAME_STATUS_PLAY_MINI_GAMES:
			paintGameMiniGames(g);
			break;
		case GAME_STATUS_SHOW_CONCERT:
			paintConcert(g);
			break;
		case GAME_STATUS_SHOW_RESULT_STEP_1:
		case GAME_STATUS_SHOW_RESULT_STEP_2:
		case GAME_STATUS_SHOW_RESULT_STEP_3:
		case GAME_STATUS_SHOW_RESULT_STEP_4:
		case GAME_STATUS_SHOW_RESULT_STEP_5:
		case GAME_STATUS_SHOW_RESULT_STEP_6:
		case GAME_STATUS_SHOW_RESULT_STEP_7:
			paintShowResultSteps(g);
			break;
		case GAME_STATUS_SHOW_GAME_OVER:
		case GAME_STATUS_WINS:
			paintGameOver(g);
			break;
		default:
			break;
		}
		paintDebug(g);
	}
	
	/**
	 * Tiles CMenu.ImgFon in 32-px steps over the 240x320 screen plus one extra row and column,
	 * covering the game drawn under it.
	 */
	public void paintPause(Graphics g) {
		int w = 32;
		int h = 32;
		for(int i = 0; i < 240+w; i += w) {
			for(int j = 0; j < 320+h; j += h) {
				g.drawImage(CMenu.ImgFon, i, j, Graphics.TOP|Graphics.LEFT);
			}
		}
	}
	
	public void paintDebug(Graphics g) {
	}
	
	/**
	 * Resets the counter and marks no image as needed; the flag array is created if it is still
	 * null.
	 */
	public static void ClearNeedImage() {
		LoadImgCount = 0;
		if(bImgLoad == null) {
			bImgLoad = new boolean[MAX_IMG];
		}
		for(int i = 0; i < bImgLoad.length; i++) {
			bImgLoad[i] = false;
		}
	}
	
	public void SetNeedTile() {
	}
	
	/**
	 * Marks every index in the shared flag array as needed, so each loadImageRes call below tries
	 * all of its slots.
	 */
	public void SetNeedHero() {
		for(int i = 0; i < MAX_IMG_HERO; i++) {
			bImgLoad[0+i] = true;
		}
	}
	
	/**
	 * dop false loads room and interface images; dop true loads hero images; the star set loads
	 * only while ImgStar is null. The yields let other threads run between loads. An exception is
	 * printed and ends the call, leaving the remaining arrays partly filled.
	 */
	public void loadImg(boolean dop) {
		SetNeedHero();
		try {
			Thread.yield();
			if(!dop) {
				Fabrika.loadImageRes(ImgRoom, bImgLoad, "/240/picsRoom", true);
			}
			Thread.yield();
			if(dop) {
				Fabrika.loadImageRes(ImgHero, bImgLoad, "/240/picsHero", false);
			}
			Thread.yield();
			if(!dop) {
				Fabrika.loadImageRes(ImgInterface, bImgLoad, "/240/picsInter", false);
			}
			if(ImgStar == null) {
				ImgStar = new Image[20];
				Fabrika.loadImageRes(ImgStar, bImgLoad, "/picsDop", false);
			}
			Thread.yield();
		} catch(Exception ex) {ex.printStackTrace();}
	}
	
	public void LoadImageForMenu() {
		LoadImgCount = 0;
		CVisualScore.loadImage();
		ClearNeedImage();
		loadImg(false);
	}
	
	public static void LoadGameImage() {
		LoadImgCount = 0;
	}
	
	public void UnLoadGameImage() {
	}
	
	/**
	 * Starting a new game stops the in-game loop. runGame sees bNewGame and calls StartNewGame.
	 * Participants that a saved game holds are kept for its loading; StartNewGame makes new ones
	 * when a new game is chosen.
	 */
	public void NewGame() {
		bNewGame = true;
		bRunning = false;
		// The room id is only recorded here; StartNewGame loads the living room, which replaces
		// it.
		CurrentRoom = ID_ROOM_BEDROOM_MAN;
		SelNewLoser();
		if(!Fabrika.Menu.FindSaveGame()) Fabrikant.CreateFabrikant(-1);
	}
	
	public void ReturnToGame() {
	}
	
	public void setScreenPos(int newScreenPosX, int newScreenPosY) {
		ScreenPosX = newScreenPosX;
		ScreenPosY = newScreenPosY;
	}
	
	/**
	 * Aims the view so the hero is centred horizontally (X - 120 + 7) and sits 240 px down the
	 * 320-px screen, clamps it to the map, then limits movement to 10 px horizontally and 20 px
	 * vertically per call.
	 */
	public void calcScreenPos() {
		HeroOnFocus = Hero;
		if(HeroOnFocus == null) {
			return;
		}
		int OldScreenPosX = ScreenPosX;
		int OldScreenPosY = ScreenPosY;
		// Right-edge clamp before left-edge clamp: on a map narrower than 240 the view is pinned
		// at 0.
		ScreenPosX = HeroOnFocus.X - 120 + 15/2;
		if(ScreenPosX + 240 >= MapW) {
			ScreenPosX = MapW - 240;
		}
		if(ScreenPosX < 0) {
			ScreenPosX = 0;
		}
		ScreenPosY = HeroOnFocus.Y - 160 - 80;
		if(ScreenPosY + 320 >= MapH) {
			ScreenPosY = MapH - 320;
		}
		if(ScreenPosY < 0) {
			ScreenPosY = 0;
		}
		// плавный сдвиг экрана
		if(Fabrika.abs(OldScreenPosX - ScreenPosX) > SCREEN_SCROLL_SPEED) {
			// Example: a target jump from 0 to 100 moves the view 10 px per tick, reaching it
			// after ten ticks.
			if(OldScreenPosX - ScreenPosX < 0) {
				ScreenPosX = OldScreenPosX + SCREEN_SCROLL_SPEED;
			} else {
				ScreenPosX = OldScreenPosX - SCREEN_SCROLL_SPEED;
			}
		}
		if(Fabrika.abs(OldScreenPosY - ScreenPosY) > 20) {
			if(OldScreenPosY - ScreenPosY < 0) {
				ScreenPosY = OldScreenPosY + 20;
			} else {
				ScreenPosY = OldScreenPosY - 20;
			}
		}
		// The vertical step limit can push the view past the map bottom, so the bottom clamp runs
		// again.
		if(ScreenPosY + 320 >= MapH) {
			ScreenPosY = MapH - 320;
		}
		// A fixed window further limits the view; its right and bottom clamps run last, so they
		// win when the window is smaller than the screen.
		if(bFixedScreen) {
			if(ScreenPosX < FixedScreenPosX) {
				ScreenPosX = FixedScreenPosX;
			}
			if(ScreenPosX + 240 > FixedScreenPosX + FixedScreenW) {
				ScreenPosX = FixedScreenPosX + FixedScreenW - 240;
			}
			if(ScreenPosY < FixedScreenPosY) {
				ScreenPosY = FixedScreenPosY;
			}
			if(ScreenPosY + 320 > FixedScreenPosY + FixedScreenH) {
				ScreenPosY = FixedScreenPosY + FixedScreenH - 320;
			}
		}
	}
	
	public void moveGame() {
		moveHero();
		calcScreenPos();
	}
	
	public void moveHero() {
		Hero.Move();
	}
	
	/**
	 * Only a new press of # leaves pause, restoring the status saved by pauseGame; the key state
	 * is copied either way so the press is seen once.
	 */
	public void GamePauseLogic() {
		if((Fabrika.Menu.OldKeyStatus & STATUS_POUND) == 0 && (Fabrika.Menu.KeyStatus & STATUS_POUND) != 0) {
			Fabrika.Menu.OldKeyStatus = Fabrika.Menu.KeyStatus;
			GameStatus = OldGameStatus;
			return;
		}
		Fabrika.Menu.OldKeyStatus = Fabrika.Menu.KeyStatus;
	}
	
	public void ConcertLogic() {
		// Moves from the concert to step 1 after at least TIME_SHOW_CONCERT ms and once fire has
		// been accepted.
		if(GameStatus == GAME_STATUS_SHOW_CONCERT && bShowResultPressKey &&
				TimeStartConcert + TIME_SHOW_CONCERT < System.currentTimeMillis()) {
			GameStatus = GAME_STATUS_SHOW_RESULT_STEP_1;
			bShowResultPressKey = false;
			TimeStartConcert = System.currentTimeMillis();
			TimeStartShowResult = TimeStartConcert;
			if(WinByGolosovaniePercent == null) {
				WinByGolosovaniePercent = new int[3];
			}
			// Updates FHeroPopularity for everyone, which the vote shares below read.
			CalcRatingAfterConcert();
			int s = 0;
			// RatingPercent is sorted by place, so each candidate's rating is read by slot from
			// the popularity that CalcRatingAfterConcert stored before the sort.
			for(int i = 0; i < 3; i++) {
				int j = IdHeroForDel[i];
				s += Fabrikant.FHeroPopularity[j];
			}
			// Example: popularities 120, 80, 40 give s = 240 and shares 50, 33, 16, which sum to
			// 99.
			for(int i = 0; i < 3; i++) {
				int j = IdHeroForDel[i];
				WinByGolosovaniePercent[i] = Fabrikant.FHeroPopularity[j]*100/s;
				System.out.println(""+i+":"+WinByGolosovaniePercent[i]+"   :   "+IdHeroForDel[i]+" name  "+CFabrikant.TextHeroesName[IdHeroForDel[i]]);
			}
			// Strict comparisons: on a tie the lower slot leads.
			int id = 0;
			if(WinByGolosovaniePercent[1] > WinByGolosovaniePercent[id]) {
				id = 1;
			}
			if(WinByGolosovaniePercent[2] > WinByGolosovaniePercent[id]) {
				id = 2;
			}
			IdHeroForDelWinByGolosvanie = id;
			// остаток до 100% отдаётся лидеру голосования
			id = 0;
			// Integer division can leave the sum below 100; in the example above the leader's 50
			// becomes 51.
			for(int i = 0; i < 3; i++) {
				id += WinByGolosovaniePercent[i];
			}
			if(id < 100) {
				WinByGolosovaniePercent[IdHeroForDelWinByGolosvanie] += 100 - id;
			}
			for(int i = 0; i < 3; i++) {
				System.out.println(""+i+":"+WinByGolosovaniePercent[i]);
			}
			// Allocated with 11 entries, but only the ten voters are reset to not voted.
			if(ManVoice == null) {
				ManVoice = new int[10+1];
			}
			for(int i = 0; i < 10; i++) {
				ManVoice[i] = -100;
			}
			WinByStarCount[0] = 0;
			WinByStarCount[1] = 0;
			bCreateNewFabrikantForGame = false;
			// Step 1 accepts fire and advances only after 5 s.
			TimeStartUseFireForExit = TimeStartConcert + 5000;
			return;
		}
		// In every result step the concert background is dropped; GameLogicMove loads it again for
		// the next concert.
		if(GameStatus >= GAME_STATUS_SHOW_RESULT_STEP_1 && GameStatus <= GAME_STATUS_SHOW_RESULT_STEP_7) {
			ImgFon = null;
			// Steps move on by time alone: 4 s each, 8 s for step 5 while the vote runs, 6 s for
			// step 6.
			if(TimeStartUseFireForExit < System.currentTimeMillis()) {
				if(GameStatus == GAME_STATUS_SHOW_RESULT_STEP_6) {
					// The leaving participant is replaced once, guarded by the flag, and only
					// after step 6 has been on screen for its time.
					if(!bCreateNewFabrikantForGame) {
						Fabrikant.CreateFabrikant(IdHeroForDel[IdHeroLost]);
						bCreateNewFabrikantForGame = true;
					}
					// If the hero is the one leaving, the game-over screen replaces step 7.
					if(IdHeroForDel[IdHeroLost] == 10) {
						StartShowGameOver();
						return;
					}
				}
				// TimeStartConcert is reset so each step's animation starts from dT = 0.
				GameStatus++;
				TimeStartConcert = System.currentTimeMillis();
				TimeStartUseFireForExit = System.currentTimeMillis() + 4000;
				if(GameStatus == GAME_STATUS_SHOW_RESULT_STEP_5) {
					TimeStartUseFireForExit += 4000;
				}
				if(GameStatus == GAME_STATUS_SHOW_RESULT_STEP_6) {
					TimeStartUseFireForExit += 2000;
				}
				bShowResultPressKey = false;
			}
		}
		// After step 7 new candidates are picked right away and play resumes through the rating
		// check of step 3 in GameLogic, which ends the game after three low places or on a win.
		if(GameStatus == GAME_STATUS_SHOW_RESULT_STEP_7) {
			// bShowResultPressKey is set so GameLogic's step-3 branch can finish at once:
			// TimeStartShowResult was set at step 1, so its delay is long past.
			SelNewLoser();
			GameStatus = GAME_STATUS_SHOW_RESULT_STEP_3;
			bShowResultPressKey = true;
			GameLogic();
		}
	}
	
	public void SelNewLoser() {
		int[] mas = {-1, -1, -1};
		int k = 0;
		// три разных претендента на выбывание
		while(k < 3) {
			// Picks three different ids from 0..10; about one draw in five is forced to 10, and
			// duplicates are rejected, so the hero is never picked twice.
			int id = Fabrika.nextInt()%(10+1);
			if(Fabrika.nextInt()%100 < 20) {
				id = 10;
			}
			boolean b = true;
			for(int i = 0; i < k; i++) {
				if(mas[i] == id) {
					b = false;
				}
			}
			if(b) {
				mas[k] = id;
				k++;
			}
		}
		for(int i = 0; i < 3; i++) {
			System.out.println("NEW PRETENDENT "+mas[i]+" ");
			IdHeroForDel[i] = mas[i];
		}
	}
	
	public static int TimeSpeedKoef = 1;
	
	/**
	 * Does one tick of logic for the current status. The blocks run one after another, so a status
	 * changed by one block is seen by the later ones in the same call.
	 */
	public void GameLogic() {
		if(GameStatus == GAME_STATUS_PLAY) {
			checkInputGame();
			Hero.Move();
			GameLogicMove();
			return;
		}
		if(GameStatus == GAME_STATUS_SHOW_RESULT_STEP_3) {
			checkInputGame();
			// Leaves step 3 after the rating delay has passed and fire is set: game over if the
			// last three places were all low, a win after more than 10 concerts, otherwise back to
			// play.
			if(System.currentTimeMillis() > TimeStartShowResult + TIME_DELAY_ON_SHOW_RATING && bShowResultPressKey) {
				if(RatingGameOver) {
					StartShowGameOver();
					return;
				}
				GameStatus = GAME_STATUS_PLAY;
				if(ConcertCount > 10) {
					GameStatus = GAME_STATUS_WINS;
					TimeStartShowResult = System.currentTimeMillis();
				}
			}
		}
		if(GameStatus == GAME_STATUS_SHOW_GAME_OVER || GameStatus == GAME_STATUS_WINS) {
			checkInputGame();
			// After TIME_DELAY_ON_SHOW_GAME_OVER and a fire press, the score table is updated and
			// play stops, going back to the menu.
			if(System.currentTimeMillis() > TimeStartShowResult + TIME_DELAY_ON_SHOW_GAME_OVER && bShowResultPressKey) {
				System.out.println("GAME OVER");
				SaveRecord();
				ReturnToMainMenu();
			}
		}
		if(GameStatus == GAME_STATUS_PLAY_MINI_GAMES) {
			checkInputGame();
			Hero.MoveMiniGames();
			MiniGameLogicMove();
		}
	}
	
	/**
	 * Set by PressMiniGamesKey and played on the logic thread by MiniGameLogicMove; -1 means none
	 * is pending.
	 */
	public static int NeedPlaySoundNote = -1;
	public static int LastShowNote = -1;
	public long TimeStartConcert;
	public int ConcertCount;
	public final static int TIME_DELAY_ON_SHOW_CONCERT = 10000;
	public static Image ImgFon;
	public int DataDayConcert;
	public int OldGameStatus;
	/**
	 * The single status every handler and painter branches on.
	 */
	public static int GameStatus;
	
	public void MiniGameLogicMove() {
		// Values above zero are pending notes: PressMiniGamesKey stores code+1, which is always at
		// least 2.
		if(NeedPlaySoundNote > 0) {
			Fabrika.PlaySoundNote(NeedPlaySoundNote);
			NeedPlaySoundNote = -1;
		}
		// MiniGamesTimeStart is set 2500 ms ahead when a round is finished; when that moment
		// passes it also serves as the start of the next demo, so the new demo begins at note 0.
		// With StepNeed 6 the rounds have 2..6 notes, and finishing the 6-note round makes
		// StepPast 7, which ends the game.
		if(MiniGamesStatus == MINI_GAME_STATUS_SHOW_FINAL && System.currentTimeMillis() > MiniGamesTimeStart) {
			// The game ends once the round with all StepNeed notes is passed.
			if(MiniGamesStepPast > MiniGamesStepNeed) {
				OnEndMiniGames();
				return;
			}
			// The next round is shown again from the first note, and the entered notes are
			// cleared.
			MiniGamesStatus = MINI_GAME_STATUS_SHOW;
			MiniGamesCurElement = 0;
		}
		// After a 1000-ms error display, play resumes at the same note, because CurElement was not
		// moved.
		if(MiniGamesStatus == MINI_GAME_STATUS_SHOW_ERROR && System.currentTimeMillis() > MiniGamesTimeStart) {
			MiniGamesStatus = MINI_GAME_STATUS_PLAY;
		}
	}
	
	public void ConcertLogicMove() {
		if(System.currentTimeMillis() > TimeStartConcert + TIME_DELAY_ON_SHOW_CONCERT) {
			OnEndConcert();
		}
	}
	
	public void OnEndConcert() {
		CalcRatingAfterConcert();
	}
	
	/**
	 * Runs during normal play: ends timed actions, checks the concert schedule, updates the shop
	 * and moves the view.
	 */
	public void GameLogicMove() {
		// A positive start minute means a timed action is running; it ends once the game minute
		// passes TimeMinEndAction. With no action running, time goes back to normal speed.
		if(Hero.TimeMinStartLastAction > 0) {
			if(Hero.TimeMinEndAction < DataPastMinute) {
				Hero.TimeMinStartLastAction = 0;
				Hero.OnEndAction(true);
			}
		} else {
			TimeSpeedKoef = 1;
		}
		// Help prompts and concert starts are checked only at normal time speed, never while an
		// action is speeding time up.
		if(TimeSpeedKoef == 1) {
			Quest.OnShowHelpByTime();
			if(TimeToStartNewConcert()) {
				System.out.println("START CONCERT");
				TimeStartConcert = System.currentTimeMillis();
				TimeStartUseFireForExit = TimeStartConcert + 4000;
				TimeSpeedKoef = 1;
				GameStatus = GAME_STATUS_SHOW_CONCERT;
				// The next concert is due three game days later, from 18:00 on.
				DataDayConcert = DataPastDay + 3;
				ConcertCount++;
				bShowResultPressKey = false;
				// Each stat's loss is the share taken off by its opposing state. Voice 50 with
				// fatigue 6000: gain 150; 100 - 6000/300 = 80; 50*80/100*3 = 120; loss 150 - 120 =
				// 30.
				dUp[0] = Hero.MyGolos*3;
				dDown[0] = dUp[0] - Hero.MyGolos*(100 - Hero.MyYstalost/300)/100*3;
				dUp[1] = Hero.MyLovkost*2;
				dDown[1] = dUp[1] - Hero.MyLovkost*(100 - Hero.MyGolod/200)/100*2;
				dUp[2] = Hero.MyObayanie*2;
				dDown[2] = dUp[2] - Hero.MyObayanie*(100 - Hero.MyGigiena/200)/100*2;
				dUp[3] = Hero.MyYm;
				dDown[3] = 0;
				Fabrikant.ViewShow[10] = Hero.View;
				CFabrikant.TextHeroesName[10] = Hero.Name;
				// dDown[3] = dUp0 - dDown0 + dUp1 - dDown1 + dUp2 - dDown2 + dUp3, matching the
				// seven rows of paintRatingAfterConcert.
				for(int i = 0; i < 7; i++) {
					if(i%2 == 0) {
						dDown[3] += dUp[i/2];
					} else {
						dDown[3] -= dDown[i/2];
					}
				}
				// The background loads once and is kept; a failure is ignored, and paintConcert
				// then shows only the black screen and prompt.
				try {
					if(ImgFon == null) {
						ImgFon = Image.createImage("/240/f");
					}
				} catch(Exception ex) {}
				Fabrika.PlayMusic();
			}
		}
		Quest.CheckEndAnyAction();
		UpdateShop();
		calcScreenPos();
	}
	
	/**
	 * Linear search of the shop by item id.
	 */
	public boolean FindShopObject(int Id) {
		for(int i = 0; i < ShopObjectCount; i++) {
			if(ShopObjectIdent[i] == Id) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * On every 20th tick the first matching illness adds its medicine if it is missing and
	 * returns, which skips the later checks for that tick. Because BuyObject removes items, an
	 * item whose condition still holds is added back on a later pass.
	 */
	public void UpdateShop() {
		if(TICKCOUNT%20 == 0) {
			if(Quest.IsSetSob(CQuest.ID_SOB_PROGLOTIL_LOGKY) || Quest.IsSetSob(CQuest.ID_SOB_SORVAL_GOLOS) || Quest.IsSetSob(CQuest.ID_SOB_ZABOLELO_GORLO)) {
				if(!FindShopObject(SHOP_OBJECT_ID_MED_GORLO)) {
					AddShopObject(SHOP_OBJECT_ID_MED_GORLO, calcPriceForShopObject(SHOP_OBJECT_ID_MED_GORLO));
				}
				return;
			}
			if(Quest.IsSetSob(CQuest.ID_SOB_ZABOLELO_NOGA)) {
				if(!FindShopObject(SHOP_OBJECT_ID_MED_NOGA)) {
					AddShopObject(SHOP_OBJECT_ID_MED_NOGA, calcPriceForShopObject(SHOP_OBJECT_ID_MED_NOGA));
				}
				return;
			}
			if(Quest.IsSetSob(CQuest.ID_SOB_ZABOLELO_RYKA)) {
				if(!FindShopObject(SHOP_OBJECT_ID_MED_RYKA)) {
					AddShopObject(SHOP_OBJECT_ID_MED_RYKA, calcPriceForShopObject(SHOP_OBJECT_ID_MED_RYKA));
				}
				return;
			}
			if(Quest.IsSetSob(CQuest.ID_SOB_ZABOLELO_SHEYA)) {
				if(!FindShopObject(SHOP_OBJECT_ID_MED_SHEYA)) {
					AddShopObject(SHOP_OBJECT_ID_MED_SHEYA, calcPriceForShopObject(SHOP_OBJECT_ID_MED_SHEYA));
				}
				return;
			}
			if(Quest.IsSetSob(CQuest.ID_SOB_ZABOLELO_YM)) {
				if(!FindShopObject(SHOP_OBJECT_ID_MED_YM)) {
					AddShopObject(SHOP_OBJECT_ID_MED_YM, calcPriceForShopObject(SHOP_OBJECT_ID_MED_YM));
				}
				return;
			}
		}
		// Items unlocked by game day: after day 5 and after day 10.
		if(DataPastDay > 5 && !FindShopObject(SHOP_OBJECT_ID_AMFITAMIN)) {
			AddShopObject(SHOP_OBJECT_ID_AMFITAMIN, calcPriceForShopObject(SHOP_OBJECT_ID_AMFITAMIN));
		}
		if(DataPastDay > 10 && !FindShopObject(SHOP_OBJECT_ID_SUPER_GOLOS)) {
			AddShopObject(SHOP_OBJECT_ID_SUPER_GOLOS, calcPriceForShopObject(SHOP_OBJECT_ID_SUPER_GOLOS));
		}
	}
	
	/**
	 * Adds a random amount below a tenth of the default price: id 7 (600) costs 600..659. Cheap
	 * items such as id 2 (18) get r%1 = 0 and keep their default.
	 */
	public int calcPriceForShopObject(int id) {
		return SHOP_OBJECT_DEF_PRICE[id] + Fabrika.nextInt()%(SHOP_OBJECT_DEF_PRICE[id]/10);
	}
	
	public boolean TimeToStartNewConcert() {
		// A negative DataDayConcert turns concerts off; otherwise a concert starts on or after
		// that day from 18:00.
		if(DataDayConcert >= 0 && DataPastDay >= DataDayConcert && DataHour >= 18) {
			return true;
		}
		return false;
	}
	
	/**
	 * The factor is game milliseconds per real millisecond, and one game minute is MIN_IN_SEC =
	 * 500 ms of SumTime. For 60 minutes in 3 s: 60*500/3000 = 10. If minute*500 is below sec*1000
	 * the factor is 0. The hero's action window is set in game minutes.
	 */
	public void calcTimeSpeed(int minute, int sec) {
		TimeSpeedKoef = minute*MIN_IN_SEC/(sec*1000);
		Hero.TimeMinStartLastAction = CMenu.Game.DataPastMinute;
		Hero.TimeMinEndAction = Hero.TimeMinStartLastAction + minute;
		Hero.TimeStartLastAction = System.currentTimeMillis();
	}
	
	/**
	 * Saves the current status so GamePauseLogic can go back to it.
	 */
	public void pauseGame() {
		OldGameStatus = GameStatus;
		GameStatus = GAME_STATUS_PAUSE;
		Fabrika.Menu.MenuResume();
		CMenu.bShowMenu = true;
	}
	 
	/**
	 * Ticks counted in the current second; runGame allows a new tick only while fps*50 is below
	 * the time elapsed in that second.
	 */
	int fps = 0;
	long time;
	long timeStart;
	int DataDay;
	int DataHour;
	int DataMinute;
	int DataPastDay;
	int DataPastHour;
	int DataPastMinute;
	
	/**
	 * Allocates star state, loads the star sprites with the first 20 load flags set, runs the
	 * menu, then enters the game loop. Any exception is printed and ends the thread.
	 */
	public void run() {
		try {
			StarPosX = new int[MAX_STAR];
			StarPosY = new int[MAX_STAR];
			StarTimeStartShow = new long[MAX_STAR];
			StarTimeEndShow = new long[MAX_STAR];
			StarTimeShowSpeed = new int[MAX_STAR];
			if(ImgStar == null) {
				ImgStar = new Image[20];
				System.out.println("Load Image for Star");
				for(int i = 0; i < ImgStar.length; i++) {
					bImgLoad[i] = true;
				}
				Fabrika.loadImageRes(ImgStar, bImgLoad, "/picsDop", false);
			}
			Thread.yield();
			Fabrika.Menu.run();
			runGame();
		} catch(Exception ex) {ex.printStackTrace();}
	}
	
	/**
	 * Draws, in sorted order, every figure whose paint slot equals index, so figures come out
	 * between the right room objects.
	 */
	public void paintDynamicObject(Graphics g, int dx, int dy, int index) {
		for(int i = 0; i < 11; i++) {
			if(Fabrikant.IndexPaint[Fabrikant.SortIndex[i]] == index) {
				paintFabrikant(g, Fabrikant.SortIndex[i]);
			}
		}
	}
	
	/**
	 * Loads hero images, then either resumes a saved game (restoring slot 10 from the hero) or
	 * asks for a name, creates participants and the hero, and starts casting.
	 */
	public void StartNewGame() {
		CMenu.bShowMenu = false;
		bSaveRecord = false;
		ImgInterface[IMG_TEXT_FABRIKA] = null;
		Hero.ObjectTypeForAction = -1;
		System.gc();
		loadImg(true);
		// Key state is cleared so a key still held from the menu does not answer the yes/no
		// question.
		if(Fabrika.Menu.FindSaveGame()) {
			Fabrika.Menu.KeyStatus = 0;
			Fabrika.Menu.OldKeyStatus = 0;
			if(GameMenu.MessageYesNo("Вы хотите загрузить прошлую игру?", false)) {
				GetTimeStr();
				// Slot 10 is filled from the hero so result screens can show the hero like any
				// participant.
				Fabrikant.NameIndex[10] = 10;
				CFabrikant.TextHeroesName[10] = Hero.Name;
				CFabrikant.TextHeroesMale[10] = (byte)Hero.GetMale(Hero.View);
				Fabrikant.ViewShow[10] = Hero.View;
				LoadRoom(ID_ROOM_LIVING_ROOM);
				return;
			}
		}
		TimeSumStart = (540 + Fabrika.nextInt()%100)*1000;
		TimeSumStart = SumTime;
		ConcertCount = 0;
		GetTimeStr();
		// DataDayConcert is 1 while the room loads and 0 afterwards.
		DataDayConcert = 1;
		Hero.Name = GameMenu.MenuEditText("Фабрикант", "Введите ваше имя");
		Fabrikant.CreateFabrikant(-1);
		Hero.setToNewGame();
		Hero.CreateHero();
		Fabrikant.NameIndex[10] = 10;
		CFabrikant.TextHeroesName[10] = Hero.Name;
		CFabrikant.TextHeroesMale[10] = (byte)Hero.GetMale(Hero.View);
		Fabrikant.ViewShow[10] = Hero.View;
		LoadRoom(ID_ROOM_LIVING_ROOM);
		DataDayConcert = 0;
		DataHour = 20;
		Casting();
	}
	
	/**
	 * Shows the casting message in the sound room, then starts the melody mini-game: 6 notes, 1000
	 * ms per note, 9 keys.
	 */
	public void Casting() {
		LoadRoom(ID_ROOM_SOUNDROOM);
		flush();
		Thread.yield();
		GameMenu.MenuMessage("Как всякой начинающей звезде вам необходимо пройти кастинг!", "");
		Fabrika.StopMusic();
		GameStatus = GAME_STATUS_PLAY_MINI_GAMES;
		StartMiniGames(MINI_GAME_CASTING, 6, 1000, 9);
	}
	
	public void postprocessMap(int IdRoom) {
		// расстановка героя и фабрикантов по точкам комнаты
		int d = 0;
		// Point 0 is the hero's. Later points go to participants in this room in index order;
		// those left over once the points run out keep their old positions.
		Hero.X = GameObject.hpx[d];
		Hero.Y = GameObject.hpy[d];
		d++;
		for(int i = 0; i < 10; i++) {
			if(Fabrikant.RoomId[i] == IdRoom && d < GameObject.hpCount) {
				Fabrikant.PosX[i] = GameObject.hpx[d];
				Fabrikant.PosY[i] = GameObject.hpy[d];
				d++;
			}
		}
	}
	
	/**
	 * Clears the object list and adds floor, left wall and right wall first, so these background
	 * objects come before anything read from the map; calcPaintIndex expects that order. Unknown
	 * ids use the default layout and leave the colour at 0.
	 */
	public void preprocessMap(int IdRoom) {
		ColorFonRoom = 0;
		GameObject.GameObjectCount = 0;
		switch(IdRoom) {
		case ID_ROOM_BEDROOM_WOMAN:
			GameObject.AddGameObject(CGameObject.ID_POL, 4, 220, 280, 90, CGameObject.POL_FLOOR_4);
			GameObject.AddGameObject(CGameObject.ID_WALL_L, 4, 220, 280, 66, CGameObject.WALL_1);
			GameObject.AddGameObject(CGameObject.ID_WALL_R, 284, 80, 180, 65, CGameObject.WALL_1);
			ColorFonRoom = 4660523;
			break;
		case ID_ROOM_BEDROOM_MAN:
			GameObject.AddGameObject(CGameObject.ID_POL, 55, 240, 280, 90, CGameObject.POL_FLOOR_6);
			GameObject.AddGameObject(CGameObject.ID_WALL_L, 55, 240, 280, 66, CGameObject.WALL_3);
			GameObject.AddGameObject(CGameObject.ID_WALL_R, 335, 100, 180, 65, CGameObject.WALL_3);
			ColorFonRoom = 3093050;
			break;
		case ID_ROOM_LIVING_ROOM:
			GameObject.AddGameObject(CGameObject.ID_POL, 12, 147, 140, 70, CGameObject.POL_FLOOR_3);
			GameObject.AddGameObject(CGameObject.ID_WALL_L, 12, 147, 142, 66, CGameObject.WALL_2);
			GameObject.AddGameObject(CGameObject.ID_WALL_R, 152, 77, 140, 65, CGameObject.WALL_2);
			ColorFonRoom = 3093050;
			break;
		case ID_ROOM_SPORTROOM:
			GameObject.AddGameObject(CGameObject.ID_POL, 10, 160, 160, 70, CGameObject.POL_FLOOR_3);
			GameObject.AddGameObject(CGameObject.ID_WALL_L, 10, 160, 162, 66, CGameObject.WALL_4);
			GameObject.AddGameObject(CGameObject.ID_WALL_R, 170, 80, 140, 65, CGameObject.WALL_4);
			ColorFonRoom = 1062475;
			break;
		case ID_ROOM_SOUNDROOM:
			GameObject.AddGameObject(CGameObject.ID_POL, 10, 160, 160, 70, CGameObject.POL_FLOOR_3);
			GameObject.AddGameObject(CGameObject.ID_WALL_L, 10, 160, 162, 66, CGameObject.WALL_3);
			GameObject.AddGameObject(CGameObject.ID_WALL_R, 170, 80, 140, 65, CGameObject.WALL_3);
			ColorFonRoom = 5976377;
			break;
		case ID_ROOM_BASHROOM:
			GameObject.AddGameObject(CGameObject.ID_POL, 30, 145, 80, 40, CGameObject.POL_FLOOR_3);
			GameObject.AddGameObject(CGameObject.ID_WALL_L, 30, 145, 80, 66, CGameObject.WALL_0);
			GameObject.AddGameObject(CGameObject.ID_WALL_R, 110, 105, 80, 65, CGameObject.WALL_0);
			ColorFonRoom = 3093050;
			break;
		case ID_ROOM_KITCHEN:
			GameObject.AddGameObject(CGameObject.ID_POL, 12, 163, 160, 70, CGameObject.POL_FLOOR_3);
			GameObject.AddGameObject(CGameObject.ID_WALL_L, 12, 163, 162, 66, CGameObject.WALL_0);
			GameObject.AddGameObject(CGameObject.ID_WALL_R, 172, 83, 140, 65, CGameObject.WALL_0);
			ColorFonRoom = 3093050;
			break;
		default:
			GameObject.AddGameObject(CGameObject.ID_POL, 12,163, 240, 70, CGameObject.POL_FLOOR_3);
			GameObject.AddGameObject(CGameObject.ID_WALL_L, 12,163, 242, 66, CGameObject.WALL_1);
			GameObject.AddGameObject(CGameObject.ID_WALL_R, 152,43, 140, 65, CGameObject.WALL_1);
			break;
		}
		
	}
	boolean bStartStartConcert;
	
	
	public void loadObjInfo() {
		// Returns at once when ObjW[0] is non-negative, so after the first read the table is not
		// read again.
		if(GameObject.ObjW[0] >= 0) return;
		try {
			DataInputStream dis = new DataInputStream(Fabrika.Instance.getClass().getResourceAsStream("/240/obj"));
			// Format: a count byte, then for each object three signed bytes: width, height and
			// background level.
			int n = dis.readByte();
			for(int i = 0; i < n; i++) {
				GameObject.ObjW[i] = dis.readByte();
				GameObject.ObjH[i] = dis.readByte();
				GameObject.FonLevel[i] = dis.readByte();
			}
			dis.close();

		}catch (Exception ex) {ex.printStackTrace();}
	}
	
	/**
	 * Rebuilds a room from "/240/map" plus its id: header, then background objects, then map
	 * objects, then participants and the hero, then the view.
	 */
	public void LoadRoom(int IdRoom) {
		TimeStartLevel = System.currentTimeMillis();
		int oldRoom = CurrentRoom;
		CurrentRoom = IdRoom;
		if(GameObject == null) {
			GameObject = new CGameObject();
		} else {
			GameObject.OnLoadNewRoom();
		}
		loadObjInfo();
		
		try {
			DataInputStream dis = new DataInputStream(Fabrika.Instance.getClass().getResourceAsStream("/240/map"+Integer.toString(IdRoom)));
			// Header: width and height as shorts, with 100 added to the height, then an object
			// count byte.
			MapW = dis.readShort();
			MapH = dis.readShort()+100;
			int n = dis.readByte(); 
			// Runs before the objects are read so the floor and walls take the first slots.
			preprocessMap(IdRoom);
			for(int i = 0; i < n; i++) {
				if( i == -1 ) {
					dis.readShort();
					dis.readShort();
					dis.readShort();
				} else {
					// Each map object is three shorts passed to AddGameObject in stream order.
					GameObject.AddGameObject(dis.readShort(),dis.readShort(),dis.readShort());
				}
			}
			dis.close();
			
			// Runs before placement, which reads Fabrikant.RoomId.
			Fabrikant.OnChangeRoom(oldRoom, IdRoom );
			
			postprocessMap(IdRoom);
			// Each room change costs 5000 ms of SumTime, which is 10 game minutes.
			SumTime += TIME_TO_PEREHOD_TO_END_LEVEL;
			
			// The view is set directly, without the smoothing of calcScreenPos, so a new room does
			// not scroll in.
			setScreenPos( Hero.X - 120, Hero.Y - 160);
		} catch (Exception ex) {ex.printStackTrace();}
	}
	/**
	 * False outside the map bounds; inside them, true only when the point lies within every object
	 * whose type is 1.
	 */
	public static boolean PointFree(int x, int y) {
		int i;
		if(x < 0 || x > MapW) 
			return false;
		if(y < 0 || y  > MapH)
			return false;
		for(i = 0; i < GameObject.GameObjectCount; i++){
			if(GameObject.type[i] == 1 && !GameObject.pointInObject(i, x, y)){
				return false;
			}
		}
		return true;
	}
	
	String strMin = "";
	String strHour = "";
	long TimeLastUpdateTime;
	public static int MIN_IN_SEC = 500;
	public String GetTimeStr() {
		// The clock refreshes every 2.5-3.5 s at normal speed, or every 500 ms when time is sped
		// up; between refreshes the cached fields are formatted again.
		if((TimeSpeedKoef == 1 && ((System.currentTimeMillis()- TimeLastUpdateTime) > (2500+Fabrika.nextInt()%1000))) ||
				(TimeSpeedKoef > 1 && ((System.currentTimeMillis()- TimeLastUpdateTime) > 500))) {
			// Example: SumTime 900000 gives 1800 minutes, which is day 1, 06:00.
			long min = SumTime/MIN_IN_SEC;
			DataMinute = (int)(min%60);
			DataHour = (int)(min/60)%24;
			DataDay = (int)(min/(60*24));
			if(DataMinute < 10) {
				strMin = "0";
			}
			else {
				strMin = "";
			}
			if(DataHour < 10) {
				strHour = "0";
			}
			else {
				strHour = "";
			}
			
			// NextDay runs before DataPastDay is updated, so it fires once for each day change.
			if(DataPastDay != DataDay) {
				NextDay();
			}
			
			DataPastDay = DataDay;
			DataPastHour = (int)(min/60);
			// Total game minutes; GameLogicMove compares action end times against it.
			DataPastMinute = (int)min;
			TimeLastUpdateTime = System.currentTimeMillis();
		}
		
		return ""+strHour+DataHour+":"+strMin+DataMinute;
	}
	
	public void NextDay() {
		Fabrikant.OnNewDay();
	}
	
	public long AddTime = 0;
	public long SumTime = 0;
	public long TimeForGame = 0;
	public long kTime;
	

	
	public final static int FPS_LIMIT = 20;
	
	public long TimeStartGame;
	public static int HeroStartPosX;
	public static int HeroStartPosY;
	
	/**
	 * Outer loop: start a new game when asked, run the tick loop while bRunning, and otherwise
	 * repaint the menu at the same rate. A new game calls runGame again and returns, so each new
	 * game adds one nested call.
	 */
	public void runGame() {
		TimeStartGame = System.currentTimeMillis();
		// контроль ограничения на количество кадров в секунду
		try{
			fps = 0;
			time = System.currentTimeMillis();
			timeStart = System.currentTimeMillis();
			while(true) {
				Thread.yield();
				if(bNewGame){
					Thread.yield();
					GameStatus = GAME_STATUS_PLAY;
					bRunning = true;
					bNewGame = false;

					StartNewGame();
					runGame();
					return;
				}
				ВРЕМЯ = System.currentTimeMillis();
				TimeForGame = System.currentTimeMillis();
				
				while(bRunning) {
					ВРЕМЯ = System.currentTimeMillis();
					
					// Once a second, the tick count is published to FPS and a new second begins.
					if ( (ВРЕМЯ - time) > 1000) {
						FPS = fps; 
						fps = 0;
						time = ВРЕМЯ;
					}
					Thread.yield();

					// Allows at most 20 ticks a second: 500 ms into a second, ticks run only while
					// fps is below 10.
					if(fps*50 < (ВРЕМЯ - time)) {
						TICKCOUNT++;
						fps++;
						if(GameStatus == GAME_STATUS_PLAY) {
							GameLogic();
							// Real time since the last play tick, multiplied by the speed factor,
							// is added to game time.
							AddTime = System.currentTimeMillis()-TimeForGame;
							SumTime += AddTime*TimeSpeedKoef;
							kTime += AddTime;
							TimeForGame = System.currentTimeMillis();
							flush();
						}
						// Concert and result screens take only the fire key.
						if(GameStatus == GAME_STATUS_SHOW_CONCERT || 
						   (GameStatus >= GAME_STATUS_SHOW_RESULT_STEP_1 && 
							GameStatus <= GAME_STATUS_SHOW_RESULT_STEP_7)) {
							
							checkInputGameOnlyFire();
							ConcertLogic();
							flush();
						}

						
						
						if(GameStatus == GAME_STATUS_PLAY_MINI_GAMES || 
								GameStatus == GAME_STATUS_SHOW_GAME_OVER ||
								GameStatus == GAME_STATUS_WINS) {
							
							GameLogic();
							flush();
						}
						
						if(GameStatus == GAME_STATUS_PAUSE) {
							GamePauseLogic();
							flush();
						}
					}
					
					
					// Runs a garbage collection on every 50th tick, with yields around it.
					if(TICKCOUNT%50 == 0) {
						Thread.yield();
						System.gc();
						Thread.yield();
					}
					// меню
					if(!Fabrika.Menu.isShown()) {
						// Called when Fabrika.Menu reports it is not shown.
						GameMenu.MenuPause();
					}
				}
				// With the tick loop stopped, only the menu is repainted, at the same capped rate.
				if(CMenu.bShowMenu) {
					ВРЕМЯ = System.currentTimeMillis();
					if ( (ВРЕМЯ - time) > 1000) {
						FPS = fps; 
						fps = 0;
						time = ВРЕМЯ;
					}
					Thread.yield();
					if(fps*50 < (ВРЕМЯ - time)) {
						
						fps++;
						ВРЕМЯ = System.currentTimeMillis();
						flush();
					}
				}	
			}
		} catch(Exception ex) {ex.printStackTrace();}
	}
	
	public void ProcessMap() {
		
	}
	public void printMas(byte[] mas) {

		
	}
	
	/**
	 * Draws the image mirrored left to right, anchored at its bottom-right corner.
	 */
	public static void drawFlipImage(Graphics g, Image img, int x, int y) {
		if ( img == null )
			return;
		g.drawRegion( img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, Graphics.BOTTOM | Graphics.RIGHT );
	}

	public static void drawFlipImage(Graphics g, Image img, int x, int y, int anchor) {
		if ( img == null )
			return;
		g.drawRegion( img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor );
	}
	
	/**
	 * Bits in Fabrika.Menu.KeyStatus, one per key, so several keys can be held at once.
	 */
	public static int STATUS_NOTHING = 0;
	public static int STATUS_LEFT_UP = 1;
	public static int STATUS_UP = 2;
	public static int STATUS_RIGHT_UP = 4;
	public static int STATUS_RIGHT = 8;
	public static int STATUS_RIGHT_DOWN = 16;
	public static int STATUS_DOWN = 32;
	public static int STATUS_LEFT_DOWN = 64;
	public static int STATUS_LEFT = 128;
	public static int STATUS_STAR = 256;  
	public static int STATUS_ZERO = 512;
	public static int STATUS_POUND = 1024;
	public static int STATUS_FIRE = 2048;
	
	/**
	 * Key codes passed to pressKey and on to menus and the mini-game.
	 */
	public static final int PRESS_LEFT = 1;
	public static final int PRESS_RIGHT = 2;
	public static final int PRESS_DOWN = 3;
	public static final int PRESS_UP = 4;
	
	public static final int PRESS_FIRE = 5;
	public static final int PRESS_LEFT_SOFT_KEY = 6;
	public static final int PRESS_RIGHT_SOFT_KEY = 7;
	
	public static final int PRESS_LEFT_UP = 10;
	public static final int PRESS_LEFT_DOWN = 11;
	public static final int PRESS_RIGHT_UP = 12;
	public static final int PRESS_RIGHT_DOWN = 13;
	public static final int PRESS_ZERO = 14;
	public static final int PRESS_C = 15;
	
	public static int STATIC_ID;
	public int ShowParamCount;
	
	// код цифровой клавиши для мини-игры
	public int GetNumCode(int key) {
		// Maps direction codes to the keypad digits in their places (1 top-left to 9 bottom-right,
		// fire 5); any other key returns -1.
		switch(key) {
		case PRESS_DOWN:
			return 8;
		case PRESS_FIRE:
			return 5;
		case PRESS_LEFT:
			return 4;
		case PRESS_LEFT_DOWN:
			return 7;
		case PRESS_LEFT_UP:
			return 1;
		case PRESS_RIGHT:
			return 6;
		case PRESS_RIGHT_DOWN:
			return 9;			
		case PRESS_RIGHT_UP:
			return 3;
		case PRESS_UP:
			return 2;			
		}
		return -1;
	}
	public void PressMiniGamesKey(int key) {
		int code = GetNumCode(key);
		// Keys with no digit are ignored; a key during the demo skips it and counts as the first
		// entry.
		if(code <= 0) return;
		if(MiniGamesStatus == MINI_GAME_STATUS_SHOW) {
			MiniGamesStatus = MINI_GAME_STATUS_PLAY;
		}
		if(MiniGamesStatus == MINI_GAME_STATUS_PLAY) {
			// A correct digit equals note value + 1. The sound queued is code + 1, which keeps it
			// above the zero test in MiniGameLogicMove.
			if(code == (MiniGamesSpElement[MiniGamesCurElement]+1)) {
				NeedPlaySoundNote = code+1;
				MiniGamesCurElement++;
				// Round complete: the next round is one note longer and starts after a 2500-ms
				// pause.
				if(MiniGamesCurElement == MiniGamesStepPast){
					MiniGamesStepPast++;
					MiniGamesStepPastNeedPaint = MiniGamesStepPast;
					MiniGamesStatus = MINI_GAME_STATUS_SHOW_FINAL;
					MiniGamesTimeStart = System.currentTimeMillis()+2500;
				}
			} else {
				MiniGamesCountError++;
				// The error count is reset only by StartMiniGames, so a second mistake anywhere
				// restarts the whole game with a new melody.
				if(MiniGamesCountError > 1) {
					StartMiniGames(MiniGamesType, MiniGamesStepNeed, 
												 (int)MiniGamesTimeElement,
												 MiniGamesMaxElement);
				} else {
					MiniGamesStatus = MINI_GAME_STATUS_SHOW_ERROR;
					MiniGamesTimeStart = System.currentTimeMillis() + 1000;
				}
			}
		}
	}
	
	public void pressKey(int key) { 
		// The key state is copied before forwarding so the press counts once.
		Fabrika.Menu.OldKeyStatus = Fabrika.Menu.KeyStatus;
		switch(GameStatus) {
		
		case GAME_STATUS_GAME_MENU:
			GameMenu.PressKey(key);
			break;
			
		case GAME_STATUS_PLAY_MINI_GAMES:
			PressMiniGamesKey(key);
			break;
			
		default:
			break;
		}
	}
	
	
	/**
	 * In play these only set held-key flags; elsewhere the flag stops a held key from sending
	 * pressKey again.
	 */
	public void pressLeft() {
		if(GameStatus != GAME_STATUS_PLAY && !bPressLeft) {
			pressKey(PRESS_LEFT);
		}
		bPressLeft = true;
	}
	public void pressRight() {
		if(GameStatus != GAME_STATUS_PLAY && !bPressRight) {
			pressKey(PRESS_RIGHT);
		}
		bPressRight = true;
	}
	public void pressUp() {
		if(GameStatus != GAME_STATUS_PLAY && !bPressUp) {
			pressKey(PRESS_UP);
		}
		bPressUp = true;
	}
	/**
	 * Diagonals have no held flag; checkInputGame sends them only on a new press.
	 */
	public void pressLeftUp() {
		if(GameStatus != GAME_STATUS_PLAY) {
			pressKey(PRESS_LEFT_UP);
		}	
	}
	public void pressLeftDown() {
		if(GameStatus != GAME_STATUS_PLAY)
		pressKey(PRESS_LEFT_DOWN);
	}
	public void pressRightUp() {
		if(GameStatus != GAME_STATUS_PLAY)
		pressKey(PRESS_RIGHT_UP);
	}
	public void pressRightDown() {
		if(GameStatus != GAME_STATUS_PLAY)
		pressKey(PRESS_RIGHT_DOWN);
	}
	
	public void pressFire() {
		// Fire is accepted on result steps 1-3, the game-over screen and the concert only after
		// TimeStartUseFireForExit.
		if(GameStatus == GAME_STATUS_SHOW_RESULT_STEP_1 ||
				GameStatus == GAME_STATUS_SHOW_RESULT_STEP_2 ||
				GameStatus == GAME_STATUS_SHOW_RESULT_STEP_3 ){
			if(System.currentTimeMillis() > TimeStartUseFireForExit) {
				bShowResultPressKey = true;
			}
		}
		if(GameStatus == GAME_STATUS_SHOW_GAME_OVER){
			if(System.currentTimeMillis() > TimeStartUseFireForExit) {
				bShowResultPressKey = true;
			}
		}
		if(GameStatus == GAME_STATUS_SHOW_CONCERT){
			if(System.currentTimeMillis() > TimeStartUseFireForExit) {
				bShowResultPressKey = true;
			}
		}

		if(GameStatus != GAME_STATUS_PLAY)
			pressKey(PRESS_FIRE);
		else {
			// In play, fire acts on the hero's last object when there is one, otherwise does the
			// hero's general action.
			if(Hero.LastObject > 0) {
				Hero.ActionObject(Hero.LastObject);
			} else {
				Hero.Action();
			}
		}
	}
	/**
	 * In play, 0 ends the game at once with the game-over screen.
	 */
	public void pressZero() {
		if(GameStatus != GAME_STATUS_PLAY) {
			pressKey(PRESS_ZERO);
		} else { 
			StartShowGameOver();
		}
	} 
	public void pressDown() {
		if(GameStatus != GAME_STATUS_PLAY && !bPressDown)
		pressKey(PRESS_DOWN);
		bPressDown = true;
	}

	public void pressLeftSoftkey() {
		if(GameStatus != GAME_STATUS_PLAY) {
			pressKey(PRESS_LEFT_SOFT_KEY);
		} else {
			GameMenu.MenuGameMain();
		}
	}

	public void pressRightSoftkey() {
		if(GameStatus != GAME_STATUS_PLAY) {
			pressKey(PRESS_RIGHT_SOFT_KEY);
		} else {
			GameMenu.MenuPause();
		}
	}
	
	/**
	 * Used on concert and result screens: reacts only to a new fire press.
	 */
	public void checkInputGameOnlyFire() {
		if((Fabrika.Menu.OldKeyStatus & STATUS_FIRE) == 0 && (Fabrika.Menu.KeyStatus & STATUS_FIRE) != 0) {
			TimePressFireKey = ВРЕМЯ;
			pressFire();
		}
		Fabrika.Menu.OldKeyStatus = Fabrika.Menu.KeyStatus;
	}

	
	public void checkInputGame() {
		// звёздочка или левая софт-клавиша
		if( (Fabrika.Menu.OldKeyStatus & STATUS_STAR) == 0 && (Fabrika.Menu.KeyStatus & STATUS_STAR) != 0 || 
			(Fabrika.Menu.OldKeyStatus & CMenu.STATUS_LEFT_SOFTKEY) == 0 && (Fabrika.Menu.KeyStatus & CMenu.STATUS_LEFT_SOFTKEY) != 0 ) {
			// The menu keys return at once, so other keys are not handled on that pass; the key
			// state is copied first so the menu does not see the same press.
			Fabrika.Menu.OldKeyStatus = Fabrika.Menu.KeyStatus;
			pressLeftSoftkey();
			return;
		}

		// решётка или правая софт-клавиша
		if( (Fabrika.Menu.OldKeyStatus & STATUS_POUND) == 0 && (Fabrika.Menu.KeyStatus & STATUS_POUND) != 0 ||
			(Fabrika.Menu.OldKeyStatus & CMenu.STATUS_RIGHT_SOFTKEY) == 0 && (Fabrika.Menu.KeyStatus & CMenu.STATUS_RIGHT_SOFTKEY) != 0 ) {
			Fabrika.Menu.OldKeyStatus = Fabrika.Menu.KeyStatus;
			pressRightSoftkey();
			return;
		}
		// Left and right react to a new press and record its time; releasing clears the held flag.
		if( (Fabrika.Menu.KeyStatus & STATUS_LEFT) != 0 ) {
			if( (Fabrika.Menu.OldKeyStatus & STATUS_LEFT) == 0 ) {
				TimePressLeftKey = System.currentTimeMillis();
				pressLeft();
			}
		} else { 
			bPressLeft = false;
		}
		if( (Fabrika.Menu.KeyStatus & STATUS_RIGHT) != 0 ) {
			if( (Fabrika.Menu.OldKeyStatus & STATUS_RIGHT) == 0 ) {
				TimePressRightKey = System.currentTimeMillis();
				pressRight();
			}
		} else {
			bPressRight = false;
		}
		// Up and down are checked on every pass while held; their held flags keep menu keys from
		// repeating.
		if( (Fabrika.Menu.KeyStatus & STATUS_DOWN) != 0 ) {
				pressDown();
		} else {
			bPressDown = false;
		}
		if( (Fabrika.Menu.KeyStatus & STATUS_UP) != 0 ) {
				pressUp();
		} else {
			bPressUp = false;
		}
		if( (Fabrika.Menu.OldKeyStatus & STATUS_FIRE) == 0 && (Fabrika.Menu.KeyStatus & STATUS_FIRE) != 0 ) {
			TimePressFireKey = ВРЕМЯ;
			pressFire();
		}
		if( (Fabrika.Menu.KeyStatus & STATUS_ZERO) != 0 ) {
			if( (Fabrika.Menu.OldKeyStatus & STATUS_ZERO) == 0 ) {
				pressZero();
			}
		}
		if( (Fabrika.Menu.OldKeyStatus & STATUS_LEFT_UP) == 0 ) {
			if( (Fabrika.Menu.KeyStatus & STATUS_LEFT_UP) != 0 ) {
				pressLeftUp();
			}
		}
		if( (Fabrika.Menu.OldKeyStatus & STATUS_LEFT_DOWN) == 0 ) {
			if( (Fabrika.Menu.KeyStatus & STATUS_LEFT_DOWN) != 0 ) {
				pressLeftDown();
			}
		}
		if( (Fabrika.Menu.OldKeyStatus & STATUS_RIGHT_UP) == 0 ) {
			if( (Fabrika.Menu.KeyStatus & STATUS_RIGHT_UP) != 0 ) {
				pressRightUp();
			}
		}
		if( (Fabrika.Menu.OldKeyStatus & STATUS_RIGHT_DOWN) == 0 ) {
			if( (Fabrika.Menu.KeyStatus & STATUS_RIGHT_DOWN) != 0 ) {
				pressRightDown();
			}
		}

		// The key state is copied last so every press above is seen exactly once.
		Fabrika.Menu.OldKeyStatus = Fabrika.Menu.KeyStatus;
	} 
	
	public void paintMenuBackGround(Graphics g) {
		fillFon(g, 0);
		// Falls back to a plain fill when the start image is missing; the band at y 54..80 is
		// drawn over either one.
		if(CMenu.ImgStart != null) {
			drawImage(g,CMenu.ImgStart, 120, 160, Graphics.HCENTER|Graphics.VCENTER);
 		} else {
 			g.setColor(0x78C9F3);
 			g.fillRect(0, 0, 240, 320);
 		}

		paintStar(g);
		g.setColor(0x2977A0);
		g.fillRect(0, 54, 240, 27);
	}
	
	/**
	 * Stops only the tick loop; runGame's outer loop keeps running and repaints the menu.
	 */
	public void ReturnToMainMenu(){
		CMenu.bShowMenu = true;
		bRunning = false;

	}
	
	public void SaveGame() {
		Fabrika.Menu.Save();
	}
	public void flush() {
		Fabrika.Menu.flush();
	}

	public void LoadGame() {
		Fabrika.Menu.Read();
	}
	/**
	 * True while fewer than TotalImgCount images are loaded; false when the total is 0.
	 */
	public boolean LoadingImage(){
		if(TotalImgCount == 0)
			return false;
		if(LoadImgCount < TotalImgCount)
			return true;
		return false;
	}
	public void checkInputLevelText(){
		// After 5 s on the level text, any key held goes to the main menu and clears the key
		// state.
		if(System.currentTimeMillis() > TimeStartLevel + 5000 &&
		   Fabrika.Menu.OldKeyStatus != 0 ){ 
			Fabrika.Menu.KeyStatus = STATUS_NOTHING;
			Fabrika.Menu.OldKeyStatus = STATUS_NOTHING;
			CMenu.bShowMenu = true;
			bRunning = false;
			CMenu.bRmsSave = false;
			Fabrika.Menu.MenuMain();
			return;
		}
		Fabrika.Menu.OldKeyStatus = Fabrika.Menu.KeyStatus;
	}
	
	/**
	 * Returns the value before the increment: 1000 first, then 1001.
	 */
	public int GetId() {
		STATIC_ID++;
		return STATIC_ID - 1;
	}
		
	/**
	 * Leaves the clip set to the bottom bar, so callers drawing elsewhere afterwards need to set
	 * their own clip.
	 */
	public static void paintDown(Graphics g) {
		g.setColor(0);
		g.setClip(0, 320-17, 240, 27);
		g.fillRect(0, 320-16, 240, 26);
		g.drawImage(ImgInterface[IMG_LINE_BOTTOM], 0, 320, Graphics.BOTTOM|Graphics.LEFT);
		g.setColor(0xffffff);
		g.drawLine(0, 320-16, 240, 320-16);
	}

	
	
	/**
	 * Leaves the clip set to the top bar, like paintDown.
	 */
	public static void paintUp(Graphics g) {
		g.setColor(0);
		g.setClip(0, -10, 240, 27);
		g.fillRect(0, -10, 240, 26);
		g.drawImage(ImgInterface[IMG_LINE_UP], 0, 0, Graphics.TOP|Graphics.LEFT);
		g.setColor(0xffffff);
		g.drawLine(0, 16, 240, 16);
	}
	
	public static void paintDown(Graphics g, String strL, String strR) {
		paintDown(g);
		// Null or empty labels are skipped.
		if(strL != null && strL.equals("") == false)
			Fabrika.drawStringImage(g, strL, 3, 320-14, Graphics.TOP|Graphics.LEFT);
		if(strR != null && strR.equals("") == false)
			Fabrika.drawStringImage(g, strR, 240-3, 320-14, Graphics.TOP|Graphics.RIGHT);
	}
	public String[] ShowParamName = {"","","","",""};
	public int[]    ShowParamP1   = {0,0,0,0,0};
	public int[]    ShowParamP2   = {0,0,0,0,0};
	public long[]   ShowParamTimeAdd = {0,0,0,0,0};
	public int      IdFabrikantShowSkill; 
	boolean  bGoodOrBad;
	public final static int SHOW_SKILL_TIME_SHOW_CHANGE = 3000;
	public final static int SHOW_SKILL_TIME_SHOW = 4000;
	public final static int SHOW_SKILL_COLOR_FON = 0x2977A0;
	/**
	 * Queues a skill-change message with both values clamped at 0. An already-listed skill is only
	 * updated and keeps its start time. Otherwise a new entry is added while fewer than four are
	 * shown. SkillNames is read at SkillId - 1, so ids start at 1.
	 */
	public void AddInfoChangeParam(int SkillId, int p1, int p2) {
		if(p1 < 0) p1 = 0;
		if(p2 < 0) p2 = 0;
		for(int i = 0; i < ShowParamCount; i++) {
			if(ShowParamName[i].equals(Hero.SkillNames[SkillId - 1])){
				ShowParamP1[i] = p1;
				ShowParamP2[i] = p2;
				return;
			}
		}
		if(ShowParamCount < (ShowParamName.length - 1)){
			// An interest change marks the participant being dealt with; it counts as good unless
			// the value fell.
			if(SkillId == CHero.ID_INTERES) {
				IdFabrikantShowSkill = Hero.ObjectIndexForAction;
				bGoodOrBad = true;
				if(p1 > p2) {
					bGoodOrBad = false;
				}
			}
			ShowParamTimeAdd[ShowParamCount] = SumTime; 
			ShowParamName[ShowParamCount] = Hero.SkillNames[SkillId -1];
			ShowParamP1[ShowParamCount]  = p1;
			ShowParamP2[ShowParamCount]  = p2;
			ShowParamCount++;
			
		}		
	}
	/**
	 * Each entry takes a 20-px row in a panel from x = 114. The value slides from the old to the
	 * new one over 3000 ms of game time, so sped-up time shortens it: 20 to 50 shows 35 after 1500
	 * ms.
	 */
	public void paintShowSkill(Graphics g) {
		g.setClip(0,0,240,320);
		int x = 130;
		int y = 26;
		int size = 10;
		int dy = 20;
		int w= 120;
		int time,t,d;
		for(int i = 0; i < ShowParamCount; i++) {
			g.setColor(SHOW_SKILL_COLOR_FON);
			g.fillRect(x-16, y-2, w, 16);
			time = (int)(SumTime - ShowParamTimeAdd[i]);
			if(time > SHOW_SKILL_TIME_SHOW_CHANGE) {
				time = SHOW_SKILL_TIME_SHOW_CHANGE;
			}
			// плавное изменение значения параметра
			t = ShowParamP1[i] + (ShowParamP2[i] - ShowParamP1[i])*time/SHOW_SKILL_TIME_SHOW_CHANGE;
			Fabrika.drawStringImage(g, ShowParamName[i], x, y, Graphics.TOP|Graphics.LEFT);
			Fabrika.drawStringImage(g, ""+t, x+w-18, y, Graphics.TOP|Graphics.RIGHT);
			
			// The arrow bobs 0..4 px, one step per 200 ms.
			d = (time%1000)/200;
			if(ShowParamP1[i] < ShowParamP2[i]){
				paintTriangle(g, x-10, y+size/2-d - 1, size+2,  0, true, false);
			}
			else {
				paintTriangle(g, x-10, y+size/2+d - 1, size,  0, true, true);
			}
			y += dy;
		}
 
		// Entries older than 4000 game ms are removed by shifting later ones down; i-- checks the
		// entry moved into the freed slot.
		for(int i = 0; i < ShowParamCount; i++) {
			if((SumTime - ShowParamTimeAdd[i])  > SHOW_SKILL_TIME_SHOW) {
				for( int j = i; j < ShowParamCount-1; j++) {
					ShowParamName[j] = ShowParamName[j+1];
					ShowParamP1[j] = ShowParamP1[j+1];
					ShowParamP2[j] = ShowParamP2[j+1];
					ShowParamTimeAdd[j] = ShowParamTimeAdd[j+1];
				}
				ShowParamCount--;
				i--;
			} 
		}
		
		
	}
	
	/**
	 * Room pairs joined by a door, read in both directions: pair 3-5 lets 3 go to 5 and 5 go to 3.
	 */
	public static byte[] RoomFrom = {1, 2, 1, 2,  3, 3, 3};
	public static byte[] RoomTo   = {6, 6, 3, 3 , 4, 5, 7};
	
	
	public boolean canMoveToRoom(int IdNewRoom) {
		for(int i = 0; i < RoomFrom.length; i++) {
			if(RoomFrom[i] == CurrentRoom) {
				if(RoomTo[i] == IdNewRoom) {
					return true;
				}
			}
			else {
				if(RoomTo[i] == CurrentRoom && RoomFrom[i] == IdNewRoom) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Renames the participant the hero is dealing with, through the NameIndex lookup.
	 */
	public void RenameHero() {
		CFabrikant.TextHeroesName[Fabrikant.NameIndex[Hero.ObjectIndexForAction]] =
			GameMenu.MenuEditText(CFabrikant.TextHeroesName[Fabrikant.NameIndex[Hero.ObjectIndexForAction]], "Введите новое имя.");
	}

	
	/**
	 * Shop arrays run in parallel up to MAX_SHOP_OBJECT items; SHOP_OBJECT_NAME and
	 * SHOP_OBJECT_DEF_PRICE are indexed by the SHOP_OBJECT_ID values.
	 */
	public static int MAX_SHOP_OBJECT = 10;
	public int ShopObjectCount;
	public String[] ShopObjectNames;
	public int  [] ShopObjectIdent;
	public int  [] ShopObjectPrice;
	public static String[] SHOP_OBJECT_NAME = {"Цветы", "Кольцо", "Горловин", "Теловин", "Руковин", "Шеявин", "Штаны", "Амфитамин", "Супер голос", "Аспирин"};
	public static int []SHOP_OBJECT_DEF_PRICE = {30, 450, 18,24,34,45,70,600,700,10};
	public final static int SHOP_OBJECT_ID_FLOWER = 0;
	public final static int SHOP_OBJECT_ID_RING = 1;
	public final static int SHOP_OBJECT_ID_MED_GORLO = 2;
	public final static int SHOP_OBJECT_ID_MED_NOGA = 3;
	public final static int SHOP_OBJECT_ID_MED_RYKA = 4;
	public final static int SHOP_OBJECT_ID_MED_SHEYA = 5;
	public final static int SHOP_OBJECT_ID_SHTANU = 6;
	public final static int SHOP_OBJECT_ID_AMFITAMIN = 7;
	public final static int SHOP_OBJECT_ID_SUPER_GOLOS = 8;
	public final static int SHOP_OBJECT_ID_MED_YM = 9;
	
	/**
	 * A full shop ignores the add; duplicate ids are not checked here, so callers check
	 * FindShopObject first.
	 */
	public void AddShopObject(int newObjectIdent, int price) {
		if(ShopObjectCount < MAX_SHOP_OBJECT ) {
			ShopObjectIdent[ShopObjectCount] = newObjectIdent;
			ShopObjectNames[ShopObjectCount] = SHOP_OBJECT_NAME[newObjectIdent];
			ShopObjectPrice[ShopObjectCount] = price;
			ShopObjectCount++;
		}
	}
	/**
	 * Moves the last item into the freed slot, so item order is not kept.
	 */
	public void DelShopObject(int Id) {
		if(Id < ShopObjectCount-1) {
			ShopObjectNames[Id] = ShopObjectNames[ShopObjectCount-1];
			ShopObjectPrice[Id] = ShopObjectPrice[ShopObjectCount-1];
			ShopObjectIdent[Id] = ShopObjectIdent[ShopObjectCount-1];
		}
		ShopObjectCount --;
	}
	public void DelShopObject(String sObjectName) {
		for(int i = 0; i < ShopObjectCount; i++) {
			if(ShopObjectNames[i].equals(sObjectName)) {
				DelShopObject(i);
				return;
			}
		}
	}
	
	/**
	 * Needs more money than the price: 50 money cannot buy a 50 item.
	 */
	public void BuyObject(int IdObject) {
		if(Hero.Money > ShopObjectPrice[IdObject]) {
			Hero.AddObject(ShopObjectIdent[IdObject]);
			Hero.Money -= ShopObjectPrice[IdObject];
			DelShopObject(IdObject);
		}
	}
	
	
	public int[] RatingIndex;
	public int[] RatingOldIndex;
	public int[] RatingPercent;
	public int[] RatingLastPos; 
	public final static int TIME_DELAY_ON_SHOW_RATING = 2000;
	public final static int TIME_DELAY_ON_SHOW_GAME_OVER = 2000;
	public final static int RATING_STR_H = 12;
	public final static int RATING_TABLE_DY = 20;
	public final static int ICON_SIZE_W = 16;
	public final static int ICON_SIZE_H = 18;
	public int AddVoice;
	public int AddVoiceToHero;

	public boolean RatingGameOver;
	public long TimeStartShowResult;
	public long TimeStartUseFireForExit;
	public boolean bShowResultPressKey;
	
	public int RatingZaporolConcert = -1;
	/**
	 * Scores all 11 slots after a concert, stores each share in tenths of a percent as the new
	 * popularity, sorts places and tracks the hero's recent places.
	 */
	public void CalcRatingAfterConcert() { 
		int S,k;
		AddVoice = 0;
		
		int[] score = new int[10+1];
		S = 0;
		
		// The hero's stats are cut by fatigue, hunger and hygiene: voice 80 with fatigue 3000
		// gives 80*(100-10)/100 = 72.
		Fabrikant.FHeroGolos[10] = (short)(( Hero.MyGolos*(100 - Hero.MyYstalost/300) ) / 100);
		Fabrikant.FHeroLovkost[10] = (short)(( Hero.MyLovkost*(100 - Hero.MyGolod/200) ) / 100);
		Fabrikant.FHeroObayanie[10] = (short)(( Hero.MyObayanie*(100 - Hero.MyGigiena/100) ) /  100);
		Fabrikant.FHeroYm[10] = (short)(Hero.MyYm);
			
		for(int i = 0; i <= 10; i++) {
			// Each participant's place from the last sort is saved in RatingOldIndex before
			// RatingIndex goes back to 0..10; paintShowResult draws the movement arrows from it.
			RatingOldIndex[RatingIndex[i]] = i;
				RatingIndex[i] = i;
				// Weights: voice x3, agility x2, charm x2, intellect x1, plus half of the current
				// popularity.
				score[i] = Fabrikant.FHeroGolos[i] * 3;
				score[i] += Fabrikant.FHeroLovkost[i] * 2;
				score[i] += Fabrikant.FHeroObayanie[i] * 2;
				score[i] += Fabrikant.FHeroYm[i] * 1;
				score[i] += Fabrikant.FHeroPopularity[i] / 2;
				
				S += score[i];
		}
		
		// один из участников второй половины рейтинга выступает неудачно
		if(RatingPercent[0] > 0 ){
			// Only after the first concert: one index from 5..9 (for a non-negative random value)
			// is taken through RatingIndex, and that participant loses a sixth of the score, 600
			// dropping to 500.
			int MaxIndexZaporol = (10/2 + Fabrika.nextInt()%(10/2)); 
			if(MaxIndexZaporol <= 10) {
				MaxIndexZaporol = RatingIndex[MaxIndexZaporol];
				k = score[MaxIndexZaporol]/6;
				score[MaxIndexZaporol] -= k;
				S-= k;
				RatingZaporolConcert = MaxIndexZaporol;
			}
		} 
		// An all-zero total is replaced by 100 so the shares below do not divide by zero.
		if(S == 0) S = 100;
		// Shares are in tenths of a percent: score 300 out of 3000 gives 100, shown as 10.0.
		for(int i = 0; i <= 10; i++) {
			RatingPercent[i] = (score[i]*1000)/S;	
		}
		// The new share becomes popularity; it feeds the next score and ConcertLogic's audience
		// vote.
		for(int i = 0; i <= 10; i++) {
			Fabrikant.FHeroPopularity[i] = (short)RatingPercent[i];
		}
		
		
		// Descending bubble sort; RatingIndex is swapped along so place i holds participant
		// RatingIndex[i].
		boolean bEnd = true;
		while(bEnd) {
			bEnd = false;
			for(int i = 1; i <= 10; i++) {
				if(RatingPercent[i] > RatingPercent[i-1]) {
					bEnd = true;
					k = RatingIndex[i];
					RatingIndex[i] = RatingIndex[i-1];
					RatingIndex[i-1] = k;
					k = RatingPercent[i];
					RatingPercent[i] = RatingPercent[i-1];
					RatingPercent[i-1] = k;
				}
			}
		}
		for(int o = 0; o <= 10; o++) {
			if(RatingIndex[o] == 10) {
				// RatingLastPos is a 3-entry ring of the player's places, taken from the order of
				// the concert just held.
				RatingLastPos[(ConcertCount-1)%RatingLastPos.length] = o;
			}
		}
		// If the participant in last place has an index below 3, all ten participants' interest
		// grows by 4.
		if(RatingIndex[10] < 3) {
			for(int i = 0; i < 10; i++) {
				Fabrikant.Interes[i] += 4;
			}
		}
		// Game over needs at least three concerts with all three remembered places 7 or lower
		// (0-based): places 8, 9, 7 end the game; 8, 6, 9 do not.
		RatingGameOver = false;
		if(ConcertCount >= RatingLastPos.length) {
			bEnd = false;
			for(int i = 0; i < RatingLastPos.length; i++) {
				if(RatingLastPos[i] < 7) {
					bEnd = true;
				}
			}
			RatingGameOver = !bEnd;
		}
	}
	public void StartShowResult() {
		System.out.println("START SHOW RESULT PREHOD To 7");
		GameStatus = GAME_STATUS_SHOW_CONCERT;
		TimeStartShowResult = System.currentTimeMillis();
		bShowResultPressKey = false;		
	}
	/**
	 * Records when the screen opened so the prompt and the exit in GameLogic wait
	 * TIME_DELAY_ON_SHOW_GAME_OVER.
	 */
	public void StartShowGameOver() {
		GameStatus = GAME_STATUS_SHOW_GAME_OVER;
		TimeStartShowResult = System.currentTimeMillis();
		bShowResultPressKey = false;
	}
	
	public void paintGameOver(Graphics g) {
		fillFon(g, SHOW_SKILL_COLOR_FON);
		if(GameStatus == GAME_STATUS_WINS) {
			CFont.drawBigStringImage(g, "Вы показали все свои лучшие черты и стали известным и знаменитым.", 10, 130, 220, Fabrika.LEFTTOP, CFont.FONT_COOL);
			CFont.drawBigStringImage(g, "Вы набрали "+Hero.Money+" очков", 10, 190, 220, Fabrika.LEFTTOP, CFont.FONT_COOL);
			if(System.currentTimeMillis() > TimeStartShowResult + TIME_DELAY_ON_SHOW_GAME_OVER) {
				CFont.drawStringImage(g, "Жми 5 для выхода в меню", 120, 300, Graphics.HCENTER|Graphics.VCENTER);
			}
		}
		
		if(GameStatus == GAME_STATUS_SHOW_GAME_OVER) {
			CFont.drawBigStringImage(g, "ВЫ покидаете проект, попробуйте начать свою звездную карьеру заново.", 10, 140, 220, Fabrika.LEFTTOP, CFont.FONT_COOL);
			if(System.currentTimeMillis() > TimeStartShowResult + TIME_DELAY_ON_SHOW_GAME_OVER) {
				CFont.drawStringImage(g, "Жми 5 для выхода в меню", 120, 300, Graphics.HCENTER|Graphics.VCENTER);
			}
		}
		
	}
	
	/**
	 * Lists all 11 places in 12-px rows, with the hero's row highlighted and the share in tenths:
	 * 123 shows as 12.3.
	 */
	public void paintShowResult(Graphics g) {
		fillFon(g, 0xf);
		g.drawImage(CMenu.ImgStart,0,0, Graphics.TOP|Graphics.LEFT);
		Fabrika.drawStringImage(g, "Рэйтинг участников", 120, 10, Graphics.HCENTER|Graphics.VCENTER );
		String strname;
		for(int i = 0; i <= 10; i++){
			int j = RatingIndex[i];
			if(j == 10) {
				g.setColor(0xDFDFDF);
				g.fillRect(10, 20+RATING_STR_H*i-2, 220, RATING_STR_H);
			}
			
			strname = CFabrikant.TextHeroesName[j];
			if(j == 10) {
				strname = Hero.Name;
			}
			CFont.drawStringImage(g, ""+(i+1)+":"+strname, 10, 20+RATING_STR_H*i, Graphics.TOP|Graphics.LEFT);
			CFont.drawStringImage(g, ""+(RatingPercent[i]/10)+"."+(RatingPercent[i]%10), 130, 20+RATING_STR_H*i, Graphics.TOP|Graphics.RIGHT);
			int d;
			// After the second concert, d is new place minus old place: positive means a drop (red
			// down arrow), negative a rise (green up arrow).
			if(ConcertCount > 1) {
				d = (i - RatingOldIndex[j]);
				if(d > 0) {
					paintTriangle(g, 152,26+RATING_STR_H*i, 10, 0xff0000, true, true);
					CFont.drawStringImage(g, ""+d, 164, 20+RATING_STR_H*i, Graphics.TOP|Graphics.RIGHT);
				}
				if(d < 0) {
					paintTriangle(g, 152,23+RATING_STR_H*i, 12, 0x00ff00, true, false);
					CFont.drawStringImage(g, ""+-d, 164, 20+RATING_STR_H*i, Graphics.TOP|Graphics.RIGHT);
				}
			}
		}
		
		// For the first 2 s the bad-performance notice shows where the continue prompt later
		// appears.
		if(System.currentTimeMillis() > TimeStartShowResult + TIME_DELAY_ON_SHOW_RATING) {
			CFont.drawStringImage(g, "Жми 5 для продолжения",  120, 300, Graphics.HCENTER|Graphics.VCENTER);
		} else {
			if(RatingZaporolConcert >= 0) {
				CFont.drawStringImage(g, ""+CFabrikant.TextHeroesName[RatingZaporolConcert]+" выступил неудачно.", 120, 310, Graphics.HCENTER|Graphics.VCENTER);
			}
		}
	}
	public int GetColorForDoor() {
		switch(CurrentRoom) {
		case ID_ROOM_LIVING_ROOM:
			return 0x94870C;
		case ID_ROOM_BEDROOM_WOMAN:
			return 0xADAEB2;
		default:
			return 0;
		}
	}
	
		
	/**
	 * ImgInterface[IMG_CONST] is a grid of 16x18 icons. The clip is set to one cell and the sheet
	 * is shifted so column i, row j lands on (x, y): i=5, j=2 draws the sheet at (x-80, y-36). The
	 * clip is restored after.
	 */
	public void paintIcon(Graphics g, int x,int y, int i, int j) {
		Hero.saveClip(g);
		g.setClip(x,y,ICON_SIZE_W,ICON_SIZE_H);
		g.drawImage(ImgInterface[IMG_CONST], x - i*ICON_SIZE_W, y - j*ICON_SIZE_H,Graphics.TOP|Graphics.LEFT);
		Hero.restoreClip(g);
	}
}
