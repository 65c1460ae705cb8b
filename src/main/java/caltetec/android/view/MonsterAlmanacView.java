package caltetec.android.view;

public class MonsterAlmanacView extends MMO2LayOut {
}
