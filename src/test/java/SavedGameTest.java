import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Job 8: a game saved in one run is offered by Играть in the next run on the same record store.
 * Each run is its own JVM on a file record store under a temporary user.home, as a phone restarted.
 */
public class SavedGameTest extends GameHarness
{
    static final String NAME = "Ivan";

    /** The earlier runs: "save" plays into a game and saves it; "no" answers НЕТ to the offer. */
    public static void main(String[] args)
    {
        // Any failure exits with code 1, which the parent test's exit-code assertion catches.
        try
        {
            earlierRun(args[0]);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            System.exit(1);
        }
        // An explicit exit ends the JVM whatever threads the game left running.
        System.exit(0);
    }

    static void earlierRun(String mode) throws Exception
    {
        // Set before booting, so the record store lives under this run's user.home.
        store = "file";
        if (mode.equals("save"))
        {
            enterPlay();
            CGame.Hero.Name = NAME;
            CGame.Hero.Money = 321;
            CGame.Hero.MyGolos = 17;
            press(Canvas.KEY_POUND);
            waitMenu(CGameMenu.ID_MENU_GAME_MAIN);
            // One line of three space-separated values: agility, clock and participants; the
            // parent reads them back as v[0], v[1] and v[2].
            System.out.println("SAVED " + CGame.Hero.MyLovkost + " " + CMenu.Game.SumTime + " " + participants());
            press(DOWN, FIRE);
            waitFor("saved", 5000, () -> !CGame.GameMenu.ShowMenu);
        }
        else
        {
            bootToMainMenu(false);
            // as an earlier game leaves them: id -1 (Назад) in the second row of the studio's room list, answer 0 from ДА
            CGame.GameMenu.MenuActionId[1] = -1;
            CGame.GameMenu.Result = 0;
            press(FIRE);
            waitMenu(CGameMenu.ID_MENU_MESSAGE_YES_NO);
            press(DOWN, FIRE);
            waitMenu(CGameMenu.ID_MENU_EDIT_BOX);
            while (CGame.GameMenu.TextMenuEditBox.length() > 0) press(CMenu.RightSoftKey);
            press(CMenu.LeftSoftKey);
            waitMenu(CGameMenu.ID_MENU_CREATE_HERO);
            System.out.println(CGame.Hero.Name.equals("Фабрикант") ? "NEW GAME, EMPTY NAME FELL BACK" : "WRONG NAME");
        }
    }

    /** The ten participants' names (by hash, as the earlier run's output is read as bytes) and looks, as one word. */
    static String participants()
    {
        StringBuilder b = new StringBuilder();
        // Hashes, '/', ';' and numbers hold no whitespace, so the whole string stays one token
        // after the split on \s+.
        for (int i = 0; i < 10; i++) b.append(CGame.Fabrikant.GetName(i).hashCode()).append('/').append(CGame.Fabrikant.ViewShow[i]).append(';');
        return b.toString();
    }

    static String run(File home, String mode) throws Exception
    {
        File out = new File(home, mode + ".log");
        // The same Java and classpath, with user.home pointing at the shared directory, so every
        // run opens the same store file.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), "SavedGameTest", mode)
                .redirectErrorStream(true).redirectOutput(out).start();
        assertTrue(mode + " run ends", p.waitFor(120, TimeUnit.SECONDS));
        assertEquals(mode + " run exit code", 0, p.exitValue());
        // ISO-8859-1 maps every byte to one char, so decoding never fails whatever the child
        // printed.
        return new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
    }

    @Test
    public void job08_savedGameOfferedAtTheNextStart() throws Exception
    {
        File home = Files.createTempDirectory("store").toFile();
        String saved = run(home, "save");
        int at = saved.indexOf("SAVED ");
        assertTrue("the first run saved", at >= 0);
        String[] v = saved.substring(at + 6).split("\\s+");
        // Runs after the save on the same store; the third start below must still be offered the
        // saved game.
        assertTrue("НЕТ starts a new game; an emptied name falls back", run(home, "no").contains("NEW GAME, EMPTY NAME FELL BACK"));

        // This JVM switches to the same home before booting, so it reads what the first run saved.
        System.setProperty("user.home", home.getPath());
        store = "file";
        bootToMainMenu(false);
        press(FIRE);
        waitMenu(CGameMenu.ID_MENU_MESSAGE_YES_NO);
        assertEquals("Вы хотите загрузить прошлую игру?", CGame.GameMenu.MenuText[2]);
        press(FIRE);
        waitFor("living room", 10000, () -> CGame.CurrentRoom == CGame.ID_ROOM_LIVING_ROOM && CGame.GameStatus == CGame.GAME_STATUS_PLAY);
        assertEquals(NAME, CGame.Hero.Name);
        assertEquals(321, CGame.Hero.Money);
        assertEquals(17, CGame.Hero.MyGolos);
        assertEquals(Integer.parseInt(v[0]), CGame.Hero.MyLovkost);
        assertEquals("the participants come back with their names and looks", v[2], participants());
        // Saved clock plus the transition time; for example saved 90000 accepts from 90000 + T up
        // to, but not including, 150000 + T.
        long time = Long.parseLong(v[1]) + CGame.TIME_TO_PEREHOD_TO_END_LEVEL;
        assertTrue("the clock goes on from the saved time and the walk into the room", CMenu.Game.SumTime >= time && CMenu.Game.SumTime < time + 60000);
    }
}
