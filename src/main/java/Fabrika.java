/*
 * Acts as the MIDlet entry point and as a static toolkit shared by the game. It builds the menu
 * string tables and a pool of random numbers, then creates a single CMenu on first start and hands
 * the display to it. Device lifecycle calls drive pausing and resuming: pausing switches the menu
 * to its resume list and stops music, and resuming restarts the music. Static helpers load packed
 * image resources into caller arrays, can report progress through CGame counters and redraws, and
 * manage MIDI players for music, effects and notes. startApp must set Instance before any resource
 * helper runs, because they all read resources through it.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class Fabrika extends MIDlet
{
    public static CMenu Menu = null;
    public static Fabrika Instance = null;
    
    /**
     * MasRnd is filled once in the constructor with the absolute values of 100 random ints.
     * nextInt hands them out in order from index CurRnd, so the sequence repeats every 100 calls.
     */
    public static Random Rnd;
    public static int       CurRnd;
    public static int MasRnd[];
    
    public static final    long SHOW_LOGO_TIME = 4000;
    
    public static Image ImgFont = null;
    
    public static String[] MenuMain = null;
    public static String[] MenuMainResume = null;
    public static String[] MenuOption = null;
    public static String[] MenuHelp = null;
    public static String[] MenuRecords = null;
    public static String[] Info = null;
    public static String[] Info1 = null;
    public static String[] Help = null;
    
    /**
     * Anchor combinations passed to Graphics drawing calls.
     */
    public static final int LEFTTOP    = Graphics.LEFT | Graphics.TOP;
    public static final int HCENTERVCENTER    = Graphics.HCENTER | Graphics.VCENTER;
    public static final int RIGHTTOP    = Graphics.RIGHT | Graphics.TOP;
    
    
    public static final String STR_SOUND_ON   = "Звук включен";
    public static final String STR_SOUND_OFF   = "Звук выключен";
    
    
    public static final String StrImageFolder = "/240/";
    public static final int SCREEN_W = 240;
    public static final int SCREEN_H = 320;
    
    public static final int PICT_W = 240;
    public static final int PICT_H = 320;

    public static final int       D = 10;
    
    public Fabrika()
    {

        Rnd = new Random();
        MasRnd = new int[ 100 ];
        for( int f = 0; f < MasRnd.length; f++ ) MasRnd[ f ] = abs( Rnd.nextInt() );
        

        MenuMain = new String[ 6 ];
        MenuMain[0] = "Играть";
        MenuMain[1] = STR_SOUND_ON;
        MenuMain[2] = "Рекорды";
        MenuMain[3] = "Помощь";
        MenuMain[4] = "Об авторах";
        MenuMain[5] = "Выход";
        
        // The resume list is the main list shifted down by one, with the continue entry at index
        // 0, so each shared entry's index is one higher than in MenuMain. The arrays hold separate
        // slots, so later replacing an entry in MenuMain does not change MenuMainResume.
        MenuMainResume = new String[ 7 ];
        MenuMainResume[0] = "Продолжить";
        MenuMainResume[1] = MenuMain[0];
        MenuMainResume[2] = MenuMain[1];
        MenuMainResume[3] = MenuMain[2];
        MenuMainResume[4] = MenuMain[3];
        MenuMainResume[5] = MenuMain[4];
        MenuMainResume[6] = MenuMain[5];
        
        
        MenuRecords = new String[ 1 ];
        MenuRecords[0] = "Назад";
        
        Info = new String[ 4 ];
        Info[0] = "Разработка:";
        Info[1] = "GAMEWORKS"; 
        Info[2] = "WWW.GAMEWORKS.EXAMPLE";
        Info[3] = "(C) 2007";
        
        
        // The empty strings act as spacer lines between the credit groups.
        Info1 = new String[ 8 ];
        Info1[0] = "Главный разработчик:";
	Info1[1] = "Иванов Петр";
        
	Info1[2] = "";
	
        Info1[3] = "Геймдизайн:";
        Info1[4] = "Смирнов Олег";
	
        Info1[5] = "";

        Info1[6] = "Графика:";
        Info1[7] = "Кузнецов Игорь";
	
    }
    
    
    /**
     * Draws with the FONT_COOL bitmap font and passes SCREEN_W as the width argument, so every
     * caller uses the same full-screen width.
     */
    public static void drawStringImage( Graphics g, String str, int x, int y, int anchor  )
    {
            CFont.drawBigStringImage( g, str, x, y, SCREEN_W, anchor, CFont.FONT_COOL );
    }
    
    
   
    public void startApp()
    {
        // startApp also runs when the MIDlet resumes from pause, and this return keeps that from
        // creating a second menu. The music that pauseApp stopped starts again.
        if( Menu != null ) { ReplayMusic(); return; }
        
        
        // Instance is assigned before the menu is built, because the image loader and sound
        // players here open resources through Instance.
        Instance = this;
        
        Menu = new CMenu();
        Display.getDisplay( this ).setCurrent( Menu );
    }
    

    public void ExitToMenu()
    {
        // Does nothing unless a game is running. Otherwise it clears the running flag before
        // rebuilding the main menu, then sets the fill and show flags so the flush redraws the
        // menu.
        if( Menu.Game.bRunning == true )
        {
            Menu.Game.bRunning = false;
            System.gc();
            Menu.MenuMain();
            Menu.bFill = true;
            Menu.bShowMenu = true;
            ReplayMusic();
            Menu.flush();
        }
    }
   
    public void pauseApp()
    {
        System.gc();
        // Pausing always switches to the resume menu, which is why the menu list has a separate
        // "continue" variant. A running game is paused first, so that "continue" returns to it.
        if( CGame.bRunning ) Menu.Game.pauseGame();
        Menu.MenuResume();
        Menu.bFill = true;
        Menu.bShowMenu = true;
        StopMusic();
        Menu.flush();
    }
    
    
    public void destroyApp(boolean unconditional)
    {
    }
    
    
    /**
     * len returns the squared length, for example len(3, 4) is 25, so any comparison with it needs
     * squared distances rather than a square root.
     */
    public static int abs(int z){ if ( z < 0 ) return -z; else return z; }
    public static int len(int x,int y){ return x * x + y * y; }
    
    public static int nextInt()
    {
        // CurRnd wraps to 0 once it reaches 100, so after indexes 0 to 99 the 101st call returns
        // MasRnd[0] again.
        if( CurRnd == MasRnd.length ) CurRnd = 0;
        return MasRnd[ CurRnd++ ];
    }
    
    
