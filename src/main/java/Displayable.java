/*
 * Runs a ship-battle game on a MIDP canvas as a state machine held in state. A background thread
 * in run repaints and sets the pace of the splash, the search progress, the help scroll and the
 * computer's shots. keyPressed, the menu callback select and the Bluetooth callbacks change the
 * state. A shot moves to EXPLODE with nextState and nextSide queued, and animationFinished applies
 * them when the animation ends. In two-player mode each action is mirrored to the peer as a short
 * byte command through ro, and receive applies the peer's commands to the same fields. exchange
 * swaps the background image under a LOADING screen.
 */
import de.tuttas.GameAPI.BlendRaster;
import de.tuttas.GameAPI.BuyerListener;
import de.tuttas.GameAPI.MenuItem2;
import de.tuttas.GameAPI.MenuListener2;
import de.tuttas.GameAPI.RasterListener;
import de.tuttas.GameAPI.ScrollText;
import de.tuttas.GameAPI.ScrollTextListener;

import java.io.IOException;
import java.util.Random;

import javax.bluetooth.L2CAPConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen and controller of the game. It listens to its own menus, the blend animation, both scroll
 * texts, the Bluetooth search, the remote link and the purchase flow, so all of their callbacks
 * work on the fields below.
 */
public class Displayable extends MyCanvas implements MenuListener2, RasterListener, ScrollTextListener, BTGameListener, RemoteObjectListener, BuyerListener {

   //Main States
   public static final int MENU = 1;
   public static final int GAME = 2;
   public static final int HELP = 3;
   public static final int PLACE = 4;
   public static final int SHAREWAREINFO = 5;
   public static final int EXPLODE = 6;
   public static final int GAME_OVER = 7;
   public static final int SPLASH = 8;
   public static final int LOADING = 9;
   public static final int BT_SEARCHING = 10;
   public static final int BT_FAILED = 11;
   public static final int BT_WAIT_PLACING = 12;
   public static final int BUY = 13;
   public static final int BT_WAIT = 14;

   /**
    * Current screen, one of the constants above; keyPressed, paint and run each switch on it.
    */
   public int state;
   /**
    * State to enter when the EXPLODE animation ends or when Continue is chosen in the pause menu;
    * exchange also stores its target here.
    */
   public int nextState;
   /**
    * Side whose turn it is after the running animation; animationFinished copies it into
    * activeSide. A hit keeps the shooter's side, and a miss hands the turn over.
    */
   public int nextSide;

   //Game Mode

   public static final int ONE_PLAYER = 1;
   public static final int TWO_PLAYER = 2;

   /**
    * ONE_PLAYER or TWO_PLAYER; decides whether a shot is resolved locally or sent to the peer.
    */
   int mode;

   //Active Side
   public static final int LOCAL = 1;
   public static final int REMOTE = 2;

   /**
    * LOCAL while this player aims at pfRemote, REMOTE while the computer or the peer shoots at pf.
    */
   int activeSide;

   //Connection
   public static final byte BT_MENU = 1;
   /**
    * Each message to the peer starts with one of these bytes, and receive switches on it. Only
    * BT_SET carries two more bytes: the x and y of the targeted cell.
    */
   public static final byte BT_CONT = 2;
   public static final byte BT_EXIT = 3;
   public static final byte BT_SET = 4;
   public static final byte BT_HIT_WATER = 5;
   public static final byte BT_HIT = 6;
   public static final byte BT_SINK = 7;
   public static final byte BT_WON = 8;
   public static final byte BT_PLACEFINISHED = 9;
   public static final byte BT_GAME = 10;
   public static final byte BT_RESTART = 11;
   public static final byte BT_DISPLAY_RESTART = 12;

   //Game Options
   static boolean vibOption = true;
   /**
    * The options are static, so they keep their values across games; select toggles them and
    * rewrites the labels of the menu items.
    */
   static boolean soundOption = true;

   /**
    * Used by autoPlace for random positions and orientations.
    */
   static Random random = new Random();

   //Main Menu
   MyMenu m = new MyMenu("Main Menu");
   MenuItem2 start1Item = new MenuItem2("One Player", Config.MENU_FONT);
   MenuItem2 start2Item = new MenuItem2("Two Players", Config.MENU_FONT);
   MenuItem2 helpItem = new MenuItem2("Help", Config.MENU_FONT);
   MenuItem2 sendItem = new MenuItem2("Send2Friend", Config.MENU_FONT);
   MenuItem2 exitItem = new MenuItem2("EXIT", Config.MENU_FONT);
   MenuItem2 buyItem = new MenuItem2("Buy", Config.MENU_FONT);


   MenuItem2 optionen = new MenuItem2("Optionen", Config.MENU_FONT);


   //Options
   MyMenu mOpt = new MyMenu("Optionen");
   /**
    * vibItem and soundItem are also added to the pause menu in jbInit, so a label change made from
    * one menu shows in both.
    */
   MenuItem2 vibItem = new MenuItem2("Vibration [on]", Config.MENU_FONT);

   MenuItem2 soundItem = new MenuItem2("Sound [on]", Config.MENU_FONT);


   MenuItem2 backOptItem = new MenuItem2("Back", Config.MENU_FONT);


   //Game Menu
   MyMenu mGame = new MyMenu("Game Paused");
   MenuItem2 contItem = new MenuItem2("Continue", Config.MENU_FONT);

   MenuItem2 backItem = new MenuItem2("Back", Config.MENU_FONT);


   //restart menu
   MyMenu mRestart = new MyMenu(" ");
   /**
    * Offered after a two-player game; BT_DISPLAY_RESTART makes the peer show it as well.
    */
   MenuItem2 newGameItem = new MenuItem2("New Game", Config.MENU_FONT);

   MenuItem2 newGameBackItem = new MenuItem2("Back", Config.MENU_FONT);




   //Game Ships
   Ship tmpShip;
   /**
    * pf holds this player's ships and takes the opponent's shots; pfRemote holds the opponent's
    * ships and is where this player aims.
    */
   PlayField pf;
   PlayField pfRemote;

   /**
    * sm lists this player's placed ships and is drawn as the scrollable strip below the field;
    * smRemote lists the ships auto-placed on pfRemote and decides when the computer has lost.
    */
   ShipManager sm;
   ShipManager smRemote;

   //Game Message
   String gameMsg = "";

   //Animation
   BlendRaster br;

   //Texter
   ScrollText st;
   ScrollText stHelp;

   //Number of shots
   int shotCounter;


