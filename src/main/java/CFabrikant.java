/*
 * Keeps the state of ten non-player characters in parallel arrays indexed by hero id, and some
 * arrays also have slot 10, which setRandomSkillHero uses for the player. The constructor
 * allocates the arrays, and CreateFabrikant then fills either all ten characters or one of them.
 * Say changes a character's Likes from the liked and hated themes packed in Interes and from
 * per-theme daily counters in SaysCount. OnChangeRoom sets which characters share the new room.
 * SaveFabrikant and LoadFabrikant write and read one fixed field order, and each must be changed
 * together with the other.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CFabrikant
{
    final public static int MAX_HERO                            = 10;



	final static public int TEMA_KINO				=1;
	final static public int TEMA_MUSIC				=1<<1;
	final static public int TEMA_SPORT				=1<<2;
	final static public int TEMA_POLITICS			=1<<3;
	final static public int TEMA_VIDEO_GAME			=1<<4;
	final static public int TEMA_MODA				=1<<5;
	final static public int TEMA_ADVENTURE			=1<<6;
	final static public int TEMA_LOVE				=1<<7;

	final static public int F_STATUS_STOP			=1;
	final static public int F_STATUS_SAY_GOOD		=2;
	final static public int F_STATUS_SAY_MIDDLE		=3;
	final static public int F_STATUS_SAY_BAD		=4;

/**
 * Indexed by theme number 0..7, the same numbers that CreateFabrikant packs into Interes; the
 * TEMA_ bit flags above are a separate encoding.
 */
final static public String   TEMA_NAMES[]                   = {"Кино","Музыка","Спорт","Политика","Видео игры","Мода","Путешествия","Любовь",};

    /**
     * GetLikesStatus compares against these ascending bounds, so they must stay sorted.
     */
    public static int LikesInterval[] =                  {0,20,60,80};
    final static public int LIKES_INTERVAL_START             = 10;
    final static public int LIKES_INTERVAL_END               = 60;
    /**
     * The girl list comes first in the combined 0..19 pool that CreateFabrikant draws from; each
     * entry pairs by index with HeroesViewGirl.
     */
    static public String TextHeroesRealNamesGirl[]      = {"Паршута Ю.","Манго Корнелия","Тумшевиц Н.","Богачева Т.","Приходько А.","Герасимович М.",
                                                           "Цыпина Е.",  "Колодко А.",    "Земская Ю.",   "Мицук Е."};
    final static public int HeroesViewGirl[]         = {0x309a,0x10000008,0x0040, 0x1164, 0x11D0, 0x1040, 0x6806, 0x00a4, 0x1322, 0x1160};
    static public String TextHeroesRealNamesMens[]      = {"Ашихмин С.","Бикбаев Д.", "Тишман М.","Соколовский В.","Иващенко Г.","Иванов А.","Чиньянга Ф.","Панов Л.","Кузнецов А.",  "Чирва В."};
    final static public int HeroesViewMens[]         = {0x6051, 0x190b,0x5847,  0x5845,      0x20a3,      0x857,    0x10001849, 0x6807, 0x6007,     0x5803};
    /**
     * Starts empty until CreateFabrikant(-1) or LoadFabrikant allocates it; SaveFabrikant checks
     * this length to write placeholders.
     */
    static public String   TextHeroesName[]                    = new String[0];
    static public byte	TextHeroesMale[]                    = new byte[0];
    static public final int Text[]                              = new int[0];
                      
    /**
     * Eleven slots, the same length as the other per-hero arrays below, which the constructor and
     * CreateFabrikant allocate with index 10 as the player slot.
     */
    public short PosX[]                         =new short[11];
    public short PosY[]                         =new short[11];
    // low two bytes: liked themes, high two bytes: hated themes
    public int Interes[]                        =new int[11];
    // 3-bit counter per theme of how often it was talked about today
    public int SaysCount[];
    /**
     * Each character's affinity toward the player: Say raises and lowers it, and GetLikesStatus
     * turns it into a 0..4 band.
     */
    public int Likes[];
    public byte IndexPaint[];
    public byte SortIndex[];
    public byte RoomId[];
