package caltetec.android.view;

public class MercenaryRentView extends MMO2LayOut {
}
