// Stand-in for the B4A toolkit's Colors keyword.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int White = android.graphics.Color.WHITE;
    public static final int Red = android.graphics.Color.RED;

    public static int RGB(int r, int g, int b) {
        return android.graphics.Color.rgb(r, g, b);
    }
}