   //Images
   Image titelImage;
   Image leftImage;
   Image rightImage;
   
   /**
    * stopSleep clears this flag so that a running sleep call ends at its next 100 ms slice.
    */
   boolean sleep;

   //Search Progressbar
   int percent = 0;

   //Connection
   RemoteObject ro;
   /**
    * Created on the first two-player choice and reused for later searches.
    */
   BTGame btg;
   /**
    * State number passed to connected; the side that holds 2 shoots first in every new game.
    */
   int connectState;
   String BTInfoMsg;
   String BTResultMsg;

   byte lastBTCommand;

   //Ships to place
   static final int[] allShips = {5, 4, 4, 3, 3, 2, 2, 2};
   /**
    * Ship lengths to place, in order; shipCounter indexes the ship being moved. allShips gives
    * eight ships that cover 5+4+4+3+3+2+2+2 = 25 cells.
    */
   int[] shipsToPlace;
   int shipCounter;

   /**
    * Takes the screen size into Config only where no size was set, so a preset value wins. A
    * failure in jbInit is printed and construction goes on.
    */
   public Displayable() {

      if (Config.SCREENWIDTH == 0) {
         Config.SCREENWIDTH = this.getWidth();
      }
      if (Config.SCREENHEIGHT == 0) {
         Config.SCREENHEIGHT = this.getHeight();
      }

      try {
         jbInit();
      } catch (Exception e) {
         e.printStackTrace();
      }
      sm = new ShipManager();
      smRemote = new ShipManager();

      pf = new PlayField(0);
      pfRemote = new PlayField(3);

      // pf shows no cursor; aiming uses only pfRemote's cursor.
      pf.selectedElement.select(false);

      //Place Animation Control
      br = new BlendRaster(Config.PLAYFIELD_X, Config.PLAYFIELD_Y, pf.width, pf.height, 10, 10, 0x96a4e8);
      br.setListener(this);
      br.speed = 10;

      // Wrapped once to the playfield size; shown by SHAREWAREINFO when the shot limit is reached.
      FormatString fs = new FormatString("You are currently use the shareware version. This version is limited to only 20 shots. Please buy the registered version for only 3 EUR. To buy the registered version just select BUY from the main menu or visit www.shop.example!", Config.MENU_FONT, Config.PLAYFIELD_X, Config.PLAYFIELD_Y, pf.width, pf.height);
      st = new ScrollText(fs.txt, pf.width, pf.height, 1);
      st.setListener(this);

      // Wrapped to the full screen width; the scroll height leaves the band above HELP_Y free for
      // the title.
      fs = new FormatString("HOW TO PLAY\n \n You can play against the computer or again a second player via blue tooth. So just select One Player to play agains the computer or Two Players to play against a second player via blue tooth. First you need to place your ships on the playfield. Move you ships by pressing left (4) / right (6) or up (2) / down (8) and place the ship by pressing fire (5). You can rotate you ship by pressing '*' or just place you ships automatic by pressing the left soft key.\n \n After placing you ships you can select the field to shoot by selecting the field while pressing left (4) / right (6) or up (2) / down (8) and fire by pressing fire (5). If you hit a ship you can continue, if not the oposite side can fire. If all the ships from one side are destroyed the oposite side wins!", Config.MENU_FONT, 0, 0, Config.SCREENWIDTH, Config.SCREENHEIGHT);
      stHelp = new ScrollText(fs.txt, Config.SCREENWIDTH, Config.SCREENHEIGHT - Config.HELP_Y, 1);
      stHelp.setListener(this);

      // Created in every mode, so the ro.send calls below also run in one-player games.
      ro = new RemoteObject(100);
      //StartThread
      startThread();
   }

   /**
    * Builds the three menus and loads the images; only the main menu starts visible.
    */
   private void jbInit() throws Exception {
      //Main Menu
      m.addMenuItem(start1Item);
      // Two Players is offered only when the Bluetooth API is present.
      if (Config.isBTAPIPresent()) {
         m.addMenuItem(start2Item);
      }
      m.addMenuItem(optionen);
      m.addMenuItem(sendItem);
      m.addMenuItem(helpItem);
      m.addMenuItem(buyItem);
      m.addMenuItem(exitItem);

      m.setListener(this);
      m.setVisible(true);
      //Options
      mOpt.addMenuItem(vibItem);
      mOpt.addMenuItem(soundItem);
      mOpt.addMenuItem(backOptItem);
      mOpt.setListener(this);

      //Game Menu
      mGame.addMenuItem(contItem);
      // The pause menu reuses the option items instead of creating its own.
      mGame.addMenuItem(vibItem);
      mGame.addMenuItem(soundItem);
      mGame.addMenuItem(backItem);
      mGame.setListener(this);

      //ReStart Menu

      mRestart.addMenuItem(newGameItem);
      mRestart.addMenuItem(newGameBackItem);
      mRestart.setListener(this);


      // If any of the three images fails to load, the splash is skipped and the game opens on the
      // menu with the title image.
      try {
         leftImage = Image.createImage("/de/tuttas/GameAPI/left.png");
         rightImage = Image.createImage("/de/tuttas/GameAPI/right.png");
         titelImage = Image.createImage("/splash.png");
         state = SPLASH;
      } catch (java.io.IOException iox) {
         state = MENU;
         titelImage = Image.createImage("/titel.png");
      }

   }

   /**
    * Repaint loop that also sets the pace of each screen: the sleep chosen for each state sets the
    * frame rate, and some states do work between frames. The loop ends once runner no longer
    * refers to this thread.
    */
   public void run() {
      Thread thisThread = Thread.currentThread();

      while (super.runner == thisThread) {
         repaint();

         // Animated screens redraw every 100 ms, which is one slice of sleep.
         if ((state == EXPLODE) || (state == SHAREWAREINFO) || (state == GAME_OVER)) {
            sleep(100);
         } else if (state == BT_SEARCHING) {
            sleep(500);
         
            // percent rises by one each tick and stops at 200, the full progress bar, so the bar
            // fills after about 200 ticks of roughly half a second.
            if (percent < 200) {
               percent++;
            }
            
         } else if (state == this.HELP) {
            try {
               // Thread.sleep is called directly because sleep(25) would run 25 / 100 = 0 slices
               // and not wait at all.
               Thread.sleep(25);
            } catch (InterruptedException ix) {}
         } else if (state == SPLASH) {
            // A key press calls stopSleep and ends the splash early; either way the title image is
            // loaded and the menu shown.
            sleep(3000);
            exchange("/titel.png", MENU);

         } else {
            sleep(500);
            // The computer takes one shot about every 500 ms while it is the active side in a
            // one-player game. During the EXPLODE animation this branch is not reached, so no shot
            // is taken then, and none once the game has left for another screen.
            if ((state == GAME) && (activeSide == REMOTE) && (mode == ONE_PLAYER)) {
               remoteEvent();
            }
         }
      }
   }

