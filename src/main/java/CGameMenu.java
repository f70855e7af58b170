/*
 * Runs the game's modal menus and dialogs: scrolling lists, yes/no prompts, timed messages, a
 * phone-keypad text editor, and the hero creation and hero selection screens. A builder method
 * fills the parallel MenuText and MenuActionId arrays and MenuCount, then calls createMenu, which
 * blocks in a loop until ShowMenu turns false. While that loop runs, keys reach PressKey, which
 * dispatches to the Move methods, Select, the soft-key handlers or the keypad editor, and the
 * game's flush draws through paintMenu according to MenuType. Select can call another builder, so
 * menus nest; they share ShowMenu, so closing an inner menu also ends the loop of the menu that
 * opened it. Answers come back through Result, TextMenuEditBox or the hero fields.
 */
import javax.microedition.lcdui.Graphics;

public class CGameMenu
{

    /**
     * Both arrays get MAX_STR_IN_MENU (11) slots, so every builder must keep MenuCount, back entry
     * included, at 11 or below.
     */
    public CGameMenu()
    {
        X = 0;
        Y = 0;
        MenuText = new String[MAX_STR_IN_MENU];
        MenuActionId = new int[MAX_STR_IN_MENU];
    }

    /**
     * Menu types with their own screens are drawn by their own painters, and every other type
     * falls through to the scrolling list. With dH 18 and H 120, countElInBox is 6, and the window
     * StartY..EndY is inclusive, so up to 7 rows show, centred on the selection. For example, with
     * MenuCount 10 and CurSelMenu 9, StartY is 6 and EndY is 12. EndY is then clamped to 9 and
     * StartY to 3, so rows 3..9 are drawn.
     */
    public void paintMenu(Graphics g)
    {
        if(MenuType == ID_MENU_MESSAGE)
        {
            paintMenuMessage(g);
            return;
        }
        if(MenuType == ID_MENU_MESSAGE_YES_NO)
        {
            paintMenuMessageYesNo(g);
            return;
        }
        if(MenuType == ID_MENU_MESSAGE_MUSIC_YES_NO)
        {
            paintMenuMessageMusicYesNo(g);
            return;
        }
        if(MenuType == ID_MENU_CREATE_HERO || MenuType == ID_MENU_SEL_SKILL)
        {
            paintMenuCreateHero(g);
            return;
        }
        if(MenuType == ID_MENU_HERO_STATUS)
        {
            paintMenuHeroStatus(g);
            return;
        }
        if(MenuType == ID_MENU_SEL_HERO)
        {
            paintSelHero(g);
            return;
        }
        if(MenuType == ID_MENU_EDIT_BOX)
        {
            paintMenuEditBox(g);
            return;
        }
        int dH = 18;
        X = 30;
        Y = 24;
        int StartY = 0;
        int EndY = MenuCount - 1;
        int H = 120;
        // number of menu lines that fit into the visible region
        int countElInBox = H / dH;
        // When every row fits, countElInBox drops to MenuCount-1 so that the inclusive window
        // covers exactly all rows. For example, MenuCount 4 with CurSelMenu 0 gives StartY -1,
        // which is clamped to 0, and EndY 3.
        if(countElInBox >= MenuCount)
            countElInBox = MenuCount - 1;
        StartY = CurSelMenu - countElInBox / 2;
        EndY = StartY + countElInBox;
        if(StartY < 0)
        {
            StartY = 0;
            EndY = countElInBox;
        }
        if(EndY > MenuCount - 1)
        {
            EndY = MenuCount - 1;
            StartY = (MenuCount - 1) - countElInBox;
            if(StartY < 0)
                StartY = 0;
        }
        g.drawImage(CGame.ImgInterface[CGame.IMG_FON_MENU], X, Y, Fabrika.LEFTTOP);
        for(int y = StartY; y <= EndY; y++)
        {
            if(y == CurSelMenu)
            {
                g.setColor(0x2277a0);
                // Rows are placed by their offset from StartY, not by their index, so the
                // highlight bar moves with the scrolled window.
                g.fillRoundRect(X + 3, Y + (y - StartY) * dH + 2, 124, 18, 6, 6);
            }
            Fabrika.drawStringImage(g, MenuText[y], X + 6, Y + dH * (y - StartY) + 4, Fabrika.LEFTTOP);
        }

        CGame.paintDown(g, "", "");
    }

    /**
     * Draws the prompt built by MessageYesNo: MenuText[2] is the question, wrapped at 130 px, and
     * MenuText[0] and MenuText[1] are the two answers on either side of the divider lines. The
     * speaker's head comes from MessageHeadView.
     */
    public void paintMenuMessageYesNo(Graphics g)
    {
        CMenu.Game.fillFon(g, 0x2977a0);
        g.drawImage(CGame.ImgInterface[CGame.IMG_FON_MESSAGE], 120, 160, Fabrika.HCENTERVCENTER);
        g.drawImage(CGame.ImgInterface[CGame.IMG_MESSAGE_ROUND], 40, 115, Fabrika.HCENTERVCENTER);
        CGame.Hero.paintHead(g, 32, 125, 0, MessageHeadView, false, false, 0);
        g.setColor(0);
        g.drawLine(17, 199, 223, 199);
        g.drawLine(104, 199, 104, 223);
        CFont.drawBigStringImage(g, MenuText[2], 24, 129, 130, Fabrika.LEFTTOP, CFont.FONT_COOL);
        int dy = 10;
        // The highlight box sits under the left answer at x 22 for row 0 and under the right
        // answer at x 175 for row 1.
        int x = 22;
        if(CurSelMenu == 1)
            x = 175;
        // The clip is reset to the whole 240x320 screen, so the highlight and the answer labels
        // draw whatever clip is in effect at this point.
        g.setClip(0, 0, 240, 320);
        g.setColor(0x2977a0);
        g.fillRoundRect(x, 199 + dy - 8, 30, 18, 4, 4);
        // dy is reused: the highlight box begins at y 201 (199+10-8) and the labels at y 203.
        dy = 4;
        CFont.drawStringImage(g, MenuText[0], 25, 199 + dy, Fabrika.LEFTTOP);
        CFont.drawStringImage(g, MenuText[1], 203, 199 + dy, Fabrika.RIGHTTOP);
    }

    /**
     * Draws the keypad editor: the title, the text field, a cursor placed CFont.getWidth of the
     * text before CurSelMenu to the right of x 37, a sample string in the current case, a hint and
     * the two soft-key labels. In this mode CurSelMenu is a character position from 0 to the text
     * length.
     */
    public void paintMenuEditBox(Graphics g)
    {
        int txtdw = 140;
        CMenu.Game.fillFon(g, 0x2977a0);
        CMenu.Game.paintStar(g);
        g.drawImage(CGame.ImgInterface[CGame.IMG_FON_MESSAGE], 120, 160, Fabrika.HCENTERVCENTER);
        Fabrika.drawStringImage(g, TextMenuEditBoxTitle, 37, 113, Fabrika.LEFTTOP);
        g.setColor(0x2977a0);
        g.fillRect(33, 129, 180, 20);
        CFont.drawBigStringImage(g, TextMenuEditBox, 37, 133, 180, Fabrika.LEFTTOP, CFont.FONT_COOL);
        // substring(0, CurSelMenu) needs CurSelMenu to stay at or below the text length, which
        // InsertSymbol and DeleteSymbol keep true.
        int posCursor = CFont.getWidth(TextMenuEditBox.substring(0, CurSelMenu), CFont.FONT_COOL);
        // (now - TimeStartLevel) / 140 changes parity every 140 ms, so the cursor shows for 140 ms
        // and hides for 140 ms.
        g.setColor(0);
        // blinking cursor
        if((System.currentTimeMillis() - CGame.TimeStartLevel) / 140L % 2L == 0L)
            g.fillRect(37 + posCursor, 133, 2, 8);
        // The sample string acts as the case indicator; it passes through GetUpperCase when
        // EditBoxUppercCase is on.
        String strS = "\u0430\u0431\u0432";
        if(EditBoxUppercCase)
            strS = GetUpperCase(strS);
        Fabrika.drawStringImage(g, strS, 37, 153, Fabrika.LEFTTOP);
        CFont.drawBigStringImage(g, "\u0416\u043C\u0438\u0442\u0435 0 \u0434\u043B\u044F \u0438\u0437\u043C\u0435\u043D\u0435\u043D\u0438\u044F \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430", 37, 171, txtdw, Fabrika.LEFTTOP, CFont.FONT_COOL);
        int size = 10;
        int dx = 0;
        int dy = 0;
        // The triangle marker is larger in uppercase. Its x stays 31 in both cases (37-10+4 and
        // 37-12+6), while y is 157 in lowercase and 156 in uppercase.
        if(EditBoxUppercCase)
        {
            size += 2;
            dx = 6;
            dy = 3;
        } else
        {
            dx = 4;
            dy = 4;
        }
        CGame.paintTriangle(g, 37 - size + dx, 153 + dy, size, 0, true, !EditBoxUppercCase);
        CGame.paintDown(g, "\u041E\u043A", "\u0421\u0442\u0435\u0440\u0435\u0442\u044C");
    }

