package caltetec.android.view;

public class BattleLayout extends MMO2LayOut {
}