public byte NameIndex[];
    
    
    /**
     * Holds the last F_STATUS_ code set by Say, and StatusTimeChange records when it was set.
     */
    public int StatusShow[]                            = new int[11];
    public int ViewShow[]                              =new int[11];
    

    /**
     * A pending answer from AskWhere as a room number; -1 or 0 means none.
     */
    public int AskWhere[];
    public int AskWhereTime[];
    public long StatusTimeChange[]                     = new long[11];
    
    public short FHeroGolos[];
    public short FHeroLovkost[];
    public short FHeroObayanie[];
    public short FHeroYm[];
    public short FHeroPopularity[];

    /**
     * Number of characters that OnChangeRoom placed in the newly entered room.
     */
    public int InRoomHero;
    
    
    final static public int SKILL_START_SUM                     = 30;
    /**
     * RoomId marker for a character taken out of the game; OnChangeRoom never moves such a
     * character.
     */
    final static public int HERO_DEL_FROM_PROJECT				 = -100;
    
    
    /**
     * The arrays must exist before CreateFabrikant or LoadFabrikant runs, because both write into
     * them by index.
     */
    public CFabrikant()
    {
FHeroGolos                          =new short[11];
FHeroLovkost                        =new short[11];
FHeroObayanie                       =new short[11];
FHeroYm                             =new short[11];
FHeroPopularity                     =new short[11];
         RoomId                             = new byte[11];
          AskWhere                          = new int[10];
          AskWhereTime                          = new int[10];
          NameIndex							= new byte[11];
          SaysCount							= new int[10];
          IndexPaint						= new byte[11];
          SortIndex							= new byte[11];
          Likes								= new int[11];
          
          
         // Only characters 0..9 start with room -1 (nowhere), and slot 10 keeps 0.
         for (int i=0;i<10;i++)
            {
             RoomId[i]=-1;
            }

    }
    
 /**
  * Returns the index of the first bound that is at least Likes; for example, Likes 45 checks 0, 20
  * and then 60, which gives 2. Values above 80 run past the loop and give 4, and negative values
  * give 0.
  */
 public int   GetLikesStatus                       (int Id)
    {
        if (Likes[Id]<LikesInterval[0])return 0;
        int i=0;
        for (i=0;i<LikesInterval.length;i++)
            {if (LikesInterval[i]>=Likes[Id])break;
             
            }
        return i;
    }
    
    
    
    /**
     * With id -1 it builds all ten characters with distinct names; any other id rebuilds only that
     * character. That second case uses GetNewName, so TextHeroesName must already be allocated.
     */
    public void   CreateFabrikant(int id)
      {
      int[] mas={0,0,0,0};



		  int d[]=new int[10];
		  if (id==-1)
		  {
          TextHeroesName            =new String[11];
	      TextHeroesMale            = new byte[11];
		  // Ten distinct indices into the 20 names; an index of 10 or more selects from the men's
		  // list after subtracting the girl count.
		  CreateUniqMas(d,TextHeroesRealNamesGirl.length+TextHeroesRealNamesMens.length);
		  for (int i=0;i<10;i++)
		     {
		     // Four distinct theme numbers: bytes 0 and 1 are liked and bytes 2 and 3 are hated,
		     // so no theme is both liked and hated.
		     CreateUniqMas(mas,8);
		     Interes[i]=mas[0]|(mas[1]<<8)|(mas[2]<<16)|(mas[3]<<24);
		     Likes[i]=10+Fabrika.nextInt()%50;
		     NameIndex[i]=(byte)i;
			 setRandomSkillFabrikant(i);
			 if (d[i]>=TextHeroesRealNamesGirl.length)
				{
				ViewShow[i]=HeroesViewMens[d[i]-TextHeroesRealNamesGirl.length];
				TextHeroesMale[i]=1;
				TextHeroesName[i]=TextHeroesRealNamesMens[d[i]-TextHeroesRealNamesGirl.length];
				}
			 else
				{
				ViewShow[i]=HeroesViewGirl[d[i]];
				TextHeroesMale[i]=0;
				TextHeroesName[i]=TextHeroesRealNamesGirl[d[i]];
				}
		     }
		  }
		  else
		  {
			  int i=id;
			  {
		     CreateUniqMas(mas,8);
		     Interes[i]=mas[0]|(mas[1]<<8)|(mas[2]<<16)|(mas[3]<<24);
		     Likes[i]=10+Fabrika.nextInt()%50;
		     NameIndex[i]=(byte)i;

			 // A coin flip for gender; name and view then come from that gender's pool.
			 if (Fabrika.nextInt()%2==0)
				{TextHeroesName[i]=GetNewName(1);
				 ViewShow[i]=getRandomView(1);
				 TextHeroesMale[i]=1;}
			 else
				{TextHeroesName[i]=GetNewName(0);
				 ViewShow[i]=getRandomView(0);
				 TextHeroesMale[i]=0;}
			 setRandomSkillFabrikant(i);
		     }
		  }
      }

	/**
	 * Keeps drawing until the name matches no entry in TextHeroesName, so at least one name of
	 * that gender must be unused or the loop does not end.
	 */
	public String     GetNewName                          (int Male)
	   {
	   if (Male==1)
	      {
          boolean b=true;
	      int k=0;
	      while (b)
                 {b=false;
	          k=Fabrika.nextInt()%TextHeroesRealNamesMens.length;
	          for (int i=0;i<TextHeroesName.length;i++)if (TextHeroesRealNamesMens[k].equals(TextHeroesName[i]))b=true;
                 }
	      return TextHeroesRealNamesMens[k];
	      }
	   else
	      {
          boolean b=true;
	      int k=0;
	      while (b)
                 {b=false;
	          k=Fabrika.nextInt()%TextHeroesRealNamesGirl.length;
	          for (int i=0;i<TextHeroesName.length;i++)if (TextHeroesRealNamesGirl[k].equals(TextHeroesName[i]))b=true;
                 }
	      return TextHeroesRealNamesGirl[k];
	      }
    }
   
   
	/**
	 * Scales four random weights to a total of SKILL_START_SUM, but each share truncates; for
	 * example, weights 10, 20, 15 and 15 (s=60) give 5, 10, 7 and 7, which sum to 29.
	 */
	public void                 setRandomSkillFabrikant             (int Id)
	{
    int m[]=new int[4];
    int s=0;
    for (int i=0;i<4;i++)
       {m[i]=10+Fabrika.nextInt()%20;
        s+=m[i];
       }
    for (int i=0;i<4;i++)
       {
        m[i]=m[i]*SKILL_START_SUM/s;
       }
    FHeroGolos[Id]=(byte)m[0];
    FHeroLovkost[Id]=(byte)m[1];
    FHeroObayanie[Id]=(byte)m[2];
    FHeroYm[Id]=(byte)m[3];
	FHeroPopularity[Id]=0;
    }
   