    /**
     * Shows the text that MenuMessage stored in TextMenuEditBox, wrapped at 180 px, beside the
     * head in MessageHeadView; both soft-key labels are empty.
     */
    public void paintMenuMessage(Graphics g)
    {
        g.drawImage(CGame.ImgInterface[CGame.IMG_FON_MESSAGE], 120, 160, Fabrika.HCENTERVCENTER);
        g.drawImage(CGame.ImgInterface[CGame.IMG_MESSAGE_ROUND], 37, 113, Fabrika.HCENTERVCENTER);
        CGame.Hero.paintHead(g, 29, 121, 0, MessageHeadView, false, false, 0);
        CFont.drawBigStringImage(g, TextMenuEditBox, 37, 133, 180, Fabrika.LEFTTOP, CFont.FONT_COOL);
        CGame.paintDown(g, "", "");
    }

    /**
     * Draws the sound prompt over the start screen: MenuText[2] centred at y 300 and the two
     * answers in the bottom corners, left-aligned at x 10 and right-aligned at x 230. Those
     * corners match the soft keys, whose handlers set Result.
     */
    public void paintMenuMessageMusicYesNo(Graphics g)
    {
        g.drawImage(CMenu.ImgStart, 0, 0, Fabrika.LEFTTOP);
        CGame.drawImage(g, CMenu.ImgStartFabrika, 120, 160, Fabrika.HCENTERVCENTER);
        int d = 10;
        int dy = 0;
        // D ends at 16, so the answer labels start at y 304.
        int D = 12;
        D += 4;
        CFont.drawStringImage(g, MenuText[2], 120, 300 + dy, Fabrika.HCENTERVCENTER);
        CFont.drawStringImage(g, MenuText[0], d, 320 - D + dy, Fabrika.LEFTTOP);
        CFont.drawStringImage(g, MenuText[1], 240 - d, 320 - D + dy, Fabrika.RIGHTTOP);
    }

    /**
     * Blocks until the player answers and returns true only when Select closed the dialog with row
     * 0, the left answer, chosen. The other builders copy KeyStatus into OldKeyStatus; this one
     * zeroes both. Fire reaches Select, and with MenuCount 2, Up and Down toggle between the rows.
     */
    public boolean MessageYesNo(String text, boolean SelButton)
    {
        CMenu.OldKeyStatus = 0;
        CMenu.KeyStatus = 0;
        MenuText[0] = "\u0414\u0410";
        MenuText[1] = "\u041D\u0415\u0422";
        MenuText[2] = text;
        // Both answers get ids of their own, so an id -1 left by an earlier menu cannot close the
        // dialog before Select records the answer in Result.
        MenuActionId[0] = 0;
        MenuActionId[1] = 1;
        MenuCount = 2;
        // Returns only after the dialog closes; Select has put the chosen row into Result by then.
        createMenu(ID_MENU_MESSAGE_YES_NO);
        return Result == 0;
    }

    /**
     * Opens a blocking message whose text shares the TextMenuEditBox field with the editor.
     * MenuCount 0 makes the Move methods do nothing. TimeStartShowWindow starts the one-second
     * guard in Select, menuLogic closes the message 10 s after createMenu starts, and the left
     * soft key closes it at any time.
     */
    public void MenuMessage(String text, String Title)
    {
        CMenu.OldKeyStatus = CMenu.KeyStatus;
        TextMenuEditBox = text;
        TextMenuEditBoxTitle = Title;
        MenuCount = 0;
        TimeStartShowWindow = System.currentTimeMillis();
        createMenu(ID_MENU_MESSAGE);
    }

    /**
     * Builds the menu for talking to the character at Hero.ObjectIndexForAction. MessageHeadView
     * is set first, so messages opened from here, such as the ask-where answers, show that
     * character's head.
     */
    public void MenuFabrikant()
    {
        MessageHeadView = CGame.Fabrikant.ViewShow[CGame.Hero.ObjectIndexForAction];
        // No menu opens when Hero.CheckParam(CHero.ID_GIGIENA, 80) returns false, though
        // MessageHeadView has already been changed.
        if(!CGame.Hero.CheckParam(CHero.ID_GIGIENA, 80))
            return;
        CMenu.OldKeyStatus = CMenu.KeyStatus;
        int d = 0;
        MenuActionId[d] = ACTION_MENU_SAY;
        MenuText[d++] = "\u0421\u043A\u0430\u0437\u0430\u0442\u044C";
        MenuActionId[d] = ACTION_MENU_RENAME_HERO;
        MenuText[d++] = "\u041F\u0435\u0440\u0435\u0438\u043C\u0435\u043D\u043E\u0432\u0430\u0442\u044C";
        MenuActionId[d] = ACTION_MENU_ASK_WHERE;
        MenuText[d++] = "\u0421\u043F\u0440\u043E\u0441\u0438\u0442\u044C \u0433\u0434\u0435";
        // The gift entry appears only when the hero owns objects, so MenuCount is 4 or 5. d always
        // points at the next free slot, which keeps the back entry last.
        if(CGame.Hero.MyObjectCount > 0)
        {
            MenuActionId[d] = ACTION_MENU_PRESENT;
            MenuText[d++] = "\u041F\u043E\u0434\u0430\u0440\u0438\u0442\u044C";
        }
        MenuActionId[d] = ACTION_MENU_BACK;
        MenuText[d] = "\u041D\u0430\u0437\u0430\u0434";
        MenuCount = d + 1;
        CurSelMenu = 0;
        // ID_MENU_FABRIKANT shares Select's main-menu branch, which is where the say, rename,
        // ask-where and gift ids are handled.
        createMenu(ID_MENU_FABRIKANT);
    }

    /**
     * Lists the hero's objects with each row's action id equal to its index in MyObjectIdent.
     * FromMenu chooses the menu type, and that decides whether Select hands the row to UseMyObject
     * or to Present. Any other FromMenu value fills the arrays but opens nothing. MyObjectCount
     * must not exceed 10, so that the back entry still fits.
     */
    public void MenuMyObject(int FromMenu)
    {
        CMenu.OldKeyStatus = CMenu.KeyStatus;
        int d = 0;
        for(int i = 0; i < CGame.Hero.MyObjectCount; i++)
        {
            MenuActionId[d] = i;
            // Each label is looked up through the object's ident, not its position in the list.
            MenuText[d] = CGame.SHOP_OBJECT_NAME[CGame.Hero.MyObjectIdent[i]];
            d++;
        }

        MenuActionId[d] = ACTION_MENU_BACK;
        MenuText[d] = "\u041D\u0430\u0437\u0430\u0434";
        MenuCount = d + 1;
        CurSelMenu = 0;
        if(FromMenu == ACTION_MENU_MY_OBJECT)
            createMenu(ID_MENU_MY_OBJECT);
        if(FromMenu == ACTION_MENU_PRESENT)
            createMenu(ID_MENU_PRESENT);
    }

    /**
     * Lists characters 0..9 except the one being talked to, and the back entry follows. Each
     * action id keeps the character index, so skipped rows do not shift it. For example, with
     * ObjectIndexForAction 2, row 2 carries id 3, and Select passes that id to AskWhere.
     */
    public void MenuAskWhere()
    {
        CMenu.OldKeyStatus = CMenu.KeyStatus;
        int d = 0;
        for(int i = 0; i < 10; i++)
            if(i != CGame.Hero.ObjectIndexForAction)
            {
                MenuActionId[d] = i;
                MenuText[d] = CFabrikant.TextHeroesName[CGame.Fabrikant.NameIndex[i]];
                d++;
            }

        MenuActionId[d] = ACTION_MENU_BACK;
        MenuText[d] = "\u041D\u0430\u0437\u0430\u0434";
        MenuCount = d + 1;
        CurSelMenu = 0;
        createMenu(ID_MENU_ASK_WHERE);
    }

    /**
     * One row per topic, with ids ACTION_MENU_SAY_TEMA_KINO + i (25 upward). d counts alongside i,
     * so the back entry lands right after the last topic. Select hands Hero.Say the row index, not
     * the id. TEMA_NAMES must hold at most 10 names.
     */
    public void MenuSay()
    {
        CMenu.OldKeyStatus = CMenu.KeyStatus;
        int d = 0;
        for(int i = 0; i < CFabrikant.TEMA_NAMES.length; i++)
        {
            MenuActionId[i] = ACTION_MENU_SAY_TEMA_KINO + i;
            MenuText[i] = CFabrikant.TEMA_NAMES[i];
            d++;
        }

        MenuActionId[d] = ACTION_MENU_BACK;
        MenuText[d] = "\u041D\u0430\u0437\u0430\u0434";
        MenuCount = d + 1;
        CurSelMenu = 0;
        createMenu(ID_MENU_SAY);
    }

