package caltetec.android.map;

public class Building {
}
