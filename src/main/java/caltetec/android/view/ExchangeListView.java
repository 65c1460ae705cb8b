package caltetec.android.view;

public class ExchangeListView extends MMO2LayOut {
}