    /**
     * Offers rooms 1..8 that canMoveToRoom allows and skips the rest. The id
     * ACTION_MENU_MOVE_TO_ROOM_BEDROOM_MEN + i keeps the room number through any skips: room 5
     * (i=4) gets id 18, and Select turns that back into 18-14+1 = 5 for LoadRoom. ROOM_NAMES is
     * indexed by room number minus one. The list holds at most 9 rows.
     */
    public void MenuSelRoom()
    {
        CMenu.OldKeyStatus = CMenu.KeyStatus;
        int d = 0;
        for(int i = 0; i < 8; i++)
        {
            if(!CMenu.Game.canMoveToRoom(i + 1))
                continue;
            MenuActionId[d] = ACTION_MENU_MOVE_TO_ROOM_BEDROOM_MEN + i;
            MenuText[d] = ROOM_NAMES[i];
            d++;
        }

        MenuActionId[d] = ACTION_MENU_BACK;
        MenuText[d] = "\u041D\u0430\u0437\u0430\u0434";
        MenuCount = d + 1;
        CurSelMenu = 0;
        createMenu(ID_MENU_MOVE_FROM_ROOM_TO_ROOM);
    }

    /**
     * Opens the keypad editor on str and blocks until it closes, then returns the edited text.
     * MenuCount is the number of cursor positions, the text length plus one. Select handles the
     * editor before its back check, so the back id in slot 0 is not reached while editing.
     */
    public String MenuEditText(String str, String title)
    {
        CMenu.OldKeyStatus = CMenu.KeyStatus;
        TextMenuEditBox = str;
        TextMenuEditBoxTitle = title;
        int d = 0;
        MenuActionId[d] = ACTION_MENU_BACK;
        MenuText[d] = "\u041D\u0430\u0437\u0430\u0434";
        MenuCount = TextMenuEditBox.length() + 1;
        CurSelMenu = 2;
        createMenu(ID_MENU_EDIT_BOX);
        // Closing with an empty field returns the original str, so clearing the text keeps the old
        // value.
        if(TextMenuEditBox.equals(""))
            TextMenuEditBox = str;
        return TextMenuEditBox;
    }

    /**
     * Only the ids are set here, and FindTextForMenu derives the labels from them, so the order of
     * these lines is the on-screen order of the five rows.
     */
    public void MenuGameMain()
    {
        int i = 0;
        MenuActionId[i++] = ACTION_MENU_MAP;
        MenuActionId[i++] = ACTION_MENU_HERO_STATUS;
        MenuActionId[i++] = ACTION_MENU_SHOP;
        MenuActionId[i++] = ACTION_MENU_MY_OBJECT;
        MenuActionId[i++] = ACTION_MENU_BACK;
        MenuCount = i;
        FindTextForMenu();
        createMenu(ID_MENU_GAME_MAIN);
    }

    /**
     * Fills labels for the first MenuCount rows from their action ids; rows whose id has no case
     * keep whatever text they already held.
     */
    public void FindTextForMenu()
    {
        for(int i = 0; i < MenuCount; i++)
            switch(MenuActionId[i])
            {
            case ACTION_MENU_RATING: 
                MenuText[i] = "\u0420\u0435\u0439\u0442\u0438\u043D\u0433";
                break;

            case ACTION_MENU_MY_OBJECT: 
                MenuText[i] = "\u041F\u0440\u0435\u0434\u043C\u0435\u0442\u044B";
                break;

            case ACTION_MENU_MAP: 
                MenuText[i] = "\u041A\u0430\u0440\u0442\u0430";
                break;

            case ACTION_MENU_HERO_STATUS: 
                MenuText[i] = "\u0421\u0442\u0430\u0442\u0443\u0441";
                break;

            case ACTION_MENU_SHOP: 
                MenuText[i] = "\u041C\u0430\u0433\u0430\u0437\u0438\u043D";
                break;

            case ACTION_MENU_BACK: 
                MenuText[i] = "\u041D\u0430\u0437\u0430\u0434";
                break;
            }

    }

    /**
     * Uses ID_MENU_GAME_MAIN so that Select's main-menu branch handles save and exit. The first
     * row carries the back id, so choosing it just closes the menu.
     */
    public void MenuPause()
    {
        MenuText[0] = "\u041F\u0440\u043E\u0434\u043E\u043B\u0436\u0438\u0442\u044C";
        MenuActionId[0] = ACTION_MENU_BACK;
        MenuText[1] = "\u0421\u043E\u0445\u0440\u0430\u043D\u0438\u0442\u044C";
        MenuActionId[1] = ACTION_MENU_SAVE_GAME;
        MenuText[2] = "\u0412\u044B\u0445\u043E\u0434";
        MenuActionId[2] = ACTION_MENU_RETURN_TO_MAIN_MENU;
        MenuCount = 3;
        createMenu(ID_MENU_GAME_MAIN);
    }

    /**
     * The answer comes only from the soft keys, because Select returns without closing for this
     * type: the left key sets Result 1, so the method returns true, and the right key sets Result
     * 0, so it returns false.
     */
    public boolean MessageMusicYesNo()
    {
        CMenu.bFill = true;
        MenuText[0] = "\u0414\u0410";
        MenuText[1] = "\u041D\u0415\u0422";
        MenuText[2] = "\u0412\u043A\u043B\u044E\u0447\u0438\u0442\u044C \u0437\u0432\u0443\u043A?___";
        MenuCount = 2;
        createMenu(ID_MENU_MESSAGE_MUSIC_YES_NO);
        return Result == 1;
    }

    /**
     * Saves GameStatus and MenuType, switches to GAME_STATUS_GAME_MENU and loops until ShowMenu is
     * false. Each pass checks the message timeout, flushes the screen (which draws through
     * paintMenu), yields to other threads and polls input, which reaches PressKey. The two game
     * time fields are set to the current time on every pass, so after a menu they hold the moment
     * it closed.
     */
    public void createMenu(int idmenu)
    {
        try
        {
            TimeStartShowMenu = System.currentTimeMillis();
            ExitFromMenuWithOutReset = false;
            int oldstatus = CGame.GameStatus;
            CGame.GameStatus = CGame.GAME_STATUS_GAME_MENU;
            int oldMenuType = MenuType;
            MenuType = idmenu;
            ShowMenu = true;
            // modal loop: runs until the menu is closed
            for(CurSelMenu = 0; ShowMenu;)
            {
                menuLogic();
                CMenu.Game.flush();
                Thread.yield();
                Thread.yield();
                CMenu.Game.checkInputGame();
                Thread.yield();
                CGame.\u0412\u0420\u0415\u041C\u042F = System.currentTimeMillis();
                CMenu.Game.TimeForGame = System.currentTimeMillis();
            }

            // ExitFromMenuWithOutReset is set only by the rating choice in Select; it leaves
            // GameStatus and MenuType as they are when the loop ends.
            if(!ExitFromMenuWithOutReset)
            {
                CGame.GameStatus = oldstatus;
                MenuType = oldMenuType;
            }
        }
        catch(Exception ex)
        {
            // An exception from any step ends the menu here, and GameStatus and MenuType are not
            // restored.
            ex.printStackTrace();
        }
    }

    /**
     * Runs once per loop pass; its only job is to close a message 10000 ms after createMenu set
     * TimeStartShowMenu.
     */
    public void menuLogic()
    {
        if(MenuType == ID_MENU_MESSAGE && System.currentTimeMillis() - TimeStartShowMenu > 10000L)
            ShowMenu = false;
    }

    /**
     * Implements multi-tap entry. A value that GetNumCode maps to a digit is handled as that key,
     * the zero key toggles the case, and the C key deletes. Pressing the same digit again within
     * 600 ms replaces the character before the cursor with that key's next letter. After a longer
     * pause, the same digit inserts a new first letter. A different digit from 1 to 9 inserts its
     * first letter and becomes LastPressButton. Other values only refresh the timestamp.
     */
    public void PressButton(int button)
    {
        int numCode = CMenu.Game.GetNumCode(button);
        if(numCode > 0)
        {
            button = CMenu.Game.GetNumCode(button);
        } else
        {
            switch(button)
            {
            case CGame.PRESS_ZERO:
                EditBoxUppercCase = !EditBoxUppercCase;
                return;

            case CGame.PRESS_C:
                DeleteSymbol();
                return;
            }
        }
        // repeated press of the same key within 600 ms cycles through its letters
        if(LastPressButton == button)
        {
            if(System.currentTimeMillis() - TimeLastPressButton < 600L)
            {
                // The letter index wraps around the key's letters. A key with four letters gives
                // indices 0, 1, 2, 3, 0 on five quick presses; the first press inserts and the
                // rest replace.
                LastSymbolInString = (LastSymbolInString + 1) % EditBoxText[button - 1].length();
                ReplaceSymbol(CurSelMenu - 1, "" + EditBoxText[button - 1].charAt(LastSymbolInString));
            } else
            {
                LastSymbolInString = 0;
                InsertSymbol(CurSelMenu, "" + EditBoxText[button - 1].charAt(0));
            }
            TimeLastPressButton = System.currentTimeMillis();
        } else
        if(button <= 9 && button >= 1)
        {
            InsertSymbol(CurSelMenu, "" + EditBoxText[button - 1].charAt(0));
            LastPressButton = button;
            LastSymbolInString = 0;
        }
        // The timestamp is refreshed on every call that gets here, so the 600 ms window runs from
        // the latest press.
        TimeLastPressButton = System.currentTimeMillis();
    }

