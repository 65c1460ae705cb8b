package caltetec.android.view;

public class SoldierInfoView extends MMO2LayOut {
}
