/*
 * Holds screen size, softkey codes, menu font and layout offsets as shared static values, plus
 * helpers that request garbage collection, probe for the Bluetooth API and open a shop page
 * through the running Game instance.
 */
import javax.microedition.lcdui.Font;

public class Config extends ConfigSound {
    public static int SCREENWIDTH = 128;
    public static int SCREENHEIGHT = 160;

    public static final String SMS_TXT = "sw 91111070";

    public static final int SOFTKEY1 = -6;
    public static final int SOFTKEY2 = -7;

    public static Font MENU_FONT = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /**
     * Computed once when the class loads, so assigning a new MENU_FONT later does not change this
     * height.
     */
    public static int MENU_SIZE = MENU_FONT.getSize();

    public static final int MAIN_MENU_Y = 28;
    public static final int GAME_MENU_Y  = 88;
    public static final int SHIP_BASELINE = 40;
    public static final int GAME_MSG_Y = 3;
    public static final int PLAYFIELD_X = 8;
    public static final int PLAYFIELD_Y = 48;
    public static final int HELP_Y = 20;



    public static void gc() {
        System.gc();
    try {
        Thread.sleep(100);
    } catch (InterruptedException ex) { }
}

    /**
     * A missing API can surface as ClassNotFoundException or NoClassDefFoundError, so both give
     * false.
     */
    public static boolean isBTAPIPresent() {
        try {
            Class.forName("javax.bluetooth.DiscoveryListener");
        } catch (ClassNotFoundException ex) {
            return false;
        } catch (NoClassDefFoundError ex) {
            return false;
        }
        return true;
    }


    public static void noBuy() {
        try {        
            // Needs Game.instance, which the Game constructor sets; any exception from the request
            // is ignored.
            Game.instance.platformRequest("http://wap.shop.example/62/");
        } catch (Exception e) {
        }
    }
}