/**
 * Starts from the gender value and adds a random head, body and legs, each limited by the menu's
 * option count for that gender.
 */
public   int    getRandomView                      ( int male)
	{
	int view=male;
	if (male==1)
	   {
	   view=CGame.Hero.SetHead(view,       Fabrika.nextInt()%CGame.GameMenu.MenuCreateHeroPunktCount[1][1]);
	   view=CGame.Hero.SetBody(view,       Fabrika.nextInt()%CGame.GameMenu.MenuCreateHeroPunktCount[1][2]);
	   view=CGame.Hero.SetLegs(view,       Fabrika.nextInt()%CGame.GameMenu.MenuCreateHeroPunktCount[1][3]);
	   }
	else
	   {
	   view=CGame.Hero.SetHead(view,       Fabrika.nextInt()%CGame.GameMenu.MenuCreateHeroPunktCount[0][1]);
	   view=CGame.Hero.SetBody(view,       Fabrika.nextInt()%CGame.GameMenu.MenuCreateHeroPunktCount[0][2]);
	   view=CGame.Hero.SetLegs(view,       Fabrika.nextInt()%CGame.GameMenu.MenuCreateHeroPunktCount[0][3]);
	   }
	return view;
	}

/**
 * Same scaling as setRandomSkillFabrikant, but the truncation loss goes to MyYm so the total is
 * exactly 30; with 5, 10, 7 and 7 the sum is 29, so MyYm becomes 7+30-29=8.
 */
