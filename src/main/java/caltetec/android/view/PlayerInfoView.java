package caltetec.android.view;

public class PlayerInfoView extends MMO2LayOut {
}
