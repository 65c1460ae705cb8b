package caltetec.android.main;

public class FarmBuilding {
}
