package caltetec.android.view;

public class MixPetView extends MMO2LayOut {
}
