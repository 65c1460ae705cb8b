package caltetec.android.view;

public class ShopView extends MMO2LayOut {
}
