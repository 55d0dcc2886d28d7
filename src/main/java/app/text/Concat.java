package app.text;

public class Concat {
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