public   void    setRandomSkillHero                ()
    {
    int m[]=new int[4];
    int s=0;
    for (int i=0;i<4;i++)
       {m[i]=10+Fabrika.nextInt()%20;
        s+=m[i];
       }
    int sum=0;
    for (int i=0;i<4;i++)
       {m[i]=m[i]*SKILL_START_SUM/s;
        sum+=m[i];
       }
    CGame.Hero.MyGolos=(byte)m[0];
    CGame.Hero.MyLovkost=(byte)m[1];
    CGame.Hero.MyObayanie=(byte)m[2];
    CGame.Hero.MyYm=(byte)(m[3]+SKILL_START_SUM-sum); // добавим ошибку если получилось меньше 30
	FHeroPopularity[10]=0;
    }
    
/**
 * Checks the two low bytes of Interes, which are the liked themes.
 */
public boolean     LikeTema                            (int Id,int IdTema)
    {
    int s=Interes[Id];
    if (((s    )&255)==IdTema)return true;
    if (((s>>8 )&255)==IdTema)return true;
    return false;
    }
    
    
    
    
 /**
  * Checks the two high bytes of Interes, which are the hated themes.
  */
 public boolean     HateTema                            (int Id,int IdTema)
    {
    int s=Interes[Id];
    if (((s>>16)&255)==IdTema)return true;
    if (((s>>24)&255)==IdTema)return true;
    return false;
    }
    
    
 // fills mas with distinct random values below n
 public void     CreateUniqMas                       (int mas[],int n)
    {
        // -1 marks a slot as not yet filled.
        for (int i=0;i<mas.length;i++)mas[i]=-1;
        int i=0;
        do
            {
            for (i=0;i<mas.length;i++)
                { if (mas[i]<0)break;
                 
                }
            // continue in a do-while jumps to the condition, and since i equals the length, this
            // ends the loop.
            if (i ==mas.length)continue;
            int k=-2;
            while (k<0)
                {k=Fabrika.nextInt()%n;
                 for (int j=0;j<i ;j++)if (mas[j]==k)k=-2;
                }
            mas[i]=k;
            }while(i!=mas.length);
            
    }
    
 /**
  * Writes one fixed record per character, then the player data, then the game clock. LoadFabrikant
  * reads the same order field by field, including Popularity before Ym. Exceptions are printed and
  * not rethrown.
  */
 public void     SaveFabrikant                               (DataOutputStream dOS)
    {
        System.out.println("Save GAME!!!!");
        try
    {
    for (int i=0;i<10;i++)
       {
        dOS.writeInt(Interes[i]);
        dOS.writeInt(Likes[i]);
dOS.writeByte(NameIndex[i]);
dOS.writeInt(SaysCount[i]);
		dOS.writeShort(FHeroGolos[i]);
		dOS.writeShort(FHeroLovkost[i]);
		dOS.writeShort(FHeroObayanie[i]);
		dOS.writeShort(FHeroPopularity[i]);
		dOS.writeShort(FHeroYm[i]);
		// When names are not built yet, an empty string (and gender 0 below) keeps the record
		// layout the same length.
		if (TextHeroesName.length<10)dOS.writeUTF("");
                                else dOS.writeUTF(TextHeroesName[i]);
dOS.writeByte(CMenu.Game.RatingIndex[i]);
dOS.writeByte(CMenu.Game.RatingOldIndex[i]);
dOS.writeInt(ViewShow[i]);
if (TextHeroesMale.length<10)dOS.writeByte(0);
                                else dOS.writeByte(TextHeroesMale[i]);
       }
dOS.writeUTF(CGame.Hero.Name);
dOS.writeInt(CGame.Hero.View);
System.out.println("Save view "+CGame.Hero.View);
dOS.writeInt(CGame.Hero.MyGigiena);
         dOS.writeInt(CGame.Hero.MyGolod);
         dOS.writeInt(CGame.Hero.MyGolos);
         dOS.writeInt(CGame.Hero.MyLovkost);
         dOS.writeInt(CGame.Hero.MyObayanie);
         dOS.writeInt(CGame.Hero.MyYdacha);
         dOS.writeInt(CGame.Hero.MyYm);
         dOS.writeInt(CGame.Hero.MyYstalost);

dOS.writeInt (CGame.Hero.Money);
dOS.writeByte(CGame.CurrentRoom);
dOS.writeLong(CMenu.Game.SumTime);
dOS.writeShort(CMenu.Game.ConcertCount);
for (int i=0;i<3;i++)dOS.writeByte(CMenu.Game.RatingLastPos[i]);
// Allocating zeros here means exactly three bytes are always written, which LoadFabrikant expects.
if (CMenu.Game.IdHeroForDel==null)CMenu.Game.IdHeroForDel=new int[3];
for (int i=0;i<3;i++)dOS.writeByte(CMenu.Game.IdHeroForDel[i]);
         dOS.writeInt(CMenu.Game.DataDay);
         dOS.writeInt(CMenu.Game.DataHour);
         dOS.writeInt(CMenu.Game.DataMinute);
         dOS.writeInt(CMenu.Game.DataPastDay);
         dOS.writeInt(CMenu.Game.DataPastHour);
         dOS.writeInt(CMenu.Game.DataPastMinute);
         dOS.writeInt(CMenu.Game.DataDayConcert);

      }
    
    catch (Exception ex)
    {
    ex.printStackTrace();
    }
    }
    
    
 /**
  * Reads back what SaveFabrikant wrote, in the same order. IdHeroForDel is written in place, so
  * that array must already exist.
  */
 public void     LoadFabrikant                               (DataInputStream dIS)
    {
    try
    {
      // Sized 11 to match CreateFabrikant. Only the first ten names and genders come from the
      // stream.
      TextHeroesName=new String[11];
      TextHeroesMale=new byte[11];
    for (int i=0;i<10;i++)
       {

        Interes[i]=dIS.readInt();
        Likes[i]=dIS.readInt();
        NameIndex[i]=dIS.readByte();
        SaysCount[i]=dIS.readInt();
        FHeroGolos[i]=dIS.readShort();
        FHeroLovkost[i]=dIS.readShort();
        FHeroObayanie[i]=dIS.readShort();
        FHeroPopularity[i]=dIS.readShort();
        FHeroYm[i]=dIS.readShort();
        TextHeroesName[i]=dIS.readUTF();
        CMenu.Game.RatingIndex[i]=dIS.readByte();
        CMenu.Game.RatingOldIndex[i]=dIS.readByte();
        ViewShow[i]=dIS.readInt();
        TextHeroesMale[i]=dIS.readByte();

       }
CGame.Hero.Name=dIS.readUTF();
CGame.Hero.View=dIS.readInt();
System.out.println("Load view "+CGame.Hero.View);
CGame.Hero.MyGigiena=dIS.readInt();
            CGame.Hero.MyGolod=dIS.readInt();
            CGame.Hero.MyGolos=dIS.readInt();
            CGame.Hero.MyLovkost=dIS.readInt();
            CGame.Hero.MyObayanie=dIS.readInt();
            CGame.Hero.MyYdacha=dIS.readInt();
            CGame.Hero.MyYm=dIS.readInt();
            CGame.Hero.MyYstalost=dIS.readInt();
CGame.Hero.Money=dIS.readInt();
CGame.CurrentRoom=dIS.readByte();
CMenu.Game.SumTime=dIS.readLong();
CMenu.Game.ConcertCount=dIS.readShort();
for (int i=0;i<3;i++)CMenu.Game.RatingLastPos[i]=dIS.readByte();
for (int i=0;i<3;i++)CMenu.Game.IdHeroForDel[i]=dIS.readByte();
            CMenu.Game.DataDay=dIS.readInt();
            CMenu.Game.DataHour=dIS.readInt();
            CMenu.Game.DataMinute=dIS.readInt();
            CMenu.Game.DataPastDay=dIS.readInt();
            CMenu.Game.DataPastHour=dIS.readInt();
            CMenu.Game.DataPastMinute=dIS.readInt();
			CMenu.Game.DataDayConcert=dIS.readInt();
            // Time speed is reset to 1 after loading instead of being restored, and the time
            // string is rebuilt from the loaded clock.
            CMenu.Game.TimeSpeedKoef=CGame.TimeSpeedKoef=1;
            CMenu.Game.GetTimeStr();
}
    catch (Exception ex)
    {
    ex.printStackTrace();
    }
    }
    
    
    
 /**
  * Returns the first character in index order whose distance from (x,y) under Fabrika.len is below
  * 300, or -1 if none is that close.
  */
 public int    Near(int x,int y)
    {
    for (int i=0;i<10;i++)
        {  if (Fabrika.len(x-PosX[i],y-PosY[i])<300)return i;
        }
    return -1;
    }
    
 /**
  * Hated theme: the first mention costs 1 Like, the second 2, and each later one 3; only the first
  * two notify the quest, with -1. Liked theme: the first mention gives +2 and the second +1 (quest
  * +1). After that Likes falls by m-2, so 0 with a middle status, then 1, 2 and so on; the cap of
  * 7 on the counter limits the loss to 5. A theme that is neither liked nor hated gives a middle
  * status and quest 0.
  */
 public void     Say                                 (int IdTema,int Id)
    {
        if (HateTema(Id,IdTema))
            {
             int m=getCountSayByTema(IdTema,Id);
             if (m<2)
                 { if (m==0)Likes[Id]--;
                             else Likes[Id]-=2;
                   setCountSayByTema(IdTema,Id,m+1);
                   setStatus(Id,F_STATUS_SAY_BAD);
                   CGame.Quest.OnSay(-1);
                 }
             else
                 { Likes[Id]-=3;
                   setCountSayByTema(IdTema,Id,m+1);
                   setStatus(Id,F_STATUS_SAY_BAD);
                 }
             return;
            }
        if (LikeTema(Id,IdTema))
            {
             int m=getCountSayByTema(IdTema,Id);
             
             if (m<2)
                 { if (m==0)Likes[Id]+=2;
                   if (m==1)Likes[Id]++;
                   setCountSayByTema(IdTema,Id,m+1);
                   setStatus(Id,F_STATUS_SAY_GOOD);
                   CGame.Quest.OnSay(1);
                 }
             else
                 { Likes[Id]-=(m -2);
                   setCountSayByTema(IdTema,Id,m+1);
                   if (m==2)setStatus(Id,F_STATUS_SAY_MIDDLE);
                     else   setStatus(Id,F_STATUS_SAY_BAD);
                 }
             return;
            }
            setStatus(Id,F_STATUS_SAY_MIDDLE);
            CGame.Quest.OnSay(0);
    }