   /**
    * Maps the key to a game action and acts on it according to state. Soft keys and '*' are
    * matched on the raw key code, everything else on the action, and every key is followed by a
    * repaint.
    */
   public void keyPressed(int keyCode) {
      int action = 0;
      try {
         // A key with no game action leaves action at 0, which matches no case below.
         action = this.getGameAction(keyCode);
      } catch (Exception e) {
      }

      switch (state) {
         //Menu State
         case MENU:
            // While the options menu is visible it takes the keys; otherwise the main menu does.
            MyMenu me = m;
            if (mOpt.isVisible()) {
               me = mOpt;
            }
            switch (action) {
               case Canvas.FIRE:
                  me.select();
                  break;
               case Canvas.UP:
                  me.previous();
                  break;
               case Canvas.DOWN:
                  me.next();
                  break;
            }
            break;
         case LOADING:
            break;

            //Help Screen
         case HELP:
            // Down speeds the help text up, up slows it down to no lower than 0, and any other key
            // leaves help.
            switch (action) {
               case Canvas.DOWN:
                  stHelp.speed++;
                  break;
               case Canvas.UP:
                  stHelp.speed--;
                  if (stHelp.speed < 0) {
                     stHelp.speed = 0;
                  }
                  break;
               default:
                  exchange("/titel.png", MENU);
                  m.setVisible(true);
                  break;
            }
            break;

            //Place State
         case PLACE:
            // While the pause menu is open, it takes all keys.
            if (mGame.isVisible()) {
               switch (action) {
                  case Canvas.FIRE:
                     mGame.select();
                     break;
                  case Canvas.UP:
                     mGame.previous();
                     break;
                  case Canvas.DOWN:
                     mGame.next();
                     break;
               }
            } else {
               // The second soft key pauses. The peer is told to open its pause menu too, and
               // nextState makes Continue return to placing.
               if (keyCode == Config.SOFTKEY2) {
                  ro.send(new byte[]{BT_MENU});

                  nextState = PLACE;
                  mGame.setVisible(true);
                  super.removePauseButton();
               } else if (keyCode == Config.SOFTKEY1) {
                  pf.removeShip(tmpShip);
                  pfRemote.selectedElement.select(false);
                  pfRemote.selectedElement = pfRemote.getElement(0, 0);
                  // The cursor's coordinates follow it, as moves and shots start from them.
                  pfRemote.selectedX = 0;
                  pfRemote.selectedY = 0;
                  pfRemote.selectedElement.select(true);
                  // autoPlace starts pf at shipCounter, so the ship taken off above is placed
                  // again along with the rest. pfRemote is filled here only against the computer.
                  autoPlace(shipsToPlace, pf);

                  if (mode == ONE_PLAYER) {
                     autoPlace(shipsToPlace, pfRemote);
                  }
                  pfRemote.clear(3);
                  // From here on a soft key pauses.
                  super.addPauseButton("Pause");

                  if (mode == TWO_PLAYER) {
                     // lastBTCommand holds the last command received outside the pause menu. If
                     // it is BT_PLACEFINISHED, the peer is already done placing, so this side
                     // starts the game and tells the peer. Otherwise this side reports that it has
                     // finished and waits.
                     if (lastBTCommand == BT_PLACEFINISHED) {
                        //Starte game
                        state = GAME;
                        ro.send(new byte[]{BT_GAME});

                        if (connectState == 2) {
                           activeSide = LOCAL;
                        } else {
                           activeSide = REMOTE;
                        }
                     } else {
                        state = BT_WAIT_PLACING;
                        ro.send(new byte[]{BT_PLACEFINISHED});
                     }
                  } else {
                     state = GAME;
                  }
               } else if (keyCode == Canvas.KEY_STAR) {
                  // If the rotated ship does not fit, it is rotated once more and set again, and a
                  // second failure is ignored.
                  pf.removeShip(tmpShip);
                  tmpShip.rotate();
                  try {
                     pf.setShip(tmpShip);
                  } catch (Exception e) {
                     pf.removeShip(tmpShip);
                     tmpShip.rotate();
                     try {
                        pf.setShip(tmpShip);
                     } catch (Exception ee) {
                     }

                  }
               } else {
                  // A move lifts the ship, shifts it and sets it again; an exception from setShip
                  // is swallowed by the catch below.
                  try {
                     pf.selectedElement.select(false);

                     switch (action) {
                        case Canvas.UP:
                           pf.removeShip(tmpShip);
                           tmpShip.up();
                           pf.setShip(tmpShip);
                           break;

                        case Canvas.DOWN:
                           pf.removeShip(tmpShip);
                           tmpShip.down();
                           pf.setShip(tmpShip);
                           break;

                        case Canvas.LEFT:
                           pf.removeShip(tmpShip);
                           tmpShip.left();
                           pf.setShip(tmpShip);
                           break;

                        case Canvas.RIGHT:
                           pf.removeShip(tmpShip);
                           tmpShip.right();
                           pf.setShip(tmpShip);
                           break;

                        case Canvas.FIRE:
                           // FIRE fixes the ship only when getElementState returns 1, the same
                           // test autoPlace uses to accept a position, and then brings up the next
                           // ship.
                           if (tmpShip.getElementState() == 1) {
                              sm.add(tmpShip);
                              pf.fixShip(tmpShip);
                              placeNewShip();
                           }
                           break;
                     }
                  } catch (Exception e) {
                  }
               }
            }
            break;

         case SHAREWAREINFO:
            // On this screen keys only change the scroll speed; scrollFinished leaves it.
            switch (action) {
               case Canvas.DOWN:
                  st.speed++;
                  break;
               case Canvas.UP:
                  st.speed--;
                  if (st.speed < 0) {
                     st.speed = 0;
                  }
                  break;
            }
            break;

            //Game State
         case GAME:
            if (mGame.isVisible()) {
               super.removePauseButton();
               switch (action) {
                  case Canvas.FIRE:
                     mGame.select();
                     break;
                  case Canvas.UP:
                     mGame.previous();
                     break;
                  case Canvas.DOWN:
                     mGame.next();
                     break;
               }
            } else {
               // Either soft key pauses the game, and the peer mirrors the pause.
               if ((keyCode == Config.SOFTKEY1) || (keyCode == Config.SOFTKEY2)) {
                  ro.send(new byte[]{BT_MENU});
                  nextState = GAME;
                  mGame.setVisible(true);
                  super.removePauseButton();
               } else if (activeSide == LOCAL) {
                  switch (action) {
                     case Canvas.UP:
                        // UP on the top row moves focus to the ship strip if the strip can scroll
                        // either way; DOWN then gives focus back to the field.
                        if ((pfRemote.selectedY == 0) && ((sm.hasNext()) || (sm.hasPrevious()))) {
                           sm.setActive(true);
                           pfRemote.selectedElement.setSelected(false);
                        } else {
                           pfRemote.up();
                        }
                        break;
                     case Canvas.DOWN:
                        if (sm.isActive()) {
                           sm.setActive(false);
                           pfRemote.selectedElement.setSelected(true);
                        } else {
                           pfRemote.down();
                        }
                        break;
                     case Canvas.LEFT:
                        if (sm.isActive()) {
                           sm.previous();
                        } else {
                           pfRemote.left();
                        }
                        break;
                     case Canvas.RIGHT:
                        if (sm.isActive()) {
                           sm.next();
                        } else {
                           pfRemote.right();
                        }
                        break;
                     case Canvas.FIRE:
                        // Only cells whose state is 3 can be fired at; any other cell ignores
                        // FIRE.
                        if (pfRemote.selectedElement.getState() == 3) {
                           if (mode == TWO_PLAYER) {
                              // The shot goes to the peer, and the result comes back to receive as
                              // BT_HIT_WATER, BT_HIT, BT_SINK or BT_WON. The cursor does not move
                              // while waiting, so the reply applies to the same cell.
                              ro.send(new byte[]{BT_SET, (byte) pfRemote.selectedX, (byte) pfRemote.selectedY});
                              state = BT_WAIT;
                              gameMsg = "";
                              break;
                           } else if (mode == ONE_PLAYER) {
                              // The limit is checked before the shot. With shotCounter at 20, the
                              // first 19 shots go through and the 20th opens SHAREWAREINFO
                              // instead.
                              if (testShareware()) {
                                 break;
                              }
                              tmpShip = pfRemote.fire();
                              if (tmpShip != null) {
                                 pfRemote.selectedElement.explode();
                                 state = EXPLODE;
                                 nextState = GAME;
                                 // A hit keeps the turn with this player.
                                 nextSide = activeSide;
                                 stopSleep();
                                 // A nonzero hitCounter means the ship still has cells left. At
                                 // zero the ship is destroyed, and if smRemote reports game over,
                                 // the game ends after the animation.
                                 if (tmpShip.hitCounter != 0) {
                                    gameMsg = "Hit !!";
                                 } else {
                                    gameMsg = "Ship destroyed";
                                    if (smRemote.isGameOver()) {
                                       nextState = GAME_OVER;
                                    }
                                 }
                              } else {
                                 pfRemote.selectedElement.water();
                                 state = EXPLODE;
                                 nextState = GAME;
                                 nextSide = REMOTE;
                                 Config.soundWater();
                                 gameMsg = "Water";
                              }
                           }
                        }
                        break;
                  }
               }
            }
            break;

            //Explode
         case EXPLODE:
            if (mGame.isVisible()) {
               super.removePauseButton();
               switch (action) {
                  case Canvas.FIRE:
                     mGame.select();
                     break;
                  case Canvas.UP:
                     mGame.previous();
                     break;
                  case Canvas.DOWN:
                     mGame.next();
                     break;
               }
            }
            break;

         case GAME_OVER:
            // Against the computer any key returns to the menu. In two-player mode the first key
            // shows the restart menu on both sides, and later keys work it.
            if (mode == ONE_PLAYER) {

               mGame.setVisible(false);
               m.setVisible(true);
               exchange("/titel.png", MENU);
            } else {
               if (!mRestart.isVisible()) {
                  mRestart.setVisible(true);
                  ro.send(new byte[]{BT_DISPLAY_RESTART});
               } else {
                  switch (action) {
                     case Canvas.FIRE:
                        mRestart.select();
                        break;
                     case Canvas.UP:
                        mRestart.previous();
                        break;
                     case Canvas.DOWN:
                        mRestart.next();
                        break;
                  }

               }
            }
            break;

         case SPLASH:
            stopSleep();            
            break;
            
         case BT_SEARCHING:
            // Either soft key or FIRE cancels the search.
            if ((keyCode == Config.SOFTKEY1) || (keyCode == Config.SOFTKEY2) || (action == Canvas.FIRE)) {
               btg.stop();
               state = MENU;
            }
            break;

         case BT_FAILED:
            btg.stop();
            state = MENU;
            break;
         case BT_WAIT_PLACING:
            if ((keyCode == Config.SOFTKEY1) || (keyCode == Config.SOFTKEY2)) {
               super.removePauseButton();
               ro.send(new byte[]{BT_MENU});

               nextState = BT_WAIT_PLACING;
               mGame.setVisible(true);

            } else {
               switch (action) {
                  case Canvas.FIRE:
                     mGame.select();
                     break;
                  case Canvas.UP:
                     mGame.previous();
                     break;
                  case Canvas.DOWN:
                     mGame.next();
                     break;
               }
            }
            break;
         case BUY:
            // The purchase screen handles its own keys and reports back through buyFinished.
            Game.buyer.keyPressed(keyCode, action);
            break;
      }
      repaint();
   }

