/*
 * Runs the game's full-screen canvas. It centres a 240x320 drawing area on the real screen and
 * shows the start logo, the main and resume menus, and the records, help and about pages. When the
 * menu is hidden, painting goes to CGame. Scores, the sound flag and Fabrikant data share one
 * record of an RMS store, written by Save and read by Read in the same field order. run shows the
 * logo for four seconds and then opens the main menu, while flush drives repaints and can block
 * until paint has run. Key presses and releases build the KeyStatus bit mask; menu keys move the
 * selection and pick entries matched by string reference.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Nearly all state here is static and shared with CGame and Fabrika, and the constructor sets it,
 * so making a second instance would reset the same fields.
 */
public class CMenu extends Canvas
{
  
  	public static Image ImgLogo = null;
	public static Image ImgStart = null;
	public static Image ImgStartFabrika = null;
	public static Image ImgFon = null;
	public static Image ImgTen = null;
	
	public static CGame Game;
	/**
	 * Current menu page, one of the MENU_STATUS_ values; paintMyGame and keyPressed both switch on
	 * it.
	 */
	public static int m_Status;
	
    public static final int SOFT_H = 24;
	
	/**
	 * setMenuText stores the Fabrika array itself, not a copy, so writing an entry here changes
	 * that array.
	 */
	public static String[] m_MenuText;
	public static int m_CurrentSelMenu, m_Page;
	public static boolean bResume;
	
	private static Thread m_Th;
	
	/**
	 * dx and dy place the 240x320 area on the real screen; W and H are the real screen size.
	 */
	public static int dx, dy, W, H;

	public static final int MAX_MENU_PUNKTS = 7;

	public CMenu()
	{
		KeyStatus = 0;
		
		setFullScreenMode(true);
		
		m_Status = MENU_STATUS_LOGO;
		
		retrieveSoftKeys();
		
	    // screen size
	    W = super.getWidth();
	    H = super.getHeight();
	    // Centres the 240x320 area, so a 360x640 screen gives dx=60 and dy=160. A screen more than
	    // 4 pixels short drops the offset to 0. One within 4 pixels, say 238 wide, gets 119-120 =
	    // -1, and one column falls off the screen.
	    dx = (W/2) - 120;
	    dy = (H/2) - 160;
	    if (W + 4 < 240)
	      dx = 0;
	    if (H + 4 < 320)
	      dy = 0;
		
	
		// Game is built before the store is read because setDefault resets CGame.Hero.View only
		// when Game is non-null.
		Game = new CGame();
		
	    int recordCount = 0;
	    // If the store cannot be opened, recordCount stays 0 and the defaults are used.
	    try 
	    {
		    m_Rs = RecordStore.openRecordStore(STORE_NAME_SET, true);
		    recordCount = m_Rs.getNumRecords();
		}
		catch(Exception ex) {
		}
	    
	    // Save always leaves a single record, so any other count is treated as no saved data and
	    // setDefault writes the default table.
	    if (recordCount != 1)
	    	setDefault();
	    else {
	    	bRmsSave = true;
	    	Read();
	    }
	    
	    loadMenuImage();
		m_Th = new Thread();
		m_Th.start();
		
	    bShowMenu = true;
	    
	    Game.start();
	    CGame.bRunning = false;
	    
	    bShowMenu = true;
	    TimeStartShowMenu = System.currentTimeMillis();
	}
	
	
    /**
     * Set only when the store held its one record at start; FindSaveGame reports it.
     */
    public static boolean bRmsSave = false;
	public static RecordStore m_Rs;
	
    private static final String STORE_NAME_SET = "FZ_7";
	
	/**
	 * Record table, highest first; slot 7 is the slot a new score enters through in saveRecord.
	 */
	public static int[] m_Record_Score = { 0,0,0,0,0,0,0,0 };
	
	public static int[] def_Records = { 1500,1200,1000,900,850,756,680,580 };
	public static int LoadScore = 0;
	public static final int MENU_MAIN_START_POS_Y = 80, MENU_STEP_DH = 20;
	
	
	/**
	 * Copies the default table and saves it, so Read's error path also overwrites the stored
	 * record with defaults. Errors are dropped.
	 */
	public static void setDefault(){
		try{
			for (int i = 0; i < m_Record_Score.length; i++) m_Record_Score[i] = def_Records[i];
			if( Game != null ) CGame.Hero.View = 0;
			Save();
		}catch (Exception e){}
	} // setDefault()


