/*
 * Several kinds of entry share one Hashtable and are told apart by key type. findItem looks under
 * a Short key and findTemplate under an Integer key. Each returns null both when the key is absent
 * and when the entry there is of another class. Short 5 and Integer 5 are different keys.
 */
package app.data;

import app.game.Item;
import app.game.ItemTemplate;

import java.util.Hashtable;

/**
 * The item table of a player (GameState.itemTable, Profile.itemTable): entries by key. Item stats
 * sit under their packed key (type << 24 | id, see UnitStats), items under their slot number
 * (Short) and templates under their template id (Integer). ownerId is the player the table
 * belongs to.
 */
public final class ItemTable extends Hashtable {
    public int ownerId;

    public final Item findItem(short slot) {
        Object entry = get(Short.valueOf(slot));
        return entry instanceof Item ? (Item) entry : null;
    }

    public final ItemTemplate findTemplate(int templateId) {
        Object entry = get(Integer.valueOf(templateId));
        return entry instanceof ItemTemplate ? (ItemTemplate) entry : null;
    }
}