   /**
    * Counts shotCounter down and returns true on the call that brings it to zero, after switching
    * to SHAREWAREINFO and restarting both of its animations; a value of -1 turns counting off. In
    * two-player mode it runs when a shot's result arrives, so the result that reaches the limit is
    * not shown.
    */
   public boolean testShareware() {
      if (shotCounter != -1) {
         shotCounter--;
         if (shotCounter == 0) {
            state = SHAREWAREINFO;
            Config.soundStart();
            st.reset();
            br.reset();
            return true;
         }
      }
      return false;
   }

   /**
    * Waits in 100 ms slices, so the time is rounded down to whole slices: sleep(500) is five
    * slices and sleep(3000) is thirty. The wait also ends at the first slice after stopSleep
    * clears the flag; interrupts are ignored.
    */
   public void sleep(long millis) {
      sleep = true;
      for (int i = 0; i < millis / 100 && sleep; i++) {
         try {
            Thread.sleep(100);
         } catch (InterruptedException ix) {
         }
      }
   }

   /**
    * Ends run's current wait at the next slice, as after a hit or a key press on the splash.
    */
   public void stopSleep() {
      sleep = false;
   }



   /**
    * Fires the computer's shot at pf through pf.ki, which returns the ship hit or null. A hit
    * keeps the turn with the computer; a miss hands it back to this player after the animation.
    */
   public void remoteEvent() {

      tmpShip = pf.ki();
      if (tmpShip != null) {
         tmpShip.explode();
         state = EXPLODE;
         nextSide = activeSide;

         stopSleep();

         // A GAME_OVER that is already queued is kept.
         if (nextState != GAME_OVER) {
            nextState = GAME;
         }
      } else {
         Config.soundWater();
         state = EXPLODE;
         nextState = GAME;
         nextSide = LOCAL;
      }

   }