    /**
     * In the editor, Up is passed on as keypad value 4 unless CMenu.PressKeyJoystic is set. In
     * lists the selection wraps, for example from row 0 of 5 to row 4. The MenuCount check avoids
     * a modulo by zero for messages, which have no rows.
     */
    public void MoveUp()
    {
        if(MenuType == ID_MENU_EDIT_BOX)
        {
            if(!CMenu.PressKeyJoystic)
                PressButton(4);
            return;
        }
        if(MenuCount > 0)
            CurSelMenu = (CurSelMenu + MenuCount - 1) % MenuCount;
    }

    /**
     * In the editor, Down is passed on as keypad value 3. In lists it moves down and wraps from
     * the last row to row 0.
     */
    public void MoveDown()
    {
        if(MenuType == ID_MENU_EDIT_BOX)
        {
            if(!CMenu.PressKeyJoystic)
                PressButton(3);
            return;
        }
        if(MenuCount > 0)
            CurSelMenu = (CurSelMenu + 1) % MenuCount;
    }

    /**
     * Right moves the selection only while CMenu.PressKeyJoystic is set. Otherwise it feeds keypad
     * value 2 to the editor and does nothing on other screens.
     */
    public void MoveRight()
    {
        if(!CMenu.PressKeyJoystic)
        {
            if(MenuType == ID_MENU_EDIT_BOX)
                PressButton(2);
            return;
        }
        if(MenuCount > 0)
            CurSelMenu = (CurSelMenu + 1) % MenuCount;
    }

    /**
     * Left mirrors MoveRight: it feeds keypad value 1 to the editor, or moves the selection back
     * with wrap-around when CMenu.PressKeyJoystic is set.
     */
    public void MoveLeft()
    {
        if(!CMenu.PressKeyJoystic)
        {
            if(MenuType == ID_MENU_EDIT_BOX)
                PressButton(1);
            return;
        }
        if(MenuCount > 0)
            CurSelMenu = (CurSelMenu + MenuCount - 1) % MenuCount;
    }

    /**
     * On the sound prompt, the right soft key answers with Result 0 and closes. In the editor it
     * deletes the character before the cursor. Other types ignore it.
     */
    public void PressRightSoftKey()
    {
        if(MenuType == ID_MENU_MESSAGE_MUSIC_YES_NO)
        {
            Result = 0;
            ShowMenu = false;
            return;
        }
        if(MenuType == ID_MENU_EDIT_BOX)
        {
            DeleteSymbol();
            return;
        }
    }

    /**
     * On the sound prompt, the left soft key answers with Result 1. It dismisses a message at
     * once, without the one-second guard, and in the editor it confirms, so MenuEditText returns
     * the current text.
     */
    public void PressLeftSoftKey()
    {
        if(MenuType == ID_MENU_MESSAGE_MUSIC_YES_NO)
        {
            Result = 1;
            ShowMenu = false;
            return;
        }
        if(MenuType == ID_MENU_MESSAGE)
            ShowMenu = false;
        if(MenuType == ID_MENU_EDIT_BOX)
        {
            ShowMenu = false;
            return;
        }
    }

    /**
     * Opens the status screen drawn by paintMenuHeroStatus; it sets no rows of its own.
     */
    public void MenuGameHeroStatus()
    {
        createMenu(ID_MENU_HERO_STATUS);
    }

    /**
     * One row per shop object with its name and price, and each id equal to its shop index. Select
     * hands the row index to BuyObject; that index matches the shop index because rows are filled
     * in order. ShopObjectCount must not exceed 10.
     */
    public void MenuGameShop()
    {
        CMenu.OldKeyStatus = CMenu.KeyStatus;
        int d = 0;
        for(int i = 0; i < CMenu.Game.ShopObjectCount; i++)
        {
            MenuActionId[d] = i;
            MenuText[d] = CMenu.Game.ShopObjectNames[i] + " $ " + CMenu.Game.ShopObjectPrice[i];
            d++;
        }

        MenuActionId[d] = ACTION_MENU_BACK;
        MenuText[d] = "\u041D\u0430\u0437\u0430\u0434";
        MenuCount = d + 1;
        CurSelMenu = 0;
        createMenu(ID_MENU_SHOP);
    }

    /**
     * The order of the checks matters. The editor comes first, so fire there acts as keypad value
     * 5. Next comes the back id on any list, then the main and character actions, each of which
     * opens a nested menu or closes. After those come the type-specific actions that use the row
     * index. Last, a generic close stores the row in Result for yes/no prompts and hero selection.
     */
    public void Select()
    {
        if(MenuType == ID_MENU_EDIT_BOX)
        {
            PressButton(5);
            return;
        }
        if(MenuActionId[CurSelMenu] == ACTION_MENU_BACK)
        {
            ShowMenu = false;
            return;
        }
        if(MenuType == ID_MENU_GAME_MAIN || MenuType == ID_MENU_FABRIKANT)
        {
            if(MenuActionId[CurSelMenu] == ACTION_MENU_HERO_STATUS)
            {
                MenuGameHeroStatus();
                return;
            }
            if(MenuActionId[CurSelMenu] == ACTION_MENU_SHOP)
            {
                MenuGameShop();
                return;
            }
            if(MenuActionId[CurSelMenu] == ACTION_MENU_MAP)
            {
                MenuSelRoom();
                return;
            }
            if(MenuActionId[CurSelMenu] == ACTION_MENU_SAY)
            {
                MenuSay();
                return;
            }
            if(MenuActionId[CurSelMenu] == ACTION_MENU_RENAME_HERO)
            {
                CMenu.Game.RenameHero();
                ShowMenu = false;
                return;
            }
            if(MenuActionId[CurSelMenu] == ACTION_MENU_ASK_WHERE)
            {
                CGame.GameMenu.MenuAskWhere();
                return;
            }
            if(MenuActionId[CurSelMenu] == ACTION_MENU_MY_OBJECT)
            {
                CGame.GameMenu.MenuMyObject(ACTION_MENU_MY_OBJECT);
                return;
            }
            if(MenuActionId[CurSelMenu] == ACTION_MENU_PRESENT)
            {
                CGame.GameMenu.MenuMyObject(ACTION_MENU_PRESENT);
                return;
            }
            if(MenuActionId[CurSelMenu] == ACTION_MENU_RATING)
            {
                if(CMenu.Game.ConcertCount == 0)
                {
                    // No concert has happened yet, so a nested message is shown and the menu stays
                    // open after it closes.
                    MenuMessage("\u0414\u043E\u0434\u0436\u0438\u0434\u0435\u0442\u0435\u0441\u044C \u043F\u0435\u0440\u0432\u043E\u0433\u043E \u043A\u043E\u043D\u0446\u0435\u0440\u0442\u0430", "");
                } else
                {
                    ShowMenu = false;
                    // The menu closes without createMenu restoring the saved status and menu type,
                    // so the state present after StartShowResult remains.
                    ExitFromMenuWithOutReset = true;
                    CMenu.Game.StartShowResult();
                }
                return;
            }
            if(MenuActionId[CurSelMenu] == ACTION_MENU_RETURN_TO_MAIN_MENU)
            {
                ShowMenu = false;
                // ShowMenu is cleared before CloseApp, so the modal loop also ends if control
                // returns here.
                Fabrika.Menu.CloseApp();
                return;
            }
            if(MenuActionId[CurSelMenu] == ACTION_MENU_SAVE_GAME)
            {
                CMenu.Save();
                ShowMenu = false;
                return;
            }
        }
        if(MenuType == ID_MENU_MOVE_FROM_ROOM_TO_ROOM)
        {
            if(MenuActionId[CurSelMenu] == ACTION_MENU_BACK)
            {
                ShowMenu = false;
                return;
            }
            // This turns the id back into a room number: id 17 gives (17-14)+1 = 4, which goes to
            // LoadRoom(4).
            int x = (MenuActionId[CurSelMenu] - ACTION_MENU_MOVE_TO_ROOM_BEDROOM_MEN) + 1;
            CMenu.Game.LoadRoom(x);
            ShowMenu = false;
            return;
        }
        if(MenuType == ID_MENU_PRESENT)
        {
            // The row index equals the index of the owned object, because MenuMyObject lists them
            // in order.
            CGame.Hero.Present(CurSelMenu);
            ShowMenu = false;
            return;
        }
        if(MenuType == ID_MENU_MY_OBJECT)
        {
            CGame.Hero.UseMyObject(CurSelMenu);
            ShowMenu = false;
            return;
        }
        if(MenuType == ID_MENU_SHOP)
        {
            CMenu.Game.BuyObject(CurSelMenu);
            ShowMenu = false;
            return;
        }
        if(MenuType == ID_MENU_SAY)
        {
            CGame.Hero.Say(CurSelMenu);
            ShowMenu = false;
            return;
        }
        if(MenuType == ID_MENU_ASK_WHERE)
        {
            // AskWhere gets the character index stored as the row's id. A negative answer and 0
            // each get their own message. A positive answer is a room number, shown as
            // ROOM_NAMES[answer-1]; answer 3 names ROOM_NAMES[2]. Each message is titled with the
            // name of the character being asked.
            int AnswerWhere = CGame.Fabrikant.AskWhere(MenuActionId[CurSelMenu]);
            if(AnswerWhere < 0)
            {
                MenuMessage("\u042F \u043D\u0435 \u0437\u043D\u0430\u044E \u0433\u0434\u0435 \u043E\u043D.", CFabrikant.TextHeroesName[CGame.Fabrikant.NameIndex[CGame.Hero.ObjectIndexForAction]]);
            }
            if(AnswerWhere > 0)
            {
                String s = "\u0413\u0434\u0435 \u0436\u0435 \u044F \u0435\u0433\u043E \u0432\u0438\u0434\u0435\u043B... " + ROOM_NAMES[AnswerWhere - 1] + "... \u041F\u043E\u0441\u043C\u043E\u0442\u0440\u0438 \u0442\u0430\u043C.";
                MenuMessage(s, CFabrikant.TextHeroesName[CGame.Fabrikant.NameIndex[CGame.Hero.ObjectIndexForAction]]);
            }
            if(AnswerWhere == 0)
            {
                MenuMessage("\u0420\u0430\u0441\u043A\u0440\u043E\u0439 \u0433\u043B\u0430\u0437\u0430, \u043E\u043D \u0436\u0443 \u0442\u0443\u0442.", CFabrikant.TextHeroesName[CGame.Fabrikant.NameIndex[CGame.Hero.ObjectIndexForAction]]);
            }
            // The answer message has already been dismissed by now, because MenuMessage blocks.
            // The code then falls through to the generic close, which also sets Result.
            ShowMenu = false;
        }
        // Fire cannot dismiss a message within TIME_SHOW_MESSAGE (1000) ms of MenuMessage opening
        // it.
        if(MenuType == ID_MENU_MESSAGE && System.currentTimeMillis() < TimeStartShowWindow + TIME_SHOW_MESSAGE)
            return;
        // The sound prompt is answered only by the soft keys, so fire leaves it open.
        if(MenuType == ID_MENU_MESSAGE_MUSIC_YES_NO)
        {
            return;
        } else
        {
            // MessageYesNo reads this as 0 or 1, and hero selection gets the index into
            // TextHeroesName.
            Result = CurSelMenu;
            ShowMenu = false;
            return;
        }
    }

