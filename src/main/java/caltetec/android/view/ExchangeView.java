package caltetec.android.view;

public class ExchangeView extends MMO2LayOut {
}
