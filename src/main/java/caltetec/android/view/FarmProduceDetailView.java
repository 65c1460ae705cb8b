package caltetec.android.view;

public class FarmProduceDetailView extends MMO2LayOut {
}