public void outBinVal(int val)
{
}

/**
 * Reads theme i's 3-bit field; for example, theme 2 occupies bits 6..8.
 */
public int getCountSayByTema(int i,int Id)
    {
        return (SaysCount[Id]>>(i*3)) &7;
    }
    
public void setCountSayByTema(int i,int Id,int val)
    {
        // The field for theme i is 3 bits at offset i*3. Themes 0..7 use bits 0..23. The old field
        // is masked out before the new value goes in. A count past 7 stays at 7, so it never
        // reaches the next theme's field.
        if (val>7)val=7;
        int d=7<<(i*3);
		d=d^0xFFFFFFFF;
        SaysCount[Id]= SaysCount[Id]&d;
        d=val<<(i*3);
        // The field was just cleared, so XOR here has the same effect as OR.
        SaysCount[Id]= SaysCount[Id]^d;
    }

public void    addCountSayByTema               (int i,int Id)
    {
int m=getCountSayByTema(i,Id);
m++;
setCountSayByTema(i,Id,m);
    }
    
/**
 * Clears every theme counter, so the penalties for repeated topics in Say start over each day.
 */
public void    OnNewDay                        ()
    {
        for (int i=0;i<10;i++)SaysCount[i]=0;
    }
 /**
  * bMas marks heroes eligible for random placement: those not in the room being left and not
  * removed from the project. They are taken out of their rooms first, so only the heroes placed
  * below are in the new room.
  */
 public void    OnChangeRoom                        (int oldRoomId, int newRoomId)
    {
      boolean bMas[]=new boolean[10];
      for (int i=0;i<10;i++) if (RoomId[i]!=oldRoomId && RoomId[i]!=HERO_DEL_FROM_PROJECT){bMas[i]=true;RoomId[i]=-1;}
      for (int i=0;i<10;i++)
          {
           // An answer from AskWhere expires once 180 past-minutes have gone by.
           if (AskWhere[i]>0 && CMenu.Game.DataPastMinute>AskWhereTime[i]+180) AskWhere[i]=-1;
          }

// If n falls in 0..99, the split is 10% for 0 extra characters, 20% for 1, 30% for 2, 25% for 3
// and 15% for 4.
int n=Fabrika.nextInt()%100;
int count=-1;
if (n <10) count=0;
if (count==-1 && n<30) count=1;
if (count==-1 && n<60) count=2;
if (count==-1 && n<85) count=3;
if (count==-1)         count=4;
if (newRoomId==6)count=0;
// Never more than hpCount-1 characters, which this method takes as the room's capacity.
if (count>CGame.GameObject.hpCount-1)count=CGame.GameObject.hpCount-1;

n=0;
InRoomHero=0;
// Characters who said they would be here are placed first, whatever the count. count can go
// negative, and then the random fill below is skipped.
for(int i=0;i<10;i++)
    {if (AskWhere[i]==newRoomId)
	  {
	  AskWhere[i]=-1;
      bMas[i]=false; 
      RoomId[i]=(byte)newRoomId;
      count--;
	  InRoomHero++;
      }
    }

// At most 100 random draws, so fewer characters than count may be placed.
while (count>0 && n<100) 
    {
      n++;
      int k=Fabrika.nextInt()%10;
      if (bMas[k])
          {
          bMas[k]=false;
          RoomId[k]=(byte)newRoomId;
          count--;
		  InRoomHero++;
          }
     }
// Each character in the room gains 1 or 2 points in one random skill; the others are moved to
// (-1000,-1000), outside Near's radius of any point in the room.
for (int i=0;i<10;i++)
    {
    if (RoomId[i]==newRoomId)
       {UpRndSkill(i,1+Fabrika.nextInt()%2);}
    else
       {
        PosX[i]=-1000;
        PosY[i]=PosX[i];
       }
    }
}
 public void     UpRndSkill                          (int Id,int d)
    {
    int n=Fabrika.nextInt()%4;
    switch (n)
        {
        case 0: FHeroGolos[Id]+=d;
                break;
        case 1: FHeroLovkost[Id]+=d;
                break;
        case 2: FHeroObayanie[Id]+=d;
                break;
        case 3: FHeroYm[Id]+=d;
                break;
        }
}
    
    
    
