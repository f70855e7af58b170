/*
 * Walks one new game from name entry to play, then through both ways of pausing, in the order a
 * player meets them. The class boots with sound off and opens the name box. Each test starts on
 * the screen the previous one left, so they rely on running in name order: job09 leaves the hero
 * screen, job10 the casting message, job11 and job17a play, and job17b ends the MIDlet. The save
 * check in job17b reads record 1 of FZ_7 field by field to reach the hero's name, view and money.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 9, 10, 11, 7 and 17 in the order a player meets them: name, hero, casting, pause. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewGameTest extends GameHarness
{
    /**
     * The one game menu object shared by all tests; its ShowMenu, MenuType and text show what is
     * on screen.
     */
    static CGameMenu menu;

    @BeforeClass
    public static void start() throws Exception
    {
        bootToMainMenu(false);
        menu = CGame.GameMenu;
        press(FIRE);
        waitMenu(CGameMenu.ID_MENU_EDIT_BOX);
    }

    @Test
    public void job09_nameEntryWithMultiTap() throws Exception
    {
        assertEquals("Фабрикант", menu.TextMenuEditBox);
        // The offered name has nine letters, so nine presses of right soft leave the box empty.
        for (int i = 0; i < 9; i++) press(CMenu.RightSoftKey);
        assertEquals("right soft deletes", "", menu.TextMenuEditBox);
        // 0 turns on capitals, 4 types one capital letter, and 0 turns capitals off again.
        press(Canvas.KEY_NUM0, Canvas.KEY_NUM4, Canvas.KEY_NUM0);
        // Each press lasts 300 ms, so three taps of 2 stay inside the 600 ms window and give that
        // key's third letter.
        press(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM2);
        // A 700 ms pause closes the window, so the next 2 starts a new letter, the key's first.
        Thread.sleep(700);
        press(Canvas.KEY_NUM2);
        assertEquals("0 switches case, taps within 600 ms cycle the letters", "Ива", menu.TextMenuEditBox);
        press(Canvas.KEY_NUM0, Canvas.KEY_NUM1, Canvas.KEY_NUM3, Canvas.KEY_NUM3, Canvas.KEY_NUM3);
        assertEquals("capitals keep the space, and ё becomes Ё", "Ива Ё", menu.TextMenuEditBox);
        // Two deletions drop the capital letter and the space, and 0 goes back to lower case
        // before left soft confirms.
        press(CMenu.RightSoftKey, CMenu.RightSoftKey, Canvas.KEY_NUM0);
        press(CMenu.LeftSoftKey);
        waitMenu(CGameMenu.ID_MENU_CREATE_HERO);
        assertEquals("Ива", CGame.Hero.Name);
    }

    @Test
    public void job10_heroCreation() throws Exception
    {
        CHero hero = CGame.Hero;
        press(RIGHT);
        assertEquals("sex", 1, hero.GetMale(hero.View));
        press(DOWN, RIGHT);
        assertEquals("face", 1, hero.GetHeadType(hero.View));
        press(DOWN, RIGHT, RIGHT);
        assertEquals("clothes", 2, hero.GetBodyType(hero.View));
        press(DOWN, LEFT);
        // LEFT from the first leg type wraps to index 4.
        assertEquals("legs wrap to the last of a man's five", 4, hero.GetLegsType(hero.View));
        // The view is kept to check that accepting the skills leaves the look unchanged.
        int view = hero.View;
        press(CMenu.RightSoftKey);
        waitMenu(CGameMenu.ID_MENU_SEL_SKILL);
        assertEquals(30, menu.FreeSkill);
        // Three steps up and one down leave 2 points on the current skill, so 28 of 30 remain.
        press(RIGHT, RIGHT, RIGHT, LEFT);
        assertEquals(2, menu.SelHeroSkill[menu.SelHeroCurrentPunkt]);
        assertEquals(28, menu.FreeSkill);
        press(CMenu.RightSoftKey);
        waitMenu(CGameMenu.ID_MENU_MESSAGE);
        assertEquals("У вас остались нераспределенные очки!!!", menu.TextMenuEditBox);
        dismissMessages();
        waitMenu(CGameMenu.ID_MENU_SEL_SKILL);
        // Left soft spends the remaining points, bringing FreeSkill to 0.
        press(CMenu.LeftSoftKey);
        assertEquals(0, menu.FreeSkill);
        int[] skills = menu.SelHeroSkill.clone();
        press(CMenu.RightSoftKey);
        waitMenu(CGameMenu.ID_MENU_MESSAGE);
        assertEquals(view, hero.View);
        // SelHeroSkill slots 0 to 3 land in MyLovkost, MyGolos, MyObayanie and MyYm, in that
        // order.
        assertEquals(skills[0], hero.MyLovkost);
        assertEquals(skills[1], hero.MyGolos);
        assertEquals(skills[2], hero.MyObayanie);
        assertEquals(skills[3], hero.MyYm);
        assertEquals(30, hero.MyLovkost + hero.MyGolos + hero.MyObayanie + hero.MyYm);
    }

    @Test
    public void job11_castingErrorRestartAndPass() throws Exception
    {
        CGame game = CMenu.Game;
        assertEquals(CGame.ID_ROOM_SOUNDROOM, CGame.CurrentRoom);
        // Messages take select only after one second.
        Thread.sleep(1100);
        press(FIRE);
        waitFor("casting", 5000, () -> CGame.GameStatus == CGame.GAME_STATUS_PLAY_MINI_GAMES && !menu.ShowMenu);
        // As in enterPlay, the concert is pushed to day 99 and the timed hint events are marked as
        // shown, so neither interrupts later tests.
        game.DataDayConcert = 99;
        for (int id = CQuest.ID_SOB_SHOW_HELP_NEAR_FABRIKANT; id <= CQuest.ID_SOB_SHOW_HELP_USE_SAY_BAD; id++) CGame.Quest.SetSob(id);
        int[] melody = game.MiniGamesSpElement;
        // (melody[0] + 1) % 9 always picks another of the nine keys 1 to 9; with melody[0] = 8 it
        // wraps to 0, which is key 1.
        int wrong = Canvas.KEY_NUM1 + (melody[0] + 1) % 9;
        press(wrong);
        assertEquals("first wrong key shows the error", CGame.MINI_GAME_STATUS_SHOW_ERROR, game.MiniGamesStatus);
        waitFor("retry", 3000, () -> game.MiniGamesStatus == CGame.MINI_GAME_STATUS_PLAY);
        press(wrong);
        // A restart replaces the melody array, so the old reference no longer matches, and the new
        // round begins with two notes.
        assertNotSame("second wrong key restarts with a new melody", melody, game.MiniGamesSpElement);
        assertEquals(0, game.MiniGamesCountError);
        assertEquals(2, game.MiniGamesStepPast);
        passCasting();
        waitFor("play", 5000, () -> CGame.GameStatus == CGame.GAME_STATUS_PLAY);
    }

    @Test
    public void job17a_pauseFromThePhoneAndContinue() throws Exception
    {
        // Calls pauseApp as the phone would, which must bring up the resume menu on the canvas.
        org.microemu.MIDletBridge.getMIDletAccess(Fabrika.Instance).pauseApp();
        assertTrue(CMenu.bShowMenu);
        assertEquals(CMenu.MENU_STATUS_RESUME, CMenu.m_Status);
        assertSame(Fabrika.MenuMainResume, CMenu.m_MenuText);
        press(FIRE);
        assertFalse(CMenu.bShowMenu);
        assertEquals("Продолжить returns to the game where it was", CGame.GAME_STATUS_PLAY, CGame.GameStatus);
        long time = CMenu.Game.SumTime;
        // SumTime must grow within 3 s to show that the clock runs again.
        waitFor("clock runs again", 3000, () -> CMenu.Game.SumTime > time);
    }

    @Test
    public void job17b_pauseMenuContinueSaveExit() throws Exception
    {
        Display display = Display.getDisplay(Fabrika.Instance);
        // Hiding the canvas behind another Displayable must open the pause menu on its own.
        display.setCurrent(new Form("another screen"));
        waitMenu(CGameMenu.ID_MENU_GAME_MAIN);
        assertEquals("the pause menu opens when the canvas is no longer shown", "Продолжить", menu.MenuText[0]);
        display.setCurrent(Fabrika.Menu);
        waitFor("canvas shown", 3000, () -> Fabrika.Menu.isShown());
        press(FIRE);
        waitFor("play", 3000, () -> !menu.ShowMenu && CGame.GameStatus == CGame.GAME_STATUS_PLAY);

        press(Canvas.KEY_POUND);
        waitMenu(CGameMenu.ID_MENU_GAME_MAIN);
        assertEquals(3, menu.MenuCount);
        press(FIRE);
        waitFor("play", 3000, () -> !menu.ShowMenu && CGame.GameStatus == CGame.GAME_STATUS_PLAY);

        CGame.Hero.Money = 321;
        // Money is set before Сохранить so the stored value can be told apart; right soft opens
        // the same three-entry menu, where DOWN and FIRE pick its second entry.
        press(CMenu.RightSoftKey);
        waitMenu(CGameMenu.ID_MENU_GAME_MAIN);
        press(DOWN, FIRE);
        waitFor("play", 3000, () -> !menu.ShowMenu);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(RecordStore.openRecordStore("FZ_7", false).getRecord(1)));
        // Skips the eight score ints and the sound flag.
        in.skipBytes(8 * 4 + 1);
        for (int i = 0; i < 10; i++)
        {
            // Each of the ten entries holds 23 fixed bytes, a UTF string and 7 more bytes, none of
            // which is checked.
            in.skipBytes(4 + 4 + 1 + 4 + 5 * 2);
            in.readUTF();
            in.skipBytes(2 + 4 + 1);
        }
        assertEquals("Сохранить writes the hero", "Ива", in.readUTF());
        assertEquals(CGame.Hero.View, in.readInt());
        // Eight ints lie between View and Money.
        in.skipBytes(8 * 4);
        assertEquals(321, in.readInt());

        press(Canvas.KEY_POUND);
        waitMenu(CGameMenu.ID_MENU_GAME_MAIN);
        // UP then FIRE picks the entry that ends the MIDlet, seen when MIDletBridge stops
        // reporting it as current.
        press(UP, FIRE);
        waitFor("notifyDestroyed", 5000, () -> org.microemu.MIDletBridge.getCurrentMIDlet() != Fabrika.Instance);
    }
}