    /**
     * Entry point for keys while a menu is open. The hero creation, skill and hero selection
     * screens take all keys in SelHeroPressKey. The direction, fire and soft keys are mapped to
     * the handlers below. Any other key reaches PressButton, and only in the editor, where it
     * serves digits, zero and C.
     */
    public void PressKey(int key)
    {
        if(MenuType == ID_MENU_CREATE_HERO || MenuType == ID_MENU_SEL_SKILL || MenuType == ID_MENU_SEL_HERO)
        {
            SelHeroPressKey(key);
            return;
        }
        if(MenuType == ID_MENU_MESSAGE_YES_NO && key == CGame.PRESS_FIRE)
        {
            Select();
            return;
        }
        switch(key)
        {
        case CGame.PRESS_LEFT:
            MoveLeft();
            return;

        case CGame.PRESS_RIGHT:
            MoveRight();
            return;

        case CGame.PRESS_DOWN:
            MoveDown();
            return;

        case CGame.PRESS_UP:
            MoveUp();
            return;

        case CGame.PRESS_FIRE:
            Select();
            return;

        case CGame.PRESS_LEFT_SOFT_KEY:
            PressLeftSoftKey();
            return;

        case CGame.PRESS_RIGHT_SOFT_KEY:
            PressRightSoftKey();
            return;
        }
        if(MenuType == ID_MENU_EDIT_BOX)
            PressButton(key);
    }

    /**
     * Re-rolls appearance rows 1..3 within the option counts of the current Sel[0] row; Sel[0] is
     * left unchanged.
     */
    public void createRandomHero()
    {
        for(int i = 1; i < 4; i++)
            Sel[i] = Fabrika.nextInt() % MenuCreateHeroPunktCount[Sel[0]][i];

    }

    /**
     * Each screen keeps its own rules. On appearance, Up and Down choose one of four rows and Left
     * and Right cycle that row's option; the preview is then rebuilt. On skills, points move
     * between the pool and the selected skill. On hero selection, CurSelMenu cycles through the
     * names.
     */
    public void SelHeroPressKey(int key)
    {
        if(MenuType == ID_MENU_CREATE_HERO)
        {
            switch(key)
            {
            case CGame.PRESS_LEFT_SOFT_KEY:
                createRandomHero();
                break;

            case CGame.PRESS_UP:
                // Adding 4-1 before the modulo steps back with wrap-around, so row 0 goes to row
                // 3.
                SelHeroCurrentPunkt = (SelHeroCurrentPunkt + 4 - 1) % 4;
                break;

            case CGame.PRESS_DOWN:
                SelHeroCurrentPunkt = (SelHeroCurrentPunkt + 1) % 4;
                break;

            case CGame.PRESS_LEFT:
                // Adding count-1 before the modulo steps back one option with wrap-around; with 20
                // options, 0 becomes 19.
                Sel[SelHeroCurrentPunkt] = (Sel[SelHeroCurrentPunkt] + (MenuCreateHeroPunktCount[Sel[0]][SelHeroCurrentPunkt] - 1)) % MenuCreateHeroPunktCount[Sel[0]][SelHeroCurrentPunkt];
                break;

            case CGame.PRESS_RIGHT:
                Sel[SelHeroCurrentPunkt] = (Sel[SelHeroCurrentPunkt] + 1) % MenuCreateHeroPunktCount[Sel[0]][SelHeroCurrentPunkt];
                break;

            case CGame.PRESS_RIGHT_SOFT_KEY:
                GoToMenuSelSkill();
                return;
            }
            // changing gender resets the other appearance choices
            if(SelHeroCurrentPunkt == 0 && (key == CGame.PRESS_LEFT || key == CGame.PRESS_RIGHT))
            {
                Sel[1] = 0;
                Sel[2] = 0;
                Sel[3] = 0;
            }
            // The view is rebuilt from all four selections after every key on this screen except
            // the right soft key, so the preview follows the choices.
            CGame.Hero.View = CGame.Hero.SetMale(CGame.Hero.View, Sel[0]);
            CGame.Hero.View = CGame.Hero.SetHead(CGame.Hero.View, Sel[1]);
            CGame.Hero.View = CGame.Hero.SetBody(CGame.Hero.View, Sel[2]);
            CGame.Hero.View = CGame.Hero.SetLegs(CGame.Hero.View, Sel[3]);
            System.out.println("View new val " + CGame.Hero.View);
            return;
        }
        if(MenuType == ID_MENU_SEL_SKILL)
        {
            switch(key)
            {
            case CGame.PRESS_RIGHT_SOFT_KEY:
                // OnEndCreateHero returns true to keep the screen open while points remain
                // unspent, and false to close it once the skills are committed.
                ShowMenu = OnEndCreateHero();
                break;

            case CGame.PRESS_LEFT_SOFT_KEY:
                // The random roll fills all four skills from the hero's fields and empties the
                // pool.
                CGame.Fabrikant.setRandomSkillHero();
                SelHeroSkill[0] = CGame.Hero.MyLovkost;
                SelHeroSkill[1] = CGame.Hero.MyGolos;
                SelHeroSkill[2] = CGame.Hero.MyObayanie;
                SelHeroSkill[3] = CGame.Hero.MyYm;
                FreeSkill = 0;
                break;

            case CGame.PRESS_DOWN:
                SelHeroCurrentPunkt = (SelHeroCurrentPunkt + 1) % 4;
                break;

            case CGame.PRESS_UP:
                SelHeroCurrentPunkt = (SelHeroCurrentPunkt + 4 - 1) % 4;
                break;

            case CGame.PRESS_LEFT:
                // After GoToMenuSelSkill, the sum of SelHeroSkill[0..3] plus FreeSkill stays 30,
                // because each step moves one point between a skill and the pool. Skills never
                // drop below 0.
                if(SelHeroSkill[SelHeroCurrentPunkt] > 0)
                {
                    SelHeroSkill[SelHeroCurrentPunkt]--;
                    FreeSkill++;
                }
                break;

            case CGame.PRESS_RIGHT:
                if(FreeSkill > 0)
                {
                    SelHeroSkill[SelHeroCurrentPunkt]++;
                    FreeSkill--;
                }
                break;
            }
        }
        if(MenuType == ID_MENU_SEL_HERO)
        {
            switch(key)
            {
            case CGame.PRESS_RIGHT_SOFT_KEY:
            case CGame.PRESS_FIRE:
                Select();
                break;

            case CGame.PRESS_LEFT:
                // The left step wraps through TextHeroesName in the same way as the other wrapped
                // steps, and CurSelMenu is also the index painted by paintSelHero.
                CurSelMenu = (CurSelMenu + CFabrikant.TextHeroesName.length - 1) % CFabrikant.TextHeroesName.length;
                break;

            case CGame.PRESS_RIGHT:
                CurSelMenu = (CurSelMenu + 1) % CFabrikant.TextHeroesName.length;
                break;
            }
            return;
        } else
        {
            return;
        }
    }

