package caltetec.android.view;

public class FarmStoreView extends MMO2LayOut {
}
