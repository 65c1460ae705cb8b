package caltetec.android.view;

public class SocialView extends MMO2LayOut {
}
