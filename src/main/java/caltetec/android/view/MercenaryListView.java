package caltetec.android.view;

public class MercenaryListView extends MMO2LayOut {
}