	/**
	 * Puts the score in the last slot and swaps it upward while it beats its neighbour. With the
	 * default table, 950 passes 580's replacement slot, 680, 756, 850 and 900 and stops below 1000
	 * at index 3. The old last entry is overwritten either way.
	 */
	public static void saveRecord(int Score){
		m_Record_Score[7] = Score;
		for( int i = 7; i > 0 && m_Record_Score[i] > m_Record_Score[i-1]; i-- ){
			int t = m_Record_Score[i-1];
			m_Record_Score[i-1] = m_Record_Score[i];
			m_Record_Score[i] = t;
		}
		try{ Save(); }catch (Exception e){}
	}  // saveRecord()


	/**
	 * Must read in Save's order: eight ints, the sound flag, then Fabrikant data. A zero-size
	 * record returns with the current values kept. Any read error falls back to setDefault.
	 */
	public static void Read()
	{
		try {
			
			int recSize = m_Rs.getRecordSize(1);
			
			if (recSize <= 0) return;
			
			ByteArrayInputStream bIS = new ByteArrayInputStream(m_Rs.getRecord(1));
			DataInputStream dIS = new DataInputStream(bIS);
			
			for( int i = 0; i < m_Record_Score.length; i++ )
				m_Record_Score[i] = dIS.readInt();
				
			m_Sound = dIS.readBoolean();
			
            CGame.Fabrikant.LoadFabrikant(dIS);

			dIS.close();
			bIS.close();
			
		} 
		catch (Exception e) {
			setDefault();
		}
	
	} // Read()

	public static boolean m_Sound = true;
	
	/**
	 * True when the record store held a saved game at start; the constructor read it then.
	 */
	public boolean FindSaveGame()
	{
		return bRmsSave;
	}
	

