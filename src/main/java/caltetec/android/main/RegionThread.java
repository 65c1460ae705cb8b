package caltetec.android.main;

public class RegionThread extends Thread {
}