   /**
    * Draws the background image, then the screen for the current state, between startPaint and
    * stopPaint.
    */
   public void paint(Graphics g) {
      g = super.startPaint(g);
      // Nothing is drawn while titelImage is null: during exchange's reload, or after that load
      // has failed.
      if (titelImage == null) {
         return;
      }
      g.drawImage(titelImage, 0, 0, g.TOP | g.LEFT);


      switch (state) {
         case LOADING:
            g.setFont(Config.MENU_FONT);
            g.setColor(0x543f26);
            g.drawString("Loading..", Config.SCREENWIDTH / 2, Config.GAME_MSG_Y, g.TOP | g.HCENTER);
            break;

         case MENU:
            g.setFont(Config.MENU_FONT);
            m.paint(g, Config.MAIN_MENU_Y);
            mOpt.paint(g, Config.MAIN_MENU_Y);
            break;
         case GAME_OVER:
            g.setColor(0x543f26);
            g.drawString("Game Over", Config.SCREENWIDTH / 2, Config.GAME_MSG_Y, g.TOP | g.HCENTER);

            // activeSide is the side that shot last. REMOTE means this player lost and their own
            // field is shown; LOCAL shows the beaten opponent's field.
            if (activeSide == REMOTE) {
               pf.paint(g, Config.PLAYFIELD_X, Config.PLAYFIELD_Y);
            } else {
               pfRemote.paint(g, Config.PLAYFIELD_X, Config.PLAYFIELD_Y);
            }
            sm.paint(g, Config.SHIP_BASELINE);

            br.paint(g);
            // The result text or the restart menu appears only after the blend animation.
            if (br.isFinished()) {
               g.setColor(0x000040);
               if (mRestart.isVisible()) {
                  mRestart.paint(g, Config.GAME_MENU_Y);
               } else {
                  if (activeSide == REMOTE) {
                     if (mode == ONE_PLAYER) {
                        // The y is SCREENHEIGHT - pf.height / 2, the middle of a field that sits
                        // at the bottom of the screen; with a 208 pixel screen and a 120 pixel
                        // field it is 208 - 120 + 60 = 148.
                        g.drawString("Computer wins", Config.SCREENWIDTH / 2, (Config.SCREENHEIGHT - pf.height) + pf.height / 2, g.TOP | g.HCENTER);
                     } else {
                        g.drawString("You've lost", Config.SCREENWIDTH / 2, (Config.SCREENHEIGHT - pf.height) + pf.height / 2, g.TOP | g.HCENTER);
                     }
                  } else {
                     g.drawString("You've won", Config.SCREENWIDTH / 2, (Config.SCREENHEIGHT - pf.height) + pf.height / 2, g.TOP | g.HCENTER);
                  }
               }
            }
            break;

            //Help
         case HELP:
            g.setFont(Config.MENU_FONT);
            g.setColor(0x543f26);
            // The title is drawn with the full clip; the clip is then cut to the area below
            // HELP_Y, so the scrolling text cannot run over the title.
            g.setClip(0, 0, Config.SCREENWIDTH, Config.SCREENHEIGHT);
            g.drawString("Help", Config.SCREENWIDTH / 2, Config.GAME_MSG_Y, g.TOP | g.HCENTER);
            g.setColor(0xffffff);
            g.setClip(0, Config.HELP_Y, Config.SCREENWIDTH, Config.SCREENHEIGHT - Config.HELP_Y);
            stHelp.paint(g);
            break;

            //Place Ships
         case PLACE:
            if (mGame.isVisible()) {
               g.setFont(Config.MENU_FONT);
               mGame.paint(g, Config.GAME_MENU_Y);
            } else {
               pf.paint(g, Config.PLAYFIELD_X, Config.PLAYFIELD_Y);
               tmpShip.paint(g, 0, Config.SHIP_BASELINE);
               g.setFont(Config.MENU_FONT);
               g.setColor(0x543f26);
               g.drawString("Place Ship", Config.SCREENWIDTH / 2, Config.GAME_MSG_Y, g.TOP | g.HCENTER);
            }
            break;

            //Explode
         case EXPLODE:
         case GAME:
            if (mGame.isVisible()) {
               g.setFont(Config.MENU_FONT);
               mGame.paint(g, Config.GAME_MENU_Y);
            } else {
               sm.paint(g, Config.SHIP_BASELINE);

               // On the opponent's turn this player's own field is shown, where the shots land.
               if (activeSide == REMOTE) {
                  pf.paint(g, Config.PLAYFIELD_X, Config.PLAYFIELD_Y);

                  g.setColor(0x543f26);
                  g.setFont(Config.MENU_FONT);
                  if (mode == ONE_PLAYER) {
                     g.drawString("Computers Turn", Config.SCREENWIDTH / 2, Config.GAME_MSG_Y, g.TOP | g.HCENTER);
                  } else {
                     g.drawString("Remotes Turn", Config.SCREENWIDTH / 2, Config.GAME_MSG_Y, g.TOP | g.HCENTER);
                  }

               } else {
                  pfRemote.paint(g, Config.PLAYFIELD_X, Config.PLAYFIELD_Y);
                  g.setColor(0x543f26);
                  g.setFont(Config.MENU_FONT);

                  // gameMsg holds the result of this player's last shot. animationFinished clears
                  // it when the turn passes to the other side, so Your Turn shows when this
                  // player's turn comes back.
                  if (gameMsg != "") {
                     g.drawString(gameMsg, Config.SCREENWIDTH / 2, Config.GAME_MSG_Y, g.TOP | g.HCENTER);
                  } else {
                     g.drawString("Your Turn", Config.SCREENWIDTH / 2, Config.GAME_MSG_Y, g.TOP | g.HCENTER);
                  }
               }

               // The arrows show which way the focused ship strip can still scroll.
               if (sm.isActive()) {
                  if (sm.hasNext()) {
                     g.drawImage(rightImage, Config.SCREENWIDTH, Config.SHIP_BASELINE, g.RIGHT | g.VCENTER);
                  }

                  if (sm.hasPrevious()) {
                     g.drawImage(leftImage, 0, Config.SHIP_BASELINE, g.LEFT | g.VCENTER);
                  }
               }

            }
            break;

            //BT
         case BT_SEARCHING:
            g.setFont(Config.MENU_FONT);
            g.setColor(0x543f26);
            g.drawString("Two Players", Config.SCREENWIDTH / 2, Config.GAME_MSG_Y, g.TOP | g.HCENTER);
            g.setColor(0x000040);
            g.drawString("Searching..", Config.SCREENWIDTH / 2, Config.MAIN_MENU_Y, g.TOP | g.HCENTER);
            // The small system font is used from here on, so w below is the width of the label in
            // that font.
            g.setFont(Font.getFont(Font.FACE_SYSTEM , Font.STYLE_PLAIN , Font.SIZE_SMALL));
            g.drawString(BTInfoMsg, Config.SCREENWIDTH / 2, Config.MAIN_MENU_Y + Config.MENU_FONT.getHeight(), g.TOP | g.HCENTER);
            int w = g.getFont().stringWidth("Searching..");
            int h = g.getFont().getHeight() / 2;
            g.setColor(0);
            // The frame reaches one pixel beyond the bar on each side. The fill is w * percent /
            // 200 wide, so with w = 60 and percent = 50 it is 15 pixels.
            g.drawRect(Config.SCREENWIDTH / 2 - w / 2 - 1, Config.MAIN_MENU_Y + 2*Config.MENU_FONT.getHeight() - 1, w + 1, h + 1);
            g.setColor(0xff0000);
            g.fillRect(Config.SCREENWIDTH / 2 - w / 2, Config.MAIN_MENU_Y + 2*Config.MENU_FONT.getHeight(), w * percent / 200, h);
            break;

         case BT_FAILED:
            g.setFont(Config.MENU_FONT);
            g.drawString("Two Players", Config.SCREENWIDTH / 2, Config.GAME_MSG_Y, g.TOP | g.HCENTER);
            g.setColor(0x543f26);
            g.drawString(BTResultMsg, Config.SCREENWIDTH / 2, Config.MAIN_MENU_Y, g.TOP | g.HCENTER);
            break;

         case BT_WAIT_PLACING:
            if (mGame.isVisible()) {
               mGame.paint(g, Config.GAME_MENU_Y);
            } else {
               pfRemote.paint(g, Config.PLAYFIELD_X, Config.PLAYFIELD_Y);
               sm.paint(g, Config.SHIP_BASELINE);

               g.setFont(Config.MENU_FONT);
               g.setColor(0x543f26);
               g.drawString("Waiting for remote..", Config.SCREENWIDTH / 2, Config.GAME_MSG_Y, g.TOP | g.HCENTER);
            }
            break;

         case SHAREWAREINFO:
            sm.paint(g, Config.SHIP_BASELINE);
            g.setFont(Config.MENU_FONT);
            g.setColor(0x000040);
            g.drawString("Shareware Limit", Config.SCREENWIDTH / 2, Config.GAME_MSG_Y, g.TOP | g.HCENTER);

            // The opponent's field is centred at the bottom of the screen, and the scroll text is
            // clipped to the same rectangle.
            pfRemote.paint(g, (Config.SCREENWIDTH - pf.width) / 2, (Config.SCREENHEIGHT - pf.height));
            br.paint(g);
            if (br.isFinished()) {
               g.setClip((Config.SCREENWIDTH - pf.width) / 2, (Config.SCREENHEIGHT - pf.height), pf.width, pf.height);

               g.setFont(Config.MENU_FONT);
               g.setColor(0xffffff);

               st.paint(g);
            }
            break;

            //Buy
         case BUY:
            g.setFont(Config.MENU_FONT);
            g.setColor(0x543f26);
            g.drawString("Buy", Config.SCREENWIDTH / 2, Config.GAME_MSG_Y, g.TOP | g.HCENTER);
            g.setColor(0xffffff);
            Game.buyer.paint(g);
            break;

         // Shown after this player's shot was sent, until the peer's reply arrives in receive.
         case BT_WAIT:
            g.setColor(0x543f26);
            g.setFont(Config.MENU_FONT);
            g.drawString("waiting", Config.SCREENWIDTH / 2, Config.GAME_MSG_Y, g.TOP | g.HCENTER);

            pfRemote.paint(g, Config.PLAYFIELD_X, Config.PLAYFIELD_Y);
            sm.paint(g, Config.SHIP_BASELINE);
            break;
      }



      super.stopPaint(g);
   }

