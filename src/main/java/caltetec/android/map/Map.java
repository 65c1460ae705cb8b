package caltetec.android.map;

public class Map {
}