public void    CreateNewHero           (int Id)
    {
    CreateFabrikant(Id);
    }
    
    
/**
 * Goes through NameIndex, which CreateFabrikant sets to the character's own id.
 */
public String    GetName                 (int Id)
    {
     return TextHeroesName[NameIndex[Id]];
    }
    
public void     setStatus               (int Id,int status)
{
StatusShow[Id]=status;
StatusTimeChange[Id]=System.currentTimeMillis();
}
    
    
/**
 * Returns 0 when the hero is already in the current room. It returns a pending answer if there is
 * one. Otherwise there is a 50% chance of a new answer, a random room 1..7 stamped with the
 * current past-minute, else -1.
 */
public int    AskWhere                (int IdWhere)
    {
    // 0 means the character is already here, and pending answers are counted only when positive.
    if (RoomId[IdWhere]==CGame.CurrentRoom)return 0;
    if (AskWhere[IdWhere]>0)return AskWhere[IdWhere];
    if (Fabrika.nextInt()%100<50)
      {
      AskWhere[IdWhere]=1+Fabrika.nextInt()%7;
      AskWhereTime[IdWhere]=CMenu.Game.DataPastMinute; 
      return AskWhere[IdWhere];
      }
    return -1;
    }
    
    
    
/**
 * Picks one of four tests at random. In the first three the higher skill wins and a tie goes to
 * m2; in the fourth, index 10 never wins and otherwise m2 is returned.
 */
public int     WhoSelect            (int Id,int m1,int m2)
{
  int n=Fabrika.nextInt()%4;
  switch (n)
      {
       case 0:if (FHeroLovkost[m1]>FHeroLovkost[m2])return m1;else return m2;
       case 1:if (FHeroGolos[m1]>FHeroGolos[m2])return m1;else return m2;
       case 2:if (FHeroObayanie[m1]>FHeroObayanie[m2])return m1;else return m2;
       case 3: if (m1==10)return m2;
               if (m2==10)return m1;
               return m2;

      }
      return m1;
}

}