   /**
    * Resets both fields, both ship lists, the message and the shot limit of 20, and starts placing
    * ships[0]. It is called from the menu, from connected and on a restart.
    */
   public void startNewGame(int[] ships) {
      state = PLACE;
      nextState = 0;
      activeSide = LOCAL;

      mGame.setVisible(false);
      mRestart.setVisible(false);
      super.addPauseButton("Place All");

      shipsToPlace = ships;
      shipCounter = 0;
      shotCounter = 20;
      gameMsg = "";
      pf.removeShips();
      pfRemote.removeShips();
      pfRemote.selectedElement.selected = false;
      sm.removeAll();
      smRemote.removeAll();
      // Placement of each ship starts at cell (0, 0); a setShip failure here is ignored.
      tmpShip = new Ship(0, 0, ships[shipCounter]);
      br.reset();
      try {
         pf.setShip(tmpShip);
      } catch (Exception e) {
      }
      pf.selectedElement.select(false);
      startThread();
   }

   //Set Auto Ships on field
   public void autoPlace(int[] types, PlayField field) {
      int i = 0;

      if (field == pf) {
         i = shipCounter;
      }

      while (i < types.length) {
         // >>> 1 clears the sign bit, so the remainder is never negative: 0 to 8 here and 0 to 99
         // for ir.
         int ix = (random.nextInt() >>> 1) % 9;
         int iy = (random.nextInt() >>> 1) % 9;
         int ir = (random.nextInt() >>> 1) % 100;
         tmpShip = new Ship(ix, iy, types[i]);
         if (ir < 50) {
            tmpShip.rotate();
         }

         try {
            field.setShip(tmpShip);

            if (tmpShip.getElementState() == 1) {
               if (field == pf) {
                  sm.add(tmpShip);
               } else {
                  smRemote.add(tmpShip);
               }
               field.fixShip(tmpShip);
            } else {
               field.removeShip(tmpShip);
               // i-- cancels the i++ below, so the same length is tried again.
               i--;
            }
         } catch (Exception e) {
            field.removeShip(tmpShip);
            i--;
         }
         i++;
      }
   }


