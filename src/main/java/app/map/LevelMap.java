package app.map;

public class LevelMap {
}
