package caltetec.android.view;

public class FaceView extends MMO2LayOut {
}