   /**
    * Runs after each ship is fixed by hand. After the last one it fills pfRemote at random in both
    * modes and runs the same start handshake as the first soft key. Otherwise it sets up the next
    * length at (0, 0).
    */
   public void placeNewShip() {
      shipCounter++;
      if (shipCounter >= shipsToPlace.length) {

         //Set Remote Ships
         autoPlace(shipsToPlace, pfRemote);
         pfRemote.clear(3);
         super.addPauseButton("Pause");

         if (mode == TWO_PLAYER) {
            // If the peer has already sent BT_PLACEFINISHED, this side starts the game; otherwise
            // it reports its own finish and waits for BT_GAME.
            if (lastBTCommand == BT_PLACEFINISHED) {
               //Starte game
               state = GAME;
               ro.send(new byte[]{BT_GAME});

               if (connectState == 2) {
                  activeSide = LOCAL;
               } else {
                  activeSide = REMOTE;
               }
            } else {
               state = BT_WAIT_PLACING;
               ro.send(new byte[]{BT_PLACEFINISHED});
            }
         } else {
            state = GAME;
         }
      } else {
         tmpShip = new Ship(0, 0, shipsToPlace[shipCounter]);
         try {
            pf.setShip(tmpShip);
            Config.soundSelect();
         } catch (Exception e) {

         }
      }
   }


   /**
    * Callback for all menus. Items are matched by identity, and every choice plays the select
    * sound first.
    */
   public void select(MenuItem2 mi) {
      Config.soundSelect();
      if (mi == start1Item) {
         // The background loads under LOADING, and startNewGame then moves on to PLACE.
         exchange("/bg.png", LOADING);
         mode = ONE_PLAYER;
         startNewGame(allShips);
         m.setVisible(false);
         Config.soundStart();
      } else if (mi == buyItem) {
         exchange("/help.png", this.BUY);
      } else if (mi == sendItem) {
         Game.display.setCurrent(Game.form);
      } else if (mi == start2Item) {
         // This only sets the state and hands btg this listener; search results arrive through
         // connected, info, error, noDeviceFound and noServiceFound.
         connectState = 0;
         if (btg == null) {
            btg = new BTGame("BT-BATTLE");
         }
         state = BT_SEARCHING;
         percent = 0;
         btg.setListener(this);
      } else if (mi == helpItem) {
         stHelp.reset();
         startThread();
         exchange("/help.png", HELP);
      } else if (mi == exitItem) {
         Config.stopAllSounds();
         Game.quitApp();
      } else if (mi == contItem) {
         // Continue tells the peer to close its pause menu and resumes the state saved in
         // nextState.
         ro.send(new byte[]{BT_CONT});

         state = nextState;
         mGame.setVisible(false);
         super.addPauseButton("Pause");

      } else if (mi == backItem) {
         // Back leaves the game on both sides; the link is stopped only in two-player mode.
         ro.send(new byte[]{BT_EXIT});
         mGame.setVisible(false);
         if (mode == TWO_PLAYER) {
            ro.stop();
            btg.stop();
         }

         m.setVisible(true);
         exchange("/titel.png", MENU);
      } else if (mi == optionen) {
         m.setVisible(false);
         mOpt.setVisible(true);
         mOpt.setSelectedItem(0);
      } else if (mi == backOptItem) {
         m.setVisible(true);
         mOpt.setVisible(false);
      } else if (mi == vibItem) {
         vibOption = !vibOption;
         if (vibOption) {
            vibItem.text = "Vibration [on]";
         } else {
            vibItem.text = "Vibration [off]";
         }
      } else if (mi == soundItem) {
         soundOption = !soundOption;
         if (soundOption) {
            soundItem.text = "Sound [on]";
            Config.startSoundTitel();
         } else {
            soundItem.text = "Sound [off]";
            Config.stopAllSounds();
         }

      } else if (mi == newGameItem) {
         // BT_RESTART makes the peer start a new game as well.
         ro.send(new byte[]{BT_RESTART});

         mRestart.setVisible(false);
         startNewGame(allShips);
      } else if (mi == newGameBackItem) {
         ro.send(new byte[]{BT_EXIT});
         mRestart.setVisible(false);
         // Waits up to 300 ms after sending BT_EXIT before the link is stopped.
         sleep(300);
         if (mode == TWO_PLAYER) {
            ro.stop();
            btg.stop();
         }
         exchange("/titel.png", MENU);
      }
   }

   public void rasterFinished(BlendRaster raster) {
   }

   /**
    * Both scroll texts report here, so the end of the help text and the end of the shot-limit text
    * both return to the menu; in two-player mode the link is stopped too.
    */
   public void scrollFinished(ScrollText text) {
      mGame.setVisible(false);
      m.setVisible(true);
      exchange("/titel.png", MENU);
      if (mode == TWO_PLAYER) {
         ro.stop();
         btg.stop();
      }
   }

   /**
    * Applies the queued nextState and nextSide. The message is cleared when the turn passes to the
    * other side, so an old shot's result is not shown again.
    */
   public void animationFinished() {
      state = nextState;
      activeSide = nextSide;
      if (nextSide == REMOTE) {
         gameMsg = "";
      }
   }

   private void exchange(String name, int nstate) {
      boolean running = false;
      // nextState holds the target while the image loads.
      nextState = nstate;
      if (runner != null) {
         running = true;
         stopThread();
      }
      // The repaint thread is stopped, and the LOADING screen is forced onto the display before
      // the blocking image load. The thread is restarted afterwards only if it was running before.
      // The game's soft key label goes with the game screen; a new game sets its own.
      state = LOADING;
      removePauseButton();
      repaint();
      serviceRepaints();

      // The old image is released before the new one is loaded, so the two are not held at once.
      titelImage = null;
      Config.gc();
      try {
         titelImage = Image.createImage(name);
      } catch (IOException iox) {
         iox.printStackTrace();
      }

      state = nstate;

      if (running) {
         startThread();
      }
   }

   //Bluetooth Events

   public void connected(L2CAPConnection conn, int newState) {
      // A link is up: newState decides who shoots first, ro.start passes incoming data to receive,
      // and a new game starts in PLACE.
      connectState = newState;
      Config.soundStart();
      mode = TWO_PLAYER;
      ro.start(conn, this);
      exchange("/bg.png", PLACE);
      startNewGame(allShips);

   }

