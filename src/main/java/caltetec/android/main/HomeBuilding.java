package caltetec.android.main;

public class HomeBuilding {
}
