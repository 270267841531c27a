import javax.microedition.lcdui.Graphics;

/**
 * A 10 x 10 field of cells with one selected cell, the ships on it and the shots at it.
 */
public class PlayField {
   public static final int SIZE = 10;

   // In pixels: the cells and a one pixel frame round them.
   public int width = SIZE * Element.SIZE + 2;
   public int height = SIZE * Element.SIZE + 2;
   public Element selectedElement;
   public int selectedX;
   public int selectedY;

   Element[][] elements = new Element[SIZE][SIZE];
   // The state every cell starts in, and goes back to when no ship lies on it.
   int state;

   public PlayField(int state) {
      this.state = state;
      for (int x = 0; x < SIZE; x++) {
         for (int y = 0; y < SIZE; y++) {
            elements[x][y] = new Element(state);
         }
      }
      selectedElement = elements[0][0];
      selectedElement.setSelected(true);
   }

   public Element getElement(int x, int y) {
      return elements[x][y];
   }

   /**
    * Selects the cell at x, y; throws where that is beyond the field.
    */
   public void setSelectedElement(int x, int y) {
      Element element = elements[x][y];
      selectedElement.setSelected(false);
      selectedElement = element;
      selectedX = x;
      selectedY = y;
      selectedElement.setSelected(true);
   }

   public void up() {
      if (selectedY > 0) {
         setSelectedElement(selectedX, selectedY - 1);
      }
   }

   public void down() {
      if (selectedY < SIZE - 1) {
         setSelectedElement(selectedX, selectedY + 1);
      }
   }

   public void left() {
      if (selectedX > 0) {
         setSelectedElement(selectedX - 1, selectedY);
      }
   }

   public void right() {
      if (selectedX < SIZE - 1) {
         setSelectedElement(selectedX + 1, selectedY);
      }
   }

   /**
    * Lays a ship that is not fixed yet on its cells: state 1 where the cell is free, 2 where a
    * fixed ship lies. A ship that leaves the field throws and changes nothing.
    */
   public void setShip(Ship ship) {
      if (!ship.inField()) {
         throw new IllegalArgumentException("ship leaves the field");
      }
      ship.elements = new Element[ship.length];
      for (int i = 0; i < ship.length; i++) {
         Element element = ship.vertical ? elements[ship.x][ship.y + i] : elements[ship.x + i][ship.y];
         element.setState(element.ship == null ? 1 : 2);
         ship.elements[i] = element;
      }
   }

   /**
    * Takes a ship that is not fixed off its cells again.
    */
   public void removeShip(Ship ship) {
      if (ship == null || ship.elements == null) {
         return;
      }
      for (int i = 0; i < ship.elements.length; i++) {
         Element element = ship.elements[i];
         if (element.ship != ship) {
            element.setState(element.ship == null ? state : 6);
         }
      }
      ship.elements = null;
   }

   public void fixShip(Ship ship) {
      for (int i = 0; i < ship.elements.length; i++) {
         ship.elements[i].ship = ship;
         ship.elements[i].setState(6);
      }
   }

   /**
    * Empties the field for a new game: no ships, no shots, no animation left running.
    */
   public void removeShips() {
      for (int x = 0; x < SIZE; x++) {
         for (int y = 0; y < SIZE; y++) {
            elements[x][y].ship = null;
            elements[x][y].frames = 0;
            elements[x][y].setState(state);
         }
      }
   }

   /**
    * Sets every cell to the state; the ships stay under the cells, hidden.
    */
   public void clear(int state) {
      for (int x = 0; x < SIZE; x++) {
         for (int y = 0; y < SIZE; y++) {
            elements[x][y].setState(state);
         }
      }
   }

   /**
    * Shoots the selected cell: on a ship it marks the cell hit and returns the ship, one hit
    * nearer to sinking; else it marks it water and returns null.
    */
   public Ship fire() {
      Ship ship = selectedElement.ship;
      if (ship == null) {
         selectedElement.setState(5);
         return null;
      }
      selectedElement.setState(4);
      ship.hitCounter--;
      ship.hit = selectedElement;
      return ship;
   }

   /**
    * The phone's shot at this field, at a random cell not shot yet: water there and null on a
    * miss, the ship on a hit. A hit that sinks the last own ship queues GAME_OVER.
    */
   public Ship ki() {
      int left = 0;
      for (int i = 0; i < SIZE * SIZE; i++) {
         if (!isShot(i)) {
            left++;
         }
      }
      int pick = (Displayable.random.nextInt() >>> 1) % left;
      for (int i = 0; i < SIZE * SIZE; i++) {
         if (!isShot(i) && pick-- == 0) {
            setSelectedElement(i % SIZE, i / SIZE);
            selectedElement.setSelected(false);
            break;
         }
      }
      Ship ship = fire();
      if (ship == null) {
         selectedElement.water();
      } else if (Game.displayable.sm.isGameOver()) {
         Game.displayable.nextState = Displayable.GAME_OVER;
      }
      return ship;
   }

   /**
    * Whether the cell with index i, counted row by row, was shot already (hit or water).
    */
   boolean isShot(int i) {
      int s = elements[i % SIZE][i / SIZE].getState();
      return s == 4 || s == 5;
   }

   public void paint(Graphics g, int x, int y) {
      g.setColor(0);
      g.drawRect(x, y, width - 1, height - 1);
      for (int i = 0; i < SIZE; i++) {
         for (int j = 0; j < SIZE; j++) {
            elements[i][j].paint(g, x + 1 + i * Element.SIZE, y + 1 + j * Element.SIZE);
         }
      }
   }
}