   public void info(String msg) {
      // Progress text shown under Searching..; serviceRepaints draws it at once.
      BTInfoMsg = msg;
      repaint();
      serviceRepaints();
   }

   public void error(String msg) {
      // Shows the error in an alert that returns to this canvas when dismissed, then goes back to
      // the menu. Nothing is shown while in BT_FAILED.
      if (state != BT_FAILED) {
         Alert a = new Alert("Error", msg, null, AlertType.ERROR);
         a.setTimeout(Alert.FOREVER);
         Game.display.setCurrent(a, this);
         exchange("/titel.png", MENU);
      }
   }

   public void noDeviceFound() {
      BTInfoMsg = "No BT device";
      repaint();
      serviceRepaints();

   }

   public void noServiceFound() {
      BTInfoMsg = "No service found";
      repaint();
      serviceRepaints();
   }

   public void receive(byte[] data, int length) {

      //Commandos
      //1 Command Message
      //2 Coord Command Message
      //
      //Commands:
      // 1  Show Menu
      // 2  Continue
      // 3  Exit Game
      // 4  Set on Position
      // 5  Hit Water
      // 6  Hit
      // 7  Destructed
      // 8  Game Over won
      // 9  Place Ships Finished
      // 10 Start Game
      // 11 Restart Game
      // 12 Display Restart


      if (data == null || length < 1 || data.length < 1) {
         // Empty messages are dropped before data[0] is read.
         return;
      }

      System.out.print("Receive ->");
      // lastBTCommand keeps the last message but the pause menu's, so a peer that pauses and
      // continues while it waits is still known to have finished placing.
      if ((data[0] != BT_MENU) && (data[0] != BT_CONT)) {
         lastBTCommand = data[0];
      }

      for (int i = 0; i < length && i < data.length; i++) {
         System.out.print("[" + data[i] + "] ");
      }

      switch (data[0]) {
         case BT_MENU:
            // Continue resumes nextState here too; during EXPLODE it already holds the state
            // queued for the end of the animation.
            if (state != EXPLODE) {
               nextState = state;
            }
            mGame.setVisible(true);
            super.removePauseButton();
            break;

         case BT_CONT:
            mGame.setVisible(false);
            super.addPauseButton("Pause");
            break;

         case BT_EXIT:
            mRestart.setVisible(false);
            mGame.setVisible(false);
            ro.stop();
            btg.stop();
            exchange("/titel.png", MENU);
            break;

         case BT_SET:
            // A shot at this player's field needs both coordinates. Short messages and negative
            // coordinates are ignored, and a RuntimeException from setSelectedElement also drops
            // the message.
            if (length < 3 || data.length < 3 || data[1] < 0 || data[2] < 0) {
               break;
            }
            try {
               pf.setSelectedElement(data[1], data[2]);
            } catch (RuntimeException e) {
               break;
            }
            if (pf.selectedElement == null) {
               break;
            }
            pf.selectedElement.selected = false;
            // fire returns the ship hit, or null for water.
            tmpShip = pf.fire();


            if (tmpShip != null) {
               tmpShip.explode();
               Config.vibrate(200);
               state = EXPLODE;
               // After a hit nextSide keeps the peer shooting. The reply tells the peer which
               // result to show, and it is BT_WON once sm reports game over.
               nextSide = activeSide;


               stopSleep();

               if (tmpShip.hitCounter <= 0) {
                  if (sm.isGameOver()) {
                     nextState = GAME_OVER;
                     ro.send(new byte[]{BT_WON});
                  } else {
                     nextState = GAME;
                     ro.send(new byte[]{BT_SINK});
                  }
               } else {
                  nextState = GAME;
                  ro.send(new byte[]{BT_HIT});
               }
            } else {
               pf.selectedElement.water();
               ro.send(new byte[]{BT_HIT_WATER});

               // On water the turn comes to this player.
               state = EXPLODE;
               nextState = GAME;
               nextSide = LOCAL;
            }

            break;

         case BT_HIT_WATER:
            // The next three commands answer this player's BT_SET, and pfRemote's cursor still
            // marks the cell that was fired at. In two-player mode the shot limit is counted here.
            if (testShareware()) {
               break;
            }

            Config.soundWater();
            gameMsg = "Water";
            pfRemote.selectedElement.water();
            pfRemote.selectedElement.setState(5);
            nextSide = REMOTE;
            state = EXPLODE;
            nextState = GAME;
            break;

         case BT_HIT:
            // A hit and a sunk ship both keep the turn with this player; they differ only in the
            // message.
            if (testShareware()) {
               break;
            }

            gameMsg = "Hit !!";
            pfRemote.selectedElement.setState(4);
            pfRemote.selectedElement.explode();
            nextState = GAME;
            state = EXPLODE;
            nextSide = LOCAL;
            break;

         case BT_SINK:
            if (testShareware()) {
               break;
            }

            gameMsg = "Ship destroyed";
            pfRemote.selectedElement.setState(4);
            pfRemote.selectedElement.explode();
            nextState = GAME;
            state = EXPLODE;
            nextSide = LOCAL;
            break;
         case BT_WON:
            // The peer has lost. activeSide is still LOCAL, so paint shows You've won.
            state = GAME_OVER;
            break;

         case BT_GAME:
            // The peer finished placing last and started the game; both sides choose the opener
            // from their own connectState.
            state = GAME;
            if (connectState == 2) {
               activeSide = LOCAL;
            } else {
               activeSide = REMOTE;
            }
            break;

         case BT_RESTART:
            mRestart.setVisible(false);
            startNewGame(allShips);
            break;

         case BT_DISPLAY_RESTART:
            mRestart.setVisible(true);
            break;
      }
   }

   public void remoteError(String s) {
      // Shows the link error in an alert that returns to this canvas, and goes back to the menu.
      Alert a = new Alert("Remote Error:", s, null, AlertType.ERROR);
      a.setTimeout(Alert.FOREVER);
      Game.display.setCurrent(a, this);
      exchange("/titel.png", MENU);
   }

   public void buyFinished(int state) {
      // Result codes 2, 3 and 4 each lead to one action; 1 and any other value change nothing.
      if (state != 1) {
         if (state == 3) {
            exchange("/titel.png", MENU);

         } else if (state == 2) {
            Config.noBuy();
         } else if (state == 4) {
            Game.quitApp();
         }
      }

   }
}
