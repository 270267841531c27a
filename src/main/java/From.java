/*
 * Shows a form with an image and a phone-number field and, on OK, sends a fixed invitation text by
 * SMS through a BuyerWMA when the messaging API is present, or otherwise shows the same text in a
 * modal alert. The form is both command listener and buyer listener, so the result of a send comes
 * back through buyFinished, which either returns to Game.displayable or shows the alert. It reads
 * Game.display and Game.displayable, so Game.startApp must have run before any command arrives.
 */
import de.tuttas.GameAPI.Buyer;
import de.tuttas.GameAPI.BuyerListener;
import de.tuttas.GameAPI.BuyerWMA;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class From extends Form implements CommandListener , BuyerListener {

    TextField phoneField;
    Command ok = new Command("OK", Command.OK, 1);
    Command back = new Command("Back", Command.BACK, 1);
    Buyer buyer;

    public From() {
        super("Send To...");
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // buyer is created only under this check, and commandAction tests the same condition
        // before calling sendSMS, so it is not used while null.
        if (Buyer.isWMAPresent()) {
            buyer = new BuyerWMA("BT-BATTLE", "sw 91111070", Config.SOFTKEY1,
                                 Config.SOFTKEY2, 28, null);
            buyer.setListener(this);
        }
    }

    private void jbInit() throws Exception {
        phoneField = new TextField("", "", 15, TextField.ANY);
        phoneField.setLabel("Enter Phone Number");
        // Replaces the ANY constraint given in the constructor, so input is limited to a phone
        // number of at most 15 characters.
        phoneField.setConstraints(TextField.PHONENUMBER);
        
        this.setCommandListener(this);
        this.addCommand(back);
        this.addCommand(ok);
        try {
            // If the image cannot be loaded, the form still gets the phone field, just without the
            // picture.
            this.append(Image.createImage("/send2friend.png"));
        } catch (IOException ex) {
        }
        this.append(phoneField);
    }

    public void commandAction(Command c, javax.microedition.lcdui.Displayable d) {
        if (c == ok) {
            // An empty field does nothing and leaves the form on screen.
            if (phoneField.getString().length() > 0) {
                if (Buyer.isWMAPresent()) {
                    buyer.sendSMS(phoneField.getString(),
                                  "Get the BT-Battle for free! " +
                                  "Just download it at http://www.games.example/wap " +
                                  "direct to your mobile phone!");
                } else {
                    Alert alert = new Alert("Hot to get it",
                                            "Get the BT-Battle for free! " +
                                            "Just download it at http://www.games.example/wap " +
                                            "direct to your mobile phone!",
                                            null, AlertType.CONFIRMATION);
                    // The alert stays up until the user dismisses it, and then the display
                    // switches to Game.displayable.
                    alert.setTimeout(Alert.FOREVER);
                    Game.display.setCurrent(alert, Game.displayable);
                }
            }
        } else {
            if (c == back) {
                Game.display.setCurrent(Game.displayable);
            }
        }
    }

    public void buyFinished(int state) {
        // States 1 and 4 return to the game screen, 2 and 3 show the download alert, and any other
        // value leaves the display unchanged.
        if(state == 1) {
            Game.display.setCurrent(Game.displayable);
        }
        else if(state == 3) {
            Alert alert = new Alert("Hot to get it",
                                    "Get the BT-Battle for free! " +
                                    "Just download it at http://www.games.example/wap " +
                                    "direct to your mobile phone!",
                                    null, AlertType.CONFIRMATION);
            alert.setTimeout(Alert.FOREVER);
            Game.display.setCurrent(alert, Game.displayable);
        }
        else if(state == 2) {
            Alert alert = new Alert("Hot to get it",
                                    "Get the BT-Battle for free! " +
                                    "Just download it at http://www.games.example/wap " +
                                    "direct to your mobile phone!",
                                    null, AlertType.CONFIRMATION);
            alert.setTimeout(Alert.FOREVER);
            Game.display.setCurrent(alert, Game.displayable);
        }
        else if(state == 4) {
            Game.display.setCurrent(Game.displayable);
        }
    }
    
}