/**
 * True only while loadImageRes is running; it is reset on both success and failure.
 */
static boolean bLoadImage = false;

// Resource layout: image count, then the byte length of each image, then the image data in order.
public static void loadImageRes( Image[] ImgMas, boolean[] mask, String FileName, boolean bShow )
{
  bLoadImage = true;
  
  DataInputStream dis = new DataInputStream( Instance.getClass().getResourceAsStream( FileName ) );
  try
  {
    int totalimages = dis.readInt();
    // With bShow, TotalImgCount is set to the last index and LoadImgCount to each index as it
    // loads, with a redraw after each image. For example, 5 images give a total of 4 and counts 0
    // to 4, so the two are equal after the final image.
    if( bShow  ) CGame.TotalImgCount = totalimages-1;
    // ImgMas, and mask if given, need at least as many entries as the resource declares; otherwise
    // the index error lands in the catch and loading stops there.
    int[] lens = new int[totalimages];
    for (int i=0;i<totalimages;i++) lens[i] = dis.readInt();
    // Slots masked off are released and gc runs before any new image is decoded, so their memory
    // is free for loading. Slots masked on are decoded only while still null, so images already
    // held are kept.
    if( mask != null )
    {
        for (int i=0;i<totalimages;i++)
        {
            if( mask[i] == false && ImgMas[i] != null ) ImgMas[i] = null;
        }
    }
    System.gc();
    for (int i=0;i<totalimages;i++)
    {
        if( mask != null )
        {
            if( mask[i] == true )
            {
                if( ImgMas[i] != null )
                {
                    // Bytes are skipped for kept and dropped entries alike, because entries are
                    // stored back to back and the next read must start at the next entry.
                    dis.skipBytes( lens[i] );
                }
                else ImgMas[i] = loadImage( dis, lens[i] );
            }
            else
            {
                dis.skipBytes( lens[i] );
                ImgMas[i] = null;
            }
        }
        else ImgMas[i] = loadImage( dis, lens[i] );
        
          if( bShow  )
          {
            CGame.LoadImgCount = i;
            Menu.flush();
          }
    }
    dis.close();
  }
  catch(Exception ex)
  {
      // After a failure, images loaded before it stay in the array and later slots are left as
      // they were.
      bLoadImage = false;
      ex.printStackTrace();
      try { dis.close(); } catch( Exception e ) {}
  }
  
  System.gc();
  
  bLoadImage = false;
}


