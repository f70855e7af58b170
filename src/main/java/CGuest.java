/*
 * Holds up to four guests as parallel arrays indexed by slot, with GuestCount marking how many
 * slots are in use. AddRndGuest fills the next free slot with a type, a quest index of 0 and the
 * room tied to that type; Move and paint then walk slots 0 to GuestCount-1.
 */
import javax.microedition.lcdui.Graphics;

public class CGuest
{
public static final int MAX_GUEST=4;
public static final int GUEST_STILIST=1;
public static final int GUEST_MANAGER=2;
public static final int GUEST_HAREOGRAF=3;
public static final int TOTAL_GUEST_TYPE=3;

public static String[] GUEST_NAMES={"СТИЛИСТ","МЕНЕДЖЕР","ХОРЕОГРАФ"};


public int GuestCount;
public int[] GuestId=new int[MAX_GUEST];
public int[] GuestRoomId=new int[MAX_GUEST];
public int[] GuestPosX=new int[MAX_GUEST];
public int[] GuestPosY=new int[MAX_GUEST];
public int[] GuestQestIndex=new int[MAX_GUEST];
public int[] GuestView=new int[MAX_GUEST];
public boolean[] GuestDel = new boolean[MAX_GUEST];
public CGuest()
{
}

public void Save()
{
}

public void Read()
{
}

public void Move()
{
    for (int i=0;i<GuestCount;i++)
    {
	move(i);
	if (GuestDel[i]) 
	{

	}
    }
}

public void move(int i)
{

}

public void paint(Graphics g,int dx,int dy)
{
    for (int i=0;i<GuestCount;i++)
    {
	paint(g,dx,dy,i);
    }
}

public void paint(Graphics g,int dx,int dy, int id)
{
    // Position is offset by dx, dy so callers can pass a camera or scroll offset.
    CGame.Hero.paintFabrikant(g,GuestPosX[id]+dx,GuestPosY[id]+dy,GuestView[id]);
}

public void AddRndGuest()
{
    int n=Fabrika.nextInt()%TOTAL_GUEST_TYPE;
    n = GUEST_STILIST;
    
    // No bound check: calling this with four guests already present indexes past MAX_GUEST and
    // throws.
    int i = GuestCount;

    switch(n)
    {
	case GUEST_STILIST:
	   GuestId[i] = GUEST_STILIST;
	   GuestQestIndex[i] = 0;
	   GuestRoomId[i] = 3;
	   break;
	case GUEST_MANAGER:
	   GuestId[i] = GUEST_MANAGER;
	   GuestQestIndex[i] = 0;
	   GuestRoomId[i] = 2;
	   break;
	case GUEST_HAREOGRAF:
	   GuestId[i] = GUEST_HAREOGRAF;
	   GuestQestIndex[i] = 0;
	   GuestRoomId[i] = 4;
	   break;
	default:
	   return;
    }
    GuestCount++;

}

}
