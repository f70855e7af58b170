import static org.junit.Assert.*;

import org.junit.Test;

/** Job 6: Выход closes the MIDlet; the emulator then returns to its launcher. */
public class ExitTest extends GameHarness
{
    @Test
    public void job6_exitEndsTheMidlet() throws Exception
    {
        bootToMainMenu(false);
        assertSame(Fabrika.Instance, org.microemu.MIDletBridge.getCurrentMIDlet());
        press(UP);
        // One UP from the first item wraps to the last, Выход.
        assertEquals("Выход", CMenu.m_MenuText[CMenu.m_CurrentSelMenu]);
        press(FIRE);
        waitFor("notifyDestroyed", 5000, () -> org.microemu.MIDletBridge.getCurrentMIDlet() != Fabrika.Instance);
    }
}
