package caltetec.android.view;

public class MercenarySearchView extends MMO2LayOut {
}
