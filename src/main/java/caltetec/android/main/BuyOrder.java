/*
 * Data holder of one market order; totalPrice is stored on its own, and nothing here derives it
 * from count and price.
 */
package caltetec.android.main;


/**
 * An order of the market: an item bought or offered, its count and price, buyer and seller.
 */
public class BuyOrder {
    public String buyerName;
    public int count;
    public int id;
    public int itemId;
    public int price;
    public String sellerName;
    public int time;
    public int totalPrice;
}