	public static final int 
	MENU_STATUS_LOGO 		= 0, 
	MENU_STATUS_MAIN 		= 1,
	MENU_STATUS_RESUME 		= 2,
	MENU_STATUS_RECORDS 	= 3,
	MENU_STATUS_ABOUT 		= 4,
	MENU_STATUS_HELP		= 5;
	
	
	/**
	 * Switches to the main menu and lets the logo image be collected; the About page reloads it
	 * through loadMenuImage.
	 */
	public void MenuMain()
	{
		TimeStartShowMenu = System.currentTimeMillis();
		bResume = false;
		
		ImgLogo = null;
		System.gc();
        
		m_Status = MENU_STATUS_MAIN;
		setMenuText(Fabrika.MenuMain);
	
	}
	 
	
	/**
	 * A non-empty store is deleted and recreated, so the new record is the only one and is record
	 * 1, which the constructor and Read expect. Errors are only printed, and the store can then be
	 * left empty.
	 */
	public static void Save() {
		
		try 
		{
			if (CMenu.m_Rs == null)
				CMenu.m_Rs = RecordStore.openRecordStore(STORE_NAME_SET, true);
	    	if (CMenu.m_Rs.getNumRecords() > 0) {
	    		// recreate the store so it always holds a single record
	    		CMenu.m_Rs.closeRecordStore();
	    		RecordStore.deleteRecordStore(STORE_NAME_SET);
	    		CMenu.m_Rs = RecordStore.openRecordStore(STORE_NAME_SET, true);
	    	}
			
			
			
			// The layout here and in Read must stay in step; adding a field means changing both.
			ByteArrayOutputStream bOS = new ByteArrayOutputStream();
			DataOutputStream dOS = new DataOutputStream(bOS);

			for(int i = 0 ; i < m_Record_Score.length; i++)
			    dOS.writeInt(m_Record_Score[i]);
			
			dOS.writeBoolean(m_Sound);
			
            CGame.Fabrikant.SaveFabrikant(dOS);
			
			dOS.flush();
			byte[] recordOut = bOS.toByteArray();	 
			CMenu.m_Rs.addRecord(recordOut, 0, recordOut.length);
			
			dOS.close();
			bOS.close();

		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	} // Save()

	/**
	 * Every menu switch starts with the top entry selected.
	 */
	private void setMenuText(String[] newMenuText)
	{
		m_MenuText = newMenuText;
		m_CurrentSelMenu = 0;
		

		
	} // setMenuText()

	private void paintMenuAbout(Graphics g)
	{
		Game.paintMenuBackGround(g);
		int hei = 20;
		
		
		// Page 1 shows Info and the logo; any other page shows Info1.
		if (m_Page == 1)
		{
		
		for (int i=0;i<Fabrika.Info.length;i++)
		{
			Fabrika.drawStringImage(g,Fabrika.Info[i],120, 
					10 + (160-Fabrika.Info.length/2*hei) +(i-2)*(hei + 3),Graphics.HCENTER | Graphics.VCENTER);
		}
		
		CGame.drawFlipImage(g, ImgLogo, 120, 210, Graphics.HCENTER | Graphics.VCENTER);
		}
		else
		{
			for (int i=0;i<Fabrika.Info1.length;i++)
			{
				Fabrika.drawStringImage(g,Fabrika.Info1[i],120, 
						10 + (160-Fabrika.Info1.length/2*hei) +(i-2)*(hei + 3),Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	} // paintMenuAbout()
	
	
	private void paintMenuMain(Graphics g)
	{
		// Items stack 20 pixels apart from y=90. The highlight starts 2 pixels above the text, so
		// item 2 at y=130 gets a bar from 128 to 146.
		int d=90;
		Game.paintMenuBackGround(g);

		if (CGame.ImgInterface[CGame.IMG_TEXT_FABRIKA] != null)
		{
			g.drawImage(CGame.ImgInterface[CGame.IMG_TEXT_FABRIKA],
					120, 
					58, 
					Graphics.HCENTER | Graphics.TOP);
		}

	    for (int i = 0; i < m_MenuText.length; i++)
	    {
	        if (i == m_CurrentSelMenu){
	        	g.setColor(0x2277A0);
	        	g.fillRoundRect(65, (d+i*20) - 2, 110, 18, 8, 8);
	        }
	        Fabrika.drawStringImage(g, m_MenuText[i], 70, d+i*20, Graphics.TOP | Graphics.LEFT);
	    }

	}
	
    private void paintMenuLogo(Graphics g)
    {
    	// Nothing is drawn until ImgStart has loaded; the second image is laid at the same centre
    	// over the first.
    	if (ImgStart != null)
    	{
    		Game.fillFon(g, 0);
    	
    		CGame.drawImage(g, ImgStart, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
    		CGame.drawImage(g, ImgStartFabrika, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
    	}
    } // paintMenuLogo()
	
	
	private void paintMenuRecords(Graphics g)
	{
		
		Game.paintMenuBackGround(g);
		
		Fabrika.drawStringImage(g, "\u0422\u0410\u0411\u041b\u0418\u0426\u0410 \u0420\u0415\u041a\u041e\u0420\u0414\u041e\u0412", 120, 30, Graphics.HCENTER  | Graphics.VCENTER);
		
		int hei = 17;
		
		// Only the first six of the eight scores are shown.
		for (int i=0;i<m_Record_Score.length-2;i++)
		{
			
			// With 8 scores and hei=17, y = 74+(i-1)*25: score 0 at 49, score 5 at 174.
			CVisualScore.paintScore(g, 
					100, 
					160-m_Record_Score.length*hei+(i-1)*(hei+8)+50, Integer.toString(m_Record_Score[i]));
	
			
			
			
		}
		
		

	}
	
	/**
	 * The images load in order, and a failure skips the rest without a report, so images after a
	 * failed one can stay null.
	 */
	public static void loadMenuImage(){
		try {
			ImgLogo = Image.createImage("/240/l");
			ImgStart = Image.createImage("/240/s");
			ImgStartFabrika = Image.createImage("/240/s1");
			

		} catch(Exception e) {
		}
	}
	

	/**
	 * In a menu page other than the logo, one repaint is serviced. Otherwise bRepaint is cleared
	 * and serviceRepaints repeats until paint sets it again, so the frame is surely drawn before
	 * returning.
	 */
	public void flush(){
		if ((bShowMenu) && (m_Status != MENU_STATUS_LOGO) ){
			repaint();
			serviceRepaints();
		}else{
			// wait until paint() has run
			bRepaint = false;
			repaint();
			while(!bRepaint) {
				serviceRepaints();
				Thread.yield();
			}

		}
	}
	
	
	/**
	 * Set by paint when it finishes; flush waits on it.
	 */
	public static boolean bRepaint;
	
	/**
	 * Repaints the logo until 4 seconds have passed, then loads the menu images, opens the main
	 * menu, asks about music, starts it, and ends the loop.
	 */
	public void run()
	{
		try
		{
		boolean bRun = true;
		long m_StartTime = System.currentTimeMillis();
		bFill = true;
		
		while (bRun)
		{
		
		
			if ((System.currentTimeMillis() - m_StartTime)>4000)
			{
				try 
				{
					ImgTen = Image.createImage("/ten");
					Thread.yield(); System.gc();Thread.yield();
					Game.LoadImageForMenu();
					Thread.yield();
				}
				catch (Exception e) {}
				
				MenuMain(); 
				
				// The menu is hidden while the question runs, so paintMyGame hands painting to the
				// game side. The answer replaces the stored sound flag.
				bShowMenu = false; 
				m_Sound = CGame.GameMenu.MessageMusicYesNo();
				bShowMenu = true;
				
				Fabrika.PlayMusic();
				
				ImgStartFabrika = null;
				Thread.yield(); System.gc();
				// UpdateMenuText puts the sound label matching the answer into both menus.
				UpdateMenuText(); 
				// Requests a full black clear before the next menu frame.
				bFill = true;
				TimeStartShowMenu = System.currentTimeMillis();
				bRun = false;
			}
			Thread.yield();
			flush();
		}
		
		
		}catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	
	
	public static final int TIME_SHOW_TEXT_EXIT = 4000;
	

	public static boolean PressKeyJoystic = false;
	public static int ShowInfoCount;

	
	/**
	 * Reset whenever a menu is shown.
	 */
	public static long TimeStartShowMenu = 0;

	public static final int LINE_LOAD_IMAGE_H=4;
	
	public static final int COLOR_FON = 0;
	public static boolean bPaintStartImage;

	// progress bar shown while images are loading
	public void paintLoading(Graphics g) 
	{
		// Nothing is drawn before the image count is known, which also avoids dividing by zero.
		if (CGame.TotalImgCount == 0) return;
		int posy = 312;
		int _w = 120;
		g.setColor(0x27739F);
		g.fillRect(120 - _w/2, posy, _w, LINE_LOAD_IMAGE_H);
		g.setColor(0xffffff);
		// The white fill grows with progress: 15 of 30 images loaded gives 118*15/30 = 59 pixels
		// of the inner 118.
		g.fillRect(120 - _w/2+1, posy+1, (_w-2)*CGame.LoadImgCount / CGame.TotalImgCount, LINE_LOAD_IMAGE_H-2);
	}
	
	
	/**
	 * Order of priority: the loading bar, then the in-game menu, then the game itself when the
	 * menu is hidden, then the menu page for m_Status.
	 */
	public void paintMyGame(Graphics g){
		
		if (Fabrika.bLoadImage)
		{
			paintLoading(g);
			return;
		}
		
		if (Game != null)
		{
			if (CGame.GameStatus == CGame.GAME_STATUS_GAME_MENU)
			{
				CGame.GameMenu.paintMenu(g);
				return;
			}
			
			if (!bShowMenu)
			{
				Game.paint(g);
				return;
			}
		}
			
		
		if (bShowMenu)
		{
			switch (m_Status){
			case MENU_STATUS_LOGO:		paintMenuLogo(g); break;
			case MENU_STATUS_MAIN:
			case MENU_STATUS_RESUME: 	paintMenuMain(g); break;
			case MENU_STATUS_RECORDS:	paintMenuRecords(g); break;
			case MENU_STATUS_ABOUT:		paintMenuAbout(g); break;
			case MENU_STATUS_HELP:		paintMenuHelp(g); break;
			
			}	
		}
		
	}
	
	/**
	 * Later drawing uses 240x320 coordinates, clipped to that area, whatever the real screen size.
	 */
	private void setScreen(Graphics g){
		 g.setClip(dx, dy, 240, 320);
		 g.translate(dx, dy);
	}
		
	
	
	public static boolean bShowMenu = false;
	
	public void paint(Graphics g)
    {
		// The black clear runs before setScreen clips, so it also blanks the margin outside the
		// 240x320 area; bFill is one-shot.
		if (bFill){
			g.setColor(0x000000);
			g.fillRect(0, 0, getWidth(), getHeight());
			bFill = false;
		}
		
		setScreen(g);
		paintMyGame(g);
		
		bRepaint = true;
	}
	



	/**
	 * One bit per key, from the STATUS_ values; the game reads it.
	 */
	public static int KeyStatus = 0;
	/**
	 * Taken when leaving the menu for the game, so keys already down there are not read as new
	 * presses.
	 */
	public static int OldKeyStatus = 0;

	/**
	 * Each value is a distinct power of two, so several keys can be down at once in KeyStatus.
	 */
	public static final int STATUS_NOTHING		= 0;
	public static final int STATUS_LEFT_UP		= 1;
	public static final int STATUS_UP			= 2;
	public static final int STATUS_RIGHT_UP		= 4;
	public static final int STATUS_RIGHT		= 8;
	public static final int STATUS_RIGHT_DOWN	= 16;
	public static final int STATUS_DOWN			= 32;
	public static final int STATUS_LEFT_DOWN	= 64;
	public static final int STATUS_LEFT			= 128;
	public static final int STATUS_STAR			= 256;
	public static final int STATUS_ZERO			= 512;
	public static final int STATUS_POUND		= 1024;
	public static final int STATUS_FIRE			= 2048;
	public static final int STATUS_LEFT_SOFTKEY	= 4096;
	public static final int STATUS_RIGHT_SOFTKEY= 8192;
    
    public static long TimePress = 0;
    
    public static int LeftSoftKey = 0;
    public static int RightSoftKey = 0;

    /**
     * Soft key codes differ between handsets. The vendor checks come first, then a search by key
     * name. 0 means not found, and then no key matches the soft key branches.
     */
    protected final void retrieveSoftKeys() 
    {
        LeftSoftKey = 0;
        RightSoftKey = 0;
        try {
            // If this vendor class is present, fixed codes -1 and -4 are used.
            Class.forName("com.siemens.mp.game.Light");
            LeftSoftKey = -1;
            RightSoftKey = -4;
        } catch (ClassNotFoundException e) {
            try {
                Class.forName("com.motorola.phonebook.PhoneBookRecord");
                // The soft keys are -21 and -22 if the name of -21 mentions SOFT; otherwise they
                // are 21 and 22.
                if (this.getKeyName(-21).toUpperCase().indexOf("SOFT") >= 0) {
                    LeftSoftKey = -21;
                    RightSoftKey = -22;
                }
                else {
                    LeftSoftKey = 21;
                    RightSoftKey = 22;
                }
            }
            catch(ClassNotFoundException ex) {
            	
                boolean found = false;
                
                try {
                    if (this.getKeyName(21).toUpperCase().indexOf("SOFT") >= 0) {
                        LeftSoftKey = 21;
                        RightSoftKey = 22;
                        found = true;
                    }
                    if (this.getKeyName(-6).toUpperCase().indexOf("SOFT") >= 0) {
                        LeftSoftKey = -6;
                        RightSoftKey = -7;
                        found = true;
                    }
                }
                catch (Exception e2) {} 
                
                // Scans every code from -127 to 126. A name with SOFT and 1 is taken as left, and
                // with SOFT and 2 as right, so later matches replace earlier ones.
                for (int i = -127; i < 127; i++) {
                    try {
                        if (this.getKeyName(i).toUpperCase().indexOf("SOFT") >= 0) {
                            if (this.getKeyName(i).indexOf("1") >= 0) {
                                LeftSoftKey = i;
                            }
                            if (this.getKeyName(i).indexOf("2") >= 0) {
                                RightSoftKey = i;
                            }
                        }
                    } catch (Exception e3) {
                        // A code whose name lookup throws sets both keys back to -6 and -7, and
                        // later matches in the scan can still replace them.
                        LeftSoftKey = -6;
                        RightSoftKey = -7;
                    }
                }
            }
        }
    }
	
	/**
	 * Clears the bit by masking with its complement, or sets it with OR. Keys 10 with bit 2
	 * released gives 8; pressed gives 10 again.
	 */
	public int SetBit(int keys, int bit, boolean pressed){
		int m;
		if (!pressed)
		{
			m =  0xFFFFFFFF ^ bit;
			m = keys & m;
		}else{
			m = keys | bit;
		}
		return m;
	}
	
	
	public void PressUnpressKey(int keyCode, boolean press)
	{
		try 
		{
		// Soft keys are checked first, so a soft key code that also maps to a game action only
		// sets its soft key bit.
		if (keyCode == LeftSoftKey)
		{
			KeyStatus = SetBit(KeyStatus, STATUS_LEFT_SOFTKEY, press);
			return;
		}
		else if (keyCode == RightSoftKey)
		{
			KeyStatus = SetBit(KeyStatus, STATUS_RIGHT_SOFTKEY, press);
			return;
		}	
					
		int keyaction = getGameAction(keyCode);
		// True when a dedicated direction or fire key gave the action. It is false when the action
		// came from 2, 8, 4, 6 or 5, or from a key with no game action.
		PressKeyJoystic = true;
		switch(keyaction)
		{
		case UP: 
			if (keyCode == KEY_NUM2) PressKeyJoystic = false;
			KeyStatus = SetBit(KeyStatus, STATUS_UP, press);
			return;
		case DOWN: 
			if (keyCode == KEY_NUM8) PressKeyJoystic = false;
			KeyStatus = SetBit(KeyStatus, STATUS_DOWN, press);
			return;
		case LEFT: 
			if (keyCode == KEY_NUM4) PressKeyJoystic = false;
			KeyStatus = SetBit(KeyStatus, STATUS_LEFT, press);
			return;
		case RIGHT: 
			if (keyCode == KEY_NUM6) PressKeyJoystic = false;
			KeyStatus = SetBit(KeyStatus, STATUS_RIGHT, press);
			return;
		case FIRE: 
			if (keyCode == KEY_NUM5) PressKeyJoystic = false;
			KeyStatus = SetBit(KeyStatus, STATUS_FIRE, press);
			return;
		// Keys with no game action fall back to the keypad. 1, 3, 7 and 9 give the diagonal bits;
		// *, 0 and # get their own bits.
		default:
			PressKeyJoystic = false;
			switch(keyCode)
			{
				case KEY_NUM1: KeyStatus = SetBit(KeyStatus, STATUS_LEFT_UP, 	press); 	return;
				case KEY_NUM2: KeyStatus = SetBit(KeyStatus, STATUS_UP, 		press); 	return;
				case KEY_NUM3: KeyStatus = SetBit(KeyStatus, STATUS_RIGHT_UP, 	press); 	return;
				case KEY_NUM6: KeyStatus = SetBit(KeyStatus, STATUS_RIGHT, 		press);  	return;
				case KEY_NUM9: KeyStatus = SetBit(KeyStatus, STATUS_RIGHT_DOWN, press); 	return;
				case KEY_NUM7: KeyStatus = SetBit(KeyStatus, STATUS_LEFT_DOWN, 	press); 	return;
				case KEY_NUM4: KeyStatus = SetBit(KeyStatus, STATUS_LEFT, 		press); 	return;
				case KEY_NUM8: KeyStatus = SetBit(KeyStatus, STATUS_DOWN, 		press); 	return;
				case KEY_NUM5: KeyStatus = SetBit(KeyStatus, STATUS_FIRE, 		press); 	return;
				case KEY_STAR: KeyStatus = SetBit(KeyStatus, STATUS_STAR, 		press); 	return;
				case KEY_NUM0: KeyStatus = SetBit(KeyStatus, STATUS_ZERO, 		press); 	return;
				case KEY_POUND:KeyStatus = SetBit(KeyStatus, STATUS_POUND,		press); 	return;
			}
			
			return;
		}
			
		} catch (Exception ex){ ex.printStackTrace();}
	} // PressUnpressKey()
	

	
    public void keyPressed(int keyCode)
    {		
		try {
    	
		// Soft keys only set their bit and never drive menu choices.
		if (keyCode == LeftSoftKey || keyCode == RightSoftKey)
		{
			PressUnpressKey(keyCode, true);
			return;
		}
		
    	if (bShowMenu)
		{
			switch (m_Status){
		case MENU_STATUS_LOGO:  
		break;
		case MENU_STATUS_MAIN:
		case MENU_STATUS_RESUME:	keyhandlerStateSelect(keyCode); break;
		case MENU_STATUS_ABOUT:		keyhandlerStateSelect(keyCode); break;
		case MENU_STATUS_RECORDS:
		// On the records and help pages any key goes back to the main menu.
		case MENU_STATUS_HELP:		MenuMain(); flush(); break;
		
		}	
		}else
		{
			// While the game runs, each press records its time and raises CGame.bPressButton
			// before the bit is set.
			TimePress = System.currentTimeMillis();
			CGame.bPressButton = true;
		}
		
		// The key bit is also set after a menu action, unless that action returned early.
		PressUnpressKey(keyCode, true);
		} catch (Exception ex){ ex.printStackTrace();}
    }
 

    public void keyReleased(int keyCode)
    {
		try {
    	
    	PressUnpressKey(keyCode, false);
		
		} catch (Exception ex){ ex.printStackTrace();}
    }
    
    public void UnpressAllKey()
    {
    	KeyStatus = 0;
    }

	public static boolean bFill = false;

    /**
     * Drives the main, resume and about menus. Key 5 always selects, and 2 and 8 always move, even
     * when the handset gives them no game action.
     */
    private void keyhandlerStateSelect(int keyCode)
    {
    	if (!bShowMenu) return;
    	ShowInfoCount = 0;
    	
	    int keyaction = 0;
	    
	    if (keyCode == KEY_NUM5)
	    {
	    	keyaction = Canvas.FIRE;
	    	
	        if (keyCode == LeftSoftKey || keyCode == RightSoftKey)
			{
	        	keyaction = Canvas.FIRE;
			}
	    }
	    else
	    {
		    keyaction = getGameAction(keyCode);
	    }
    
	    if (keyCode == KEY_NUM8) keyaction = Canvas.DOWN;
	    if (keyCode == KEY_NUM2) keyaction = Canvas.UP;
		
        switch(keyaction)
        {
        case Canvas.UP:
            // Wraps around: with 6 entries, UP from entry 0 selects entry 5.
            m_CurrentSelMenu = (m_CurrentSelMenu + m_MenuText.length - 1) % m_MenuText.length; flush(); break;
        case Canvas.DOWN:
       
        	// On the About page, DOWN only turns to page 2.
        	if (m_Status == MENU_STATUS_ABOUT)
        	{
        		m_Page = 2; 
        		flush();
        		return;
        	}	
            m_CurrentSelMenu = (m_CurrentSelMenu + 1) % m_MenuText.length; flush(); break;
        case Canvas.FIRE:
        	// On the About page, FIRE turns page 1 to page 2 and leaves page 2 for the main menu.
        	if (m_Status == MENU_STATUS_ABOUT)
        		if (m_Page == 1)
            	{
            		m_Page = 2; 
            		flush();
            		return;
            	}
        	
        	if (m_Status == MENU_STATUS_ABOUT)
        	{
        		MenuMain();
        		m_CurrentSelMenu = 0;
        		flush();
        		return;
        	}
        	
        	// Entries are compared by reference, which works because m_MenuText is the Fabrika
        	// array itself and equal string literals share one instance. A label built at run time
        	// would not match.
        	if (m_MenuText[m_CurrentSelMenu] == Fabrika.MenuMain[0])
            {	
   				System.gc();
        		bShowMenu = false;
        		// Clears the select key's bit before storing OldKeyStatus, so the game starts with
        		// no key held.
        		this.PressUnpressKey(keyCode, false);
        		OldKeyStatus = KeyStatus;
        		Game.NewGame();
                
        		return;
            }
        	
        	
        	// The two sound labels toggle each other; the new state is saved and the label is
        	// rewritten in place.
        	if (m_MenuText[m_CurrentSelMenu] == "\u0417\u0432\u0443\u043a \u0432\u043a\u043b\u044e\u0447\u0435\u043d")
        	{
        		SoundOff();
        		SetTextMenuSound();
        		flush(); break;
        	}
        	
        	if (m_MenuText[m_CurrentSelMenu] == "\u0417\u0432\u0443\u043a \u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d")
        	{
        		SoundOn();
        		SetTextMenuSound();
        		flush(); break;
        	}
        	
        	// MenuMain entries 2, 3 and 4 open the records, help and about pages.
        	if (m_MenuText[m_CurrentSelMenu] == Fabrika.MenuMain[2]) 
			{
        		m_Status = MENU_STATUS_RECORDS;
        		m_Page = 1;
	      		 flush();
			}
        	
        
			if 	(m_MenuText[m_CurrentSelMenu] == Fabrika.MenuMain[3]) 
			{
        		m_Status = MENU_STATUS_HELP;
				m_Page = 1;
				bFill = true;
	       		 flush();
			}   
			
			if 	(m_MenuText[m_CurrentSelMenu] == Fabrika.MenuMain[4]) 
			{	m_Page = 1;
				// MenuMain dropped the logo that page 1 shows.
				loadMenuImage();
				m_Status = MENU_STATUS_ABOUT;
				bFill = true;
				flush();
			}			
			
			// Leaving through the resume entry restores the game status saved before the menu
			// opened, but only when MenuResume set bResume.
			if 	(m_MenuText[m_CurrentSelMenu] == Fabrika.MenuMainResume[0]) 
			{	
				System.gc();
				bShowMenu = false;
				if (bResume)
				{
					CGame.GameStatus = Game.OldGameStatus;
					bResume = false;
				}
				PressUnpressKey(keyCode, false);
				// The select key is marked as seen, so the game does not take this press as its own.
				OldKeyStatus = KeyStatus | STATUS_FIRE;
				return;
			}
			
			// MenuMain entry 5 exits the application.
			if 	(m_MenuText[m_CurrentSelMenu] == Fabrika.MenuMain[5]) 
			{	
				CloseApp();
			}	
        
        }

    }
	
    
    public void CloseApp()
    {
		// destroyApp runs cleanup before notifyDestroyed, since the application manager does not
		// call destroyApp after notifyDestroyed.
		Fabrika.StopMusic();
		Fabrika.Instance.destroyApp(false);	
		
		Fabrika.Instance.notifyDestroyed();
    }
    
    
	private void runLink(String link) 
	{
		try 
		{
			if(link != null)
			{
				
				Fabrika.Instance.platformRequest("http://"+link);
				
				Fabrika.StopMusic();
				Fabrika.Instance.destroyApp(false);	
				
				Fabrika.Instance.notifyDestroyed();
				
				
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
       
	}
    
        
	/**
	 * Shows the resume menu and sets bResume, which the resume entry needs to restore the game
	 * status.
	 */
	public void MenuResume()
	{
		TimeStartShowMenu = System.currentTimeMillis();
		bResume = true;
		
		m_Status = MENU_STATUS_RESUME;
		setMenuText(Fabrika.MenuMainResume);
	} // MenuResume()
	
	
	/**
	 * Each toggle is written to the store at once.
	 */
	public void SoundOn()
	{
		m_Sound =true;
		Fabrika.ReplayMusic();
		Save();
	}
	
	
	public void SoundOff()
	{
		Fabrika.StopMusic();
		m_Sound =false;
		Save();
	}
	
	/**
	 * The sound label sits at MenuMain[1] and MenuMainResume[2]; both are set to match m_Sound.
	 */
	public void UpdateMenuText()
	{
		if (m_Sound) { Fabrika.MenuMain[1] ="\u0417\u0432\u0443\u043a \u0432\u043a\u043b\u044e\u0447\u0435\u043d"; Fabrika.MenuMainResume[2] ="\u0417\u0432\u0443\u043a \u0432\u043a\u043b\u044e\u0447\u0435\u043d"; }
		else {Fabrika.MenuMain[1]= "\u0417\u0432\u0443\u043a \u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d";Fabrika.MenuMainResume[2] ="\u0417\u0432\u0443\u043a \u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d"; }
	}
	
	/**
	 * Writes only into the array now on screen; the other menu keeps its old label until
	 * UpdateMenuText runs.
	 */
	public void SetTextMenuSound()
	{
		if (m_Sound) 
		{
			m_MenuText[m_CurrentSelMenu]="\u0417\u0432\u0443\u043a \u0432\u043a\u043b\u044e\u0447\u0435\u043d";
		}
		else
		{
			m_MenuText[m_CurrentSelMenu]="\u0417\u0432\u0443\u043a \u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d";
		}
	}
	
	public void paintMenuHelp(Graphics g)
	{
		// Seven fixed text blocks, each wrapped to 220 pixels from x=10 at set y positions.
		Game.paintMenuBackGround(g);
		
		CFont.drawBigStringImage(g, "\u0423\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435:", 10, 30, 220, Fabrika.LEFTTOP, CFont.FONT_COOL);
		CFont.drawBigStringImage(g, "4, 6 - \u0434\u0432\u0438\u0436\u0435\u043d\u0438\u0435 \u0432\u043b\u0435\u0432\u043e, \u0432\u043f\u0440\u0430\u0432\u043e", 10, 50, 220, Fabrika.LEFTTOP, CFont.FONT_COOL);
		CFont.drawBigStringImage(g, "2, 8 - \u0434\u0432\u0438\u0436\u0435\u043d\u0438\u0435 \u0432\u0432\u0435\u0440\u0445, \u0432\u043d\u0438\u0437", 10, 70, 220, Fabrika.LEFTTOP, CFont.FONT_COOL);
		CFont.drawBigStringImage(g, "5 - \u043c\u0435\u043d\u044e, \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u0435 \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432", 10, 94, 220, Fabrika.LEFTTOP, CFont.FONT_COOL);
		
		CFont.drawBigStringImage(g, "\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439\u0442\u0435 \u043c\u0435\u043d\u044e \u0434\u043b\u044f \u043f\u0435\u0440\u0435\u043c\u0435\u0449\u0435\u043d\u0438\u044f \u043c\u0435\u0436\u0434\u0443 \u043a\u043e\u043c\u043d\u0430\u0442\u0430\u043c\u0438, \u043f\u043e\u043a\u0443\u043f\u043a\u0438 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u043e\u0432", 10, 130, 220, Fabrika.LEFTTOP, CFont.FONT_COOL);
		
		CFont.drawBigStringImage(g, "\u0414\u043b\u044f \u0432\u0437\u0430\u0438\u043c\u043e\u0434\u0435\u0439\u0441\u0442\u0432\u0438\u044f \u0441 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u0430\u043c\u0438 \u043f\u043e\u0434\u043e\u0439\u0434\u0438\u0442\u0435 \u043a \u043d\u0438\u043c \u0432\u043f\u043b\u043e\u0442\u043d\u0443\u044e \u0438 \u043d\u0430\u0436\u043c\u0438\u0442\u0435 \u043a\u043b\u0430\u0432\u0438\u0448\u0443 5", 10, 195, 220, Fabrika.LEFTTOP, CFont.FONT_COOL);
		
		CFont.drawBigStringImage(g, "\u041e\u0431\u0449\u0430\u044f\u0441\u044c \u0441 \u0434\u0440\u0443\u0433\u0438\u043c\u0438 \u0443\u0447\u0430\u0441\u0442\u043d\u0438\u043a\u0430\u043c\u0438 \u043f\u0440\u043e\u0435\u043a\u0442\u0430 \u043d\u0430 \u0438\u0445 \u043b\u044e\u0431\u0438\u043c\u044b\u0435 \u0442\u0435\u043c\u044b \u0432\u044b \u043f\u043e\u0432\u044b\u0448\u0430\u0435\u0442\u0435 \u0441\u0435\u0431\u0435 \u0440\u0435\u0439\u0442\u0438\u043d\u0433", 10, 254, 220, Fabrika.LEFTTOP, CFont.FONT_COOL);
	}

}