    /**
     * While points remain, opens a nested warning headed with the new hero's View and returns
     * true. Otherwise copies the four skills into the hero, sets MyYdacha to 10 +
     * Fabrika.nextInt() % 20, and returns false.
     */
    public boolean OnEndCreateHero()
    {
        if(FreeSkill > 0)
        {
            MessageHeadView = CGame.Hero.View;
            CGame.GameMenu.MenuMessage("\u0423 \u0432\u0430\u0441 \u043E\u0441\u0442\u0430\u043B\u0438\u0441\u044C \u043D\u0435\u0440\u0430\u0441\u043F\u0440\u0435\u0434\u0435\u043B\u0435\u043D\u043D\u044B\u0435 \u043E\u0447\u043A\u0438!!!", "\u0412\u043D\u0438\u043C\u0430\u043D\u0438\u0435");
            return true;
        }
        CGame.Hero.MyLovkost = SelHeroSkill[0];
        CGame.Hero.MyGolos = SelHeroSkill[1];
        CGame.Hero.MyObayanie = SelHeroSkill[2];
        CGame.Hero.MyYm = SelHeroSkill[3];
        CGame.Hero.MyYdacha = 10 + Fabrika.nextInt() % 20;
        return false;
    }

    /**
     * Switches from the appearance screen to the skill screen without opening a new createMenu, so
     * the menu type saved by the enclosing createMenu is restored only when creation ends. The
     * pool starts at DEFAULT_SKILL (30) and all skills start at 0. SelHeroCurrentPunkt keeps the
     * row that was last chosen.
     */
    public void GoToMenuSelSkill()
    {
        MenuType = ID_MENU_SEL_SKILL;
        FreeSkill = DEFAULT_SKILL;
        for(int i = 0; i < 4; i++)
            SelHeroSkill[i] = 0;

    }

    /**
     * Both creation screens draw the start background, a floor tile and the hero with the current
     * View, then four rows between arrow triangles with the selected row highlighted. Appearance
     * rows are 30 px apart from y 120. Skill rows are 40 px apart, each with its name 14 px above
     * its value, and the remaining points show at y 270. The soft-key labels are the same on both
     * screens.
     */
    public void paintMenuCreateHero(Graphics g)
    {
        g.drawImage(CMenu.ImgStart, 0, -16, Fabrika.LEFTTOP);
        CGame.drawImage(g, CGame.ImgRoom[CGame.IMG_FLOOR_1], 38, 188, Graphics.LEFT | Graphics.BOTTOM);
        CGame.Hero.paint(g, 50, 180, CGame.Hero.View, CHero.STATUS_STOP, CHero.STATUS_SEE_RIGHT_DOWN, 0L);
        if(MenuType == ID_MENU_CREATE_HERO)
        {
            Fabrika.drawStringImage(g, "\u0412\u044B\u0431\u043E\u0440 \u043F\u0435\u0440\u0441\u043E\u043D\u0430\u0436\u0430", 120, 20, Fabrika.HCENTERVCENTER);
            CFont.drawBigStringImage(g, "   \u0414\u043B\u044F \u0432\u044B\u0431\u043E\u0440\u0430 \u0432\u043D\u0435\u0448\u043D\u0435\u0433\u043E \u0432\u0438\u0434\u0430 \u043F\u0435\u0440\u0441\u043E\u043D\u0430\u0436\u0430 \u0438\u0441\u043F\u043E\u043B\u044C\u0437\u0443\u0439\u0442\u0435 \u043A\u043B\u0430\u0432\u0438\u0448\u0438 \u0432\u043D\u0438\u0437, \u0432\u0432\u0435\u0440\u0445, \u0432\u043B\u0435\u0432\u043E \u0438 \u0432\u043F\u0440\u0430\u0432\u043E", 10, 30, 220, Fabrika.LEFTTOP, CFont.FONT_COOL);
            int x = 120;
            int w = 100;
            int size = 20;
            int y = 120;
            int step = 30;
            for(int i = 0; i < 4; i++)
            {
                CGame.paintTriangle(g, x, y, size, 0x334455, false, true);
                CGame.paintTriangle(g, x + w, y, size, 0x334455, false, false);
                if(i == SelHeroCurrentPunkt)
                {
                    g.setColor(0x2977a0);
                    g.fillRect(x + size / 2, y - size / 2, w - size, size);
                }
                Fabrika.drawStringImage(g, MenuCreateHeroPunktText[i], x + w / 2, y, Fabrika.HCENTERVCENTER);
                y += step;
            }

        }
        if(MenuType == ID_MENU_SEL_SKILL)
        {
            Fabrika.drawStringImage(g, "\u0412\u044B\u0431\u043E\u0440 \u043D\u0430\u0432\u044B\u043A\u043E\u0432 \u043F\u0435\u0440\u0441\u043E\u043D\u0430\u0436\u0430", 120, 20, Fabrika.HCENTERVCENTER);
            CFont.drawBigStringImage(g, "   \u0414\u043B\u044F \u0432\u044B\u0431\u043E\u0440\u0430 \u043D\u0430\u0432\u044B\u043A\u043E\u0432 \u043F\u0435\u0440\u0441\u043E\u043D\u0430\u0436\u0430 \u0438\u0441\u043F\u043E\u043B\u044C\u0437\u0443\u0439\u0442\u0435 \u043A\u043B\u0430\u0432\u0438\u0448\u0438 \u0432\u043D\u0438\u0437, \u0432\u0432\u0435\u0440\u0445, \u0432\u043B\u0435\u0432\u043E \u0438 \u0432\u043F\u0440\u0430\u0432\u043E", 10, 40, 220, Fabrika.LEFTTOP, CFont.FONT_COOL);
            int x = 120;
            int w = 100;
            int size = 20;
            int y = 120;
            int step = 40;
            for(int i = 0; i < 4; i++)
            {
                CGame.paintTriangle(g, x, y, size, 0xff00, false, true);
                CGame.paintTriangle(g, x + w, y, size, 0xff00, false, false);
                if(i == SelHeroCurrentPunkt)
                {
                    g.setColor(0x2977a0);
                    g.fillRect(x + size / 2, (y - size / 2) + 1, w - size, size - 1);
                }
                Fabrika.drawStringImage(g, SelHeroSkillName[i], x + w / 2, y - 14, Fabrika.HCENTERVCENTER);
                Fabrika.drawStringImage(g, "" + SelHeroSkill[i], x + w / 2, y, Fabrika.HCENTERVCENTER);
                y += step;
            }

            Fabrika.drawStringImage(g, "\u041E\u0441\u0442\u0430\u043B\u043E\u0441\u044C \u043E\u0447\u043A\u043E\u0432 " + FreeSkill, 10, 270, Fabrika.LEFTTOP);
        }
        CGame.paintDown(g, "\u0421\u043B\u0443\u0447\u0430\u0439\u043D\u043E", "\u0414\u0430\u043B\u0435\u0435");
    }

    /**
     * Shows the hero's name, seven stats in rows 24 px apart starting at y 94, a countdown to the
     * concert and the names of three characters.
     */
    public void paintMenuHeroStatus(Graphics g)
    {
        CMenu.Game.fillFon(g, MENU_WITH_HERO_BACK_COLOR);
        g.drawImage(CMenu.ImgStart, 0, 0, Fabrika.LEFTTOP);
        g.drawImage(CGame.ImgRoom[CGame.IMG_FLOOR_1], 28, 198, Graphics.LEFT | Graphics.BOTTOM);
        CGame.Hero.paint(g, 40, 190, CGame.Hero.View, CHero.STATUS_STOP, CHero.STATUS_SEE_RIGHT_DOWN, 0L);
        Fabrika.drawStringImage(g, CGame.Hero.Name, 120, 10, Fabrika.HCENTERVCENTER);
        int dy = 24;
        int y = 70;
        int x = 100;
        int w = 90;
        Fabrika.drawStringImage(g, "\u0423\u0441\u0442\u0430\u043B\u043E\u0441\u0442\u044C", x, y + dy, Fabrika.LEFTTOP);
        Fabrika.drawStringImage(g, "" + CGame.Hero.GetMyYstalost(), x + w, y + dy, Fabrika.LEFTTOP);
        y += dy;
        Fabrika.drawStringImage(g, "\u0413\u043E\u043B\u043E\u0434 ", x, y + dy, Fabrika.LEFTTOP);
        Fabrika.drawStringImage(g, "" + CGame.Hero.GetMyGolod(), x + w, y + dy, Fabrika.LEFTTOP);
        y += dy;
        Fabrika.drawStringImage(g, "\u0423\u043C ", x, y + dy, Fabrika.LEFTTOP);
        Fabrika.drawStringImage(g, "" + CGame.Hero.GetMyYm(), x + w, y + dy, Fabrika.LEFTTOP);
        y += dy;
        Fabrika.drawStringImage(g, "\u0413\u043E\u043B\u043E\u0441 ", x, y + dy, Fabrika.LEFTTOP);
        Fabrika.drawStringImage(g, "" + CGame.Hero.GetMyGolos(), x + w, y + dy, Fabrika.LEFTTOP);
        y += dy;
        Fabrika.drawStringImage(g, "\u041B\u043E\u0432\u043A\u043E\u0441\u0442\u044C ", x, y + dy, Fabrika.LEFTTOP);
        Fabrika.drawStringImage(g, "" + CGame.Hero.GetMyLovkost(), x + w, y + dy, Fabrika.LEFTTOP);
        y += dy;
        Fabrika.drawStringImage(g, "\u041E\u0431\u0430\u044F\u043D\u0438\u0435 ", x, y + dy, Fabrika.LEFTTOP);
        Fabrika.drawStringImage(g, "" + CGame.Hero.GetMyObayanie(), x + w, y + dy, Fabrika.LEFTTOP);
        y += dy;
        Fabrika.drawStringImage(g, "\u0413\u0438\u0433\u0438\u0435\u043D\u0430 ", x, y + dy, Fabrika.LEFTTOP);
        Fabrika.drawStringImage(g, "" + CGame.Hero.GetMyGigiena(), x + w, y + dy, Fabrika.LEFTTOP);
        y += dy;
        // A countdown in days is shown while the concert day is still ahead; on the day itself it
        // counts hours until hour 18.
        int time = CMenu.Game.DataDayConcert - CMenu.Game.DataDay;
        if(time > 0)
        {
            Fabrika.drawStringImage(g, "\u0414\u043D\u0435\u0439 \u0434\u043E \u043A\u043E\u043D\u0446\u0435\u0440\u0442\u0430 " + time, 10, 24, Fabrika.LEFTTOP);
        } else
        {
            // For example, DataHour 15 gives 3 hours.
            time = 18 - CMenu.Game.DataHour;
            Fabrika.drawStringImage(g, "\u0427\u0430\u0441\u043E\u0432 \u0434\u043E \u043A\u043E\u043D\u0446\u0435\u0440\u0442\u0430 " + time, 10, 24, Fabrika.LEFTTOP);
        }
        x = 10;
        y = 280;
        w = 240 - 2 * x;
        String s = "\u041F\u0440\u0435\u0442\u0435\u043D\u0434\u0435\u043D\u0442\u044B: ";
        // The names come from IdHeroForDel[0..2], joined with commas and wrapped within 220 px.
        for(int i = 0; i < 3; i++)
        {
            if(i > 0)
                s = s + ", ";
            s = s + CFabrikant.TextHeroesName[CMenu.Game.IdHeroForDel[i]];
        }

        CFont.drawBigStringImage(g, s, x, y, w, Fabrika.LEFTTOP, CFont.FONT_COOL);
    }