private static Image loadImage(DataInputStream dis,int len)
{
  // Length zero gives an empty array; readFully reads on until the whole entry is in the buffer.
  byte[] bts = new byte[len];
  try
  {
    dis.readFully(bts);
  }
  catch(Exception ex)
  {
      ex.printStackTrace();
  }
  // Entries of 10 bytes or fewer give null instead of an image. A decode exception from
  // createImage is not caught here and reaches the catch in loadImageRes.
  if(len > 10) return Image.createImage(bts,0,len);
  
  return null;
}

    /**
     * The effect players are created on first use and kept for reuse, while each PlayMusic call
     * builds a new m_Pl.
     */
    private static Player m_Pl = null;
    private static Player m_SoundEffectNote = null;
    private static Player m_SoundEffect1 = null;
    private static Player m_SoundEffect2 = null;
    private static Player m_SoundEffect3 = null;
    private static Player m_SoundEffect4 = null;

    private static Player m_SoundEffect5 = null;
    private static Player m_SoundEffect6 = null;
    private static Player m_SoundEffect7 = null;

    
    public static final int SOUND_1 = 1;
    public static final int SOUND_2 = 2;    
    public static final int SOUND_3 = 3;
    public static final int SOUND_4 = 4;
    

    /**
     * Marks the start of the effect cooldown, since PlaySound ignores calls until 2000 ms past it.
     * PlayMusic sets it 45000 ms ahead, so once music starts, effects stay silent for 47 seconds.
     */
    public static long LastTimeSoundPlay = 0;

    
    public static void PlayMusic()
    {
        if( Menu.m_Sound == false ) return;
     // Any failure while opening or starting the music is swallowed without a trace.
     try
     {
     
      InputStream is = Instance.getClass(). 
          getResourceAsStream( "/midi/x.mid" );
     m_Pl = Manager.createPlayer( is,"audio/midi" );
      
            if(m_Pl.getState()!=Player.STARTED)
            {
                m_Pl.start();
            }
      LastTimeSoundPlay = System.currentTimeMillis() + 45000;

     }catch( Exception ex ) {};
        
    }
    /**
     * Ignores the sound setting, unlike the other players. A note that is still playing turns a
     * new request into a no-op; otherwise the previous note player is closed before the new one
     * loads. Note n reads /sound/(n-1).mid, so note 1 plays 0.mid.
     */
    public static void PlaySoundNote( int n )
    {
        try
        {
            System.out.println( " PLAY NOTE " + n );
            if(m_SoundEffectNote!=null)
            {
                if( m_SoundEffectNote.getState() == Player.STARTED ) return;
                m_SoundEffectNote.close();
                System.gc();
            }
            InputStream is = Instance.getClass(). 
          getResourceAsStream( "/sound/" + ( n - 1 ) + ".mid" );
            m_SoundEffectNote = Manager.createPlayer( is,"audio/midi" );
            Thread.yield();
            m_SoundEffectNote.start();
            if( is != null )
            {
                is.close();
            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }
    
    
    public static void PlaySound( int n )
    {
        if( Menu.m_Sound == false ) return;
        
      // Only calls that get past this check update the timestamp, so calls during a cooldown do
      // not extend it.
      if( System.currentTimeMillis() < LastTimeSoundPlay + 2000 ) return;
      LastTimeSoundPlay = System.currentTimeMillis();
        
     try
     {
        // The background music player is stopped, released and cleared before an effect plays,
        // so music stays off until ReplayMusic runs.
        StopMusic();
        
        switch( n )
        {
        // Each effect player is built once from its resource and reused, and a player still in the
        // STARTED state is not started again.
        case SOUND_1:
        if(m_SoundEffect1==null)
        {
            InputStream is = Instance.getClass().getResourceAsStream("/midi/1.mid");
            m_SoundEffect1 = Manager.createPlayer(is,"audio/midi");
        }
            if(m_SoundEffect1.getState()!=Player.STARTED)
            {
                m_SoundEffect1.start();
            }
        break;        
        
        case SOUND_2:
        if(m_SoundEffect2==null)
        {
            InputStream is = Instance.getClass().getResourceAsStream("/midi/2.mid");
            m_SoundEffect2 = Manager.createPlayer(is,"audio/midi");
        }
            if(m_SoundEffect2.getState()!=Player.STARTED)
            {
                m_SoundEffect2.start();
            }
        break;        
        
        
        case SOUND_3:
        if(m_SoundEffect3==null)
        {
            InputStream is = Instance.getClass().getResourceAsStream("/midi/3.mid");
            m_SoundEffect3 = Manager.createPlayer(is,"audio/midi");
        }
            if(m_SoundEffect3.getState()!=Player.STARTED)
            {
                m_SoundEffect3.start();
            }
        break;        
        
        case SOUND_4:
        if(m_SoundEffect4==null)
        {
            InputStream is = Instance.getClass().getResourceAsStream("/midi/4.mid");
            m_SoundEffect4 = Manager.createPlayer(is,"audio/midi");
        }
            if(m_SoundEffect4.getState()!=Player.STARTED)
            {
                m_SoundEffect4.start();
            }
        break;        
        
        // Numbers outside 1 to 4 play nothing, but by this point music has already been stopped
        // and the cooldown reset.
        default:
        break;
        }
        
     }
     catch( Exception ex )
     {
        ex.printStackTrace();
     }
        
    }

    
    public static void StopMusic()
    {
     try
     {
      // The order stop, deallocate, close releases the player fully, and clearing m_Pl lets
      // PlayMusic build a fresh one.
      if(m_Pl!=null)
      {
       m_Pl.stop();
       m_Pl.deallocate();
       m_Pl.close();
       m_Pl = null;
      }
     }catch(Exception ex){};
    }
    
    public static void ReplayMusic()
    {
        
     // Stopping first releases any current player before PlayMusic replaces m_Pl. With sound off,
     // PlayMusic returns at once and music stays stopped.
     StopMusic();
     PlayMusic();
        
    }

}
