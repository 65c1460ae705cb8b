package app.map;

public class MapCell2 {
}
