/*
 * Tours the game's rooms one test per room, with the tests run in name order so that each one
 * starts in the room, and on the spawn point, where the one before left the hero. start() enters
 * play once, marks a range of quest events as set, and caches the hero and game in statics that
 * every test reads and changes. Each test walks to an object, uses it through use(), checks the
 * hero's numbers before and after, and exits through leaveBy(), which chooses the next room and
 * checks the spawn position. Because changes to the hero carry over and each test depends on the
 * room the last one reached, no test can be run alone or reordered.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 12-14: a tour of the seven rooms from the sound studio, where the casting leaves the hero.
 * In each room the hero walks from its spawn point to every object, uses it, and leaves by the door.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomsTest extends GameHarness
{
    /**
     * Set once in start() and shared by all tests, so a field value set in one test is still there
     * in the next.
     */
    static CHero hero;
    static CGame game;

    @BeforeClass
    public static void start() throws Exception
    {
        // After this, CGame.CurrentRoom is 5, which the first test asserts.
        enterPlay();
        // the chance events (ailments, pranks) count as past, so each object's own effect is what the tour sees
        for (int id = CQuest.ID_SOB_HRAPEL_VO_SNE; id <= CQuest.ID_SOB_PROGLOTIL_LOGKY; id++) CGame.Quest.SetSob(id);
        // Read only after enterPlay, since the statics are taken from the game it started.
        hero = CGame.Hero;
        game = CMenu.Game;
    }

    /** 5 beside the object starts the action with the given status and speeds up the clock; it then ends by itself. */
    static void use(int objectIndex, int status) throws Exception
    {
        // Precondition: a walk must already have put the hero where the probe reports objectIndex.
        assertEquals("probe finds the object", objectIndex, hero.LastObject);
        press(FIRE);
        assertEquals(status, hero.Status);
        assertTrue("clock runs faster", CGame.TimeSpeedKoef > 1);
        // This first wait also stops when a menu opens, so dismissMessages can close it; the
        // second wait then covers an action that is still running after the menu.
        waitFor("action ends", 20000, () -> hero.Status == CHero.STATUS_STOP || CGame.GameMenu.ShowMenu);
        dismissMessages();
        waitFor("action ends", 20000, () -> hero.Status == CHero.STATUS_STOP);
    }

    /**
     * The hero must face the given door, checked by its type and index; the spawn check covers
     * entry 0 of hpx/hpy, where the next test's walks start.
     */
    static void leaveBy(int door, int room) throws Exception
    {
        assertEquals(CHero.OBJECT_DOOR, hero.ObjectTypeForAction);
        assertEquals(door, hero.ObjectIndexForAction);
        press(FIRE);
        chooseRoom(room);
        assertEquals("hero on the spawn point", CGame.GameObject.hpx[0], hero.X);
        assertEquals(CGame.GameObject.hpy[0], hero.Y);
    }

    /**
     * The a_ prefix makes this test run first, starting from the room that enterPlay leaves.
     */
    @Test
    public void a_room5_soundStudioMicPianoDoor() throws Exception
    {
        assertEquals(5, CGame.CurrentRoom);
        paintScreen();
        walk(DOWN);
        // At 6000, FIRE only shows the warning; the value of 3000 below lets the action start.
        hero.MyGolod = 6000;
        press(FIRE);
        assertEquals("too hungry to sing: warning, no action", "Вы слишком голодны. Поешьте", CGame.GameMenu.TextMenuEditBox);
        assertEquals(CHero.STATUS_STOP, hero.Status);
        dismissMessages();
        hero.MyGolod = 3000;
        int voice = hero.MyGolos;
        use(3, CHero.STATUS_SING);
        // For example, a MyGolos of 10 before the use becomes 13 after it.
        assertEquals("singing trains the voice", voice + 3, hero.MyGolos);
        walk(LEFT, UP);
        use(4, CHero.STATUS_SING);
        walk(RIGHT);
        leaveBy(5, 3);
    }

    @Test
    public void b_room3_livingRoomChairDoor() throws Exception
    {
        walk(DOWN);
        assertEquals(3, hero.LastObject);
        press(FIRE);
        assertEquals(CHero.STATUS_SIT_DOWN, hero.Status);
        Thread.sleep(300);
        press(FIRE);
        assertEquals("5 again stands up", CHero.STATUS_STOP, hero.Status);
        walk(UP);
        leaveBy(4, 4);
    }

    @Test
    public void c_room4_sportHallTrenagerDoor() throws Exception
    {
        walk(DOWN);
        int agility = hero.MyLovkost, hygiene = hero.MyGigiena;
        use(3, CHero.STATUS_TRENAGHER);
        assertEquals(agility + 4, hero.MyLovkost);
        assertTrue(hero.MyGigiena < hygiene);
        walk(UP);
        // participants left in the living room from earlier visits are not there any more unless picked again
        CFabrikant f = CGame.Fabrikant;
        for (int i = 0; i < 10; i++) if (f.RoomId[i] != 4) f.RoomId[i] = 3;
        leaveBy(4, 3);
        int present = 0;
        for (int i = 0; i < 10; i++) if (f.RoomId[i] == 3) present++;
        // The game places the participants when the hero enters, so InRoomHero must match the
        // number of RoomId entries now equal to 3.
        assertEquals("the participants in the room are those placed there", f.InRoomHero, present);
        // The count must be strictly below hpCount, the number of spots in the room.
        assertTrue("no more than the room's spots", present < CGame.GameObject.hpCount);
        walk(UP);
        leaveBy(4, 7);
    }

    @Test
    public void d_room7_kitchenFridgeDoor() throws Exception
    {
        // the fridge stands on its footprint: its bottom row is the footprint's depth below its point;
        // the camera glides over the first frames in a room, so the frame is taken once it stands still
        Image frame = Image.createImage(240, 320);
        int x, y;
        do
        {
            // Reads the camera, waits and paints, then repeats while the camera has moved, so that
            // x and y match the painted frame.
            x = CGame.ScreenPosX;
            y = CGame.ScreenPosY;
            Thread.sleep(200);
            Fabrika.Menu.paint(frame.getGraphics());
        }
        while (x != CGame.ScreenPosX || y != CGame.ScreenPosY);
        int[] pixel = new int[1];
        // Screen column is the world position minus the camera, plus 8 to step inside the fridge;
        // for example, a posX of 100 with the camera at 40 reads column 68.
        frame.getRGB(pixel, 0, 1, CGame.GameObject.posX[3] - x + 8, CGame.GameObject.posY[3] - y + CGame.GameObject.sizeH[3] - 1, 1, 1);
        // Masking drops the alpha byte, leaving only the RGB part.
        assertEquals("fridge colour", 0x8B5A2B, pixel[0] & 0xFFFFFF);
        walk(DOWN);
        int money = hero.Money, hunger = hero.MyGolod;
        use(3, CHero.STATUS_EAT);
        // For example, a Money of 500 becomes 480.
        assertEquals("a meal costs $20", money - 20, hero.Money);
        assertTrue(hero.MyGolod < hunger);
        walk(UP);
        leaveBy(4, 3);
        walk(UP);
        leaveBy(4, 1);
    }

    @Test
    public void e_room1_bedroomBedMirrorDoor() throws Exception
    {
        paintScreen();
        // Starting at 6000 makes the check below require a large drop, to under 1000.
        hero.MyYstalost = 6000;
        walk(DOWN);
        use(3, CHero.STATUS_SLEEP);
        assertTrue("sleep takes the tiredness away", hero.MyYstalost < 1000);
        int camera = CGame.ScreenPosX;
        walk(LEFT);
        assertTrue("camera follows the hero", CGame.ScreenPosX < camera);
        assertEquals(CHero.OBJECT_MIRROR, hero.ObjectTypeForAction);
        assertEquals(4, hero.ObjectIndexForAction);
        int charm = hero.MyObayanie;
        press(FIRE);
        assertEquals(CHero.STATUS_USE_MIRROR, hero.Status);
        waitFor("mirror done", 20000, () -> hero.Status == CHero.STATUS_STOP);
        assertEquals(charm + 2, hero.MyObayanie);
        walk(UP);
        leaveBy(5, 6);
    }

    @Test
    public void f_room6_showerRoomShowerSinkToiletMirrorDoor() throws Exception
    {
        paintScreen();
        walk(DOWN);
        use(3, CHero.STATUS_DUSH);
        assertEquals("the shower makes the hero clean", CHero.MAX_SKILL_GOLOD, hero.MyGigiena);
        walk(LEFT, UP);
        hero.MyGigiena = 5000;
        use(4, CHero.STATUS_WASH_HAND);
        // Washing adds 500 here: 5000 becomes 5500.
        assertEquals(5500, hero.MyGigiena);
        walk(RIGHT, UP);
        assertEquals(5, hero.LastObject);
        // With this event set, FIRE at object 5 gives a message instead of starting an action.
        CGame.Quest.SetSob(CQuest.ID_SOB_PROGLOTIL_LOGKY_VULECHIL);
        press(FIRE);
        waitMenu(CGameMenu.ID_MENU_MESSAGE);
        assertEquals("the toilet gives the spoon back", "А вот и ложечка", CGame.GameMenu.TextMenuEditBox);
        dismissMessages();
        walk(LEFT);
        assertEquals(CHero.OBJECT_MIRROR, hero.ObjectTypeForAction);
        assertEquals(6, hero.ObjectIndexForAction);
        walk(UP);
        // Leads to room 2, where the last test starts.
        leaveBy(7, 2);
    }

    @Test
    public void g_room2_bedroomBedMirrorDoor() throws Exception
    {
        hero.MyYstalost = 3000;
        walk(DOWN);
        use(3, CHero.STATUS_SLEEP);
        walk(LEFT);
        assertEquals(CHero.OBJECT_MIRROR, hero.ObjectTypeForAction);
        assertEquals(4, hero.ObjectIndexForAction);
        walk(UP);
        // Leaves the hero in room 3 at the end of the tour.
        leaveBy(5, 3);
    }
}
