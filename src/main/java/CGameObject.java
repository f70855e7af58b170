/*
 * Keeps one room's static objects (floor, walls, furniture) in parallel arrays indexed by slot,
 * paints them, and answers isometric hit and proximity tests. Room loading calls OnLoadNewRoom and
 * then AddGameObject for each entry. The three-argument form sends hero and guest start points to
 * their own small arrays and sizes furniture from the ObjW, ObjH and FonLevel tables.
 * PaintGameobject walks the slots in order, drawing floors and walls with the procedural helpers
 * and furniture as anchored images, and calls CMenu.Game.paintDynamicObject between slots. The
 * INVERT bit in a type marks a mirrored object and is stripped by getType.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CGameObject
{
    /**
     * Flag added to a type id to mark a mirrored object, so a mirrored CHAIR is 4096 + 26 = 4122.
     * getType clears it, and the painters use type > INVERT as the flip test.
     */
    public static final int INVERT = 4096;
    /**
     * Floor param1 codes 160..166. paintMyPol turns such a code into the tiled image IMG_FLOOR_0 +
     * (code - 160) instead of a solid colour.
     */
    public static final int POL_FLOOR_0 = 8*20;
    public static final int POL_FLOOR_1 = 8*20+1;
    public static final int POL_FLOOR_2 = 8*20+2;
    public static final int POL_FLOOR_3 = 8*20+3;
    public static final int POL_FLOOR_4 = 8*20+4;
    public static final int POL_FLOOR_5 = 8*20+5;
    public static final int POL_FLOOR_6 = 8*20+6;

    /**
     * Wall param1 codes 176..181. Code WALL_k selects a pair of images: the left wall uses
     * IMG_WALL_0 + 2k and the right wall IMG_WALL_0 + 2k + 1.
     */
    public static final int WALL_0 = 8*22;
    public static final int WALL_1 = 8*22+1;
    public static final int WALL_2 = 8*22+2;
    public static final int WALL_3 = 8*22+3;
    public static final int WALL_4 = 8*22+4;
    public static final int WALL_5 = 8*22+5;


    /**
     * Ids 1..3 are the base structures drawn by the first three switch cases in PaintGameobject.
     * Every id below ID_FURNITURE_BASE is a background object for hit tests.
     */
    public static final int ID_POL=1;
    public static final int ID_WALL_L=2;
    public static final int ID_WALL_R=3;
    public static final int ID_KOVRIK=4;
    public static final int ID_KOVRIK_LINE = 5;
    /**
     * Base offset for furniture ids. Per-type tables are indexed by (id - ID_FURNITURE_BASE - 2),
     * so CHAIR (26) uses slot 4 and LOGOTIP (102) uses slot 80.
     */
    public static final int ID_FURNITURE_BASE=20;
    public static final int CHAIR=26;
    public static final int CHAIR_ALT=27;
    public static final int CHAIR_BACK=28;
    public static final int CHAIR_ALT_BACK=29;
    public static final int DUSH=30;
    public static final int GUITAR=31;
    public static final int GUITAR_HOLDER=32;
    public static final int HOLODILNIK=33;
    public static final int KOLONKA=34;
    public static final int KOLONKA_BACK=35;
    public static final int KRESLO_2_PINK=36;
    public static final int KRESLO_2_BLACK=37;
    public static final int KRESLO_2_BLUE=38;
    public static final int KRESLO_2_GREEN=39;
    public static final int KRESLO_2_RED=40;
    public static final int KRESLO_2_WHITE=41;
    public static final int KRESLO_2_YELLOW=42;
    public static final int KRESLO_3=43;
    public static final int KRESLO_3_BACK=44;
    public static final int KRESLO_PINK=45;
    public static final int KUH_STOL=46;
    public static final int LAMP=47;
    public static final int LAMP_BLUE=48;
    public static final int LAMP_GREEN=49;
    public static final int LAMP_RED=50;
    public static final int LAMP_YELLOW=51;
    public static final int MIC=52;
    public static final int MIRROR_2=53;
    public static final int MIRROR=54;
    public static final int NOTEBOOK=55;
    public static final int NOTEBOOK_BACK=56;
    public static final int PIANO=57;
    public static final int PLITA=58;
    public static final int PODUSHKA=59;
    public static final int POLKA=60;
    public static final int POLKA_2=61;
    public static final int PORUCHNI=62;
    public static final int POT_BLUE=63;
    public static final int POT_PINK=64;
    public static final int POT_RED=65;
    public static final int POT_YELLOW=66;
    public static final int PROJECTOR=67;
    public static final int RAKOVINA=68;
    public static final int SHKAF=69;
    public static final int SHKAF_ALT=70;
    public static final int SOFA_2=71;
    public static final int SOFA_2_BLUE = 72;
    public static final int SOFA_2_GREEN=73;
    public static final int SOFA_2_PINK=74;
    public static final int SOFA_2_RED=75;
    public static final int SOFA_2_YELLOW=76;
    public static final int SOFA=77;
    public static final int SOFA_BLUE=78;
    public static final int SOFA_RED=79;
    public static final int SOFA_YELLOW=80;
    public static final int STOL_1=81;
    public static final int STOL_1B=82;
    public static final int STOL_2=83;
    public static final int STOL_2B=84;
    public static final int STOL_3=85;
    public static final int STOL_4=86;
    public static final int TABLE=87;
    public static final int TABLE_2=88;
    public static final int TABLE_2_BACK=89;
    public static final int TRENAGER=90;
    public static final int UNITAZ=91;
    public static final int WINDOW_DAY=92;
    public static final int WINDOW_NIGHT=93;
    public static final int ZHALUZI=94;
    public static final int BED=95;
    public static final int DOOR=96;
    public static final int HERO_POS=97;
	
    /**
     * These continue right after HERO_POS (97): MUHA is 98, GUEST_POS 99, DOOR_NEAR 100, ZABOR 101
     * and LOGOTIP 102.
     */
    public static final int MUHA=(ID_FURNITURE_BASE + 78);
    public static final int GUEST_POS=(ID_FURNITURE_BASE + 79);
    public static final int DOOR_NEAR=(ID_FURNITURE_BASE + 80);
    public static final int ZABOR=(ID_FURNITURE_BASE + 81);
    public static final int LOGOTIP=(ZABOR + 1);
    
    /**
     * The rug painters index the three colour tables by id - 1, and each table holds one entry, so
     * id 1 is the only value they accept.
     */
    public static final int KOVRIK_COLOR_GREEN=1;
    public static final int[] KovrikColorPol  ={ 0xCF9B };
    public static final int[] KovrikColorLine ={ 0x42EFDB };
    public static final int[] KovrikColorTen  ={ 0x21759B };
    
    
    /**
     * Number of used slots. Every loop over the parallel arrays stops here, so slots past it may
     * hold leftovers from an earlier room.
     */
    public int GameObjectCount;
    /**
     * Slot anchor in world coordinates. The painters add the view offset dx, dy and use it as the
     * bottom-left corner of the image.
     */
    public int[] posX=new int[MAX_GAME_OBJECT];
    public int[] posY=new int[MAX_GAME_OBJECT];
    public int[] type=new int[MAX_GAME_OBJECT];
    public int[] param1=new int[MAX_GAME_OBJECT];
    public int[] param2=new int[MAX_GAME_OBJECT];
    /**
     * Isometric footprint: sizeW runs along the up-right edge and sizeH along the down-right edge,
     * so an object spans sizeW + 2*sizeH pixels across.
     */
    public short[] sizeW=new short[MAX_GAME_OBJECT];
    public short[] sizeH=new short[MAX_GAME_OBJECT];
    public short[] sizeZ=new short[MAX_GAME_OBJECT];
    /**
     * Per-type footprint and background level tables of MAX_GAME_OBJECT_TYPE entries, indexed by
     * (id - ID_FURNITURE_BASE - 2). They are filled outside this class and must be set before
     * AddGameObject(type, x, y) is called.
     */
    public byte[] ObjW;
    public byte[] ObjH;
    public byte[] FonLevel;
    /**
     * True keeps the slot out of hit tests (see isFonObject). In pointInObject it also leaves the
     * footprint at posY instead of raising it by sizeH.
     */
    public boolean[] back=new boolean[MAX_GAME_OBJECT];
    
    /**
     * Hero start points from the level. AddGameObject stores them without a bound check, so a room
     * must list at most MAX_POS_FOR_HERO of them.
     */
    public static final int MAX_POS_FOR_HERO=8;
    public short[] hpx;
    public short[] hpy;
    public short hpCount;
	
    /**
     * Guest start points, filled the same way; a room must list at most MAX_POS_FOR_GUEST of them.
     */
    public static final int MAX_POS_FOR_GUEST=2;
    public short[] gpx;
    public short[] gpy;
    public short gpCount;

    public static final int MAX_GAME_OBJECT=60;
    public static final int MAX_GAME_OBJECT_TYPE=110;

    /**
     * Allocates the per-type tables and the hero and guest position arrays; the field initialisers
     * already size the object arrays.
     */
    public CGameObject()
    {
         ObjW = new byte[MAX_GAME_OBJECT_TYPE];
         ObjH = new byte[MAX_GAME_OBJECT_TYPE];
         ObjW[ID_POL-1] = (byte)-1;
         FonLevel = new byte[MAX_GAME_OBJECT_TYPE];
         GameObjectCount = 0;
         hpx=new short[MAX_POS_FOR_HERO];
         hpy=new short[MAX_POS_FOR_HERO];
         hpCount=0;
         
         gpx=new short[MAX_POS_FOR_GUEST];
         gpy=new short[MAX_POS_FOR_GUEST];
         hpCount=0;
         

    }
    /**
     * Clears only the counters. Old array contents stay but are ignored, because every loop runs
     * to the counts. Call it before adding a new room's objects.
     */
    public void OnLoadNewRoom()
    {
    	GameObjectCount=0;
        hpCount=0;
        gpCount = 0;
    }

    /**
     * Draws an indicator arrow 60 pixels above object Id, centred on its footprint; with sizeW 20
     * and sizeH 10 the centre is (20 + 20) / 2 = 20 pixels right of posX. Placement uses
     * CGame.ScreenPosX/Y, not the dx, dy given to PaintGameobject. When Id is the hero's
     * LastObject, the active arrow is drawn only while the hero stops or moves, and in other
     * states nothing is drawn. Slot 0 never gets the active arrow, because LastObject must be
     * above 0.
     */
    public void paintArrow(Graphics g, int Id)
    {
	if (CGame.Hero.LastObject > 0 && Id == CGame.Hero.LastObject)
	{
	    // Bob offset: elapsed time in 200 ms steps, mod 6, times 2. This gives 0, 2, 4, 6, 8, 10
	    // pixels, repeating every 1.2 s; at 700 ms it is (3 % 6) * 2 = 6.
	    int d = (int)(((System.currentTimeMillis() - CGame.TimeStartLevel)/200L) % 6L)*2;
	    if (CGame.Hero.Status==CHero.STATUS_STOP || CGame.Hero.Status==CHero.STATUS_MOVE)
		g.drawImage(CGame.ImgInterface[CGame.IMG_ARROW_ACTIV], posX[Id] + (sizeW[Id] + sizeH[Id] * 2) / 2 - CGame.ScreenPosX , posY[Id] - 60 - CGame.ScreenPosY + d, Graphics.HCENTER|Graphics.BOTTOM);
	} 
	else 
	{
	    g.drawImage(CGame.ImgInterface[CGame.IMG_ARROW_ALL], posX[Id] + (sizeW[Id] + sizeH[Id] * 2) / 2 - CGame.ScreenPosX, posY[Id] - 60 - CGame.ScreenPosY, Graphics.HCENTER|Graphics.BOTTOM);
	}
    }

    /**
     * Draws every slot in list order, so later slots cover earlier ones. Floors and walls paint
     * their fill first and then their trim.
     */
    public void PaintGameobject(Graphics g, int dx, int dy)
    {

	
	// paintDynamicObject is called with -1 before the first slot, with i after each slot and with
	// GameObjectCount after the loop. This lets it draw between static objects in list order.
	CMenu.Game.paintDynamicObject(g, dx, dy, -1);
        for (int i = 0; i < GameObjectCount; i++)
        {
            // The switch sees the id without INVERT, while the flip flag comes from the raw value.
            // Ids with no case draw nothing but still get the hook for their slot.
            switch (type[i] & (~INVERT))
            {
            case ID_POL:
                    paintMyPol(g, posX[i] + dx, posY[i] + dy, sizeW[i], sizeH[i], param1[i]);
                    paintPolRamka(g, posX[i]+ dx, posY[i]+ dy, sizeW[i], sizeH[i]);
                    break;

            case ID_WALL_L:
                    paintMyWallL(g, posX[i]+dx, posY[i]+dy, sizeW[i], sizeH[i], param1[i]);
	            paintWallLRamka(g, posX[i]+dx, posY[i]+dy, sizeW[i], sizeH[i]);
                    break;
            case ID_WALL_R:
                    paintMyWallR(g, posX[i]+dx, posY[i]+dy, sizeW[i], sizeH[i],param1[i]);
                    paintWallRRamka(g, posX[i]+dx, posY[i]+dy, sizeW[i], sizeH[i]);
                    break;

            case CHAIR: paintImg(g, CGame.ImgRoom[CGame.IMG_CHAIR], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case CHAIR_BACK: paintImg(g, CGame.ImgRoom[48], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case GUITAR: paintImg(g, CGame.ImgRoom[CGame.IMG_GUITAR], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case GUITAR_HOLDER: paintImg(g, CGame.ImgRoom[CGame.IMG_GUITAR_HOLDER], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case HOLODILNIK:
            	// The bottom is offset by the fridge's own footprint depth.
            	CMenu.Game.drawImage(g, CGame.ImgRoom[CGame.IMG_HOLOD], posX[i] +dx, posY[i] +dy +sizeH[i], Graphics.LEFT|Graphics.BOTTOM);
            	paintArrow(g, i);
            	break;
            case KRESLO_2_BLUE:
            // Both colours share one case and pick the image by offset from KRESLO_2_PINK: pink
            // uses IMG_KRESLO, and blue (38) uses IMG_KRESLO + 2.
            case KRESLO_2_PINK: paintImg(g, CGame.ImgRoom[CGame.IMG_KRESLO+getType(type[i])-KRESLO_2_PINK], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case KRESLO_3_BACK:
            // By the same offset rule, KRESLO_3 uses IMG_KRESLO_3 and KRESLO_3_BACK uses the next
            // image.
            case KRESLO_3: paintImg(g, CGame.ImgRoom[CGame.IMG_KRESLO_3+getType(type[i])-KRESLO_3], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case KRESLO_2_RED:
            case KRESLO_2_WHITE: paintImg(g, CGame.ImgRoom[64], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case DUSH: paintImg(g, CGame.ImgRoom[CGame.IMG_DUSH], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); 
            		   paintArrow(g, i);
            	break;
            case KUH_STOL: paintImg(g, CGame.ImgRoom[CGame.IMG_KITCHEN_STOL], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case LAMP: paintImg(g, CGame.ImgRoom[CGame.IMG_LAMP], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            // Here the arrow is drawn before the image, so the image paints over any overlap;
            // PIANO does the same. The other objects with arrows draw the arrow last.
            case MIC: 
            	paintArrow(g, i);
            	paintImg(g, CGame.ImgRoom[CGame.IMG_MIC], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); 
            	break;
            case MIRROR_2: paintImg(g, CGame.ImgRoom[CGame.IMG_MIRROR_2], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case MIRROR: paintImg(g, CGame.ImgRoom[CGame.IMG_MIRROR], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT);break;
            case NOTEBOOK: paintImg(g, CGame.ImgRoom[CGame.IMG_NOTEBOOK], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case NOTEBOOK_BACK: paintImg(g, CGame.ImgRoom[34], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case PIANO: 
            	paintArrow(g, i);
            	paintImg(g, CGame.ImgRoom[CGame.IMG_PIANO], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); 
            	break;
            case PLITA: paintImg(g, CGame.ImgRoom[CGame.IMG_PLITA], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case KOLONKA: paintImg(g, CGame.ImgRoom[CGame.IMG_KOLONKA], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); 
            	// The overlay blinks: it is drawn only in even 230 ms periods, and only for an
            	// unmirrored speaker.
            	if (type[i]<INVERT && (System.currentTimeMillis() - CGame.TimeStartLevel)/230%2==0)
            		CMenu.Game.drawImage(g, CGame.ImgRoom[42], posX[i] +1 +dx, posY[i] -3 +dy, Graphics.LEFT|Graphics.BOTTOM);
            	break;
            case KOLONKA_BACK: 		paintImg(g, CGame.ImgRoom[41], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case POLKA: 			paintImg(g, CGame.ImgRoom[CGame.IMG_POLKA], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case POT_BLUE:
            case POT_PINK:
            case POT_RED:
            case POT_YELLOW:        paintImg(g, CGame.ImgRoom[CGame.IMG_POT], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); 
            			// The top piece is never flipped. A mirrored pot gets IMG_FLOWER at (-4,
            			// -14), and an unmirrored one gets image 45 at (-6, -14).
            			if (type[i] > INVERT)
                            paintImg(g, CGame.ImgRoom[CGame.IMG_FLOWER], type[i], posX[i] +dx -4, posY[i] +dy -14, false);
                        else 
                            paintImg(g, CGame.ImgRoom[45], type[i], posX[i] +dx -6, posY[i] +dy -14, false);
                        break;
            case RAKOVINA:
            		paintImg(g, CGame.ImgRoom[CGame.IMG_RAKOVINA], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT);
            		paintArrow(g, i); 
            		break;
            case SHKAF:  paintImg(g, CGame.ImgRoom[CGame.IMG_SHKAF], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case SHKAF_ALT:  paintImg(g, CGame.ImgRoom[CGame.IMG_SHKAF_ALT], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case SOFA_2_PINK:  		paintImg(g, CGame.ImgRoom[56], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case SOFA_2_YELLOW:  paintImg(g, CGame.ImgRoom[CGame.IMG_SOFA2], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case STOL_1:  	paintImg(g, CGame.ImgRoom[CGame.IMG_STOL], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case STOL_3:  	paintImg(g, CGame.ImgRoom[19], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case STOL_4:  	paintImg(g, CGame.ImgRoom[20], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case TABLE:  	paintImg(g, CGame.ImgRoom[CGame.IMG_TABLE], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case TABLE_2:  		paintImg(g, CGame.ImgRoom[15], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case TABLE_2_BACK:  paintImg(g, CGame.ImgRoom[16], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case TRENAGER:  
            		paintImg(g, CGame.ImgRoom[CGame.IMG_TRENAGHER], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); 
            		paintArrow(g, i);
            		break;
            case UNITAZ:  	paintImg(g, CGame.ImgRoom[CGame.IMG_UNITAZ], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case DOOR:		paintImg(g, CGame.ImgRoom[CGame.IMG_DOOR], type[i], posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case DOOR_NEAR:	paintDoorNear(g, posX[i] +dx, posY[i] +dy, type[i] > INVERT); break;
            case BED:		paintBed(g, i, posX[i]+dx, posY[i]+dy);
            				paintArrow(g, i); break;
            // Cycles three frames starting at IMG_MUHA, changing every 170 ms; at 400 ms the frame
            // is (400 / 170) % 3 = 2.
            case MUHA:{ 
            	int d = (int)((System.currentTimeMillis() - CGame.TimeStartLevel)/170)%3;
            	CMenu.Game.drawImage(g, CGame.ImgInterface[CGame.IMG_MUHA + d], posX[i] +dx, posY[i] +dy, Graphics.LEFT|Graphics.BOTTOM); 
            	break;
            }

                default: break;
           }

        // The yellow colour is left set on g when the hook for slot i runs.
        g.setColor(0xFFFF00);

	CMenu.Game.paintDynamicObject(g, dx, dy, i); 
      }
	CMenu.Game.paintDynamicObject(g, dx, dy, GameObjectCount); 
    }

/**
 * Builds the bed from stacked images, each offset from the bed's bottom-left point and drawn back
 * to front. The last two, the pillow and image 32, are added only when the bed is not mirrored.
 */
public void paintBed(Graphics g, int i, int x, int y)
{
	boolean invert = type[i] > INVERT;
	
	paintImg(g, CGame.ImgRoom[CGame.IMG_BED], type[i], x, y, invert);
	paintImg(g, CGame.ImgRoom[CGame.IMG_MATRAS], type[i], x+2, y-11, invert);
	paintImg(g, CGame.ImgRoom[27], type[i], x+14, y-11, invert);
	if (!invert)
	{
		paintImg(g, CGame.ImgRoom[CGame.IMG_PODUSHKA], type[i], x+8, y-16, invert);
	}
	if (!invert)
		paintImg(g, CGame.ImgRoom[32], type[i], x, y-10, invert);
        
}
    /**
     * With LEFT|BOTTOM anchoring, (x, y) is the image's bottom-left corner in both the plain and
     * the mirrored draw.
     */
    public void paintImg(Graphics g, Image img, int type, int x, int y, boolean bFlip)
    {
	if (!bFlip)
            CMenu.Game.drawImage(g, img, x, y, Graphics.LEFT|Graphics.BOTTOM); 
	else 
            CMenu.Game.drawFlipImage(g, img, x, y, Graphics.LEFT|Graphics.BOTTOM);
    }
    /**
     * Returns true when the cross product ax*by - ay*bx is negative; the hit test uses this as a
     * side-of-edge check. For a = (1, 0) and b = (0, -1) the product is -1, so a point one pixel
     * above a rightward edge passes. A point on the edge line gives zero and returns false.
     */
    public boolean VectorMul(int ax, int ay, int bx, int by)
    {
        if (ax*by-ay*bx<0) return true;
        return false;
    }
    /**
     * Returns the slot index, not the type, of the first hit-testable object containing (x, y), or
     * -1. Where footprints overlap, earlier slots win.
     */
    public int GetObjectType(int x, int y)
    {
        for (int i=0; i<GameObjectCount; i++)
            if (!isFonObject(i))
                if (pointInObject(i, x, y))
                    return i;
                    return -1;
    }
    public boolean PointInGameObject(int x, int y)
    {
        for (int i=0; i<GameObjectCount; i++)
        {
            if (!isFonObject(i))
                if (pointInObject(i, x, y))
                    return true;
        }
        return false;
    }
    /**
     * Walks the footprint's four corners in turn and requires a negative cross product on each
     * edge, so points on an edge fail. Example: posX 0, posY 100, sizeW 20, sizeH 10, not back
     * gives corners (0, 90), (20, 100), (40, 90) and (20, 80). The point (20, 90) gives -200 on
     * all four edges, so it is inside.
     */
    public boolean pointInObject(int i, int x, int y)
    {
        int x1=posX[i]; int y1=posY[i];
        // Hit-testable objects have their footprint raised by sizeH.
        if (!back[i]) y1-=sizeH[i];
        int h=sizeW[i]/2;
        int w=sizeH[i]*2;
        if (VectorMul(w, w/2, x-x1, y-y1))
        {
            x1+=w; y1+=w/2;
            if (VectorMul(2*h, -h, x-x1, y-y1))
            {
                x1+=2*h; y1-=h;
                if (VectorMul(-w, -w/2, x-x1, y-y1))
                {
                    x1-=w; y1-=w/2;
                    if (VectorMul(-h*2, h, x-x1, y-y1))
                    {
                        return true;
                    }
                }
            }
        }
       return false;
    }

    /**
     * Background means an id below ID_FURNITURE_BASE, or any object still flagged back.
     */
    public boolean isFonObject(int index)
    {
        // The raw type is compared, so a mirrored object (INVERT set) always passes the first
        // test, whatever its base id.
        if (type[index]>=ID_FURNITURE_BASE && !back[index])
            return false;
            return true;
    }

    /**
     * Returns true for any background slot; otherwise the result depends on where the point lies
     * against the slot's anchor and size. Wide objects (sizeW > sizeH) return true right of posX
     * and above posY - sizeH. The exception is the zone right of posX + sizeW and below posY -
     * sizeW/2 + sizeH. Example: posX 0, posY 100, sizeW 60, sizeH 10: (10, 85) returns true, but
     * (70, 85) returns false because 70 > 60 and 85 > 80.
     */
    public boolean isBack(int index, int x, int y)
    {
        if (isFonObject(index))
            return true;
        if (sizeW[index] > sizeH[index])
        {
            if (x > posX[index] && y < posY[index] - sizeH[index])
            {
                if (x > posX[index] + sizeW[index] && y>posY[index]-sizeW[index]/2+sizeH[index])
                    return false;
                    return true;
            }
        }
        else if (x > posX[index] && y < posY[index] - sizeW[index]/2)
        {
            // Reached for narrow or square objects when the point is right of posX and above posY
            // - sizeW/2; it returns true when the point is also above posY.
            if (y<posY[index])
                return true;
                return false;
        }
        return false;
    }
    /**
     * Adds a slot with an explicit footprint and param1, always as background. It has no capacity
     * check, so callers must keep GameObjectCount below MAX_GAME_OBJECT.
     */
    public void AddGameObject(int _type, int x, int y, int w, int h, int param)
    {
	posX[GameObjectCount] = x;
	posY[GameObjectCount] = y;
	sizeW[GameObjectCount] = (short)w;
	sizeH[GameObjectCount] = (short)h;
	type[GameObjectCount] = _type;
        param1[GameObjectCount] = param;
            back[GameObjectCount] = true;
            
        GameObjectCount++;
    }
    /**
     * Strips the mirror flag: 4122 becomes 26 (CHAIR).
     */
    public int getType(int t)
    {
        return (t&(~(INVERT)));
    }
    
    /**
     * Adds an object by type and reads its footprint from the per-type tables. HERO_POS and
     * GUEST_POS are compared unmirrored and only record a start point, without taking a slot. Once
     * MAX_GAME_OBJECT slots are used, further objects are dropped silently.
     */
    public void AddGameObject(int _type, int x, int y)
    {
        if (_type == HERO_POS)
        {
            hpx[hpCount] = (short)x;
            hpy[hpCount] = (short)y;
            hpCount++;
                return;
        }
        else if (_type == GUEST_POS)
        {
            gpx[gpCount] = (short)x;
            gpy[gpCount] = (short)y;
            gpCount++;
            	return;
                }
        if (GameObjectCount == MAX_GAME_OBJECT)
            return;
	  posX[GameObjectCount] = x;
	  posY[GameObjectCount] = y;
	  type[GameObjectCount] = _type;
	  // Starts as background; only a positive FonLevel entry below makes it hit-testable.
	  back[GameObjectCount] = true;
        // Ids at or below ID_FURNITURE_BASE get zero size.
        if (getType(_type)>ID_FURNITURE_BASE)  
        {
	    if (_type<INVERT)
            {
	      sizeW[GameObjectCount] = ObjW[(getType(_type)-ID_FURNITURE_BASE)-2];
	      sizeH[GameObjectCount] = ObjH[(getType(_type)-ID_FURNITURE_BASE)-2];
            }
	    else
	    {
	      // Mirroring swaps the footprint axes with the 2:1 isometric scale. Table width 16 and
	      // height 6 give sizeW 6*2 = 12 and sizeH 16/2 = 8.
	      sizeW[GameObjectCount] = (short)(ObjH[(getType(_type)-ID_FURNITURE_BASE)-2]*2);
	      sizeH[GameObjectCount] = (short)(ObjW[(getType(_type)-ID_FURNITURE_BASE)-2]/2);
	    }
	    if (FonLevel[(getType(_type)-ID_FURNITURE_BASE)-2]>0)
              back[GameObjectCount] = false;
        }
	else
	{
	//полы
	  sizeW[GameObjectCount] = 0;
	  sizeH[GameObjectCount] = 0;
	}
        GameObjectCount++;
    }
public void MoveGameObject()
{
	for (int i = 0; i<GameObjectCount; i++)
	{

	}
}

/**
 * Draws a rug as a filled footprint, then border lines inset by d = 2 pixels in the line colour.
 * It then adds a shade line along the two lower edges, one or two pixels below the border.
 */
public void paintMyKovrik(Graphics g, int x, int y, int w, int h, int id)
{
    paintMyPol2(g, x, y, w, h, KovrikColorPol[id-1]);

    int d = 2;
    g.setColor(KovrikColorLine[id-1]);
    g.drawLine(x+d, y, x+w-1, y-(w-d)/2+1);
    g.drawLine(x+d, y+1, x+2*h-d-1, y+(2*h-d)/2-1);

    g.drawLine(x+2*h-d, y+(2*h-d)/2-1, x+2*h-2*d-1+w, y+(2*h-d)/2-(w-d)/2);
    g.drawLine(x+w, y-(w-d)/2+1, x+w+2*h-2*d-1, y-(w-d)/2+(2*h-d)/2-1);

    g.setColor(KovrikColorTen[id-1]);
    g.drawLine(x+d-2, y+2, x+2*h-d-1, y+(2*h-d)/2+1);

    g.drawLine(x+2*h-d, y+(2*h-d)/2+1, x+2*h-2*d+1+w, y+(2*h-d)/2-(w-d)/2+1);
}
/**
 * Like paintMyKovrik, but instead of a border it draws seven stripes parallel to the up-right
 * edge, each shifted 3 pixels right and about 1.5 down from the last.
 */
public void paintMyKovrikLine(Graphics g, int x, int y, int w, int h, int id)
{
    paintMyPol2(g, x, y, w, h, KovrikColorPol[id-1]);

    int d = 2;
    int step = 3;
    g.setColor(KovrikColorLine[id-1]);
    for (int i = 1; i<8; i++)
    {
	// k alternates between 0 and 1 so the half-pixel vertical step rounds up on odd stripes: i = 1
	// drops (3 + 1) / 2 = 2 pixels, and i = 2 drops 6 / 2 = 3.
	int k = i%2;
        g.drawLine(x+d+i*step, y+(i*step+k)/2, x+w-1+i*step, y-(w-d)/2+1+(i*step+k)/2);
    }

    g.setColor(KovrikColorTen[id-1]);

    g.drawLine(x+d-2, y+2, x+2*h-d-1, y+(2*h-d)/2+1);

    g.drawLine(x+2*h-d, y+(2*h-d)/2+1, x+2*h-2*d+1+w, y+(2*h-d)/2-(w-d)/2+1);
}
/**
 * Fills a footprint with horizontal spans through drawMyLine, as paintMyPol does. Here the span
 * width is one pixel less and most spans start two pixels further left.
 */
public void paintMyPol2(Graphics g, int x, int y, int w, int h, int color)
{
    g.setColor(color);
    // Wide shape (w >= 2h): a band slanting up-right between two triangular caps, each cap
    // narrowing by 4 pixels per row. With w 40 and h 10, dw = min(80, 40) - 1 = 39 and dh = 20 -
    // 10 = 10. The upper cap fills rows y-10 to y-19, the middle rows y-1 to y-10, and the lower
    // cap rows y to y+9.
    if (w >= h*2)
    {
        int dw = (Math.min(2*w, 4*h))-1;
        int dh = (w/2-h);
        for (int i=0; i<h; i++)
        {
            drawMyLine(g, x+dh*2+i*2, y+h-w/2-i, x+dh*2+(dw-i*2), y+h-w/2-i);
        }

        for (int i=1; i<=dh; i++)
        {
            drawMyLine(g, x+i*2-2, y-i, x+i*2+dw-2, y-i);
        }

        for (int i=0; i<h; i++)
        {
            drawMyLine(g, x+i*2-2, y+i, x+dw-i*2-2, y+i);
        }

    
    }
    else
    {
        // Narrow shape: dw = 2w - 1 and dh = (2h - w)/2. The band slants down-right, with an upper
        // cap over rows y up to y - w/2 + 1 and a lower cap starting at y + dh.
        int dw = (Math.min(2*w, 4*h))-1;
        int dh = (2*h-w)/2;
        for (int i=0; i< w/2; i++)
        {
            drawMyLine(g, x+i*2, y-i, x+(dw-i*2), y-i);
        }
        for (int i=1; i<dh; i++)
        {
            drawMyLine(g, x+i*2 - 2, y+i, x+i*2+dw, y+i);
        }
        for (int i=0; i< w/2; i++)
        {
            drawMyLine(g, x+dh*2+i*2-2, y+i+dh, x+dh*2+(dw-i*2)-2, y+i+dh);
        }
    }
}

public void paintMyPol(Graphics g, int x, int y, int w, int h,int color)
{

    // Tile path: a grid of w/20 by h/10 tiles, where i steps 20 right and 10 up and j steps 20
    // right and 10 down. For w 40 and h 20 it draws 2 x 2 tiles, the last at (x + 40, y + 10).
    // Leftover width or depth under one tile is not drawn.
    if (color >= POL_FLOOR_0 && color <= POL_FLOOR_6)
    {
        int imgIndex = CGame.IMG_FLOOR_0 + (color-POL_FLOOR_0);
        for (int i = 0; i < w/20; i++)
            for (int j = 0; j < h/10; j++)
                 CMenu.Game.drawImage(g, CGame.ImgRoom[imgIndex], x+ i*20 + j*20, y - i*10+j*10+10, Graphics.LEFT|Graphics.BOTTOM);
    }
    else
    {   
    // Solid path: the same three bands as paintMyPol2, but with the full width dw = min(2w, 4h)
    // and no leftward shift.
    g.setColor(color);
    if (w >= h*2)
    {
        int dw = (Math.min(2*w, 4*h));
        int dh = (w/2-h);
        for (int i=0; i<h; i++)
        {
            drawMyLine(g, x+dh*2+i*2, y+h-w/2-i, x+dh*2+(dw-i*2), y+h-w/2-i);
        }

        for (int i=0; i<dh; i++)
        {
            drawMyLine(g, x+i*2, y-i, x+i*2+dw, y-i);
        }

        for (int i=0; i<h; i++)
        {
            drawMyLine(g, x+i*2, y+i, x+dw-i*2, y+i);
        }

    
    }
    else
    {
        int dw = (Math.min(2*w, 4*h));
        int dh = (2*h-w)/2;
        for (int i=0; i< w/2; i++)
        {
            drawMyLine(g, x+i*2, y-i, x+(dw-i*2), y-i);
        }
        for (int i=0; i<dh; i++)
        {
            drawMyLine(g, x+i*2, y+i, x+i*2+dw, y+i);
        }
        for (int i=0; i< w/2; i++)
        {
            drawMyLine(g, x+dh*2+i*2, y+i+dh, x+dh*2+(dw-i*2), y+i+dh);
        }
    }
    }

}
/**
 * Clips a line to a 240 x 320 area before drawing. Horizontal lines are dropped when their row is
 * off the area or they lie fully left or right of it. Otherwise they are clamped to columns
 * 0..240, taking x as the left end: (-5, 100)-(250, 100) draws as (0, 100)-(240, 100). Vertical
 * lines are dropped only when their column is off the area, and sloped lines pass unclipped.
 */
public void drawMyLine(Graphics g, int x, int y, int x1, int y1)
{
    if (y1==y)
    {
    if (y<0 || y>320)
        return;
        if (x < 0)
        {
            if (x1<0)
                     return;
                     x = 0;
        }
    if (x1>240)
        {
            if (x > 240)
                    return;
                    x1 = 240;
        }
    }
    if (x1==x)
        if (x<0 || x>240)
            return;
    g.drawLine(x, y, x1, y1);
}

    /**
     * Left wall rising to the right. The image path lays w/20 tiles, each 20 right and 10 up from
     * the last. The solid path draws one vertical line of height h per column, with its base
     * rising one pixel every two columns.
     */
    public void paintMyWallL(Graphics g, int x, int y, int w, int h, int color)
    {

        if (color >= WALL_0 && color <= WALL_5)
        {
        	// Left walls use the even image of each pair: WALL_2 gives IMG_WALL_0 + 4.
        	int imgIndex = CGame.IMG_WALL_0 + (color-WALL_0)*2;
            for (int i = 0; i < w/20; i++)
                 CMenu.Game.drawImage(g, CGame.ImgRoom[imgIndex], x + i*20, y - i*10, Graphics.LEFT|Graphics.BOTTOM);
        }
        else
        {
            g.setColor(color);
            for (int i = 0; i < w; i++)
                    drawMyLine(g, x+i, y-i/2, x+i, y-i/2-h);
        }
    }
    /**
     * Right wall falling to the right, mirroring paintMyWallL: tiles step 20 right and 10 down,
     * and the image is the odd one of the pair.
     */
    public void paintMyWallR(Graphics g, int x, int y, int w, int h, int color)
    {

        if (color >= WALL_0 && color <= WALL_5)
        {
        	int imgIndex = CGame.IMG_WALL_0 + (color-WALL_0)*2+1;
            for (int i = 0; i < w/20; i++)
                 CMenu.Game.drawImage(g, CGame.ImgRoom[imgIndex], x + i*20, y + i*10+10, Graphics.LEFT|Graphics.BOTTOM);
        }
        else
        {
            g.setColor(color);
            for (int i = 0; i < w; i++)
                    drawMyLine(g, x+i, y+i/2, x+i, y+i/2-h);
        }
    }

    /**
     * Lays the floor trim. Unflipped pieces run along the down-right edge (2h/20 of them, stepping
     * 20 right and 10 down). Mirrored pieces then run along the up-right edge from the front
     * corner at x + 2h. Each edge is closed by an end piece, and a corner piece sits at the front
     * corner. With h 20, two pieces go on the first edge.
     */
    public void paintPolRamka(Graphics g, int x, int y, int w, int h)
    {
         for (int i=0; i< 2*h/20; i++)
         {
             g.drawImage(CGame.ImgRoom[CGame.IMG_WALL_BOTTOM], x + i*20 -1, y + i*10, Graphics.LEFT|Graphics.TOP);
         }
                g.drawImage(CGame.ImgRoom[CGame.IMG_WALL_BOTTOM], x + (2*h), y + h-9, Graphics.TOP|Graphics.RIGHT);
         for (int i=0; i< w/20; i++)
         {
             CMenu.Game.drawFlipImage(g, CGame.ImgRoom[CGame.IMG_WALL_BOTTOM], x + (i*20 + 2*h)+1, y+h-i*10-10, Graphics.LEFT|Graphics.TOP);
         }
                 CMenu.Game.drawFlipImage(g, CGame.ImgRoom[CGame.IMG_WALL_BOTTOM], x + (w+2*h)+1, y+h-w/2, Graphics.TOP|Graphics.RIGHT);
          
           g.drawImage(CGame.ImgRoom[CGame.IMG_WALL_CORNER_BOTTOM], x + (2*h), y + h-2, Graphics.HCENTER|Graphics.TOP);
    }
    /**
     * Trims a left wall: top pieces every 16 right and 8 up, placed h above the base. Then h/11
     * side pieces go down the left edge, 12 apart, with a corner piece at the base.
     */
    public void paintWallLRamka(Graphics g, int x, int y, int w, int h)
    {
        for (int i = 0 ; i < w/16; i++)
        {
            g.drawImage(CGame.ImgRoom[CGame.IMG_WALL_UP], x + i*16 -6, y - i*8 - h, Graphics.LEFT|Graphics.BOTTOM);

        }
                g.drawImage(CGame.ImgRoom[CGame.IMG_WALL_UP], x + w - 2, y - w/2 - h-1, Graphics.RIGHT|Graphics.TOP);

        for (int i = 0 ; i < h/11; i++)
        {
            g.drawImage(CGame.ImgRoom[CGame.IMG_WALL_SIDE], x - 6, y - h + i*12 - 2, Graphics.LEFT|Graphics.TOP);

        }
        g.drawImage(CGame.ImgRoom[CGame.IMG_WALL_CORNER_SIDE], x - 6, y - 2, Graphics.LEFT|Graphics.TOP);
    }
    /**
     * Mirrored trim for a right wall: top pieces step 16 right and 8 down. The side column runs
     * down the far edge at x + w with (h + 1)/11 pieces, and an extra corner piece is centred at
     * the top of the near edge.
     */
    public void paintWallRRamka(Graphics g, int x, int y, int w, int h)
    {
        for (int i = 0 ; i < w/16; i++)
        {
            CMenu.Game.drawFlipImage(g, CGame.ImgRoom[CGame.IMG_WALL_UP], x + i*16, y + i*8 - h + 7, Graphics.LEFT|Graphics.BOTTOM);

        }
        CMenu.Game.drawFlipImage(g, CGame.ImgRoom[CGame.IMG_WALL_UP], x + w + 6, y + w/2 - h-1, Graphics.RIGHT|Graphics.BOTTOM);

        for (int i = 0 ; i < (h+1)/11; i++)
        {
            CMenu.Game.drawFlipImage(g, CGame.ImgRoom[CGame.IMG_WALL_SIDE], x + w, y + w/2 - h + i*12 - 3, Graphics.LEFT|Graphics.TOP);

        }
        CMenu.Game.drawFlipImage(g, CGame.ImgRoom[CGame.IMG_WALL_CORNER_SIDE], x + w, y + w/2 - 2, Graphics.LEFT|Graphics.TOP);
        CMenu.Game.drawFlipImage(g, CGame.ImgRoom[CGame.IMG_WALL_CORNER_UP], x , y - h+2, Graphics.HCENTER|Graphics.BOTTOM);
    }

/**
 * Returns the first slot whose unmirrored type equals _type and which lies near (x, y), or -1. A
 * DOOR matches when Fabrika.len of the offset from (posX + 10, posY - 8) is below 40. Any other
 * type needs Fabrika.abs of both offsets from (posX + 7, posY + 20) below 15.
 */
public int DoorNear(int x, int y,int _type)
{
    for (int i=0; i<GameObjectCount; i++)
     {
         if (getType(type[i])==_type)
         {
             if (_type == DOOR)
             {
                if (Fabrika.len(x-(posX[i]+10), y-(posY[i]-8)) < 40)
                    return i;

             }
             else if (Fabrika.abs(x-(posX[i]+7)) < 15 && Fabrika.abs(y-(posY[i]+20)) < 15)
                 return i;
          }
     }
     return -1;
}

/**
 * Outlines a 20 x 52 door frame in the colour from GetColorForDoor. Its bottom edge rises to the
 * right by w/2 = 10 pixels, or falls by 10 when mirrored.
 */
public void paintDoorNear(Graphics g, int x, int y, boolean invert)
{
	int w = 20;
	int h = 52;
	g.setColor(CMenu.Game.GetColorForDoor());

	if (!invert)
	{
            g.drawLine(x, y, x + w, y - w/2);
            g.drawLine(x, y, x, y - h);
            g.drawLine(x, y - h,  x + w, y - h - w/2);
            g.drawLine(x + w, y - h - w/2,  x + w, y - w/2);
	}
	else
	{
            g.drawLine(x, y, x + w, y + w/2);
            g.drawLine(x, y, x , y - h);
            g.drawLine(x, y - h,  x + w, y - h + w/2);
            g.drawLine(x + w, y - h + w/2,  x + w, y + w/2);
	}
}

}