    /**
     * The hero is always drawn with view 0. Only the name changes with CurSelMenu, shown on a
     * black bar between two arrows.
     */
    public void paintSelHero(Graphics g)
    {
        CMenu.Game.fillFon(g, MENU_WITH_HERO_BACK_COLOR);
        CGame.Hero.paint(g, 40, 100, 0, CHero.STATUS_STOP, CHero.STATUS_SEE_RIGHT_DOWN, 0L);
        if(MenuType == ID_MENU_SEL_HERO)
        {
            Fabrika.drawStringImage(g, "\u0412\u044B\u0431\u043E\u0440 \u043F\u0435\u0440\u0441\u043E\u043D\u0430\u0436\u0430", 120, 10, Fabrika.HCENTERVCENTER);
            int x = 20;
            int w = 140;
            int size = 12;
            int y = 40;
            CGame.paintTriangle(g, x, y, size, 0xff00, false, true);
            CGame.paintTriangle(g, x + w, y, size, 0xff00, false, false);
            g.setColor(0);
            g.fillRect(x + size / 2, y - size / 2, w - size, size);
            Fabrika.drawStringImage(g, CFabrikant.TextHeroesName[CurSelMenu], x + w / 2, y, Fabrika.HCENTERVCENTER);
            CGame.paintDown(g, "", "\u0414\u0430\u043B\u0435\u0435");
        }
    }

    /**
     * Removes the character before the cursor and keeps MenuCount equal to the length plus one.
     * With length 3 and the cursor at 2, index 1 is removed, the cursor moves to 1 and MenuCount
     * becomes 3. Empty text is left alone.
     */
    public void DeleteSymbol()
    {
        if(TextMenuEditBox.length() > 0 && CurSelMenu > 0)
        {
            String s = TextMenuEditBox.toString();
            TextMenuEditBox = TextMenuEditBox.substring(0, CurSelMenu - 1) + s.substring(CurSelMenu, s.length());
            CurSelMenu--;
            MenuCount = TextMenuEditBox.length() + 1;
        } else
        if(TextMenuEditBox.length() > 0 && CurSelMenu == 0)
        {
            CurSelMenu = 1;
            DeleteSymbol();
            CurSelMenu = 0;
        }
    }

    /**
     * Subtracting 32 maps the lowercase range used by the keypad table to its uppercase form; this
     * holds for Latin letters and for Cyrillic а..я. A space stays a space, and ё becomes Ё, which
     * lies 80 below it.
     */
    public String GetUpperCase(String src)
    {
        String dst = "";
        for(int i = 0; i < src.length(); i++)
        {
            char t = src.charAt(i);
            if(t == '\u0451')
                t = '\u0401';
            else
            if(t != ' ')
                t = (char)(t - 32);
            dst = dst + t;
        }

        return dst;
    }

    /**
     * Inserts at pos, which must lie from 0 to the length, then advances the cursor and MenuCount
     * by one, so MenuCount stays the length plus one. The case is applied first.
     */
    public void InsertSymbol(int pos, String s)
    {
        if(EditBoxUppercCase)
            s = GetUpperCase(s);
        String s1 = TextMenuEditBox.toString();
        TextMenuEditBox = TextMenuEditBox.substring(0, pos) + s + s1.substring(pos, s1.length());
        CurSelMenu++;
        MenuCount++;
    }

    /**
     * Replaces the character at pos, which must be an existing index; the length and the cursor
     * stay the same. PressButton passes cursor-1, the letter it inserted last.
     */
    public void ReplaceSymbol(int pos, String s)
    {
        if(EditBoxUppercCase)
            s = GetUpperCase(s);
        String s1 = TextMenuEditBox.toString();
        TextMenuEditBox = TextMenuEditBox.substring(0, pos) + s + s1.substring(pos + 1, s1.length());
    }

