package caltetec.android.view;

public class EquipView extends MMO2LayOut {
}
