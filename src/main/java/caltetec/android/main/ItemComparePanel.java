/*
 * Keeps the item on show and its description text, taken from getDescription. That call clears the
 * item's compared item, so call setCompare before each refresh.
 */
package caltetec.android.main;


/**
 * The panel that sets an item beside the one worn in its slot. While it is open (instance), the
 * item info the server sends goes to it.
 */
public class ItemComparePanel {
    public static ItemComparePanel instance;

    public Item item;
    public String text;

    /** Shows the item: its description, compared with the worn one that setCompare gave it. */
    public void refresh(Item item) {
        this.item = item;
        this.text = item.getDescription();
    }

}
