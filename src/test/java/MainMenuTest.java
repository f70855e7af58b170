/*
 * Checks the main menu as a player meets it after boot: moving the bar, the sound item and its
 * stored flag, the score table, help and the two about pages. The class boots once with an
 * in-memory store and answers the sound question with the left soft key. The tests then run in
 * name order, and each leaves the bar on the first item so the next can count its key presses from
 * there. storedSound reads the flag straight from record store FZ_7.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 1-5: start, sound, records, help, about, each from the main menu, painted as the phone paints them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest extends GameHarness
{
    @BeforeClass
    public static void start() throws Exception
    {
        boot();
        // The logo screen and both start images must be up before the sound question appears.
        assertEquals("logo first", CMenu.MENU_STATUS_LOGO, CMenu.m_Status);
        assertNotNull("/240/s loaded", CMenu.ImgStart);
        assertNotNull("/240/s1 loaded", CMenu.ImgStartFabrika);
        paintScreen();
        waitFor("sound question", 20000, () -> CGame.GameMenu.MenuType == CGameMenu.ID_MENU_MESSAGE_MUSIC_YES_NO && CGame.GameMenu.ShowMenu);
        paintScreen();
        // Left soft answers yes, which job1 reads back as sound on.
        press(CMenu.LeftSoftKey);
        waitFor("main menu", 5000, () -> !CGame.GameMenu.ShowMenu && CMenu.m_Status == CMenu.MENU_STATUS_MAIN);
    }

    static boolean storedSound() throws Exception
    {
        RecordStore rs = RecordStore.openRecordStore("FZ_7", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
        // The record starts with eight 4-byte score ints, and the sound flag follows as one
        // boolean.
        in.skipBytes(8 * 4);
        return in.readBoolean();
    }

    @Test
    public void job1_startReachesMainMenuAndBarMoves() throws Exception
    {
        assertTrue("answer ДА turns sound on", CMenu.m_Sound);
        assertSame(Fabrika.MenuMain, CMenu.m_MenuText);
        assertEquals(6, CMenu.m_MenuText.length);
        assertTrue("images loaded behind the progress bar", CGame.TotalImgCount > 0);
        for (int i = 0; i < 13; i++) assertNotNull("interface image " + i, CGame.ImgInterface[i]);
        for (int i = 0; i < 9; i++) assertNotNull("star image " + i, CGame.ImgStar[i]);
        for (int i = 0; i < 12; i++) assertNotNull("digit image " + i, CVisualScore.ScoreImg[i]);
        paintScreen();
        press(DOWN);
        assertEquals(1, CMenu.m_CurrentSelMenu);
        press(UP, UP);
        // From item 1, two presses of UP go to item 0 and then wrap to item 5, the last of six.
        assertEquals("up from the first item wraps to the last", 5, CMenu.m_CurrentSelMenu);
        press(DOWN);
        assertEquals(0, CMenu.m_CurrentSelMenu);
    }

    @Test
    public void job1_keyWithNoMeaningChangesNothing() throws Exception
    {
        press(Canvas.KEY_NUM1);
        assertEquals(CMenu.MENU_STATUS_MAIN, CMenu.m_Status);
        assertEquals(0, CMenu.m_CurrentSelMenu);
        assertTrue(CMenu.bShowMenu);
    }

    @Test
    public void job2_soundItemFlipsLabelAndStore() throws Exception
    {
        // DOWN then FIRE toggles the second item; a second FIRE turns it back, and UP returns the
        // bar to item 0.
        press(DOWN, FIRE);
        assertFalse(CMenu.m_Sound);
        assertEquals("Звук выключен", CMenu.m_MenuText[1]);
        assertFalse("stored off", storedSound());
        paintScreen();
        press(FIRE);
        assertTrue(CMenu.m_Sound);
        assertEquals("Звук включен", CMenu.m_MenuText[1]);
        assertTrue("stored on", storedSound());
        press(UP);
    }

    @Test
    public void job3_recordsShowTheStoredTableAndAnyKeyReturns() throws Exception
    {
        assertArrayEquals("fresh store holds the default table", CMenu.def_Records, CMenu.m_Record_Score);
        // Records is the third item, two presses down.
        press(DOWN, DOWN, FIRE);
        assertEquals(CMenu.MENU_STATUS_RECORDS, CMenu.m_Status);
        paintScreen();
        press(Canvas.KEY_NUM7);
        assertEquals(CMenu.MENU_STATUS_MAIN, CMenu.m_Status);
    }

    @Test
    public void job4_helpAndAnyKeyReturns() throws Exception
    {
        press(DOWN, DOWN, DOWN, FIRE);
        assertEquals(CMenu.MENU_STATUS_HELP, CMenu.m_Status);
        paintScreen();
        press(Canvas.KEY_POUND);
        assertEquals(CMenu.MENU_STATUS_MAIN, CMenu.m_Status);
    }

    @Test
    public void job5_aboutPageOnePageTwoBack() throws Exception
    {
        // Two presses of UP wrap from item 0 to item 5 and then reach item 4, the about item.
        press(UP, UP, FIRE);
        assertEquals(CMenu.MENU_STATUS_ABOUT, CMenu.m_Status);
        assertEquals(1, CMenu.m_Page);
        paintScreen();
        press(DOWN);
        assertEquals(2, CMenu.m_Page);
        paintScreen();
        press(FIRE);
        assertEquals(CMenu.MENU_STATUS_MAIN, CMenu.m_Status);
        // Leaving the about pages puts the bar back on the first item.
        assertEquals(0, CMenu.m_CurrentSelMenu);
    }
}
