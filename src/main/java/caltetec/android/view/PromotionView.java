package caltetec.android.view;

public class PromotionView extends MMO2LayOut {
}