    /**
     * Number of list rows; in the editor it is the text length plus one, and 0 for messages.
     */
    public int MenuCount;
    /**
     * The selected row in lists, the cursor position in the editor and the character index on the
     * hero selection screen.
     */
    public int CurSelMenu;
    /**
     * Parallel to MenuActionId by row. Yes/no prompts also put their question in slot 2, beyond
     * MenuCount.
     */
    public String MenuText[];
    public int MenuActionId[];
    int X;
    int Y;
    /**
     * MenuType values, on which paintMenu, Select and PressKey branch.
     */
    public static final int ID_MENU_MESSAGE_YES_NO = 2;
    public static final int ID_MENU_MESSAGE_MUSIC_YES_NO = 3;
    public static final int ID_MENU_CREATE_HERO = 4;
    public static final int ID_MENU_SEL_SKILL = 5;
    public static final int ID_MENU_SEL_HERO = 6;
    public static final int ID_MENU_GAME_MAIN = 7;
    public static final int ID_MENU_HERO_STATUS = 8;
    public static final int ID_MENU_MOVE_FROM_ROOM_TO_ROOM = 9;
    public static final int ID_MENU_SAY = 10;
    public static final int ID_MENU_EDIT_BOX = 11;
    public static final int ID_MENU_FABRIKANT = 12;
    public static final int ID_MENU_ASK_WHERE = 13;
    public static final int ID_MENU_MY_OBJECT = 14;
    public static final int ID_MENU_PRESENT = 15;
    public static final int ID_MENU_SHOP = 16;
    public static final int ID_MENU_MESSAGE = 17;
    public static final int MENU_WITH_HERO_BACK_COLOR = 0x334455;
    public static final int MAX_STR_IN_MENU = 11;
    public static final String TEXT_MENU_BACK = "\u041D\u0430\u0437\u0430\u0434";
    public static final String TEXT_MENU_YES = "\u0414\u0410";
    public static final String TEXT_MENU_NO = "\u041D\u0415\u0422";
    public static final String TEXT_MENU_ENABLE_SOUND_ASK = "\u0412\u043A\u043B\u044E\u0447\u0438\u0442\u044C \u0437\u0432\u0443\u043A?___";
    public static final String TEXT_MENU_HERO_STATUS = "\u0421\u0442\u0430\u0442\u0443\u0441";
    public static final String TEXT_MENU_MAP = "\u041A\u0430\u0440\u0442\u0430";
    public static final String TEXT_MENU_SHOP = "\u041C\u0430\u0433\u0430\u0437\u0438\u043D";
    public static final String TEXT_MENU_MAIN_MENU = "\u0412\u044B\u0445\u043E\u0434";
    public static final String TEXT_MENU_RETURN = "\u041F\u0440\u043E\u0434\u043E\u043B\u0436\u0438\u0442\u044C";
    public static final String TEXT_MENU_SAY = "\u0421\u043A\u0430\u0437\u0430\u0442\u044C";
    public static final String TEXT_MENU_RENAME_HERO = "\u041F\u0435\u0440\u0435\u0438\u043C\u0435\u043D\u043E\u0432\u0430\u0442\u044C";
    public static final String TEXT_MENU_SAVE_GAME = "\u0421\u043E\u0445\u0440\u0430\u043D\u0438\u0442\u044C";
    public static final String TEXT_MENU_ASK_WHERE = "\u0421\u043F\u0440\u043E\u0441\u0438\u0442\u044C \u0433\u0434\u0435";
    public static final String TEXT_MENU_MY_OBJECT = "\u041F\u0440\u0435\u0434\u043C\u0435\u0442\u044B";
    public static final String TEXT_MENU_PRESENT = "\u041F\u043E\u0434\u0430\u0440\u0438\u0442\u044C";
    public static final String TEXT_MENU_RATING = "\u0420\u0435\u0439\u0442\u0438\u043D\u0433";
    /**
     * Indexed by room number minus one, both in MenuSelRoom and in the ask-where answers.
     */
    public static final String ROOM_NAMES[] = {
        "\u0421\u043F\u0430\u043B\u044C\u043D\u044F \u0416.", "\u0421\u043F\u0430\u043B\u044C\u043D\u044F \u041C.", "\u0413\u043E\u0441\u0442\u0438\u043D\u0430\u044F", "\u0421\u043F\u043E\u0440\u0442\u0417\u0430\u043B", "\u0421\u0442\u0443\u0434\u0438\u044F \u0437\u0432\u0443\u043A\u0430", "\u0414\u0443\u0448\u0435\u0432\u0430\u044F", "\u041A\u0443\u0445\u043D\u044F", "\u041A\u043E\u043D\u0446\u0435\u0440\u0442\u043D\u044B\u0439 \u0437\u0430\u043B"
    };
    /**
     * The fixed actions are negative, so they never collide with the non-negative indices stored
     * as ids in the shop, object and ask-where lists.
     */
    public static final int ACTION_MENU_BACK = -1;
    public static final int ACTION_MENU_SHOP = -2;
    public static final int ACTION_MENU_HERO_STATUS = -3;
    public static final int ACTION_MENU_MAP = -4;
    public static final int ACTION_MENU_SAY = -5;
    public static final int ACTION_MENU_RENAME_HERO = -6;
    public static final int ACTION_MENU_RETURN_TO_MAIN_MENU = -7;
    public static final int ACTION_MENU_SAVE_GAME = -8;
    public static final int ACTION_MENU_ASK_WHERE = -9;
    public static final int ACTION_MENU_MY_OBJECT = -10;
    public static final int ACTION_MENU_PRESENT = -11;
    public static final int ACTION_MENU_RATING = -12;
    /**
     * Base id for MenuSelRoom, which stores this value plus the room position (0..7).
     */
    public static final int ACTION_MENU_MOVE_TO_ROOM_BEDROOM_MEN = 14;
    public static final int ACTION_MENU_MOVE_TO_ROOM_BEDROOM_WOMAN = 15;
    public static final int ACTION_MENU_MOVE_TO_ROOM_SPORTZAL = 16;
    public static final int ACTION_MENU_MOVE_TO_ROOM_KITCHEN = 17;
    public static final int ACTION_MENU_MOVE_TO_ROOM_LIVING = 18;
    public static final int ACTION_MENU_MOVE_TO_ROOM_BASHROOM = 19;
    public static final int ACTION_MENU_MOVE_TO_ROOM_SMALL_KONCERT = 20;
    public static final int ACTION_MENU_MOVE_TO_ROOM_BIG_KONCERT = 21;
    public static final int ACTION_MENU_MOVE_TO_ROOM_SOUND_RECORD = 22;
    public static final int ACTION_MENU_MOVE_TO_ROOM_DANCE = 23;
    /**
     * Base id for MenuSay, which stores this value plus the topic index.
     */
    public static final int ACTION_MENU_SAY_TEMA_KINO = 25;
    public static final int ACTION_MENU_SAY_TEMA_MUSIC = 26;
    public static final int ACTION_MENU_SAY_TEMA_SPORT = 27;
    public static final int ACTION_MENU_SAY_TEMA_POLITICS = 28;
    public static final int ACTION_MENU_SAY_TEMA_VIDEO_GAME = 29;
    public static final int ACTION_MENU_SAY_TEMA_MODA = 30;
    public static final int ACTION_MENU_SAY_TEMA_ADVENTURE = 31;
    public static final int ACTION_MENU_SAY_TEMA_LOVE = 32;
    /**
     * Loop flag for createMenu; nested menus share it.
     */
    public boolean ShowMenu;
    public int MenuType;
    /**
     * Answer of the last prompt closed: a row index, or 0 or 1 from the soft keys on the sound
     * prompt.
     */
    public int Result;
    /**
     * Points still to hand out on the skill screen.
     */
    public int FreeSkill;
    public static final int MESSAGE_YES_NO_ROUND = 10;
    public static final int MESSAGE_YES_NO_TEN_DY = 2;
    public static final int MESSAGE_YES_NO_W = 206;
    public static final int MESSAGE_YES_NO_H = 127;
    public static final int MESSAGE_YES_NO_BUTTON_H = 24;
    public static final int MESSAGE_YES_NO_COLOR_FON = 0x2f6a3e;
    public static final int MESSAGE_YES_NO_MAIN_TEXT_DX = 24;
    public static final int MESSAGE_YES_NO_MAIN_TEXT_DW = 130;
    public static final int MESSAGE_YES_NO_MAIN_TEXT_DY = 32;
    public static final int MESSAGE_YES_NO_TEXT_YES_DX = 24;
    public static final int MESSAGE_YES_NO_TEXT_YES_DY = 24;
    /**
     * View passed to Hero.paintHead in the message and yes/no painters.
     */
    public int MessageHeadView;
    public static final int MENU_EDIT_BOX_TITLE_DX = 20;
    public static final int MENU_EDIT_BOX_TITLE_DY = 16;
    public static final int MENU_EDIT_BOX_TEXT_BOX_POS_X = 16;
    public static final int MENU_EDIT_BOX_TEXT_BOX_POS_Y = 32;
    public static final int MENU_EDIT_BOX_TEXT_BOX_POS_W = 180;
    public static final int MENU_EDIT_BOX_TEXT_BOX_POS_H = 20;
    public static final int MENU_EDIT_BOX_TEXT_BOX_TEXT_DX = 20;
    public static final int MENU_EDIT_BOX_TEXT_BOX_TEXT_DY = 36;
    public static final int MENU_EDIT_BOX_TEXT_BOX_COLOR = 0x2977a0;
    public static final int MENU_EDIT_BOX_TEXT_BOX_CASE_DX = 20;
    public static final int MENU_EDIT_BOX_TEXT_BOX_CASE_DY = 56;
    public static final int MENU_MESSAGE_HEAD_DX = 8;
    public static final int MENU_MESSAGE_HEAD_DY = 10;
    /**
     * Opening time of the current message, used by Select's one-second guard.
     */
    public long TimeStartShowWindow;
    public static final int TIME_SHOW_MESSAGE = 1000;
    /**
     * Holds the editor text and also the body of a message.
     */
    public String TextMenuEditBox;
    public String TextMenuEditBoxTitle;
    /**
     * When true, createMenu keeps the GameStatus and MenuType in place at the end instead of
     * restoring the saved ones.
     */
    public boolean ExitFromMenuWithOutReset;
    public long TimeStartShowMenu;
    /**
     * Multi-tap state: the time of the last press, the last digit key (1..9) and the letter index
     * within that key's letters.
     */
    public long TimeLastPressButton;
    public int LastPressButton;
    public int LastSymbolInString;
    /**
     * When true, letters pass through GetUpperCase before insertion; the zero key toggles it.
     */
    public boolean EditBoxUppercCase;
    public static final int DEFAULT_SKILL = 30;
    public static final int CREATE_HERO_MENU_COUNT = 4;
    public static final int SEL_SKILL_MENU_COUNT = 4;
    /**
     * Selected row, 0..3, on both hero creation screens.
     */
    public int SelHeroCurrentPunkt;
    public String MenuCreateHeroPunktText[] = {
        "\u041F\u043E\u043B", "\u041B\u0438\u0446\u043E", "\u041E\u0434\u0435\u0436\u0434\u0430", "\u041E\u0434\u0435\u0436\u0434\u0430"
    };
    /**
     * Option counts per appearance row; the outer index is Sel[0] and the inner index is the row.
     */
    public int MenuCreateHeroPunktCount[][] = {
        {
            2, 20, 15, 13
        }, {
            2, 20, 15, 5
        }
    };
    /**
     * Current appearance choices; Sel[0] is passed to SetMale and also selects the row of option
     * counts.
     */
    public int Sel[] = {
        0, 0, 0, 0
    };
    public String SelHeroSkillName[] = {
        "\u041B\u043E\u0432\u043A\u043E\u0441\u0442\u044C", "\u0413\u043E\u043B\u043E\u0441", "\u041E\u0431\u0430\u044F\u043D\u0438\u0435", "\u0423\u043C"
    };
    /**
     * Skill values being allocated; indices 0..3 follow the order of SelHeroSkillName.
     */
    public int SelHeroSkill[] = {
        0, 0, 0, 0, 0
    };

    // letters for keys 1..9 of the phone keypad
    public static final String EditBoxText[] = {
        " ", "\u0430\u0431\u0432\u0433", "\u0434\u0435\u0451\u0436\u0437", "\u0438\u0439\u043A\u043B", "\u043C\u043D\u043E\u043F", "\u0440\u0441\u0442\u0443", "\u0444\u0445\u0446\u0447", "\u0448\u0449\u044A\u044B", "\u044C\u044D\u044E\u044F"
    };

}
