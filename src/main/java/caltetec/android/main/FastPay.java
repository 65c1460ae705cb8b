/*
 * Keeps the quick payment's state in static fields, so the screens that start, run and report a
 * payment share one set of values. Only one payment can be tracked at a time, and nothing here
 * resets it; whoever starts a new payment must overwrite what the previous one left. Amounts
 * needed, what was chosen and the step reached are read and written directly by those screens.
 */
package caltetec.android.main;


/**
 * State of the quick payment: when the player lacks gold or points for what they asked, the amounts
 * needed, the product offered, and the step the payment is at. Payment itself goes through the
 * payment screens; here only what they need and report is kept.
 */
public class FastPay {
    public static int amount;
    public static int appStoreAmount;
    public static int appStoreCap;
    public static int bonusAmount;
    public static String buyQueues = "false";
    public static boolean enabled;
    public static boolean finished;
    public static int gemTarget;
    public static int goldAmount;
    public static int goldTarget;
    public static String itemName;
    public static int lastGoldAmount;
    public static int lastPointAmount;
    public static String orderId;
    public static int packCount;
    public static Control payControl;
    public static int payMode;
    public static String payRequest;
    public static int payState;
    public static int payStep;
    public static boolean paying;
    public static int pendingAmount;
    public static int pendingPoints;
    public static int pointAmount;
    public static int price;
    public static String productId;
    public static String productName;
    public static int quantity;
    public static int requiredCoins;
    public static int requiredGold;
    public static int requiredPoints;
    public static byte resultCode;
    /**
     * Starts as "" so the text can be shown before any result arrives.
     */
    public static String resultText = "";
    /**
     * Starts at -1, outside any list index, until a channel is picked.
     */
    public static int selectedChannel = -1;
    public static int selectedOption;
    public static int serverAmount;
    public static int serverCap;
    public static Skill skill;
    public static caltetec.android.view.MMO2LayOut sourceView;
    public static int unitPrice;
}
